/*
 * Handles the same callbacks as AdmService for the older ADM handler base, whose callbacks carry
 * no Context, so the service itself serves as the context. Messages forward "gid" and "body" to
 * FcmService.showNotification, registration stores the id under "token", unregistering removes it,
 * and errors are only logged.
 */
package de.evlera;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.amazon.device.messaging.ADMMessageHandlerBase;

public class AdmServiceLegacy extends ADMMessageHandlerBase {

    public AdmServiceLegacy() {
        // The base class takes a name, given here as this class's name.
        super(AdmServiceLegacy.class.getName());
    }

    @Override
    public final void onMessage(Intent intent) {
        FcmService.showNotification(this, intent.getStringExtra("gid"), intent.getStringExtra("body"));
    }

    @Override
    public final void onRegistered(String registrationId) {
        Log.d("amazonDe", "onRegistered registrationId=" + registrationId);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("token", registrationId).apply();
    }

    @Override
    public final void onRegistrationError(String error) {
        Log.e("amazonDe", "onRegistrationError error=" + error);
    }

    @Override
    public final void onUnregistered(String registrationId) {
        Log.d("amazonDe", "onUnregistered registrationId=" + registrationId);
        PreferenceManager.getDefaultSharedPreferences(this).edit().remove("token").apply();
    }
}

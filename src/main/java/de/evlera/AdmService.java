/*
 * Handles Amazon Device Messaging callbacks for the job-based handler. Incoming messages pass
 * their "gid" and "body" extras to FcmService.showNotification. A registration stores the
 * registration id under "token" in the default shared preferences, unregistering removes it, and
 * registration errors are only logged.
 */
package de.evlera;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.amazon.device.messaging.ADMMessageHandlerJobBase;

public class AdmService extends ADMMessageHandlerJobBase {

    @Override
    public final void onMessage(Context context, Intent intent) {
        // Either extra is null when the message lacks it; showNotification receives it unchanged.
        FcmService.showNotification(context, intent.getStringExtra("gid"), intent.getStringExtra("body"));
    }

    @Override
    public final void onRegistered(Context context, String registrationId) {
        Log.d("amazonDe", "onRegistered registrationId=" + registrationId);
        // Overwrites any earlier token; apply() updates the in-memory preferences at once and
        // writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("token", registrationId).apply();
    }

    @Override
    public final void onRegistrationError(Context context, String error) {
        Log.e("amazonDe", "onRegistrationError error=" + error);
    }

    @Override
    public final void onUnregistered(Context context, String registrationId) {
        Log.d("amazonDe", "onUnregistered registrationId=" + registrationId);
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("token").apply();
    }
}

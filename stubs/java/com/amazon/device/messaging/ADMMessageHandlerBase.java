// Stand-in for Amazon Device Messaging's ADMMessageHandlerBase (not served here): the intent
// service whose callbacks AdmServiceLegacy overrides. No transport; a test calls the callbacks.
package com.amazon.device.messaging;

import android.app.IntentService;
import android.content.Intent;

public abstract class ADMMessageHandlerBase extends IntentService {

    protected ADMMessageHandlerBase(String name) {
        super(name);
    }

    protected abstract void onMessage(Intent intent);

    protected abstract void onRegistered(String registrationId);

    protected abstract void onRegistrationError(String error);

    protected abstract void onUnregistered(String registrationId);

    /**
     * Empty here; real ADM dispatches to callbacks.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    }
}

package de.evlera;

import android.util.Log;

import com.amazon.device.messaging.ADMMessageReceiver;

/**
 * Hands ADM intents to AdmServiceLegacy, and to the job-based AdmService too when the ADM library
 * on the device supports it.
 */
public class AdmReceiver extends ADMMessageReceiver {

    public AdmReceiver() {
        super(AdmServiceLegacy.class);
        try {
            // Use the job-based handler only when the ADM library provides it
            Class.forName("com.amazon.device.messaging.ADMMessageHandlerJobBase");
            registerJobServiceClass(AdmService.class, 2013);
        } catch (ClassNotFoundException e) {
            Log.w("amazonDe", "Using legacy code for push notifications", e);
        }
    }
}

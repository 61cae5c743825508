// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not served here): the service
// whose two callbacks FcmService overrides. No transport; a test or the host calls the callbacks.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    /** Called with a new registration token. */
    public void onNewToken(String token) {
    }

    /** Called with each message that arrives while the app runs. */
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null here, so nothing can bind; the library's service returns its own binder.
        return null;
    }
}

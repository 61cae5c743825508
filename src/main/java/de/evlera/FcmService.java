/*
 * Handles Firebase Cloud Messaging callbacks: each new registration token is saved under "token"
 * in the default shared preferences, and each message with a notification part becomes a system
 * notification. showNotification is static and takes a Context, so it can be called from outside
 * this service as well.
 */
package de.evlera;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import de.wortefarbers.R;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FcmService extends FirebaseMessagingService {

    @Override
    public final void onNewToken(String token) {
        Log.d("googleDe", "onNewToken token=" + token);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", token);
        // apply() writes the token to disk in the background and does not report failure.
        editor.apply();
    }

    @Override
    public final void onMessageReceived(RemoteMessage rm) {
        // Data-only messages carry no notification part and show nothing.
        Map<String, String> data = rm.getData();
        RemoteMessage.Notification notification = rm.getNotification();
        // A message with data only and no notification part shows nothing and is dropped.
        if (notification == null)
            return;

        // gid may be missing from the data map; a null value produces the untitled form in
        // showNotification.
        String gid_str = data.get("gid");
        String body = notification.getBody();
        Log.d("googleDe", "sendNotification gidStr=" + gid_str + " body=" + body);
        showNotification(this, gid_str, body);
    }

    /**
     * Shows a game notice; with a gid, tapping it opens MainActivity on that game. The ADM
     * services show their messages through here too.
     */
    public static void showNotification(Context context, String gid_str, String body) {
        // A null or empty body shows no notification at all.
        if (!TextUtils.isEmpty(body)) {
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id));
            notificationBuilder.setSmallIcon(R.drawable.notification);
            notificationBuilder.setContentText(body);
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setAutoCancel(true);

            // Without a gid the title is the app name and no content intent is set, so tapping
            // only dismisses the notice.
            if (TextUtils.isEmpty(gid_str)) {
                notificationBuilder.setContentTitle(context.getString(R.string.app_name));
            } else { // gid is present
                Intent intent = new Intent(context, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and passes it this
                // intent instead of starting a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("gid", gid_str);
                intent.putExtra("body", body);
                // Request code 0 with FLAG_UPDATE_CURRENT makes each new notice replace the extras
                // of the earlier pending intent; FLAG_IMMUTABLE is required on Android 12 and
                // later.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notificationBuilder.setContentTitle(context.getString(R.string.game_string, gid_str));
                notificationBuilder.setContentText(body);
                notificationBuilder.setSound(defaultSoundUri);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setContentIntent(pendingIntent);
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Notification channels exist from Android O on, and creating a channel that
                // already exists with the same id has no effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.createNotificationChannel(new NotificationChannel(context.getString(R.string.default_notification_channel_id),
                            context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
                }
                // Every notice uses id 0, so a new one replaces the one already shown.
                notificationManager.notify(0, notificationBuilder.build());
            }
        }
    }
}

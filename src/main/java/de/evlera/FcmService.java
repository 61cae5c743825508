package de.evlera;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import de.wortefarbers.R;

import m.b_2;
import m.h_2;

import m5.t;
import m5.w_2;

import w.k;
import w.m_2;

public class FcmService extends FirebaseMessagingService {

    @Override
    public final void e(String token) {
        Log.d("googleDe", "onNewToken token=" + token);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", token);
        editor.apply();
    }

    @Override
    public final void d(w_2 rm) {
        // Builds the data map once and caches it in rm.c. Only String values are kept, and keys
        // with the google. or gcm. prefix and the from, message_type and collapse_key keys are
        // left out.
        if (rm.c == null) {
            Bundle extras = rm.b;
            b_2<String, String> arrayMap = new b_2<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    String stringValue = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                        arrayMap.put(key, stringValue);
                    }
                }
            }
            rm.c = arrayMap;
        }
        h_2<String, String> data = rm.c;
        w_2.a_2 notification = rm.d;
        // The notification part is parsed from the extras only when they carry one; data-only
        // messages return with nothing shown.
        if (notification == null && t.l(rm.b)) {
            notification = new w_2.a_2(new t(rm.b));
            rm.d = notification;
        }
        if (notification == null)
            return;

        String gid_str = data.getOrDefault("gid", null);
        String body = notification.a;
        Log.d("googleDe", "sendNotification gidStr=" + gid_str + " body=" + body);

        // An empty body shows nothing.
        if (!TextUtils.isEmpty(body)) {
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            k notificationBuilder = new k(this, getString(R.string.default_notification_channel_id));
            notificationBuilder.s.icon = R.drawable.notification;
            notificationBuilder.f = k.a(body);
            notificationBuilder.d(defaultSoundUri);
            notificationBuilder.b(true);

            // With no gid the title is the app name and tapping has no target; with a gid, tapping
            // opens MainActivity with the gid and body.
            if (TextUtils.isEmpty(gid_str)) {
                notificationBuilder.e = k.a(getString(R.string.app_name));
            } else { // gid is present
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity instead of stacking a
                // new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("gid", gid_str);
                intent.putExtra("body", body);
                // Request code 0 and FLAG_UPDATE_CURRENT share one PendingIntent, so the newest
                // gid and body replace older extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.e = k.a(getString(R.string.game_string, gid_str));
                notificationBuilder.f = k.a(body);
                notificationBuilder.d(defaultSoundUri);
                notificationBuilder.b(true);
                notificationBuilder.g = pendingIntent;
            }

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 0 is always used, so each new notification replaces the previous one.
            if (notificationManager != null)
                notificationManager.notify(0, new m_2(notificationBuilder).a());
        }
    }
}

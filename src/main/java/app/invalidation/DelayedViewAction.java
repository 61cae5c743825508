package app.invalidation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import app.ui3.GameFragment;
import background.Worker;
import com.google.firebase.messaging.FirebaseMessaging;
import messaging.IntentHandler;
import messaging.PrefsWriter;
import messaging.ProxyNotifier;
import tasks.TaskSource;
import tasks.TaskUtils;

/**
 * Runs one of several actions chosen by kind, each treating target as a fixed type; a target of
 * the wrong type fails with ClassCastException. Any kind other than 0 to 4 treats target as a
 * GameFragment.
 */
public final class DelayedViewAction implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedViewAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int action = this.kind;
        int supported = 0;
        switch (action) {
            case 0:
                // Always fails with a NullPointerException.
                ((NullTarget) this.target).getClass();
                throw null;
            case 1:
                Worker worker = (Worker) this.target;
                Object lock = Worker.lock;
                worker.release(false);
                return;
            case 2:
                Context context = ((FirebaseMessaging) this.target).d;
                Context applicationContext = context.getApplicationContext();
                Context prefsContext = context;
                // Uses the given context when getApplicationContext() returns null.
                if (applicationContext != null) {
                    prefsContext = applicationContext;
                }
                // Proceeds only while the initialized flag is false; this method never writes the
                // flag.
                if (!prefsContext.getSharedPreferences("com.google.firebase.messaging", 0).getBoolean("proxy_notification_initialized", false)) {
                    // Delegation stays enabled when the manifest has no such meta-data key or the
                    // package lookup fails.
                    boolean enabled = true;
                    try {
                        Context appContext = context.getApplicationContext();
                        PackageManager packageManager = appContext.getPackageManager();
                        if (packageManager != null) {
                            // 128 is PackageManager.GET_META_DATA; without it metaData is not
                            // filled in.
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), 128);
                            if (applicationInfo != null) {
                                Bundle bundle = applicationInfo.metaData;
                                if (bundle != null && bundle.containsKey("firebase_messaging_notification_delegation_enabled")) {
                                    enabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                                }
                            }
                        }
                    } catch (PackageManager.NameNotFoundException notFound) {
                    }
                    if (Build.VERSION.SDK_INT >= 29) {
                        supported = 1;
                    }
                    // Below API 29 the only work is creating an already completed task with a null
                    // result.
                    if (supported == 0) {
                        TaskUtils.forResult(null);
                        return;
                    }
                    TaskSource taskSource = new TaskSource();
                    new ProxyNotifier(context, enabled, taskSource).run();
                    return;
                }
                return;
            case 3:
                PrefsWriter prefsWriter = (PrefsWriter) this.target;
                // Holding the lock on values stops the collection changing mid-iteration. Every
                // value is followed by the separator, so ["a","b"] with "," stores "a,b,".
                // commit() writes synchronously on this thread.
                synchronized (prefsWriter.values) {
                    SharedPreferences.Editor editor = prefsWriter.prefs.edit();
                    String key = prefsWriter.key;
                    StringBuilder builder = new StringBuilder();
                    for (String value : prefsWriter.values) {
                        builder.append(value);
                        builder.append(prefsWriter.separator);
                    }
                    editor.putString(key, builder.toString()).commit();
                }
                return;
            case 4:
                IntentHandler.Timeout timeout = (IntentHandler.Timeout) this.target;
                timeout.getClass();
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + timeout.intent.getAction() + " Releasing WakeLock.");
                // Completing the pending result lets whatever waits on it go ahead.
                timeout.completion.setResult(null);
                return;
            default:
                GameFragment gameFragment = (GameFragment) this.target;
                gameFragment.playSound(gameFragment.tapSoundId);
                return;
        }
    }
}

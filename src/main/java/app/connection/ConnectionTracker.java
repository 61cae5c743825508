/*
 * Binds and unbinds Android services through one shared tracker and refuses to bind into a package
 * whose application flags mark it stopped. A lazily created singleton owns a concurrent map of
 * tracked connections. bind records a connection before binding and removes it if binding returns
 * false or throws. unbind releases the stored connection and drops its entry.
 * UntrackedServiceConnection instances never enter the map. On API 29 and later with an executor,
 * binding goes through BindCompat.bindWithExecutor instead of Context.bindService.
 */
package app.connection;

import app.bind.BindCompat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import app.common.Preconditions;
import app.common.UntrackedServiceConnection;

import app.wrapper.PackageWrappers;

public final class ConnectionTracker {

    public static final Object lock = new Object();

    @Nullable public static volatile ConnectionTracker instance;

    // Maps each tracked connection to the connection that was actually bound for it
    public ConcurrentHashMap boundConnections = new ConcurrentHashMap();

    /**
     * Double-checked locking: the outer test skips the lock once the tracker exists, and the inner
     * test stops two threads that both saw null from each creating one. The volatile field
     * publishes the finished object to other threads.
     */
    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }

        Preconditions.checkNotNull(instance);
        return instance;
    }

    /**
     * Returns true only when the service was bound. childCount is passed on as the bind flags, and
     * root appears only in the duplicate-binding warning.
     */
    public final boolean bind(
            Context context,
            String root,
            Intent intent,
            ServiceConnection serviceConnection,
            int childCount,
            @Nullable Executor executor) {
        ComponentName componentName = intent.getComponent();
        // Only an intent naming an explicit component gets the stopped check; any other intent
        // goes straight to binding.
        if (componentName != null) {
            String packageName = componentName.getPackageName();
            boolean isGooglePlayServices = "com.google.android.gms".equals(packageName);
            boolean stopped;
            try {
                // 0x200000 marks a package in the stopped state
                stopped = (PackageWrappers.get(context)
                        .context.getPackageManager()
                        .getApplicationInfo(packageName, 0)
                        .flags & 0x200000) != 0;
            } catch (PackageManager.NameNotFoundException e) {
                // An uninstalled package counts as not stopped, so the request still reaches the
                // bind call.
                stopped = false;
            }
            if (stopped) {
                Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                return false;
            }
        }
        if (serviceConnection instanceof UntrackedServiceConnection) {
            if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                return BindCompat.bindWithExecutor(childCount, context, intent, serviceConnection, executor);
            } else {
                return context.bindService(intent, serviceConnection, childCount);
            }
        } else {
            // putIfAbsent returns null the first time. Binding the same object again returns that
            // same object, so nothing is logged. Only a distinct connection that is equal by
            // equals() to a tracked one makes canBind differ and logs the warning.
            ServiceConnection canBind =
                    (ServiceConnection) this.boundConnections.putIfAbsent(
                            serviceConnection, serviceConnection);
            if (canBind != null && serviceConnection != canBind) {
                Log.w("ConnectionTracker",
                        String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.",
                                serviceConnection,
                                root,
                                intent.getAction()));
            }

            try {
                boolean bound =
                        (Build.VERSION.SDK_INT >= 29
                         && executor != null
                                ? BindCompat.bindWithExecutor(
                                        childCount,
                                        context,
                                        intent,
                                        serviceConnection,
                                        executor)
                                : context.bindService(intent, serviceConnection, childCount));
                // Untracking a failed bind keeps the map limited to real bindings, so a later
                // unbind won't unbind a connection that was never bound.
                if (!bound) {
                    this.boundConnections.remove(serviceConnection, serviceConnection);
                }

                return bound;
            } catch (Throwable throwable) {
                // Untracks on any exception too, then rethrows it unchanged.
                this.boundConnections.remove(serviceConnection, serviceConnection);
                throw throwable;
            }
        }
    }

    /**
     * The three caught exceptions, such as unbinding a connection that is not bound, are swallowed
     * on both paths.
     */
    public final void unbind(Context context, ServiceConnection serviceConnection) {
        if (!(serviceConnection instanceof UntrackedServiceConnection) && this.boundConnections.containsKey(
                serviceConnection)) {
            try {
                ServiceConnection boundConnection =
                        (ServiceConnection) this.boundConnections.get(serviceConnection);
                try {
                    context.unbindService(boundConnection);
                } catch (IllegalArgumentException | IllegalStateException
                        | NoSuchElementException exception) {
                }
            } finally {
                // Placed in finally, so the entry is dropped even if unbindService throws
                // something outside the caught types.
                this.boundConnections.remove(serviceConnection);
            }
        } else {
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException | IllegalStateException
                    | NoSuchElementException exception) {
            }
        }
    }
}

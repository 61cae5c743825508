/*
 * One class serves four interfaces, and kind chooses what apply does. Kind 0 lists a database's
 * attached databases, 1 runs an insert statement, 3 and 4 wrap a throwable in a
 * SynchronizationException about an open or lock timeout, and any other kind advances a cursor.
 * extract names the device type from system features, and getComponents forwards to the registrar.
 */
package app.invalidation;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

import components.RegistrarProcessor;
import encoding.Encoding;
import mapping.LiveDataMapper;
import persistence.EventStore;
import sqlite.SqlStatement;
import sqlite.SupportDatabase;
import synchronization.SynchronizationException;
import version.VersionComponent;

public final class DeviceTypeDispatcher implements LiveDataMapper, EventStore.StoreFunction, VersionComponent.VersionExtractor, RegistrarProcessor {
    public final int kind;

    public DeviceTypeDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                return ((SupportDatabase) obj).getAttachedDbs();
            case 1:
                return ((SqlStatement) obj).executeInsert();
            case 3:
                Throwable openError = (Throwable) obj;
                Encoding encoding = EventStore.ENCODING;
                throw new SynchronizationException("Timed out while trying to open db.", openError);
            case 4:
                Throwable lockError = (Throwable) obj;
                Encoding lockEncoding = EventStore.ENCODING;
                throw new SynchronizationException("Timed out while trying to acquire the lock.", lockError);
            default:
                // Kind 2 and any unlisted kind land here, so obj must be a Cursor. The Boolean
                // result tells whether another row exists.
                return ((Cursor) obj).moveToNext();
        }
    }

    @Override
    public final String extract(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        // Features are tested in a fixed order with SDK gates: television at any level, watch from
        // 20, automotive from 23 and embedded from 26. A device reporting both television and
        // watch returns tv, and no match gives an empty string.
        return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv" : sdk >= 20 && context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch" : sdk >= 23 && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? "auto" : sdk >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "";
    }

    @Override
    public final List getComponents(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }
}

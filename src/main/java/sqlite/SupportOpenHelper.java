/*
 * Declares how a database file is opened and migrated: a Factory builds the helper from a context,
 * a name and a Callback, whose version and hooks drive table creation and upgrades.
 */
package sqlite;

import android.content.Context;

/**
 * Opens the database file and creates or upgrades its tables through a {@link Callback}.
 */
public interface SupportOpenHelper {

    SupportDatabase getWritableDatabase();

    void setWriteAheadLoggingEnabled(boolean enabled);

    void close();

    interface Factory {
        SupportOpenHelper create(Context context, String name, Callback callback);
    }

    abstract class Callback {
        public final int version;

        public Callback(int version) {
            this.version = version;
        }

        public abstract void onCreate(SupportDatabase database);

        public abstract void onUpgrade(SupportDatabase database, int oldVersion, int newVersion);

        /**
         * By default a downgrade runs the upgrade code, with oldVersion above newVersion.
         */
        public void onDowngrade(SupportDatabase database, int oldVersion, int newVersion) {
            onUpgrade(database, oldVersion, newVersion);
        }

        public void onOpen(SupportDatabase database) {
        }
    }
}

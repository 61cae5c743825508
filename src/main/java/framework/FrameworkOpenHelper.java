/*
 * Bridges a platform SQLiteOpenHelper to the SupportOpenHelper interface. The inner helper
 * forwards create, upgrade, downgrade and open events to the supplied callback. Each database it
 * hands out passes through wrap, so the callback and callers share one FrameworkDatabase per open
 * SQLiteDatabase.
 */
package framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import sqlite.SupportDatabase;
import sqlite.SupportOpenHelper;

/**
 * A SQLiteOpenHelper that hands the database to the callback as a {@link SupportDatabase}.
 */
public final class FrameworkOpenHelper implements SupportOpenHelper {
    public final SupportOpenHelper.Callback callback;
    public final SQLiteOpenHelper delegate;
    public FrameworkDatabase database;

    public FrameworkOpenHelper(Context context, String name, SupportOpenHelper.Callback callback) {
        this.callback = callback;
        // The callback's version is the schema version. The platform helper compares it with the
        // file's stored version to choose onCreate, onUpgrade or onDowngrade when the file is
        // opened.
        this.delegate = new SQLiteOpenHelper(context, name, null, callback.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                callback.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onDowngrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                callback.onOpen(wrap(db));
            }
        };
    }

    public synchronized FrameworkDatabase wrap(SQLiteDatabase db) {
        // A new wrapper is built only when the platform returns a different SQLiteDatabase object,
        // such as after a close and reopen. Synchronization keeps two threads from building
        // separate wrappers for the same one.
        if (database == null || database.database != db) {
            database = new FrameworkDatabase(db);
        }
        return database;
    }

    @Override
    public SupportDatabase getWritableDatabase() {
        return wrap(delegate.getWritableDatabase());
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        delegate.setWriteAheadLoggingEnabled(enabled);
    }

    @Override
    public void close() {
        delegate.close();
    }
}

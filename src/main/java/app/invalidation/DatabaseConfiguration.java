/*
 * Holds the settings used to build the database: open-helper factory, context, name, callback,
 * schema version, executors and migration flags. No constructor argument sets
 * multiInstanceEnabled, typeConverters or migrations, so they are always false and empty.
 * isMigrationAllowed combines the two migration flags for a version change.
 */
package app.invalidation;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import compat.RoomDatabaseHolder;
import framework.OpenHelperFactory;
import migration.SchemaMigration;
import sqlite.SupportOpenHelper;

public final class DatabaseConfiguration {
    public final SupportOpenHelper.Factory openHelperFactory;
    public final Context context;
    public final String name;
    public final RoomDatabaseHolder.Callback callback;
    public final int version;
    public final Executor queryExecutor;
    public final Executor transactionExecutor;
    public final boolean multiInstanceEnabled;
    public final boolean migrationAllowed;
    public final List<SchemaMigration> migrations;
    public final boolean downgradeRestricted;
    
	public final List<Object> typeConverters;

    @SuppressLint(value = "LambdaLast")
    public DatabaseConfiguration(Context context, String name, OpenHelperFactory openHelperFactory,
                                 RoomDatabaseHolder.Callback callback, int version,
                                 Executor queryExecutor, Executor transactionExecutor, boolean migrationAllowed, boolean downgradeRestricted) {
        this.openHelperFactory = openHelperFactory;
        this.context = context;
        this.name = name;
        this.callback = callback;
        this.version = version;
        this.queryExecutor = queryExecutor;
        this.transactionExecutor = transactionExecutor;
        this.multiInstanceEnabled = false;
        this.migrationAllowed = migrationAllowed;
        this.downgradeRestricted = downgradeRestricted;
        // Collections.emptyList is immutable, so adding to either list throws
        // UnsupportedOperationException.
        this.typeConverters = Collections.emptyList();
        this.migrations = Collections.emptyList();
    }


    public final boolean isMigrationAllowed(int oldVersion, int newVersion) {
        // A downgrade such as 3 to 2 with downgradeRestricted set is refused. Every other case,
        // including 2 to 3 or 3 to 3, returns migrationAllowed.
        if (oldVersion > newVersion && this.downgradeRestricted) {
            return false;
        }
        return this.migrationAllowed;
    }
}

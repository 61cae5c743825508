package compat;

import android.database.Cursor;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import app.invalidation.DatabaseConfiguration;
import app.invalidation.TableTracker;
import migration.SchemaMigration;
import sqlite.SupportDatabase;
import sqlite.SupportOpenHelper;
import sqlite.SupportQuery;

/**
 * Base of the database: holds the open helper and the table tracker, runs queries and
 * transactions, and tells the tracker when a transaction has ended.
 */
public abstract class RoomDatabaseHolder {
    public SupportOpenHelper openHelper;
    public final TableTracker invalidationTracker;
    public Executor queryExecutor;
    public Executor transactionExecutor;

    public RoomDatabaseHolder() {
        // Runs while the subclass constructor has not yet run, so createInvalidationTracker must
        // not use subclass fields.
        this.invalidationTracker = createInvalidationTracker();
    }

    /**
     * Write-ahead logging stays off: one connection, so the tracker's temp table is seen by every
     * query.
     */
    public void init(DatabaseConfiguration configuration) {
        this.openHelper = createOpenHelper(configuration);
        this.openHelper.setWriteAheadLoggingEnabled(false);
        this.queryExecutor = configuration.queryExecutor;
        this.transactionExecutor = configuration.transactionExecutor;
    }

    public abstract TableTracker createInvalidationTracker();

    public abstract SupportOpenHelper createOpenHelper(DatabaseConfiguration configuration);

    public abstract List<SchemaMigration> getAutoMigrations();

    public abstract Set<Class<?>> getRequiredAutoMigrationSpecs();

    public abstract Map<Class<?>, List<Class<?>>> getRequiredTypeConverters();

    public void assertNotMainThread() {
        // Queries and transactions must run on the query or transaction executors. On the main
        // thread this throws.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread");
        }
    }

    public void assertNotSuspendingTransaction() {
    }

    public void beginTransaction() {
        assertNotMainThread();
        // Transactions can nest. Each begin needs its own endTransaction.
        openHelper.getWritableDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        openHelper.getWritableDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        SupportDatabase database = openHelper.getWritableDatabase();
        database.endTransaction();
        // Only the outermost end refreshes the tracker. Nested ends leave inTransaction true, so
        // observers hear about changes once, after commit or rollback.
        if (!database.inTransaction()) {
            invalidationTracker.refreshVersionsAsync();
        }
    }

    public Cursor query(SupportQuery query) {
        assertNotMainThread();
        assertNotSuspendingTransaction();
        // The caller owns the returned cursor and must close it.
        return openHelper.getWritableDatabase().query(query);
    }

    /**
     * Called by the open helper when the database file is created or opened.
     */
    public abstract static class Callback {
        /**
         * No-op defaults, so a subclass overrides only the events it needs.
         */
        public void onCreate(SupportDatabase database) {
        }

        public void onOpen(SupportDatabase database) {
        }
    }
}

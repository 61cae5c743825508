package app.invalidation;

import compat.RoomDatabaseHolder;
import de.evlera.database.WordsDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

import sqlite.SqlStatement;

public abstract class ConnectionProvider {
    public final RoomDatabaseHolder database;
    public final AtomicBoolean inUse;
    public volatile SqlStatement cachedStatement;

    public ConnectionProvider(WordsDatabase database) {
        this.inUse = new AtomicBoolean(false);
        this.database = database;
    }

    public abstract String getQuery();

    /**
     * Acquires the statement.
     *
     * @return a statement that is compiled from {@link #getQuery}. If the statement is cached it
     * returns the same instance, otherwise a new statement is compiled.
     */
    public final SqlStatement acquireStatement() {
        this.database.assertNotMainThread();
        // Only one caller at a time holds the cached statement. inUse turns true here and turns
        // false again only in releaseStatement.
        if (this.inUse.compareAndSet(false, true)) {
            if (this.cachedStatement == null) {
                String query = this.getQuery();
                this.database.assertNotMainThread();
                this.database.assertNotSuspendingTransaction();
                this.cachedStatement = this.database.openHelper.getWritableDatabase().compileStatement(query);
            }
            return this.cachedStatement;
        } else {
            // The cached statement is already taken, so this caller gets a freshly compiled one.
            // releaseStatement will not match it, so releasing it leaves inUse set.
            String query = this.getQuery();
            this.database.assertNotMainThread();
            this.database.assertNotSuspendingTransaction();
            return this.database.openHelper.getWritableDatabase().compileStatement(query);
        }
    }

    /**
     * Releasing any statement other than the cached one leaves inUse unchanged.
     */
    public final void releaseStatement(SqlStatement statement) {
        if (statement == this.cachedStatement) {
            this.inUse.set(false);
        }
    }
}

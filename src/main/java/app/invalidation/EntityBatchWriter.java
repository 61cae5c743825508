/*
 * Batch-inserts entities through a statement obtained from ConnectionProvider. Subclasses bind
 * each entity's values, and insertAll runs one insert per list element.
 */
package app.invalidation;

import de.evlera.database.WordsDatabase;

import java.util.List;

import sqlite.SqlStatement;

public abstract class EntityBatchWriter<T> extends ConnectionProvider {
    public EntityBatchWriter(WordsDatabase database) {
        super(database);
    }

    public abstract void bind(SqlStatement statement, T entity);

    /**
     * Inserts a list of entities through the acquired statement.
     */
    public final void insertAll(List entities) {
        SqlStatement statement = this.acquireStatement();
        try {
            // An empty list runs no insert but still acquires and releases the statement.
            for (Object entity : entities) {
                this.bind(statement, (T) entity);
                statement.executeInsert();
            }
        } finally {
            // Runs on every path, including a throw from bind or executeInsert.
            this.releaseStatement(statement);
        }
    }
}

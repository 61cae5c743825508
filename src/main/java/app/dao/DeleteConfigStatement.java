/*
 * Supplies the statement text that deletes every row of table_config. WordsDaoImpl.deleteConfig
 * acquires it, runs it and releases it.
 */
package app.dao;

import app.invalidation.ConnectionProvider;
import de.evlera.database.WordsDatabase;

public final class DeleteConfigStatement extends ConnectionProvider {
    public DeleteConfigStatement(final WordsDatabase database) {
        super(database);
    }

    @Override
    public final String getQuery() {
        return "DELETE FROM table_config";
    }
}

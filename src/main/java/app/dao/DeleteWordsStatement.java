/*
 * Supplies the statement text that deletes every row of table_words. WordsDaoImpl.deleteWords
 * acquires it, runs it and releases it.
 */
package app.dao;

import app.invalidation.ConnectionProvider;
import de.evlera.database.WordsDatabase;

public final class DeleteWordsStatement extends ConnectionProvider {
    public DeleteWordsStatement(final WordsDatabase database) {
        super(database);
    }

    @Override
    public final String getQuery() {
        return "DELETE FROM table_words";
    }
}

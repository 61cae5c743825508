/*
 * Supplies the statement text that deletes every row of table_games. WordsDaoImpl.deleteGames
 * acquires it, runs it and releases it.
 */
package app.dao;

import app.invalidation.ConnectionProvider;
import de.evlera.database.WordsDatabase;

public final class DeleteGamesStatement extends ConnectionProvider {
    public DeleteGamesStatement(final WordsDatabase database) {
        super(database);
    }

    @Override
    public final String getQuery() {
        return "DELETE FROM table_games";
    }
}

package app.dao;

import de.evlera.database.WordsDatabase;

/**
 * Clears every row of table_games. It is used by replaceGames.
 */
public final class DeleteGamesStatement extends v0.c0_2 {
    public DeleteGamesStatement(final WordsDatabase __db) {
        super(__db);
    }

    @Override
    public final String b() {
        return "DELETE FROM table_games";
    }
}

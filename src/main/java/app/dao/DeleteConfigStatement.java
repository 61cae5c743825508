package app.dao;

import de.evlera.database.WordsDatabase;

/**
 * Clears every row of table_config. It is used before a fresh config is inserted.
 */
public final class DeleteConfigStatement extends v0.c0_2 {
    public DeleteConfigStatement(final WordsDatabase __db) {
        super(__db);
    }

    @Override
    public final String b() {
        return "DELETE FROM table_config";
    }
}

package app.dao;

import de.evlera.database.WordsDatabase;

/**
 * Clears every row of table_words, with no condition.
 */
public final class DeleteWordsStatement extends v0.c0_2 {
    public DeleteWordsStatement(final WordsDatabase __db) {
        super(__db);
    }

    @Override
    public final String b() {
        return "DELETE FROM table_words";
    }
}

/*
 * Binds a WordExplanation's word and explanation to the two placeholders of an INSERT OR REPLACE
 * statement for table_words, writing SQL NULL for null fields.
 */
package app.dao;

import app.invalidation.EntityBatchWriter;
import de.evlera.database.WordsDatabase;
import sqlite.SqlStatement;

// Inserts or replaces a word and its explanation in table_words.
public final class WordInsertAdapter extends EntityBatchWriter {

    public WordInsertAdapter(WordsDatabase db) {
        super(db);
    }

    @Override
    public final void bind(SqlStatement statement, Object item) {
        WordExplanation entry = (WordExplanation) item;

        String word = entry.word;
        if (word == null) {
            statement.bindNull(1);
        } else {
            // Parameter indices are 1-based and follow the column order in getQuery, so word is 1
            // and expl is 2.
            statement.bindText(word, 1);
        }

        String expl = entry.expl;
        if (expl == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(expl, 2);
        }
    }

    @Override
    public final String getQuery() {
        return "INSERT OR REPLACE INTO `table_words` (`word`,`expl`) VALUES (?,?)";
    }
}

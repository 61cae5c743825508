package app.dao;

import de.evlera.database.WordsDatabase;

// Inserts or replaces a word and its explanation in table_words.
public final class WordInsertAdapter extends v0.h_2 {

    public WordInsertAdapter(WordsDatabase db) {
        super(db);
    }

    @Override
    public final void d(y0.e statement, Object entity_obj) {
        WordExplanation word_expl = (WordExplanation) entity_obj;

        String word = word_expl.word;
        // A null field binds SQL NULL rather than being skipped, so no parameter keeps a value
        // from a previous row.
        if (word == null) {
            statement.s(1);
        } else {
            statement.L(word, 1);
        }

        String expl = word_expl.expl;
        if (expl == null) {
            statement.s(2);
        } else {
            statement.L(expl, 2);
        }
    }

    @Override
    public final String b() {
        // OR REPLACE makes a repeated insert overwrite the existing row when it conflicts on a
        // unique key.
        return "INSERT OR REPLACE INTO `table_words` (`word`,`expl`) VALUES (?,?)";
    }
}

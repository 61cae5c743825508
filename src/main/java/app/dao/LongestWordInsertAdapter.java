package app.dao;

import app.converters.JsonConverters;
import de.evlera.database.WordsDatabase;

/**
 * Writes longest-word rows. Bound positions must follow the column order of the SQL text.
 */
public final class LongestWordInsertAdapter extends v0.h_2 {
    public LongestWordInsertAdapter(final WordsDatabase __db) {
        super(__db);
    }

    @Override
    public final String b() {
        // There are 19 placeholders, and d binds positions 1 through 19. A row with a duplicate
        // key replaces the stored row.
        return "INSERT OR REPLACE INTO `table_longest_words` (`word`,`gid`,`bid`,`player1`,`player2`,`score1`,`score2`,`diff1`,`diff2`,`elo1`,`elo2`,`played`,`given1`,`given2`,`photo1`,`photo2`,`letters`,`values`,`tiles`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void d(final y0.e statement, final Object item) {
        // Callers must pass LongestWordEntity items.
        final LongestWordEntity entity = (LongestWordEntity) item;
        if (entity.word == null) {
            statement.s(1);
        } else {
            statement.L(entity.word, 1);
        }
        statement.D(2, entity.gid);
        statement.D(3, entity.bid);
        statement.D(4, entity.player1);
        statement.D(5, entity.player2);
        statement.D(6, entity.score1);
        statement.D(7, entity.score2);
        statement.D(8, entity.diff1);
        statement.D(9, entity.diff2);
        statement.D(10, entity.elo1);
        statement.D(11, entity.elo2);
        if (entity.played == null) {
            statement.s(12);
        } else {
            statement.L(entity.played, 12);
        }
        if (entity.given1 == null) {
            statement.s(13);
        } else {
            statement.L(entity.given1, 13);
        }
        if (entity.given2 == null) {
            statement.s(14);
        } else {
            statement.L(entity.given2, 14);
        }
        if (entity.photo1 == null) {
            statement.s(15);
        } else {
            statement.L(entity.photo1, 15);
        }
        if (entity.photo2 == null) {
            statement.s(16);
        } else {
            statement.L(entity.photo2, 16);
        }
        // The grids and the tile list are stored as text, and a null conversion result takes the
        // null branch.
        final String _tmp = JsonConverters.stringGridToString(entity.letters);
        if (_tmp == null) {
            statement.s(17);
        } else {
            statement.L(_tmp, 17);
        }
        final String _tmp_1 = JsonConverters.intGridToString(entity.values);
        if (_tmp_1 == null) {
            statement.s(18);
        } else {
            statement.L(_tmp_1, 18);
        }
        final String _tmp_2 = JsonConverters.listToString(entity.tiles);
        if (_tmp_2 == null) {
            statement.s(19);
        } else {
            statement.L(_tmp_2, 19);
        }
    }
}

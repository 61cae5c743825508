/*
 * Writes LongestWordEntity rows into table_longest_words. getQuery gives the INSERT OR REPLACE
 * statement, and bind maps one entity onto its 19 placeholders in column order. Nullable strings
 * are bound as NULL. Letters, values and tiles are stored as JSON text produced by JsonConverters.
 */
package app.dao;

import app.util.JsonConverters;
import app.invalidation.EntityBatchWriter;
import de.evlera.database.WordsDatabase;
import sqlite.SqlStatement;

public final class LongestWordInsertAdapter extends EntityBatchWriter {
    public LongestWordInsertAdapter(final WordsDatabase database) {
        super(database);
    }

    @Override
    public final String getQuery() {
        // There are 19 placeholders, and bind fills positions 1 through 19. A row with a duplicate
        // key replaces the stored row.
        return "INSERT OR REPLACE INTO `table_longest_words` (`word`,`gid`,`bid`,`player1`,`player2`,`score1`,`score2`,`diff1`,`diff2`,`elo1`,`elo2`,`played`,`given1`,`given2`,`photo1`,`photo2`,`letters`,`values`,`tiles`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * The item is cast to LongestWordEntity, so any other type throws ClassCastException. The word
     * leads the column list, so index 1 is the word and the numeric fields occupy 2 through 11.
     * bindText takes the value first and the index second.
     */
    @Override
    public final void bind(final SqlStatement statement, final Object item) {
        final LongestWordEntity entity = (LongestWordEntity) item;
        if (entity.word == null) {
            statement.bindNull(1);
        } else {
            statement.bindText(entity.word, 1);
        }
        statement.bindLong(2, entity.gid);
        statement.bindLong(3, entity.bid);
        statement.bindLong(4, entity.player1);
        statement.bindLong(5, entity.player2);
        statement.bindLong(6, entity.score1);
        statement.bindLong(7, entity.score2);
        statement.bindLong(8, entity.diff1);
        statement.bindLong(9, entity.diff2);
        statement.bindLong(10, entity.elo1);
        statement.bindLong(11, entity.elo2);
        if (entity.played == null) {
            statement.bindNull(12);
        } else {
            statement.bindText(entity.played, 12);
        }
        if (entity.given1 == null) {
            statement.bindNull(13);
        } else {
            statement.bindText(entity.given1, 13);
        }
        if (entity.given2 == null) {
            statement.bindNull(14);
        } else {
            statement.bindText(entity.given2, 14);
        }
        if (entity.photo1 == null) {
            statement.bindNull(15);
        } else {
            statement.bindText(entity.photo1, 15);
        }
        if (entity.photo2 == null) {
            statement.bindNull(16);
        } else {
            statement.bindText(entity.photo2, 16);
        }
        // Both grids and the tile list are serialized to JSON. A null result from a converter
        // leaves that column NULL.
        final String letters = JsonConverters.stringGridToJson(entity.letters);
        if (letters == null) {
            statement.bindNull(17);
        } else {
            statement.bindText(letters, 17);
        }
        final String values = JsonConverters.intGridToJson(entity.values);
        if (values == null) {
            statement.bindNull(18);
        } else {
            statement.bindText(values, 18);
        }
        final String tiles = JsonConverters.tilesToJson(entity.tiles);
        if (tiles == null) {
            statement.bindNull(19);
        } else {
            statement.bindText(tiles, 19);
        }
    }
}

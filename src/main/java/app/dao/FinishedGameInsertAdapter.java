/*
 * Maps a finished Game onto the 29 placeholders of the query from getQuery, in the column order of
 * that query. WordsDaoImpl hands whole lists to the inherited insertAll inside one transaction.
 * Numeric fields are bound as longs, and nullable Double and String fields become SQL NULL when
 * absent. The letter and value grids are stored as JSON text.
 */
package app.dao;

import app.util.JsonConverters;
import app.invalidation.EntityBatchWriter;
import de.evlera.database.WordsDatabase;
import sqlite.SqlStatement;

public final class FinishedGameInsertAdapter extends EntityBatchWriter {
    public FinishedGameInsertAdapter(WordsDatabase wordsDatabase) {
        super(wordsDatabase);
    }

    /**
     * Positions must follow the column list in getQuery: moving a column there without moving its
     * bind here would store values under the wrong column. bindLong takes the index first, while
     * bindDouble and bindText take the value first.
     */
    @Override
    public final void bind(SqlStatement statement, Object item) {
        Game game = (Game) item;
        statement.bindLong(1, game.gid);
        statement.bindLong(2, game.bid);
        statement.bindLong(3, game.player1);
        statement.bindLong(4, game.player2);
        statement.bindLong(5, game.score1);
        statement.bindLong(6, game.score2);
        statement.bindLong(7, game.diff1);
        statement.bindLong(8, game.diff2);
        statement.bindLong(9, game.elo1);
        statement.bindLong(10, game.elo2);
        statement.bindLong(11, game.stamp);
        // Each boxed or string field is checked for null and bound as SQL NULL when absent, so the
        // column stays empty instead of receiving a value. For example, lat1 goes to 12, lat2 to
        // 13, lng1 to 14 and lng2 to 15, matching the column list.
        Double lat1 = game.lat1;
        if (lat1 == null) {
            statement.bindNull(12);
        } else {
            statement.bindDouble(lat1, 12);
        }
        Double lat2 = game.lat2;
        if (lat2 == null) {
            statement.bindNull(13);
        } else {
            statement.bindDouble(lat2, 13);
        }
        Double lng1 = game.lng1;
        if (lng1 == null) {
            statement.bindNull(14);
        } else {
            statement.bindDouble(lng1, 14);
        }
        Double lng2 = game.lng2;
        if (lng2 == null) {
            statement.bindNull(15);
        } else {
            statement.bindDouble(lng2, 15);
        }
        Double avgScore1 = game.avgScore1;
        if (avgScore1 == null) {
            statement.bindNull(16);
        } else {
            statement.bindDouble(avgScore1, 16);
        }
        Double avgScore2 = game.avgScore2;
        if (avgScore2 == null) {
            statement.bindNull(17);
        } else {
            statement.bindDouble(avgScore2, 17);
        }
        String avgTime1 = game.avgTime1;
        if (avgTime1 == null) {
            statement.bindNull(18);
        } else {
            statement.bindText(avgTime1, 18);
        }
        String avgTime2 = game.avgTime2;
        if (avgTime2 == null) {
            statement.bindNull(19);
        } else {
            statement.bindText(avgTime2, 19);
        }
        String finished = game.finished;
        if (finished == null) {
            statement.bindNull(20);
        } else {
            statement.bindText(finished, 20);
        }
        String given1 = game.given1;
        if (given1 == null) {
            statement.bindNull(21);
        } else {
            statement.bindText(given1, 21);
        }
        String given2 = game.given2;
        if (given2 == null) {
            statement.bindNull(22);
        } else {
            statement.bindText(given2, 22);
        }
        String motto1 = game.motto1;
        if (motto1 == null) {
            statement.bindNull(23);
        } else {
            statement.bindText(motto1, 23);
        }
        String motto2 = game.motto2;
        if (motto2 == null) {
            statement.bindNull(24);
        } else {
            statement.bindText(motto2, 24);
        }
        String photo1 = game.photo1;
        if (photo1 == null) {
            statement.bindNull(25);
        } else {
            statement.bindText(photo1, 25);
        }
        String photo2 = game.photo2;
        if (photo2 == null) {
            statement.bindNull(26);
        } else {
            statement.bindText(photo2, 26);
        }
        String state1 = game.state1;
        if (state1 == null) {
            statement.bindNull(27);
        } else {
            statement.bindText(state1, 27);
        }
        // The letter and value grids are serialized to JSON strings through JsonConverters. If a
        // converter returns null, the column gets NULL instead of text.
        String letters = JsonConverters.stringGridToJson(game.letters);
        if (letters == null) {
            statement.bindNull(28);
        } else {
            statement.bindText(letters, 28);
        }
        String values = JsonConverters.intGridToJson(game.values);
        if (values == null) {
            statement.bindNull(29);
        } else {
            statement.bindText(values, 29);
        }
    }

    @Override
    public final String getQuery() {
        // INSERT OR REPLACE makes a row with a duplicate key overwrite the stored one instead of
        // failing. There are 29 placeholders, and bind fills positions 1 through 29.
        return "INSERT OR REPLACE INTO `table_finished_games` (`gid`,`bid`,`player1`,`player2`,`score1`,`score2`,`diff1`,`diff2`,`elo1`,`elo2`,`stamp`,`lat1`,`lat2`,`lng1`,`lng2`,`avg_score1`,`avg_score2`,`avg_time1`,`avg_time2`,`finished`,`given1`,`given2`,`motto1`,`motto2`,`photo1`,`photo2`,`state1`,`letters`,`values`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}

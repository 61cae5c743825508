/*
 * Executes the prepared statement and turns each row into a Game. Integer columns are read
 * directly, the timestamp as a long, location and average-score columns as nullable doubles, and
 * text columns as nullable strings, while the letters and values columns are handed to
 * JsonConverters to become grids. The whole list is built in memory before the cursor is closed in
 * the finally block, so a failure partway through returns nothing.
 */
package app.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.util.JsonConverters;
import sqlite.PreparedQuery;

// Loads the detailed list of games.
public final class GameDetailListQuery implements Callable {
    public final WordsDaoImpl database;
    public final PreparedQuery statement;

    public GameDetailListQuery(WordsDaoImpl wordsDaoImpl, PreparedQuery sqlQuery) {
        this.database = wordsDaoImpl;
        this.statement = sqlQuery;
    }

    @Override
    public final void finalize() {
        // Release is tied to finalization, which the collector may run late or not at all; call
        // never releases the statement, so the instance can be called more than once until then.
        this.statement.release();
    }

    @Override
    public final Object call() throws Exception {
        Cursor query = this.database.database.query(this.statement);
        try {
            // All 29 indices are resolved once before iterating; if any column name is missing,
            // getColumnIndexOrThrow throws IllegalArgumentException before any row is read.
            int columnIndex = query.getColumnIndexOrThrow("gid");
            int columnIndex2 = query.getColumnIndexOrThrow("bid");
            int columnIndex3 = query.getColumnIndexOrThrow("player1");
            int columnIndex4 = query.getColumnIndexOrThrow("player2");
            int columnIndex5 = query.getColumnIndexOrThrow("score1");
            int columnIndex6 = query.getColumnIndexOrThrow("score2");
            int columnIndex7 = query.getColumnIndexOrThrow("diff1");
            int columnIndex8 = query.getColumnIndexOrThrow("diff2");
            int columnIndex9 = query.getColumnIndexOrThrow("elo1");
            int columnIndex10 = query.getColumnIndexOrThrow("elo2");
            int columnIndex11 = query.getColumnIndexOrThrow("stamp");
            int columnIndex12 = query.getColumnIndexOrThrow("lat1");
            int columnIndex13 = query.getColumnIndexOrThrow("lat2");
            int columnIndex14 = query.getColumnIndexOrThrow("lng1");
            int columnIndex15 = query.getColumnIndexOrThrow("lng2");
            int columnIndex16 = query.getColumnIndexOrThrow("avg_score1");
            int columnIndex17 = query.getColumnIndexOrThrow("avg_score2");
            int columnIndex18 = query.getColumnIndexOrThrow("avg_time1");
            int columnIndex19 = query.getColumnIndexOrThrow("avg_time2");
            int columnIndex20 = query.getColumnIndexOrThrow("finished");
            int columnIndex21 = query.getColumnIndexOrThrow("given1");
            int columnIndex22 = query.getColumnIndexOrThrow("given2");
            int columnIndex23 = query.getColumnIndexOrThrow("motto1");
            int columnIndex24 = query.getColumnIndexOrThrow("motto2");
            int columnIndex25 = query.getColumnIndexOrThrow("photo1");
            int columnIndex26 = query.getColumnIndexOrThrow("photo2");
            int columnIndex27 = query.getColumnIndexOrThrow("state1");
            int columnIndex28 = query.getColumnIndexOrThrow("letters");
            int columnIndex29 = query.getColumnIndexOrThrow("values");
            // getCount sizes the list up front; a count of zero still returns an empty ArrayList.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                Game game = new Game();
                game.gid = query.getInt(columnIndex);
                game.bid = query.getInt(columnIndex2);
                game.player1 = query.getInt(columnIndex3);
                game.player2 = query.getInt(columnIndex4);
                game.score1 = query.getInt(columnIndex5);
                game.score2 = query.getInt(columnIndex6);
                game.diff1 = query.getInt(columnIndex7);
                game.diff2 = query.getInt(columnIndex8);
                game.elo1 = query.getInt(columnIndex9);
                game.elo2 = query.getInt(columnIndex10);
                // stamp is the only column read with getLong, so values beyond the int range are
                // kept.
                game.stamp = query.getLong(columnIndex11);
                // Each nullable double uses the isNull check so that a NULL column becomes null
                // instead of a number; for example, a NULL lat1 leaves game.lat1 null.
                game.lat1 = !query.isNull(columnIndex12) ? query.getDouble(columnIndex12) : null;
                game.lat2 = !query.isNull(columnIndex13) ? query.getDouble(columnIndex13) : null;
                game.lng1 = !query.isNull(columnIndex14) ? query.getDouble(columnIndex14) : null;
                game.lng2 = !query.isNull(columnIndex15) ? query.getDouble(columnIndex15) : null;
                game.avgScore1 = !query.isNull(columnIndex16) ? query.getDouble(columnIndex16) : null;
                game.avgScore2 = !query.isNull(columnIndex17) ? query.getDouble(columnIndex17) : null;
                // The avg_time columns are read as strings, unlike the avg_score columns, which
                // are doubles.
                game.avgTime1 = !query.isNull(columnIndex18) ? query.getString(columnIndex18) : null;
                game.avgTime2 = !query.isNull(columnIndex19) ? query.getString(columnIndex19) : null;
                // finished is read as a nullable string here, whereas GameListQuery reads its
                // finished column with getInt.
                game.finished = !query.isNull(columnIndex20) ? query.getString(columnIndex20) : null;
                game.given1 = !query.isNull(columnIndex21) ? query.getString(columnIndex21) : null;
                game.given2 = !query.isNull(columnIndex22) ? query.getString(columnIndex22) : null;
                game.motto1 = !query.isNull(columnIndex23) ? query.getString(columnIndex23) : null;
                game.motto2 = !query.isNull(columnIndex24) ? query.getString(columnIndex24) : null;
                game.photo1 = !query.isNull(columnIndex25) ? query.getString(columnIndex25) : null;
                game.photo2 = !query.isNull(columnIndex26) ? query.getString(columnIndex26) : null;
                game.state1 = !query.isNull(columnIndex27) ? query.getString(columnIndex27) : null;
                // The converters receive null when the column is NULL, so a NULL letters or values
                // column yields whatever the converter returns for null.
                game.letters = JsonConverters.stringGridFromJsonStr(!query.isNull(columnIndex28) ? query.getString(columnIndex28) : null);
                game.values = JsonConverters.intGridFromJsonStr(!query.isNull(columnIndex29) ? query.getString(columnIndex29) : null);
                arrayList.add(game);
            }
            return arrayList;
        } finally {
            query.close();
        }
    }

}

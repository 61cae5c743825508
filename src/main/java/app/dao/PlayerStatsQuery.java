/*
 * Executes the prepared statement and converts at most one row into a PlayerConfig holding the id,
 * rating, coins, and nullable average score and time. Column lookups happen before the row check,
 * so a missing column throws even when the result has no rows; the cursor is closed afterwards in
 * all cases.
 */
package app.dao;

import android.database.Cursor;

import java.util.concurrent.Callable;

import sqlite.PreparedQuery;

// Loads the player's stats from the first row, or returns null when the result is empty.
public final class PlayerStatsQuery implements Callable {
    public final WordsDaoImpl database;
    public final PreparedQuery statement;

    public PlayerStatsQuery(WordsDaoImpl wordsDaoImpl, PreparedQuery sqlQuery) {
        this.database = wordsDaoImpl;
        this.statement = sqlQuery;
    }

    @Override
    public final void finalize() {
        // Released only when the object is finalized.
        this.statement.release();
    }

    @Override
    public final Object call() throws Exception {
        Cursor query = this.database.database.query(this.statement);
        try {
            int columnIndex = query.getColumnIndexOrThrow("uid");
            int columnIndex2 = query.getColumnIndexOrThrow("elo");
            int columnIndex3 = query.getColumnIndexOrThrow("coins");
            int columnIndex4 = query.getColumnIndexOrThrow("avg_score");
            int columnIndex5 = query.getColumnIndexOrThrow("avg_time");
            PlayerConfig playerConfig = null;
            // Only the first row is read; any further rows are ignored.
            if (query.moveToFirst()) {
                PlayerConfig object = new PlayerConfig();
                object.uid = query.getInt(columnIndex);
                object.elo = query.getInt(columnIndex2);
                object.coins = query.getInt(columnIndex3);
                // NULL avg_score and avg_time stay null instead of being read as numbers or text.
                object.avgScore = !query.isNull(columnIndex4) ? query.getDouble(columnIndex4) : null;
                object.avgTime = !query.isNull(columnIndex5) ? query.getString(columnIndex5) : null;
                playerConfig = object;
            }
            return playerConfig;
        } finally {
            query.close();
        }
    }
    
}

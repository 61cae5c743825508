/*
 * Executes the prepared statement and builds one TopPlayer per row, reading id and rating as ints,
 * location and average score as nullable doubles, and the remaining text columns as nullable
 * strings. The list keeps cursor order, is empty when no rows match, and is returned only after
 * every row is mapped; once opened, the cursor is closed in every case.
 */
package app.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import sqlite.PreparedQuery;

// Loads the list of players with their ratings and profile data.
public final class PlayerListQuery implements Callable {
    public final WordsDaoImpl database;
    public final PreparedQuery statement;

    public PlayerListQuery(WordsDaoImpl wordsDaoImpl, PreparedQuery sqlQuery) {
        this.database = wordsDaoImpl;
        this.statement = sqlQuery;
    }

    @Override
    public final void finalize() {
        // Finalization, which may happen late or never, is the only point where the statement is
        // released.
        this.statement.release();
    }

    @Override
    public final Object call() throws Exception {
        Cursor query = this.database.database.query(this.statement);
        try {
            // Lookups precede the loop, so a missing column throws before mapping starts.
            int columnIndex = query.getColumnIndexOrThrow("uid");
            int columnIndex2 = query.getColumnIndexOrThrow("elo");
            int columnIndex3 = query.getColumnIndexOrThrow("lat");
            int columnIndex4 = query.getColumnIndexOrThrow("lng");
            int columnIndex5 = query.getColumnIndexOrThrow("avg_score");
            int columnIndex6 = query.getColumnIndexOrThrow("avg_time");
            int columnIndex7 = query.getColumnIndexOrThrow("given");
            int columnIndex8 = query.getColumnIndexOrThrow("photo");
            int columnIndex9 = query.getColumnIndexOrThrow("motto");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                TopPlayer topPlayer = new TopPlayer();
                topPlayer.uid = query.getInt(columnIndex);
                topPlayer.elo = query.getInt(columnIndex2);
                // The isNull check keeps a NULL coordinate as null instead of a numeric value; for
                // example, a player with no stored lat gets lat == null.
                topPlayer.lat = !query.isNull(columnIndex3) ? query.getDouble(columnIndex3) : null;
                topPlayer.lng = !query.isNull(columnIndex4) ? query.getDouble(columnIndex4) : null;
                topPlayer.avgScore = !query.isNull(columnIndex5) ? query.getDouble(columnIndex5) : null;
                // avg_time is text, while avg_score just above is a double.
                topPlayer.avgTime = !query.isNull(columnIndex6) ? query.getString(columnIndex6) : null;
                topPlayer.given = !query.isNull(columnIndex7) ? query.getString(columnIndex7) : null;
                topPlayer.photo = !query.isNull(columnIndex8) ? query.getString(columnIndex8) : null;
                topPlayer.motto = !query.isNull(columnIndex9) ? query.getString(columnIndex9) : null;
                arrayList.add(topPlayer);
            }
            return arrayList;
        } finally {
            query.close();
        }
    }
    
}

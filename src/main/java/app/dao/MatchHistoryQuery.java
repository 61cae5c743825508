/*
 * Executes the prepared statement and maps each row into a LongestWordEntity that pairs a word
 * with the game it was played in. Each entity holds ids, both players' scores, diffs and ratings,
 * the played text, names and photos, letter and value grids, and a tile list parsed from JSON.
 * Tile parsing is guarded: malformed JSON is logged and leaves that row's tiles null, while the
 * remaining rows are still mapped.
 */
package app.dao;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;

import app.util.JsonConverters;
import sqlite.PreparedQuery;

// Loads played words with their games; unparsable tiles JSON is logged and stored as null.
public final class MatchHistoryQuery implements Callable {
    public final WordsDaoImpl database;
    public final PreparedQuery statement;

    public MatchHistoryQuery(WordsDaoImpl wordsDaoImpl, PreparedQuery sqlQuery) {
        this.database = wordsDaoImpl;
        this.statement = sqlQuery;
    }

    @Override
    public final void finalize() {
        // Statement release is left to finalization; call never releases it.
        this.statement.release();
    }

    @Override
    public final Object call() throws Exception {
        Cursor query = this.database.database.query(this.statement);
        try {
            // All 19 lookups run before iteration, so a missing column throws before any entity is
            // built.
            int columnIndex = query.getColumnIndexOrThrow("word");
            int columnIndex2 = query.getColumnIndexOrThrow("gid");
            int columnIndex3 = query.getColumnIndexOrThrow("bid");
            int columnIndex4 = query.getColumnIndexOrThrow("player1");
            int columnIndex5 = query.getColumnIndexOrThrow("player2");
            int columnIndex6 = query.getColumnIndexOrThrow("score1");
            int columnIndex7 = query.getColumnIndexOrThrow("score2");
            int columnIndex8 = query.getColumnIndexOrThrow("diff1");
            int columnIndex9 = query.getColumnIndexOrThrow("diff2");
            int columnIndex10 = query.getColumnIndexOrThrow("elo1");
            int columnIndex11 = query.getColumnIndexOrThrow("elo2");
            int columnIndex12 = query.getColumnIndexOrThrow("played");
            int columnIndex13 = query.getColumnIndexOrThrow("given1");
            int columnIndex14 = query.getColumnIndexOrThrow("given2");
            int columnIndex15 = query.getColumnIndexOrThrow("photo1");
            int columnIndex16 = query.getColumnIndexOrThrow("photo2");
            int columnIndex17 = query.getColumnIndexOrThrow("letters");
            int columnIndex18 = query.getColumnIndexOrThrow("values");
            int columnIndex19 = query.getColumnIndexOrThrow("tiles");
            // Sized from the row count; zero rows give an empty list.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                LongestWordEntity longestWordEntity = new LongestWordEntity();
                // A NULL word column becomes a null word rather than an empty string.
                longestWordEntity.word = !query.isNull(columnIndex) ? query.getString(columnIndex) : null;
                longestWordEntity.gid = query.getInt(columnIndex2);
                longestWordEntity.bid = query.getInt(columnIndex3);
                longestWordEntity.player1 = query.getInt(columnIndex4);
                longestWordEntity.player2 = query.getInt(columnIndex5);
                longestWordEntity.score1 = query.getInt(columnIndex6);
                longestWordEntity.score2 = query.getInt(columnIndex7);
                longestWordEntity.diff1 = query.getInt(columnIndex8);
                longestWordEntity.diff2 = query.getInt(columnIndex9);
                longestWordEntity.elo1 = query.getInt(columnIndex10);
                longestWordEntity.elo2 = query.getInt(columnIndex11);
                // played is read as nullable text, not as a number.
                longestWordEntity.played = !query.isNull(columnIndex12) ? query.getString(columnIndex12) : null;
                longestWordEntity.given1 = !query.isNull(columnIndex13) ? query.getString(columnIndex13) : null;
                longestWordEntity.given2 = !query.isNull(columnIndex14) ? query.getString(columnIndex14) : null;
                longestWordEntity.photo1 = !query.isNull(columnIndex15) ? query.getString(columnIndex15) : null;
                longestWordEntity.photo2 = !query.isNull(columnIndex16) ? query.getString(columnIndex16) : null;
                // The grid converters get null for NULL columns and are not wrapped in the try, so
                // an exception from them ends the call after the cursor closes.
                longestWordEntity.letters = JsonConverters.stringGridFromJsonStr(!query.isNull(columnIndex17) ? query.getString(columnIndex17) : null);
                longestWordEntity.values = JsonConverters.intGridFromJsonStr(!query.isNull(columnIndex18) ? query.getString(columnIndex18) : null);
                // tiles is read last and parsed after the grids, as in GameListQuery; NULL text
                // skips parsing and stores null.
                String string = !query.isNull(columnIndex19) ? query.getString(columnIndex19) : null;
                ArrayList tiles;
                if (string != null) {
                    try {
                        // Both the JSONArray parse and the conversion sit inside the try, so a
                        // JSONException from either is caught.
                        tiles = JsonConverters.tilesFromJsonArray(new JSONArray(string));
                    } catch (JSONException e) {
                        // The exception is logged with its stack trace, and the row is still added
                        // with null tiles.
                        Log.e("googleDe", "tileListFromJsonStr failed", e);
                        tiles = null;
                    }
                } else {
                    tiles = null;
                }
                longestWordEntity.tiles = tiles;
                arrayList.add(longestWordEntity);
            }
            return arrayList;
        } finally {
            query.close();
        }
    }

}

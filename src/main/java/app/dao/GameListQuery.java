/*
 * Executes the prepared statement and maps every row into a GameState, combining plain integer
 * fields, one boolean flag, nullable strings, character lists for the hand and pile, a tile list
 * parsed from JSON, and letter and value grids from JsonConverters. Tile parsing is the only step
 * that recovers from bad data: a JSONException is logged and that row goes on with null tiles. Any
 * other failure propagates after the cursor is closed.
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

// Loads all game states; unparsable tiles JSON is logged and stored as null.
public final class GameListQuery implements Callable {
    public final WordsDaoImpl database;
    public final PreparedQuery statement;

    public GameListQuery(WordsDaoImpl wordsDaoImpl, PreparedQuery sqlQuery) {
        this.database = wordsDaoImpl;
        this.statement = sqlQuery;
    }

    @Override
    public final void finalize() {
        // Released only on finalization; call itself leaves the statement open, so the same
        // instance can run repeatedly.
        this.statement.release();
    }

    @Override
    public final Object call() throws Exception {
        Cursor query = this.database.database.query(this.statement);
        try {
            // Resolving all 27 indices first means a schema mismatch throws before any row is
            // mapped.
            int columnIndex = query.getColumnIndexOrThrow("gid");
            int columnIndex2 = query.getColumnIndexOrThrow("bid");
            int columnIndex3 = query.getColumnIndexOrThrow("chat1");
            int columnIndex4 = query.getColumnIndexOrThrow("elo2");
            int columnIndex5 = query.getColumnIndexOrThrow("expire1");
            int columnIndex6 = query.getColumnIndexOrThrow("expire2");
            int columnIndex7 = query.getColumnIndexOrThrow("finished");
            int columnIndex8 = query.getColumnIndexOrThrow("pilelen");
            int columnIndex9 = query.getColumnIndexOrThrow("played1");
            int columnIndex10 = query.getColumnIndexOrThrow("played2");
            int columnIndex11 = query.getColumnIndexOrThrow("player1");
            int columnIndex12 = query.getColumnIndexOrThrow("player2");
            int columnIndex13 = query.getColumnIndexOrThrow("score");
            int columnIndex14 = query.getColumnIndexOrThrow("score1");
            int columnIndex15 = query.getColumnIndexOrThrow("score2");
            int columnIndex16 = query.getColumnIndexOrThrow("open1");
            int columnIndex17 = query.getColumnIndexOrThrow("given1");
            int columnIndex18 = query.getColumnIndexOrThrow("given2");
            int columnIndex19 = query.getColumnIndexOrThrow("hint1");
            int columnIndex20 = query.getColumnIndexOrThrow("photo1");
            int columnIndex21 = query.getColumnIndexOrThrow("photo2");
            int columnIndex22 = query.getColumnIndexOrThrow("state1");
            int columnIndex23 = query.getColumnIndexOrThrow("hand1");
            int columnIndex24 = query.getColumnIndexOrThrow("pile");
            int columnIndex25 = query.getColumnIndexOrThrow("tiles");
            int columnIndex26 = query.getColumnIndexOrThrow("letters");
            int columnIndex27 = query.getColumnIndexOrThrow("values");
            // Pre-sized to the row count; with no rows the returned list is empty rather than
            // null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                GameState gameState = new GameState();
                gameState.gid = query.getInt(columnIndex);
                gameState.bid = query.getInt(columnIndex2);
                gameState.chat1 = query.getInt(columnIndex3);
                gameState.elo2 = query.getInt(columnIndex4);
                gameState.expire1 = query.getInt(columnIndex5);
                gameState.expire2 = query.getInt(columnIndex6);
                gameState.finished = query.getInt(columnIndex7);
                gameState.pilelen = query.getInt(columnIndex8);
                gameState.played1 = query.getInt(columnIndex9);
                gameState.played2 = query.getInt(columnIndex10);
                gameState.player1 = query.getInt(columnIndex11);
                gameState.player2 = query.getInt(columnIndex12);
                gameState.score = query.getInt(columnIndex13);
                gameState.score1 = query.getInt(columnIndex14);
                gameState.score2 = query.getInt(columnIndex15);
                // open1 is stored as an integer flag: any non-zero value becomes true, so 1 gives
                // true and 0 gives false.
                gameState.open1 = query.getInt(columnIndex16) != 0;
                gameState.given1 = !query.isNull(columnIndex17) ? query.getString(columnIndex17) : null;
                gameState.given2 = !query.isNull(columnIndex18) ? query.getString(columnIndex18) : null;
                gameState.hint1 = !query.isNull(columnIndex19) ? query.getString(columnIndex19) : null;
                gameState.photo1 = !query.isNull(columnIndex20) ? query.getString(columnIndex20) : null;
                gameState.photo2 = !query.isNull(columnIndex21) ? query.getString(columnIndex21) : null;
                gameState.state1 = !query.isNull(columnIndex22) ? query.getString(columnIndex22) : null;
                // hand and pile are passed to stringToCharList even when the column is NULL, so
                // that converter receives null.
                gameState.hand = JsonConverters.stringToCharList(!query.isNull(columnIndex23) ? query.getString(columnIndex23) : null);
                gameState.pile = JsonConverters.stringToCharList(!query.isNull(columnIndex24) ? query.getString(columnIndex24) : null);
                // Tiles are read as raw JSON text first, so parsing can be guarded separately from
                // the cursor reads.
                String string = !query.isNull(columnIndex25) ? query.getString(columnIndex25) : null;
                ArrayList tiles;
                // A NULL tiles column skips parsing entirely and yields null tiles.
                if (string != null) {
                    try {
                        // Both the JSONArray constructor and tilesFromJsonArray sit inside the
                        // try, so malformed text such as an unclosed bracket is caught, as is a
                        // JSONException raised during conversion.
                        tiles = JsonConverters.tilesFromJsonArray(new JSONArray(string));
                    } catch (JSONException e) {
                        // The exception is logged with its stack trace and the loop continues, so
                        // one bad row does not drop the others.
                        Log.e("googleDe", "tileListFromJsonStr failed", e);
                        tiles = null;
                    }
                } else {
                    tiles = null;
                }
                gameState.tiles = tiles;
                // The letters and values converters are not guarded, so any exception they throw
                // ends the whole call.
                gameState.letters = JsonConverters.stringGridFromJsonStr(!query.isNull(columnIndex26) ? query.getString(columnIndex26) : null);
                gameState.values = JsonConverters.intGridFromJsonStr(!query.isNull(columnIndex27) ? query.getString(columnIndex27) : null);
                arrayList.add(gameState);
            }
            return arrayList;
        } finally {
            // Closing in finally covers both a normal return and an exception from any read or
            // converter.
            query.close();
        }
    }
    
}

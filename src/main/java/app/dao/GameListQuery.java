package app.dao;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;

import converters.JsonConverters;
import x0.b_2;

// Loads all game states; unparsable tiles JSON is logged and stored as null.
public final class GameListQuery implements Callable {
    public final WordsDaoImpl database;
    public final v0.y_2 statement;

    public GameListQuery(WordsDaoImpl wordsDaoImpl, v0.y_2 sqlQuery) {
        this.database = wordsDaoImpl;
        this.statement = sqlQuery;
    }

    @Override
    public final void finalize() {
        this.statement.E();
    }

    @Override
    public final Object call() throws Exception {
        Cursor query = this.database.database.j(this.statement);
        try {
            // Each index is resolved by column name once, before the loop; the loop then reads by
            // index for every row.
            int columnIndex = b_2.a(query, "gid");
            int columnIndex2 = b_2.a(query, "bid");
            int columnIndex3 = b_2.a(query, "chat1");
            int columnIndex4 = b_2.a(query, "elo2");
            int columnIndex5 = b_2.a(query, "expire1");
            int columnIndex6 = b_2.a(query, "expire2");
            int columnIndex7 = b_2.a(query, "finished");
            int columnIndex8 = b_2.a(query, "pilelen");
            int columnIndex9 = b_2.a(query, "played1");
            int columnIndex10 = b_2.a(query, "played2");
            int columnIndex11 = b_2.a(query, "player1");
            int columnIndex12 = b_2.a(query, "player2");
            int columnIndex13 = b_2.a(query, "score");
            int columnIndex14 = b_2.a(query, "score1");
            int columnIndex15 = b_2.a(query, "score2");
            int columnIndex16 = b_2.a(query, "open1");
            int columnIndex17 = b_2.a(query, "given1");
            int columnIndex18 = b_2.a(query, "given2");
            int columnIndex19 = b_2.a(query, "hint1");
            int columnIndex20 = b_2.a(query, "photo1");
            int columnIndex21 = b_2.a(query, "photo2");
            int columnIndex22 = b_2.a(query, "state1");
            int columnIndex23 = b_2.a(query, "hand1");
            int columnIndex24 = b_2.a(query, "pile");
            int columnIndex25 = b_2.a(query, "tiles");
            int columnIndex26 = b_2.a(query, "letters");
            int columnIndex27 = b_2.a(query, "values");
            // getCount only sizes the list up front; rows are still added one by one in the loop.
            ArrayList arrayList = new ArrayList(query.getCount());
            // moveToNext starts before the first row, so an empty result returns an empty list,
            // never null.
            while (query.moveToNext()) {
                GameState gameState = new GameState();
                // Numeric columns read through getInt become 0 when the stored value is SQL NULL.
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
                // open1 is stored as an integer; any nonzero value means true.
                gameState.open1 = query.getInt(columnIndex16) != 0;
                gameState.given1 = !query.isNull(columnIndex17) ? query.getString(columnIndex17) : null;
                gameState.given2 = !query.isNull(columnIndex18) ? query.getString(columnIndex18) : null;
                gameState.hint1 = !query.isNull(columnIndex19) ? query.getString(columnIndex19) : null;
                gameState.photo1 = !query.isNull(columnIndex20) ? query.getString(columnIndex20) : null;
                gameState.photo2 = !query.isNull(columnIndex21) ? query.getString(columnIndex21) : null;
                gameState.state1 = !query.isNull(columnIndex22) ? query.getString(columnIndex22) : null;
                // hand and pile are passed to parseStringList even when the column is NULL, so
                // that converter receives null.
                gameState.hand = JsonConverters.parseStringList(!query.isNull(columnIndex23) ? query.getString(columnIndex23) : null);
                gameState.pile = JsonConverters.parseStringList(!query.isNull(columnIndex24) ? query.getString(columnIndex24) : null);
                // tiles is parsed here rather than by a converter so a malformed JSON array
                // affects only this field of this row.
                String string = !query.isNull(columnIndex25) ? query.getString(columnIndex25) : null;
                ArrayList tiles;
                if (string != null) {
                    try {
                        tiles = JsonConverters.tileListFromJson(new JSONArray(string));
                    } catch (JSONException e) {
                        // A parse failure is logged and the row is still returned with tiles set
                        // to null; loading continues with the next row.
                        Log.e("googleDe", "tileListFromJsonStr failed", e);
                        tiles = null;
                    }
                } else {
                    // A NULL tiles column and an unparsable one both end as null, so callers
                    // cannot tell them apart.
                    tiles = null;
                }
                gameState.tiles = tiles;
                // letters and values always go through their converters, which receive null for a
                // NULL column.
                gameState.letters = JsonConverters.parseLetters(!query.isNull(columnIndex26) ? query.getString(columnIndex26) : null);
                gameState.values = JsonConverters.parseValues(!query.isNull(columnIndex27) ? query.getString(columnIndex27) : null);
                arrayList.add(gameState);
            }
            return arrayList;
        } finally {
            query.close();
        }
    }
    
}

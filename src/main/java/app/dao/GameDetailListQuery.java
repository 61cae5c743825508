package app.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import converters.JsonConverters;
import x0.b_2;

// Loads the detailed list of games.
public final class GameDetailListQuery implements Callable {
    public final WordsDaoImpl database;
    public final v0.y_2 statement;

    public GameDetailListQuery(WordsDaoImpl wordsDaoImpl, v0.y_2 sqlQuery) {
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
            // All 29 indices are resolved by name before iterating, so each row only reads by
            // index.
            int columnIndex = b_2.a(query, "gid");
            int columnIndex2 = b_2.a(query, "bid");
            int columnIndex3 = b_2.a(query, "player1");
            int columnIndex4 = b_2.a(query, "player2");
            int columnIndex5 = b_2.a(query, "score1");
            int columnIndex6 = b_2.a(query, "score2");
            int columnIndex7 = b_2.a(query, "diff1");
            int columnIndex8 = b_2.a(query, "diff2");
            int columnIndex9 = b_2.a(query, "elo1");
            int columnIndex10 = b_2.a(query, "elo2");
            int columnIndex11 = b_2.a(query, "stamp");
            int columnIndex12 = b_2.a(query, "lat1");
            int columnIndex13 = b_2.a(query, "lat2");
            int columnIndex14 = b_2.a(query, "lng1");
            int columnIndex15 = b_2.a(query, "lng2");
            int columnIndex16 = b_2.a(query, "avg_score1");
            int columnIndex17 = b_2.a(query, "avg_score2");
            int columnIndex18 = b_2.a(query, "avg_time1");
            int columnIndex19 = b_2.a(query, "avg_time2");
            int columnIndex20 = b_2.a(query, "finished");
            int columnIndex21 = b_2.a(query, "given1");
            int columnIndex22 = b_2.a(query, "given2");
            int columnIndex23 = b_2.a(query, "motto1");
            int columnIndex24 = b_2.a(query, "motto2");
            int columnIndex25 = b_2.a(query, "photo1");
            int columnIndex26 = b_2.a(query, "photo2");
            int columnIndex27 = b_2.a(query, "state1");
            int columnIndex28 = b_2.a(query, "letters");
            int columnIndex29 = b_2.a(query, "values");
            // The list is sized from getCount; an empty result yields an empty list rather than
            // null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                Game game = new Game();
                // The ten integer columns use getInt, so a SQL NULL in any of them becomes 0.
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
                // stamp is read with getLong, so values beyond the int range are kept whole.
                game.stamp = query.getLong(columnIndex11);
                // Nullable numeric columns are boxed doubles, so SQL NULL stays null rather than
                // becoming 0.0.
                game.avgScore = !query.isNull(columnIndex12) ? query.getDouble(columnIndex12) : null;
                game.avgTime = !query.isNull(columnIndex13) ? query.getDouble(columnIndex13) : null;
                game.lat = !query.isNull(columnIndex14) ? query.getDouble(columnIndex14) : null;
                game.lng = !query.isNull(columnIndex15) ? query.getDouble(columnIndex15) : null;
                game.avgScore2 = !query.isNull(columnIndex16) ? query.getDouble(columnIndex16) : null;
                game.avgTime2 = !query.isNull(columnIndex17) ? query.getDouble(columnIndex17) : null;
                // From here on, text columns keep SQL NULL as Java null.
                game.hint1 = !query.isNull(columnIndex18) ? query.getString(columnIndex18) : null;
                game.hint2 = !query.isNull(columnIndex19) ? query.getString(columnIndex19) : null;
                // finished is read as a string here, while GameListQuery reads its finished column
                // with getInt.
                game.finished = !query.isNull(columnIndex20) ? query.getString(columnIndex20) : null;
                game.given1 = !query.isNull(columnIndex21) ? query.getString(columnIndex21) : null;
                game.given2 = !query.isNull(columnIndex22) ? query.getString(columnIndex22) : null;
                game.hand1 = !query.isNull(columnIndex23) ? query.getString(columnIndex23) : null;
                game.pile = !query.isNull(columnIndex24) ? query.getString(columnIndex24) : null;
                game.photo1 = !query.isNull(columnIndex25) ? query.getString(columnIndex25) : null;
                game.photo2 = !query.isNull(columnIndex26) ? query.getString(columnIndex26) : null;
                game.state1 = !query.isNull(columnIndex27) ? query.getString(columnIndex27) : null;
                // letters and values always go through their converters, which receive null for a
                // NULL column.
                game.letters = JsonConverters.parseLetters(!query.isNull(columnIndex28) ? query.getString(columnIndex28) : null);
                game.values = JsonConverters.parseValues(!query.isNull(columnIndex29) ? query.getString(columnIndex29) : null);
                arrayList.add(game);
            }
            return arrayList;
        } finally {
            query.close();
        }
    }

}

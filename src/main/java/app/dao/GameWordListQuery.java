package app.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import converters.JsonConverters;
import x0.b_2;

// Loads the moves of a game.
public final class GameWordListQuery implements Callable {
    public final WordsDaoImpl database;
    public final v0.y_2 statement;

    public GameWordListQuery(WordsDaoImpl wordsDaoImpl, v0.y_2 sqlQuery) {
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
            int columnIndex = b_2.a(query, "mid");
            int columnIndex2 = b_2.a(query, "gid");
            int columnIndex3 = b_2.a(query, "mine");
            int columnIndex4 = b_2.a(query, "words");
            int columnIndex5 = b_2.a(query, "letters");
            // The list is presized from getCount; with no rows an empty list is returned.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                Move move = new Move();
                // mid, gid and mine read SQL NULL as 0 through getInt.
                move.mid = query.getInt(columnIndex);
                move.gid = query.getInt(columnIndex2);
                move.mine = query.getInt(columnIndex3);
                // words is kept as the raw stored string, while letters is turned into a list by
                // parseStringList.
                move.words = !query.isNull(columnIndex4) ? query.getString(columnIndex4) : null;
                // parseStringList receives null when the letters column is NULL.
                move.letters = JsonConverters.parseStringList(!query.isNull(columnIndex5) ? query.getString(columnIndex5) : null);
                arrayList.add(move);
            }
            return arrayList;
        } finally {
            query.close();
        }
    }
    
}

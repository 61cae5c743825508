/*
 * Executes the prepared statement and maps each row to a MoveEntity holding its move and game ids,
 * the mine flag, the stored words text and the letters as a character list. Rows keep cursor
 * order, and the cursor is closed whether mapping succeeds or throws.
 */
package app.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.util.JsonConverters;
import sqlite.PreparedQuery;

// Loads the moves of a game.
public final class GameWordListQuery implements Callable {
    public final WordsDaoImpl database;
    public final PreparedQuery statement;

    public GameWordListQuery(WordsDaoImpl wordsDaoImpl, PreparedQuery sqlQuery) {
        this.database = wordsDaoImpl;
        this.statement = sqlQuery;
    }

    @Override
    public final void finalize() {
        // Only finalization releases the statement, so repeated calls reuse it.
        this.statement.release();
    }

    @Override
    public final Object call() throws Exception {
        Cursor query = this.database.database.query(this.statement);
        try {
            // A missing column name throws before any row is read.
            int columnIndex = query.getColumnIndexOrThrow("mid");
            int columnIndex2 = query.getColumnIndexOrThrow("gid");
            int columnIndex3 = query.getColumnIndexOrThrow("mine");
            int columnIndex4 = query.getColumnIndexOrThrow("words");
            int columnIndex5 = query.getColumnIndexOrThrow("letters");
            // An empty result yields an empty list, never null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                MoveEntity move = new MoveEntity();
                move.mid = query.getInt(columnIndex);
                move.gid = query.getInt(columnIndex2);
                // mine is taken as a raw int with no conversion to boolean.
                move.mine = query.getInt(columnIndex3);
                // words is kept as the raw stored string, while letters is turned into a list by
                // stringToCharList.
                move.words = !query.isNull(columnIndex4) ? query.getString(columnIndex4) : null;
                // stringToCharList receives null when the letters column is NULL.
                move.letters = JsonConverters.stringToCharList(!query.isNull(columnIndex5) ? query.getString(columnIndex5) : null);
                arrayList.add(move);
            }
            return arrayList;
        } finally {
            query.close();
        }
    }
    
}

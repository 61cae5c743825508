/*
 * Runs the prepared statement against the DAO's database and maps each cursor row into a
 * ChatMessage, returning them in cursor order; an empty result gives an empty list, not null.
 */
package app.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import sqlite.PreparedQuery;

// Loads chat messages.
public final class ChatMessageListQuery implements Callable {
    public final WordsDaoImpl database;
    public final PreparedQuery statement;

    public ChatMessageListQuery(WordsDaoImpl wordsDaoImpl, PreparedQuery sqlQuery) {
        this.database = wordsDaoImpl;
        this.statement = sqlQuery;
    }

    @Override
    public final void finalize() {
        this.statement.release();
    }

    @Override
    public final Object call() throws Exception {
        Cursor query = this.database.database.query(this.statement);
        try {
            // Indices are resolved once before the loop; a missing column makes
            // getColumnIndexOrThrow throw, and the finally block still closes the cursor.
            int columnIndex = query.getColumnIndexOrThrow("cid");
            int columnIndex2 = query.getColumnIndexOrThrow("gid");
            int columnIndex3 = query.getColumnIndexOrThrow("mine");
            int columnIndex4 = query.getColumnIndexOrThrow("msg");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                ChatMessage message = new ChatMessage();
                message.cid = query.getInt(columnIndex);
                message.gid = query.getInt(columnIndex2);
                message.mine = query.getInt(columnIndex3);
                // A NULL msg stays null instead of being read as text.
                message.msg = !query.isNull(columnIndex4) ? query.getString(columnIndex4) : null;
                arrayList.add(message);
            }
            return arrayList;
        } finally {
            query.close();
        }
    }
}

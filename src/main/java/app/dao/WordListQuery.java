/*
 * Executes the prepared statement and builds one WordExplanation per row from the word and expl
 * columns, each null when its column is NULL. The list is empty when nothing matches, and once
 * opened the cursor is closed in finally.
 */
package app.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import sqlite.PreparedQuery;

// Loads words with their explanations.
public final class WordListQuery implements Callable {
    public final WordsDaoImpl database;
    public final PreparedQuery statement;

    public WordListQuery(WordsDaoImpl wordsDaoImpl, PreparedQuery sqlQuery) {
        this.database = wordsDaoImpl;
        this.statement = sqlQuery;
    }

    @Override
    public final void finalize() {
        // Released only on finalization.
        this.statement.release();
    }

    @Override
    public final Object call() throws Exception {
        Cursor query = this.database.database.query(this.statement);
        try {
            int columnIndex = query.getColumnIndexOrThrow("word");
            int columnIndex2 = query.getColumnIndexOrThrow("expl");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // Both values are passed straight to the WordExplanation constructor, word first
                // and explanation second.
                arrayList.add(new WordExplanation(!query.isNull(columnIndex) ? query.getString(columnIndex) : null, !query.isNull(columnIndex2) ? query.getString(columnIndex2) : null));
            }
            return arrayList;
        } finally {
            query.close();
        }
    }
    
}

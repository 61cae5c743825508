package app.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import x0.b_2;

// Loads words with their explanations.
public final class WordListQuery implements Callable {
    public final WordsDaoImpl database;
    public final v0.y_2 statement;

    public WordListQuery(WordsDaoImpl wordsDaoImpl, v0.y_2 sqlQuery) {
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
            int columnIndex = b_2.a(query, "word");
            int columnIndex2 = b_2.a(query, "expl");
            // The list capacity comes from getCount; an empty result returns an empty list.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // Both word and expl may be null in the returned objects, because SQL NULL is kept
                // as Java null.
                arrayList.add(new WordExplanation(!query.isNull(columnIndex) ? query.getString(columnIndex) : null, !query.isNull(columnIndex2) ? query.getString(columnIndex2) : null));
            }
            return arrayList;
        } finally {
            query.close();
        }
    }
    
}

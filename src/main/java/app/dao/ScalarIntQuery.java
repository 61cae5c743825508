/*
 * Queries through the DAO's database and closes the cursor in finally.
 */
package app.dao;

import sqlite.PreparedQuery;
import android.database.Cursor;

import java.util.concurrent.Callable;

// Reads the first column of the first row as an Integer, or null when there is none.
public final class ScalarIntQuery implements Callable {

    public final WordsDaoImpl database;
    public final PreparedQuery statement;

    public ScalarIntQuery(WordsDaoImpl acc_database, PreparedQuery acc_statement) {
        this.database = acc_database;
        this.statement = acc_statement;
    }

    @Override
    public final void finalize() {
        this.statement.release();
    }

    @Override
    public final Object call() throws Exception {
        Integer value = null;
        // The cursor is obtained before the try, so if query itself throws there is nothing to
        // close.
        Cursor query = this.database.database.query(this.statement);
        try {
            // The isNull test separates a stored NULL from a stored 0: a first column holding 7
            // yields 7, and one holding NULL yields null.
            if (query.moveToFirst() && !query.isNull(0)) {
                value = query.getInt(0);
            }
            return value;

        } finally {
            query.close();
        }
    }
}

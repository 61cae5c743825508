/*
 * Wraps a compiled platform program so storage code can bind values and run it through the
 * SqlStatement interface. Bind indexes are 1-based, as in SQLite.
 */
package framework;

import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import sqlite.SqlStatement;

/**
 * {@link SqlStatement} over a SQLiteProgram. bindDouble and bindText take the value first, the
 * framework takes the index first.
 */
public final class FrameworkStatement implements SqlStatement {
    public final SQLiteProgram program;

    public FrameworkStatement(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void bindNull(int index) {
        program.bindNull(index);
    }

    @Override
    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    @Override
    public void bindDouble(double value, int index) {
        program.bindDouble(index, value);
    }

    @Override
    public void bindText(String value, int index) {
        program.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        program.bindBlob(index, value);
    }

    @Override
    public long executeInsert() {
        // The cast holds only for programs from compileStatement. The wrapper made inside
        // FrameworkDatabase.query holds a SQLiteQuery, which accepts bindings but not this call.
        return ((SQLiteStatement) program).executeInsert();
    }

    @Override
    public int executeUpdateDelete() {
        return ((SQLiteStatement) program).executeUpdateDelete();
    }

    @Override
    public void close() {
        program.close();
    }
}

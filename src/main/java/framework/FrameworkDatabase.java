/*
 * Adapts the platform SQLiteDatabase to the SupportDatabase interface that the storage code uses.
 * Most methods pass straight through. Compiled statements come back wrapped as FrameworkStatement,
 * and queries bind their arguments through the same wrapper.
 */
package framework;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import java.util.List;

import sqlite.SqlStatement;
import sqlite.SupportDatabase;
import sqlite.SupportQuery;

/**
 * {@link SupportDatabase} over a SQLiteDatabase.
 */
public final class FrameworkDatabase implements SupportDatabase {
    public final SQLiteDatabase database;

    public FrameworkDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public void beginTransactionNonExclusive() {
        database.beginTransactionNonExclusive();
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }

    @Override
    public boolean inTransaction() {
        return database.inTransaction();
    }

    @Override
    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    @Override
    public List<Pair<String, String>> getAttachedDbs() {
        return database.getAttachedDbs();
    }

    @Override
    public boolean isOpen() {
        return database.isOpen();
    }

    @Override
    public boolean isReadOnly() {
        return database.isReadOnly();
    }

    @Override
    public SqlStatement compileStatement(String sql) {
        // A statement compiled here wraps a SQLiteStatement, so it supports executeInsert and
        // executeUpdateDelete, unlike the program wrapped inside query.
        return new FrameworkStatement(database.compileStatement(sql));
    }

    @Override
    public Cursor query(SupportQuery query) {
        // The cursor factory receives the compiled SQLiteQuery before it runs, so the SupportQuery
        // binds its own arguments into it through a FrameworkStatement. The empty selection array
        // keeps the framework from binding anything itself, and the null edit table leaves the
        // cursor without one.
        return database.rawQueryWithFactory((db, driver, editTable, sqliteQuery) -> {
            query.bindTo(new FrameworkStatement(sqliteQuery));
            return new SQLiteCursor(driver, editTable, sqliteQuery);
        }, query.getSql(), new String[0], null);
    }

    @Override
    public void close() {
        database.close();
    }
}

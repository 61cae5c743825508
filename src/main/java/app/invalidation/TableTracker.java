/*
 * Records which tracked tables change and reports them to observers. internalInit must run on a
 * connection first, to build the log table and its triggers. refreshVersions, called directly or
 * run on the query executor through refreshVersionsAsync, then drains the log and calls each
 * observer whose tables overlap the changed set. createLiveData builds a query result tied to the
 * same database.
 */
package app.invalidation;

import android.database.Cursor;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArraySet;

import compat.RoomDatabaseHolder;
import sqlite.PreparedQuery;
import sqlite.SupportDatabase;

/**
 * Tells observers which tables changed. Triggers on every table note writes in a temp table;
 * after each outermost transaction the noted tables are read, cleared and reported.
 */
public final class TableTracker {
    public final RoomDatabaseHolder database;
    public final String[] tableNames;
    /**
     * A copy-on-write set lets observers be added or removed while refreshVersions iterates over
     * it.
     */
    public final Set<InvalidationObserver> observers = new CopyOnWriteArraySet<>();
    public final Runnable refreshRunnable = this::refreshVersions;

    public TableTracker(RoomDatabaseHolder database, Map<String, String> shadowTables,
                        Map<String, Set<String>> viewTables, String... tableNames) {
        this.database = database;
        this.tableNames = tableNames;
    }

    /**
     * Runs on every open, before any query: the temp log and its triggers live as long as the
     * connection.
     */
    public void internalInit(SupportDatabase db) {
        // The primary key together with INSERT OR IGNORE keeps one row per table, however many
        // writes that table sees.
        db.execSQL("CREATE TEMP TABLE IF NOT EXISTS table_modification_log (table_id INTEGER PRIMARY KEY)");
        for (int id = 0; id < tableNames.length; id++) {
            for (String operation : new String[]{"INSERT", "UPDATE", "DELETE"}) {
                // The logged id is the table's index in tableNames, and refreshVersions maps it
                // back, so the array must keep its order for the life of the connection.
                db.execSQL("CREATE TEMP TRIGGER IF NOT EXISTS table_modification_trigger_" + tableNames[id] + "_" + operation
                        + " AFTER " + operation + " ON `" + tableNames[id] + "` BEGIN INSERT OR IGNORE INTO table_modification_log VALUES(" + id + "); END");
            }
        }
    }

    public void addObserver(InvalidationObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(InvalidationObserver observer) {
        observers.remove(observer);
    }

    public void refreshVersionsAsync() {
        database.queryExecutor.execute(refreshRunnable);
    }

    public void refreshVersions() {
        Set<String> changed = new HashSet<>();
        SupportDatabase db = database.openHelper.getWritableDatabase();
        // Reading and clearing the log share one transaction, so they commit together.
        db.beginTransaction();
        try {
            Cursor cursor = db.query(PreparedQuery.acquire("SELECT table_id FROM table_modification_log", 0));
            try {
                while (cursor.moveToNext()) {
                    changed.add(tableNames[cursor.getInt(0)]);
                }
            } finally {
                cursor.close();
            }
            db.execSQL("DELETE FROM table_modification_log");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Observers are called after the transaction ends, and each one gets the whole changed
        // set, not only its own tables.
        for (InvalidationObserver observer : observers) {
            if (!Collections.disjoint(changed, Arrays.asList(observer.tables))) {
                observer.onTablesInvalidated(changed);
            }
        }
    }

    public <T> InvalidationTracker<T> createLiveData(String[] tables, Callable<T> compute) {
        return new InvalidationTracker<>(database, tables, compute);
    }

    public abstract static class InvalidationObserver {
        public final String[] tables;

        public InvalidationObserver(String[] tables) {
            this.tables = tables;
        }

        public abstract void onTablesInvalidated(Set<String> tables);
    }
}

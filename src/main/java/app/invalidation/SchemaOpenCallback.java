/*
 * Builds and rebuilds the local schema through the open helper's callbacks. On a new file it
 * creates every table through the delegate, validates the result and only then lets the configured
 * callback run. On a version change it drops each of the app's tables and creates them again,
 * without validating. On every open it passes control to the configured callback.
 */
package app.invalidation;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import sqlite.PreparedQuery;
import sqlite.SupportDatabase;
import sqlite.SupportOpenHelper;

/**
 * Creates the tables and checks them against the expected schema. Every table is a cache of the
 * server's data, so a version change drops and recreates them.
 */
public final class SchemaOpenCallback extends SupportOpenHelper.Callback {
    public final DatabaseConfiguration configuration;
    public final Delegate delegate;

    public SchemaOpenCallback(DatabaseConfiguration configuration, Delegate delegate) {
        super(configuration.version);
        this.configuration = configuration;
        this.delegate = delegate;
    }

    @Override
    public void onCreate(SupportDatabase database) {
        delegate.createAllTables(database);
        ValidationResult result = delegate.validateSchema(database);
        // A failed check aborts creation before the configured onCreate callback sees the
        // database.
        if (!result.isValid) {
            throw new IllegalStateException("The database has an invalid schema: " + result.expectedFoundMsg);
        }
        configuration.callback.onCreate(database);
    }

    @Override
    public void onUpgrade(SupportDatabase database, int oldVersion, int newVersion) {
        if (!configuration.isMigrationAllowed(oldVersion, newVersion)) {
            throw new IllegalStateException("A migration from " + oldVersion + " to " + newVersion
                    + " was required but not found.");
        }
        // Three placeholders: only rows of type table are listed, and SQLite's own tables and
        // android_metadata are skipped, so only the app's tables get dropped.
        PreparedQuery query = PreparedQuery.acquire("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ? AND name <> ?", 3);
        query.bindText("table", 1);
        query.bindText("sqlite%", 2);
        query.bindText("android_metadata", 3);
        // The names are collected and the cursor is closed before any DROP, so sqlite_master does
        // not change while it is still being read.
        List<String> tables = new ArrayList<>();
        Cursor cursor = database.query(query);
        try {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String table : tables) {
            // Backticks quote the name, so a table named like an SQL keyword is still dropped.
            database.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
        delegate.createAllTables(database);
    }

    @Override
    public void onOpen(SupportDatabase database) {
        configuration.callback.onOpen(database);
    }

    public abstract static class Delegate {
        public abstract void createAllTables(SupportDatabase database);

        /**
         * The default accepts any schema; overriding it is the only way onCreate can reject a
         * freshly created database.
         */
        public ValidationResult validateSchema(SupportDatabase database) {
            return new ValidationResult(null, true);
        }
    }

    public static final class ValidationResult {
        public final String expectedFoundMsg;
        public final boolean isValid;

        public ValidationResult(String expectedFoundMsg, boolean isValid) {
            this.expectedFoundMsg = expectedFoundMsg;
            this.isValid = isValid;
        }
    }
}

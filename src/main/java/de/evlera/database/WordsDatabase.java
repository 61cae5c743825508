package de.evlera.database;

import android.content.Context;

import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.concurrent.Executor;

import app.dao.WordsDao;
import app.invalidation.DatabaseConfiguration;
import app.invalidation.SerialExecutor;
import compat.RoomDatabaseHolder;
import framework.OpenHelperFactory;
import sqlite.SupportDatabase;

/**
 * The app's one database: the cache of the server's games, moves, chats and players, and the
 * dictionary.
 */
public abstract class WordsDatabase extends RoomDatabaseHolder {
    public static final String NAME = "words.db";
    public static final int VERSION = 1;

    public static volatile WordsDatabase instance;
    public static volatile boolean initializing;
    public static volatile boolean downloading;

    public abstract WordsDao words();

    public static WordsDao getDao() {
        return instance.words();
    }

    /**
     * The file is opened lazily, by the first query or write.
     */
    public static synchronized void init(Context context) {
        if (instance != null) {
            return;
        }
        Executor io = ArchTaskExecutor.getIOThreadExecutor();
        WordsDatabase database = new WordsDatabase_Impl();
        database.init(new DatabaseConfiguration(context.getApplicationContext(), NAME, new OpenHelperFactory(),
                new Callback() {
                    @Override
                    public void onOpen(SupportDatabase db) {
                        database.invalidationTracker.internalInit(db);
                    }
                }, VERSION, io, new SerialExecutor(io), true, false));
        instance = database;
    }
}

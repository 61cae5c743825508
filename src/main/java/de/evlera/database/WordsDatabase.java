package de.evlera.database;

import android.content.Context;

import androidx.arch.core.executor.ArchTaskExecutor;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Response;

import app.dao.DictionaryLoader;
import app.dao.WordExplanation;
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

    /**
     * These flags are written on the IO threads and read on the UI thread, so they are volatile.
     */
    public static volatile WordsDatabase instance;
    public static volatile boolean initializing;
    public static volatile boolean downloading;
    /** Words inserted per transaction, so the word count and its progress bar move while loading. */
    public static final int BATCH = 500;

    /**
     * Replaces the dictionary with the downloaded lines "WORD|explanation". initializing and
     * downloading stay set until the download ends, on success and on failure.
     */
    public static final okhttp3.Callback downloadListener = new okhttp3.Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            Log.w("googleDe", "dictionary download failed", e);
            downloading = false;
            initializing = false;
        }

        @Override
        public void onResponse(Call call, Response response) {
            try {
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList<WordExplanation> words = new ArrayList<>();
                    BufferedReader reader = new BufferedReader(response.body().charStream());
                    // Blank lines are skipped. Every other line is trimmed before it becomes a
                    // WordExplanation.
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        if (!line.trim().isEmpty()) {
                            words.add(new WordExplanation(line.trim()));
                        }
                    }
                    // The old words are deleted before any insert, in a separate call. A failure
                    // midway leaves the batches already inserted, or none.
                    getDao().deleteWords();
                    // With 1234 words the batches are 0–500, 500–1000 and 1000–1234. initializing
                    // is true for the first two and false before the last.
                    for (int start = 0; start < words.size(); start += BATCH) {
                        int end = Math.min(start + BATCH, words.size());
                        // The last batch's count reaches the waiting screen with initializing off.
                        initializing = end < words.size();
                        // Copied so the DAO gets a list independent of words.
                        getDao().insertWords(new ArrayList<>(words.subList(start, end)));
                    }
                }
            } catch (Exception e) {
                Log.w("googleDe", "dictionary download failed", e);
            } finally {
                // Always closed, so the connection is released on every path.
                response.close();
                downloading = false;
                initializing = false;
            }
        }
    };

    public abstract WordsDao words();

    public static WordsDao getDao() {
        // Before init, instance is null and this throws NullPointerException.
        return instance.words();
    }

    /**
     * The file is opened lazily, by the first query or write.
     */
    public static synchronized void init(Context context) {
        // Only the first call builds the database. Later calls, even with another context, return
        // here.
        if (instance != null) {
            return;
        }
        Executor io = ArchTaskExecutor.getIOThreadExecutor();
        WordsDatabase database = new WordsDatabase_Impl();
        database.init(new DatabaseConfiguration(context.getApplicationContext(), NAME, new OpenHelperFactory(),
                new Callback() {
                    @Override
                    public void onOpen(SupportDatabase db) {
                        // The tracker is initialised again each time the file is opened.
                        database.invalidationTracker.internalInit(db);
                    }
                }, VERSION, io, new SerialExecutor(io), true, false));
        instance = database;
        // Set before the loader starts, so showDictionary waits instead of reading a half-filled
        // table.
        initializing = true;
        io.execute(new DictionaryLoader());
    }
}

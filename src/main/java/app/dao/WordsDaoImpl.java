/*
 * Implements WordsDao on WordsDatabase. Each write uses an adapter or delete statement built once
 * in the constructor, runs it in a transaction and releases the statement afterwards. Each read
 * builds a PreparedQuery with bound arguments. Observe methods pass the query and the table it
 * reads to the invalidation tracker, which ties the returned LiveData to that table. getWordCount
 * and wordExists run at once on the calling thread, and replaceGames and replaceConfig add an
 * outer transaction around delete and insert.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import compat.RoomDatabaseHolder;
import de.evlera.database.WordsDatabase;
import sqlite.PreparedQuery;
import sqlite.SqlStatement;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each write runs inside one transaction. It commits only when setTransactionSuccessful() is reached, and endTransaction() in finally
 * always closes the transaction.
 */
public final class WordsDaoImpl extends WordsDao {
    /**
     * Each adapter and delete statement is built once per DAO over the same database. Statements
     * are acquired per call and released in finally, so one adapter serves repeated calls.
     */
    public final WordInsertAdapter wordInsertAdapter;
    public final PlayerConfigInserter configInsertAdapter;
    public final GameInserter gameInserter;
    public final TopPlayerInserter topPlayerInserter;
    public final MoveInserter moveInserter;
    public final ChatInserter chatInserter;
    public final FinishedGameInsertAdapter finishedGameInsertAdapter;
    public final LongestWordInsertAdapter longestWordInsertAdapter;
    public final DeleteConfigStatement deleteConfigStatement;
    public final DeleteWordsStatement deleteWordsStatement;
    public final DeleteGamesStatement deleteGamesStatement;
    /**
     * Declared as RoomDatabaseHolder, but the constructor stores the WordsDatabase here. Every
     * transaction and query in this class goes through it.
     */
    public final RoomDatabaseHolder database;

    public WordsDaoImpl(WordsDatabase wordsDatabase) {
        this.database = wordsDatabase;
        this.wordInsertAdapter = new WordInsertAdapter(wordsDatabase);
        this.configInsertAdapter = new PlayerConfigInserter(wordsDatabase);
        this.gameInserter = new GameInserter(wordsDatabase);
        this.topPlayerInserter = new TopPlayerInserter(wordsDatabase);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.moveInserter = new MoveInserter(wordsDatabase);
        this.chatInserter = new ChatInserter(wordsDatabase);
        this.finishedGameInsertAdapter = new FinishedGameInsertAdapter(wordsDatabase);
        this.longestWordInsertAdapter = new LongestWordInsertAdapter(wordsDatabase);
        this.deleteConfigStatement = new DeleteConfigStatement(wordsDatabase);
        this.deleteWordsStatement = new DeleteWordsStatement(wordsDatabase);
        this.deleteGamesStatement = new DeleteGamesStatement(wordsDatabase);
    }

    @Override
    public final void deleteConfig() {
        // The call to assertNotSuspendingTransaction() comes before the transaction opens, in every write method here.
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction opens and released in finally after it
        // ends, so a failed delete still returns the statement.
        SqlStatement statement = this.deleteConfigStatement.acquireStatement();
        this.database.beginTransaction();
        try {
            // The delete has no WHERE clause, so it empties table_config.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteConfigStatement.releaseStatement(statement);
        }
    }

    @Override
    public final void deleteGames() {
        this.database.assertNotSuspendingTransaction();
        SqlStatement statement = this.deleteGamesStatement.acquireStatement();
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteGamesStatement.releaseStatement(statement);
        }
    }

    @Override
    public final void deleteWords() {
        this.database.assertNotSuspendingTransaction();
        SqlStatement statement = this.deleteWordsStatement.acquireStatement();
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteWordsStatement.releaseStatement(statement);
        }
    }

    @Override
    public final LiveData findExplanation(String word) {
        // COALESCE turns a stored NULL explanation into an empty string. A word with no row yields
        // no result row at all.
        PreparedQuery query = PreparedQuery.acquire("SELECT COALESCE(expl, \"\") FROM table_words WHERE word = ?", 1);
        if (word == null) {
            query.bindNull(1);
        } else {
            query.bindText(word, 1);
        }
        // Passing the table name lets the invalidation tracker rerun the query when table_words
        // changes.
        return this.database.invalidationTracker.createLiveData(new String[]{"table_words"}, new FirstStringLoader(this, query));
    }

    @Override
    public final LiveData observeChats(int gid) {
        PreparedQuery query = PreparedQuery.acquire("SELECT * FROM table_chats WHERE gid = ? ORDER BY cid ASC", 1);
        query.bindLong(1, gid);
        return this.database.invalidationTracker.createLiveData(new String[]{"table_chats"}, new ChatMessageListQuery(this, query));
    }

    @Override
    public final LiveData observeConfig() {
        // Only the row with the lowest uid is read, even when several config rows exist.
        PreparedQuery query = PreparedQuery.acquire("SELECT * FROM table_config ORDER BY uid ASC LIMIT 1", 0);
        return this.database.invalidationTracker.createLiveData(new String[]{"table_config"}, new PlayerStatsQuery(this, query));
    }

    @Override
    public final LiveData observeFinishedGames(int player1) {
        // Matches only rows that hold the id in player1; rows that hold it in player2 are not
        // returned.
        PreparedQuery query = PreparedQuery.acquire("SELECT * FROM table_finished_games WHERE player1 = ?", 1);
        query.bindLong(1, player1);
        return this.database.invalidationTracker.createLiveData(new String[]{"table_finished_games"}, new GameDetailListQuery(this, query));
    }

    @Override
    public final LiveData observeGames() {
        PreparedQuery query = PreparedQuery.acquire("SELECT * FROM table_games", 0);
        return this.database.invalidationTracker.createLiveData(new String[]{"table_games"}, new GameListQuery(this, query));
    }

    @Override
    public final LiveData observeLongestWords(int player1) {
        // As with finished games, the filter checks player1 only.
        PreparedQuery query = PreparedQuery.acquire("SELECT * FROM table_longest_words WHERE player1 = ?", 1);
        query.bindLong(1, player1);
        return this.database.invalidationTracker.createLiveData(new String[]{"table_longest_words"}, new MatchHistoryQuery(this, query));
    }

    @Override
    public final LiveData observeMoves(int gid) {
        // Moves come back in ascending mid order.
        PreparedQuery query = PreparedQuery.acquire("SELECT * FROM table_moves WHERE gid = ? ORDER BY mid ASC", 1);
        query.bindLong(1, gid);
        return this.database.invalidationTracker.createLiveData(new String[]{"table_moves"}, new GameWordListQuery(this, query));
    }

    @Override
    public final LiveData observeTop() {
        PreparedQuery query = PreparedQuery.acquire("SELECT * FROM table_top", 0);
        return this.database.invalidationTracker.createLiveData(new String[]{"table_top"}, new PlayerListQuery(this, query));
    }

    @Override
    public final LiveData observeWordCount() {
        // Gives the same count as getWordCount, but delivers it through LiveData and refreshes it
        // when table_words changes.
        PreparedQuery query = PreparedQuery.acquire("SELECT COUNT(*) FROM table_words", 0);
        return this.database.invalidationTracker.createLiveData(new String[]{"table_words"}, new ScalarIntQuery(this, query));
    }

    @Override
    public final LiveData observeWordsByLength(int length) {
        // LENGTH counts the characters of the text, so length 5 matches five-letter words.
        PreparedQuery query = PreparedQuery.acquire("SELECT * FROM table_words WHERE LENGTH(word) = ?", 1);
        query.bindLong(1, length);
        return this.database.invalidationTracker.createLiveData(new String[]{"table_words"}, new WordListQuery(this, query));
    }

    @Override
    public final LiveData searchWords(String fragment) {
        // The word is matched as a substring anywhere. The pattern's % signs are not escaped, so %
        // or _ inside fragment act as wildcards.
        PreparedQuery query = PreparedQuery.acquire("SELECT * FROM table_words WHERE word LIKE '%' || ? || '%'", 1);
        // A null fragment makes the whole pattern NULL in SQLite, so LIKE matches no row.
        if (fragment == null) {
            query.bindNull(1);
        } else {
            query.bindText(fragment, 1);
        }
        return this.database.invalidationTracker.createLiveData(new String[]{"table_words"}, new WordListLoader(this, query));
    }

    @Override
    public final void insertTops(List tops) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The whole list goes through one transaction, so a failure on any row rolls back
            // every row of that list.
            this.topPlayerInserter.insertAll(tops);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void replaceConfig(PlayerConfig playerConfig) {
        // The outer transaction makes deleteConfig and insertConfig, which each open a nested
        // transaction, commit as one unit. If the insert throws, the delete is rolled back too and
        // the old config stays.
        this.database.beginTransaction();
        try {
            super.replaceConfig(playerConfig);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int wordExists(String word) {
        int result;
        // Yields 1 when the word is present and 0 otherwise. A repeated word still gives 1,
        // because only the first row is read.
        PreparedQuery query = PreparedQuery.acquire("SELECT 1 FROM table_words WHERE word = ?", 1);
        if (word == null) {
            query.bindNull(1);
        } else {
            query.bindText(word, 1);
        }
        this.database.assertNotSuspendingTransaction();
        // The query runs on the calling thread. The cursor is closed and the query released in
        // finally, even when reading fails.
        Cursor cursor = this.database.query(query);
        try {
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            } else {
                result = 0;
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final void insertConfig(PlayerConfig playerConfig) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            PlayerConfigInserter playerConfigInserter = this.configInsertAdapter;
            // For a single item, the statement is released in the inner finally before the
            // transaction commits or ends.
            SqlStatement statement = playerConfigInserter.acquireStatement();
            try {
                playerConfigInserter.bind(statement, playerConfig);
                statement.executeInsert();
            } finally {
                playerConfigInserter.releaseStatement(statement);
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void insertFinishedGames(List games) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.finishedGameInsertAdapter.insertAll(games);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int getWordCount() {
        PreparedQuery query = PreparedQuery.acquire("SELECT COUNT(*) FROM table_words", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = this.database.query(query);
        try {
            // count stays 0 when the cursor has no row.
            int count = 0;
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            return count;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final void insertGame(GameState gameState) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            GameInserter inserter = this.gameInserter;
            // Follows the same single-row pattern as insertConfig, using the shared game inserter.
            SqlStatement statement = inserter.acquireStatement();
            try {
                inserter.bind(statement, gameState);
                statement.executeInsert();
            } finally {
                inserter.releaseStatement(statement);
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void insertGames(List games) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // A single failing game rolls back the whole batch.
            this.gameInserter.insertAll(games);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void insertLongestWords(List words) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.longestWordInsertAdapter.insertAll(words);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void insertChats(List chats) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.chatInserter.insertAll(chats);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void insertMoves(List moves) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.moveInserter.insertAll(moves);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void insertWords(List words) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Follows the same shape as the other batch inserts: one transaction per list, rolled
            // back as a whole on any failure.
            this.wordInsertAdapter.insertAll(words);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void replaceGames(List games) {
        // As in replaceConfig, the outer transaction ties deleteGames and insertGames together, so
        // a failed insert keeps the previous games.
        this.database.beginTransaction();
        try {
            super.replaceGames(games);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}

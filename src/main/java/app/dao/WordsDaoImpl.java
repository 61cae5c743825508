package app.dao;

import android.database.Cursor;

import de.evlera.database.WordsDatabase;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each write runs inside one transaction. It commits only when k() is reached, and i() in finally
 * always closes the transaction.
 */
public final class WordsDaoImpl extends WordsDao {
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
    public final v0.w_2 database;

    public WordsDaoImpl(WordsDatabase wordsDatabase) {
        this.database = wordsDatabase;
        this.wordInsertAdapter = new WordInsertAdapter(wordsDatabase);
        this.configInsertAdapter = new PlayerConfigInserter(wordsDatabase);
        this.gameInserter = new GameInserter(wordsDatabase);
        this.topPlayerInserter = new TopPlayerInserter(wordsDatabase);
        // These two flags are created but never stored.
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
        // The call to b() comes before the transaction opens, in every write method here.
        this.database.b();
        y0.e statement = this.deleteConfigStatement.a();
        this.database.c();
        try {
            statement.o();
            this.database.k();
        } finally {
            this.database.i();
            // The statement goes back to its holder even when execution throws, so the next call
            // can reuse it.
            this.deleteConfigStatement.c(statement);
        }
    }

    @Override
    public final void deleteGames() {
        this.database.b();
        y0.e statement = this.deleteGamesStatement.a();
        this.database.c();
        try {
            statement.o();
            this.database.k();
        } finally {
            this.database.i();
            this.deleteGamesStatement.c(statement);
        }
    }

    @Override
    public final void deleteWords() {
        this.database.b();
        y0.e statement = this.deleteWordsStatement.a();
        this.database.c();
        try {
            statement.o();
            this.database.k();
        } finally {
            this.database.i();
            this.deleteWordsStatement.c(statement);
        }
    }

    @Override
    public final v0.z_2 findExplanation(String word) {
        // COALESCE makes a stored NULL explanation come back as an empty string.
        v0.y_2 query = v0.y_2.r("SELECT COALESCE(expl, \"\") FROM table_words WHERE word = ?", 1);
        // A null word goes through the null branch and matches no row, because SQL equality with
        // NULL is never true.
        if (word == null) {
            query.s(1);
        } else {
            query.L(word, 1);
        }
        // The table names given here decide which table changes make the observed result reload.
        return this.database.e.b(new String[]{"table_words"}, new FirstStringLoader(this, query));
    }

    @Override
    public final v0.z_2 observeChats(int gid) {
        v0.y_2 query = v0.y_2.r("SELECT * FROM table_chats WHERE gid = ? ORDER BY cid ASC", 1);
        query.D(1, gid);
        return this.database.e.b(new String[]{"table_chats"}, new ChatMessageListQuery(this, query));
    }

    @Override
    public final v0.z_2 observeConfig() {
        // LIMIT 1 with ORDER BY uid yields at most the row with the lowest uid.
        v0.y_2 query = v0.y_2.r("SELECT * FROM table_config ORDER BY uid ASC LIMIT 1", 0);
        return this.database.e.b(new String[]{"table_config"}, new PlayerStatsQuery(this, query));
    }

    @Override
    public final v0.z_2 observeFinishedGames(int player1) {
        v0.y_2 query = v0.y_2.r("SELECT * FROM table_finished_games WHERE player1 = ?", 1);
        query.D(1, player1);
        return this.database.e.b(new String[]{"table_finished_games"}, new GameDetailListQuery(this, query));
    }

    @Override
    public final v0.z_2 observeGames() {
        v0.y_2 query = v0.y_2.r("SELECT * FROM table_games", 0);
        return this.database.e.b(new String[]{"table_games"}, new GameListQuery(this, query));
    }

    @Override
    public final v0.z_2 observeLongestWords(int player1) {
        v0.y_2 query = v0.y_2.r("SELECT * FROM table_longest_words WHERE player1 = ?", 1);
        query.D(1, player1);
        return this.database.e.b(new String[]{"table_longest_words"}, new MatchHistoryQuery(this, query));
    }

    @Override
    public final v0.z_2 observeMoves(int gid) {
        v0.y_2 query = v0.y_2.r("SELECT * FROM table_moves WHERE gid = ? ORDER BY mid ASC", 1);
        query.D(1, gid);
        return this.database.e.b(new String[]{"table_moves"}, new GameWordListQuery(this, query));
    }

    @Override
    public final v0.z_2 observeTop() {
        v0.y_2 query = v0.y_2.r("SELECT * FROM table_top", 0);
        return this.database.e.b(new String[]{"table_top"}, new PlayerListQuery(this, query));
    }

    @Override
    public final v0.z_2 observeWordCount() {
        v0.y_2 query = v0.y_2.r("SELECT COUNT(*) FROM table_words", 0);
        return this.database.e.b(new String[]{"table_words"}, new ScalarIntQuery(this, query));
    }

    @Override
    public final v0.z_2 observeWordsByLength(int length) {
        v0.y_2 query = v0.y_2.r("SELECT * FROM table_words WHERE LENGTH(word) = ?", 1);
        query.D(1, length);
        return this.database.e.b(new String[]{"table_words"}, new WordListQuery(this, query));
    }

    @Override
    public final v0.z_2 searchWords(String str) {
        // The word is matched as a substring anywhere. The pattern's % signs are not escaped, so %
        // or _ inside str act as wildcards.
        v0.y_2 query = v0.y_2.r("SELECT * FROM table_words WHERE word LIKE '%' || ? || '%'", 1);
        if (str == null) {
            query.s(1);
        } else {
            query.L(str, 1);
        }
        return this.database.e.b(new String[]{"table_words"}, new WordListLoader(this, query));
    }

    @Override
    public final void insertTops(ArrayList arrayList) {
        this.database.b();
        this.database.c();
        try {
            this.chatInserter.e(arrayList);
            this.database.k();
        } finally {
            this.database.i();
        }
    }

    /**
     * This opens a transaction around the delete and insert of the base class. A failed insert
     * then rolls the delete back too, and the config is never left empty.
     */
    @Override
    public final void replaceConfig(PlayerConfig playerConfig) {
        this.database.c();
        try {
            super.replaceConfig(playerConfig);
            this.database.k();
        } finally {
            this.database.i();
        }
    }

    @Override
    public final int wordExists(String word) {
        int result;
        v0.y_2 query = v0.y_2.r("SELECT 1 FROM table_words WHERE word = ?", 1);
        if (word == null) {
            query.s(1);
        } else {
            query.L(word, 1);
        }
        this.database.b();
        // Cursor and query are both released in finally, even when reading throws.
        Cursor cursor = this.database.j(query);
        try {
            // Returns 1 when the word is present and 0 when it is absent.
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            } else {
                result = 0;
            }
            return result;
        } finally {
            cursor.close();
            query.E();
        }
    }

    @Override
    public final void insertConfig(PlayerConfig playerConfig) {
        this.database.b();
        this.database.c();
        try {
            PlayerConfigInserter playerConfigInserter = this.configInsertAdapter;
            y0.e statement = playerConfigInserter.a();
            try {
                playerConfigInserter.d(statement, playerConfig);
                statement.R();
            } finally {
                playerConfigInserter.c(statement);
            }
            this.database.k();
        } finally {
            this.database.i();
        }
    }

    @Override
    public final void insertFinishedGames(ArrayList arrayList) {
        this.database.b();
        this.database.c();
        try {
            this.finishedGameInsertAdapter.e(arrayList);
            this.database.k();
        } finally {
            this.database.i();
        }
    }

    @Override
    public final int getWordCount() {
        v0.y_2 query = v0.y_2.r("SELECT COUNT(*) FROM table_words", 0);
        this.database.b();
        Cursor cursor = this.database.j(query);
        try {
            int count = 0;
            // An empty cursor gives 0.
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            return count;
        } finally {
            cursor.close();
            query.E();
        }
    }

    @Override
    public final void insertGame(GameState gameState) {
        this.database.b();
        this.database.c();
        try {
            GameInserter inserter = this.gameInserter;
            y0.e statement = inserter.a();
            try {
                inserter.d(statement, gameState);
                statement.R();
            } finally {
                inserter.c(statement);
            }
            this.database.k();
        } finally {
            this.database.i();
        }
    }

    @Override
    public final void insertGames(ArrayList arrayList) {
        this.database.b();
        this.database.c();
        try {
            this.gameInserter.e(arrayList);
            this.database.k();
        } finally {
            this.database.i();
        }
    }

    @Override
    public final void insertLongestWords(ArrayList arrayList) {
        this.database.b();
        this.database.c();
        try {
            this.longestWordInsertAdapter.e(arrayList);
            this.database.k();
        } finally {
            this.database.i();
        }
    }

    @Override
    public final void insertChats(ArrayList arrayList) {
        this.database.b();
        this.database.c();
        try {
            this.moveInserter.e(arrayList);
            this.database.k();
        } finally {
            this.database.i();
        }
    }

    @Override
    public final void insertMoves(ArrayList arrayList) {
        this.database.b();
        this.database.c();
        try {
            this.topPlayerInserter.e(arrayList);
            this.database.k();
        } finally {
            this.database.i();
        }
    }

    @Override
    public final void insertWords(ArrayList arrayList) {
        this.database.b();
        this.database.c();
        try {
            this.wordInsertAdapter.e(arrayList);
            this.database.k();
        } finally {
            this.database.i();
        }
    }

    /**
     * Same pattern as replaceConfig: the delete and the reinsert commit together or not at all.
     */
    @Override
    public final void replaceGames(ArrayList arrayList) {
        this.database.c();
        try {
            super.replaceGames(arrayList);
            this.database.k();
        } finally {
            this.database.i();
        }
    }
}

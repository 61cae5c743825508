/*
 * Runs each DAO write on a single-thread executor and blocks on its Future, so a write finishes
 * before the test goes on and an exception inside it comes back wrapped in ExecutionException.
 * Reads go through DAO LiveData, which awaitValue polls while idling the Robolectric main looper,
 * where LiveData delivers its values. Setup waits for WordsDatabase.init to finish, then closes
 * the helper and deletes the file, so every test starts from an empty database or from a file the
 * test writes itself before the first DAO call.
 */
package de.evlera.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dao.ChatMessage;
import app.dao.GameState;
import app.dao.MoveEntity;
import app.dao.PlayerConfig;
import app.dao.WordsDao;
import app.invalidation.SchemaOpenCallback;
import app.util.JsonConverters;
import framework.FrameworkOpenHelper;

/**
 * The server's replies stored the way WebSocketClient stores them (on its socket thread), read
 * back through the DAO's LiveData.
 */
@RunWith(RobolectricTestRunner.class)
public class WordsDatabaseTest {
    /**
     * JUnit 4 creates a new test instance per test method, so each test gets its own executor; its
     * single thread keeps the jobs in submission order.
     */
    private final ExecutorService socketThread = Executors.newSingleThreadExecutor();

    @Before
    public void openDatabase() throws InterruptedException {
        // Clears the singleton left by an earlier test before init runs again.
        WordsDatabase.instance = null;
        WordsDatabase.init(RuntimeEnvironment.getApplication());
        // init's dictionary check opens the file; each test starts without one
        while (WordsDatabase.initializing || WordsDatabase.downloading) {
            // The wait has no time limit; it polls both flags every 10 ms.
            Thread.sleep(10);
        }
        // The helper is closed before the file is deleted; the tests then call getDao and expect
        // it to work on a new, empty file.
        WordsDatabase.instance.openHelper.close();
        RuntimeEnvironment.getApplication().deleteDatabase(WordsDatabase.NAME);
    }

    @After
    public void closeDatabase() {
        // Nothing is pending here, because onSocketThread waits for each job.
        socketThread.shutdown();
        WordsDatabase.instance.openHelper.close();
        WordsDatabase.instance = null;
    }

    @Test
    public void gameListIsReplaced() throws Exception {
        LiveData<List<GameState>> games = WordsDatabase.getDao().observeGames();
        // The no-op observer keeps the LiveData active, so it loads and keeps updating; awaitValue
        // only reads getValue.
        games.observeForever(value -> { });
        onSocketThread(() -> storeGames("[" + game(1, 10) + "," + game(2, 20) + "]"));
        awaitValue(games, list -> list.size() == 2);

        onSocketThread(() -> storeGames("[" + game(3, 30) + "]"));
        // Gids 1 and 2 followed by a list holding only gid 3 must give one row, not three, so
        // replaceGames drops the old rows.
        List<GameState> list = awaitValue(games, value -> value.size() == 1);
        assertEquals(3, list.get(0).gid);
    }

    @Test
    public void oneGameIsInsertedWithItsBoard() throws Exception {
        LiveData<List<GameState>> games = WordsDatabase.getDao().observeGames();
        games.observeForever(value -> { });
        onSocketThread(() -> storeGame(new JSONObject().put("game", game(5, 12))));
        GameState stored = awaitValue(games, list -> list.size() == 1).get(0);
        // game() puts "W" with value 3 on the centre cell (7,7) and hand1 "ABC", which the entity
        // splits into A, B, C.
        assertEquals("W", stored.letters[7][7]);
        assertEquals(3, stored.values[7][7]);
        assertEquals(List.of("A", "B", "C"), stored.hand);
        assertEquals(1, stored.tiles.size());

        onSocketThread(() -> storeGame(new JSONObject().put("game", game(5, 40))));
        // Same gid 5 with score 40: the stored row's score changes from 12 to 40.
        assertEquals(40, awaitValue(games, list -> list.get(0).score1 != 12).get(0).score1);
    }

    @Test
    public void movesAndChatOfAGameAreStored() throws Exception {
        WordsDao dao = WordsDatabase.getDao();
        LiveData<List<MoveEntity>> moves = dao.observeMoves(5);
        LiveData<List<ChatMessage>> chats = dao.observeChats(5);
        moves.observeForever(value -> { });
        chats.observeForever(value -> { });
        onSocketThread(() -> {
            JSONArray jsonMoves = new JSONObject("{\"moves\":[[1,\"WORT\",\"WORT\"],[0,null,null]]}").getJSONArray("moves");
            List<MoveEntity> moveList = new ArrayList<>();
            for (int i = 0; i < jsonMoves.length(); i++) {
                // The list index i and gid 5 go in with each JSON row.
                moveList.add(new MoveEntity(i, 5, jsonMoves.getJSONArray(i)));
            }
            dao.insertMoves(moveList);
            storeChat("{\"chat\":[[1,\"Hallo\"]]}");
        });
        List<MoveEntity> storedMoves = awaitValue(moves, list -> list.size() == 2);
        assertEquals("WORT", storedMoves.get(0).words);
        assertEquals(List.of("W", "O", "R", "T"), storedMoves.get(0).letters);
        // The second move has null words, so its letters stay null instead of being split like
        // "WORT".
        assertNull(storedMoves.get(1).letters);
        assertEquals("Hallo", awaitValue(chats, list -> list.size() == 1).get(0).msg);

        onSocketThread(() -> storeChat("{\"chat\":[[1,\"Hallo\"],[0,\"Hi\"]]}"));
        // The re-sent list holds both messages; size 2 rather than 3 shows the repeated "Hallo"
        // row was not added again, and [0,"Hi"] gives mine 0.
        assertEquals(0, awaitValue(chats, list -> list.size() == 2).get(1).mine);
    }

    @Test
    public void playerConfigIsReplaced() throws Exception {
        LiveData<PlayerConfig> config = WordsDatabase.getDao().observeConfig();
        config.observeForever(value -> { });
        onSocketThread(() -> WordsDatabase.getDao().replaceConfig(new PlayerConfig(new JSONObject("{\"uid\":7,\"elo\":1600}"))));
        assertEquals(1600, awaitValue(config, value -> value.uid == 7).elo);

        // A lower uid would come first if the old row stayed.
        onSocketThread(() -> WordsDatabase.getDao().replaceConfig(new PlayerConfig(new JSONObject("{\"uid\":9,\"avg_score\":12.5}"))));
        // A delta of 0 demands exact equality, which works because 12.5 is exact in binary.
        assertEquals(12.5, awaitValue(config, value -> value.uid == 9).avgScore, 0);
    }

    @Test
    public void schemaCheckPassesOnAFreshDatabase() throws Exception {
        // The first DAO call opens and creates the database, so the helper read on the next line
        // already holds its callback.
        onSocketThread(() -> assertEquals(0, WordsDatabase.getDao().getWordCount()));
        FrameworkOpenHelper helper = (FrameworkOpenHelper) WordsDatabase.instance.openHelper;
        // Validates the schema of the open file against what the delegate expects; a freshly
        // created one must pass.
        onSocketThread(() -> assertTrue(((SchemaOpenCallback) helper.callback).delegate
                .validateSchema(helper.getWritableDatabase()).isValid));
    }

    @Test
    public void schemaCheckReportsAChangedTable() throws Exception {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath(WordsDatabase.NAME), null);
        // The file gets a table_words with a different shape and no version set.
        old.execSQL("CREATE TABLE table_words (word TEXT NOT NULL, PRIMARY KEY(word))");
        old.close();
        try {
            onSocketThread(() -> WordsDatabase.getDao().getWordCount());
            // Reached only if no exception came; fail's AssertionError is not an
            // ExecutionException, so it is not caught below.
            fail();
        } catch (ExecutionException e) {
            // Future.get wraps the schema error, so the message is read from the cause.
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("table_words("));
        }
    }

    @Test
    public void newerDatabaseIsRecreated() throws Exception {
        SQLiteDatabase newer = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath(WordsDatabase.NAME), null);
        newer.execSQL("CREATE TABLE table_words (word TEXT)");
        newer.execSQL("INSERT INTO table_words VALUES (?)", new Object[]{"HAUS"});
        // A version one above the app's, with a row "HAUS"; a count of 0 shows the file was
        // rebuilt, not kept.
        newer.setVersion(WordsDatabase.VERSION + 1);
        newer.close();
        onSocketThread(() -> assertEquals(0, WordsDatabase.getDao().getWordCount()));
    }

    private static void storeGames(String text) throws Exception {
        JSONArray jsonGames = new JSONArray(text);
        List<GameState> list = new ArrayList<>();
        for (int i = 0; i < jsonGames.length(); i++) {
            list.add(new GameState(jsonGames.getJSONObject(i)));
        }
        // The whole list goes in one replaceGames call.
        WordsDatabase.getDao().replaceGames(list);
    }

    private static void storeGame(JSONObject json) throws Exception {
        WordsDatabase.getDao().insertGame(new GameState(json.getJSONObject("game")));
    }

    private static void storeChat(String text) throws Exception {
        JSONArray jsonChat = new JSONObject(text).getJSONArray("chat");
        List<ChatMessage> list = new ArrayList<>();
        for (int i = 0; i < jsonChat.length(); i++) {
            // As with moves, the index i and gid 5 go in with each entry.
            list.add(new ChatMessage(i, 5, jsonChat.getJSONArray(i)));
        }
        WordsDatabase.getDao().insertChats(list);
    }

    private static JSONObject game(int gid, int score1) throws Exception {
        // Empty 15×15 grids from the converters give the JSON shape the entity parses; only the
        // centre cell is then set.
        JSONArray letters = new JSONArray(JsonConverters.stringGridToJson(new String[15][15]));
        JSONArray values = new JSONArray(JsonConverters.intGridToJson(new int[15][15]));
        letters.getJSONArray(7).put(7, "W");
        values.getJSONArray(7).put(7, 3);
        JSONArray tiles = new JSONArray("[{\"col\":7,\"row\":7,\"value\":3,\"letter\":\"W\"}]");
        return new JSONObject().put("gid", gid).put("bid", 1).put("player1", 4).put("score1", score1)
                .put("score2", 0).put("open1", false).put("given1", "Anna").put("hand1", "ABC")
                .put("tiles", tiles).put("letters", letters).put("values", values);
    }

    /**
     * Unlike Runnable, this lets jobs throw checked JSON and database exceptions.
     */
    private interface Job {
        void run() throws Exception;
    }

    private void onSocketThread(Job job) throws Exception {
        // Submitted as a Callable returning null, so an exception is kept in the Future and
        // rethrown by get.
        socketThread.submit(() -> {
            job.run();
            return null;
        }).get();
    }

    /** Lets the main looper run until the observed value passes the check. */
    private static <T> T awaitValue(LiveData<T> live, Predicate<T> check) throws InterruptedException {
        // 500 rounds with a 10 ms sleep give roughly five seconds before the test fails.
        for (int i = 0; i < 500; i++) {
            // Runs the tasks posted to the main looper, where LiveData delivers new values.
            shadowOf(Looper.getMainLooper()).idle();
            T value = live.getValue();
            if (value != null && check.test(value)) {
                return value;
            }
            Thread.sleep(10);
        }
        fail("no value passed the check: " + live.getValue());
        // fail always throws; the return only satisfies the compiler.
        return null;
    }
}

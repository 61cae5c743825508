/*
 * Checks the start screen MainActivity shows: the fixed rows on a fresh start, and how stored
 * games are grouped under headers and open on a click. No server or sign-in is used; the games are
 * written straight through the DAO on a worker thread. rows() flattens the three item kinds to
 * strings, so that a whole screen compares as one list.
 */
package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import app.dao.GameState;
import app.items.CellItem;
import app.items.HeaderItem;
import app.items.TextItem;
import app.util.JsonConverters;
import de.evlera.MainActivity;
import de.evlera.database.WordsDatabase;

/** The start screen as MainActivity shows it. */
@RunWith(RobolectricTestRunner.class)
public class StartFragmentTest {

    @Test
    public void appStartsOnTheStartRows() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first row has an empty text, and the two "Help" entries both appear because rows()
        // reads headers, text items and cells alike.
        assertEquals(Arrays.asList("", "Game statistics", "Top players", "Settings", "Dictionary",
                "Find a word", "Words with 2 letters", "Words with 3 letters", "Words with the rare letter Q",
                "Words with the rare letter Y", "Help", "Help", "Privacy policy", "Terms of service",
                "Copyrights"), rows(startFragment(activity)));

        // leaving the app ends the view model's worker thread
        controller.pause().stop().destroy();
        // The executor must be shut down once the activity is destroyed.
        assertTrue(activity.viewModel.executor.isShutdown());
    }

    @Test
    public void storedGamesAppearUnderTheirHeadersAndOpen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<GameState> games = new ArrayList<>();
        games.add(new GameState(game(1, 3, 2, 1, "lost", "Lost1")));
        games.add(new GameState(game(2, 1, 1, 0, null, "Mine")));
        games.add(new GameState(game(3, 4, 3, 1, "won", "Won1")));
        games.add(new GameState(game(4, 2, 1, 0, null, "Theirs")));
        games.add(new GameState(game(5, 4, 4, 1, "draw", "Draw1")));
        // The write runs on its own thread; get() blocks until it finishes and rethrows any
        // failure.
        Executors.newSingleThreadExecutor().submit(() -> WordsDatabase.getDao().replaceGames(games)).get();

        StartFragment fragment = startFragment(activity);
        // Polls up to 500 times, 10 ms each, until items.size() no longer equals itemCount, which
        // the test takes as a sign that the stored games have been added.
        for (int i = 0; i < 500 && fragment.items.size() == fragment.itemCount; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Worked example: each game row reads given2 followed by score1:score2, with score1 = 10 +
        // gid, so game 2 gives "Mine: 12:3"; in this data game 2 (1 and 1 played) is under "Your
        // move" and game 4 (2 and 1 played) under "Opponent's move".
        assertEquals(Arrays.asList("Your move", "Mine: 12:3", "Opponent's move", "Theirs: 14:3",
                "Won", "Won1: 13:3", "Draw", "Draw1: 15:3", "Lost", "Lost1: 11:3", ""),
                rows(fragment).subList(0, 11));

        // the "your move" row opens game 2 through MainActivity
        RecyclerView list = fragment.recyclerView;
        // Both measure specs are 0, which is UNSPECIFIED with size 0; the layout call then binds
        // the rows visible in 1080 by 1920.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position 1 is the row "Mine: 12:3", right under the first header, so the click must open
        // game 2.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.viewModel.game.getValue().gid);
        // The title is the game's score pair.
        assertEquals("12:3", activity.getSupportActionBar().getTitle());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(de.wortefarbers.R.id.root) instanceof GameFragment);

        // back leads to the start screen, and the game stays closed
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(de.wortefarbers.R.id.root) instanceof StartFragment);
        // Going back must also clear the game in the view model.
        assertNull(activity.viewModel.game.getValue());
    }

    private static StartFragment startFragment(MainActivity activity) {
        return (StartFragment) activity.getSupportFragmentManager().findFragmentById(de.wortefarbers.R.id.root);
    }

    private static List<String> rows(StartFragment fragment) {
        List<String> rows = new ArrayList<>();
        for (Object item : fragment.items) {
            rows.add(item instanceof HeaderItem ? ((HeaderItem) item).text
                    : item instanceof TextItem ? ((TextItem) item).title : ((CellItem) item).label);
        }
        return rows;
    }

    /**
     * Builds a game's JSON with empty 15 by 15 grids; score1 is 10 + gid and score2 is 3. org.json
     * drops a key put with a null value, so unfinished games carry no state1 at all.
     */
    private static JSONObject game(int gid, int played1, int played2, int finished, String state1, String given2)
            throws Exception {
        JSONArray letters = new JSONArray(JsonConverters.stringGridToJson(new String[15][15]));
        JSONArray values = new JSONArray(JsonConverters.intGridToJson(new int[15][15]));
        return new JSONObject().put("gid", gid).put("bid", 1).put("player1", 4).put("player2", 5)
                .put("score1", 10 + gid).put("score2", 3).put("open1", false).put("given1", "Anna")
                .put("given2", given2).put("played1", played1).put("played2", played2)
                .put("finished", finished).put("state1", state1).put("hand1", "ABC")
                .put("letters", letters).put("values", values);
    }
}

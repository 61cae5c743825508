/*
 * Drives MainActivity against a GameServer through sign-in, the socket login, the game list,
 * opening a game and the notice that follows a play. Each test builds its own activity;
 * startSignedIn asks for a new game or sign-in and polls until a player uid and at least five game
 * rows appear. The view helpers lay the decor view out on a 1080 by 4000 screen and walk its tree
 * depth first, finding game rows by a text pattern and buttons by exact text. Teardown disconnects
 * the socket, destroys the activity, shuts the server down and clears the static chosen account,
 * so the next test does not inherit it.
 */
package de.evlera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import app.dao.GameState;
import app.game.JsonUtils;
import app.ui2.StartNewGameDialog;
import app.ui3.GameFragment;
import de.wortefarbers.R;
import signin.SignInClient;
import standin.GameServer;

/**
 * Sign-in, connection and game list against the stand-in game server, through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    private final GameServer server = new GameServer();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // The server URL is set before any activity exists, so the first connection already uses
        // it.
        JsonUtils.setServerUrl(server.start());
        SignInClient.chosenAccount = new SignInClient.Account("sid-1", "token-1", "Alice", null);
    }

    @After
    public void stop() throws Exception {
        // The guard covers tests where the socket was never opened.
        if (activity != null && activity.connector.socket != null) {
            activity.connector.socket.disconnect();
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.shutdown();
        SignInClient.chosenAccount = null;
    }

    private void startSignedIn() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The server gives a new player five games, as asserted later, so five rows mark a
        // complete list.
        activity.showNewGameOrSignIn();
        waitFor(() -> activity.playerUid > 0 && gameRows().size() >= 5);
    }

    @Test
    public void signsInConnectsAndListsTheServersGames() {
        // The push token is stored before the activity starts, so the login can pass it on, as
        // checked at the end of the test.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("token", "push-1").commit();
        startSignedIn();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The stored login is JSON that must carry the account's sid.
        assertTrue(prefs.getString("json_login", "").contains("\"sid\":\"sid-1\""));
        assertEquals("Alice", activity.playerName);
        // the config answers the login frame; ResultObserver 0 shows it and runs the pending
        // new-game dialog
        assertEquals(1500, activity.playerElo);
        // The text formatted from free_number_number with 1500 and 100 must appear somewhere in
        // the window.
        assertTrue(withText(activity.getWindow().getDecorView(),
                activity.getString(R.string.free_number_number, 1500, 100)) != null);
        // The action waiting for sign-in must be consumed and must have opened the new-game
        // dialog.
        assertNull(activity.pendingAction);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(StartNewGameDialog.TAG) != null);
        assertEquals(5, activity.viewModel.gamesLive.getValue().size());
        // the stored push token follows the login frame as "fcm"
        waitFor(() -> "push-1".equals(server.tokenOf(activity.playerUid)));

        List<String> texts = screenTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of(
                activity.getString(R.string.your_move), activity.getString(R.string.wins),
                activity.getString(R.string.draws), activity.getString(R.string.losses))));
        // The order is tree order after layout, so the "your move" header must come before the
        // losses header.
        assertTrue(texts.toString(), texts.indexOf(activity.getString(R.string.your_move))
                < texts.indexOf(activity.getString(R.string.losses)));
    }

    @Test
    public void aGameRowOpensTheGameScreen() {
        startSignedIn();
        // Index 0 is the first matching row in depth-first order.
        gameRows().get(0).performClick();
        waitFor(() -> root() instanceof GameFragment);

        GameState game = activity.viewModel.game.getValue();
        // Worked example: scores of 12 and 3 give the title "12:3".
        assertEquals(game.score1 + ":" + game.score2, activity.getSupportActionBar().getTitle());
    }

    @Test
    public void aNoticeOffersToOpenItsGame() throws Exception {
        startSignedIn();
        // a play in game 1 as the game screen sends it; the plain opponent answers, and the
        // server's notice for the game comes as {"data":{"gid":..,"body":..}}
        GameState game = activity.viewModel.gamesLive.getValue().stream().filter(g -> g.gid == 1).findFirst().get();
        String letter = (String) game.hand.get(0);
        JSONObject play = activity.connector.buildMessage("play");
        play.put("gid", 1);
        // A single tile at column 7, row 7, worth the value JsonUtils.letterValues gives for that
        // letter.
        play.put("tiles", new JSONArray().put(new JSONObject().put("col", 7).put("row", 7)
                .put("value", JsonUtils.letterValues.get(letter)).put("letter", letter)));
        // The play goes straight onto the socket, bypassing the game screen.
        activity.connector.socket.sendText(play.toString());

        String open = activity.getString(R.string.open_game);
        // The test waits until a view with the open_game text appears, then clicks that view.
        waitFor(() -> withText(activity.getWindow().getDecorView(), open) != null);
        withText(activity.getWindow().getDecorView(), open).performClick();
        waitFor(() -> root() instanceof GameFragment);
        assertEquals(1, activity.viewModel.game.getValue().gid);
    }

    @Test
    public void aCancelledSignInLeavesNoActionWaiting() {
        // A null account leaves sign-in with no account, and pendingAction must not stay set.
        SignInClient.chosenAccount = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.showNewGameOrSignIn();
        assertNull(activity.pendingAction);
    }

    @Test
    public void aStoredLoginThatIsNotJsonIsDropped() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The invalid login is stored before the activity starts; startup must remove it and leave
        // jsonLogin null.
        prefs.edit().putString("json_login", "not json").commit();

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();

        assertFalse(prefs.contains("json_login"));
        assertNull(activity.connector.jsonLogin);

        // clearing all preferences tells the listener with a null key
        prefs.edit().clear().commit();
    }

    private Fragment root() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.root);
    }

    /** The start screen's game rows, laid out on a tall screen so that all are bound. */
    private List<View> gameRows() {
        List<View> rows = new ArrayList<>();
        // An empty list is returned while another fragment is the root, so waitFor keeps polling
        // instead of failing.
        if (!(root() instanceof app.ui3.StartFragment)) {
            return rows;
        }
        View screen = layOut();
        collect(screen, rows);
        return rows;
    }

    private View layOut() {
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 4000);
        return screen;
    }

    /** Clickable rows whose text is a game's "opponent: score1:score2". */
    private void collect(View view, List<View> rows) {
        List<String> texts = new ArrayList<>();
        addTexts(view, texts);
        // Worked example: "Mine: 12:3" matches ".*: \d+:\d+". addTexts reads the whole subtree, so
        // the topmost clickable view with such a text is taken and its descendants are not
        // visited.
        if (view.hasOnClickListeners() && texts.stream().anyMatch(text -> text.matches(".*: \\d+:\\d+"))) {
            rows.add(view);
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    private List<String> screenTexts() {
        List<String> texts = new ArrayList<>();
        addTexts(layOut(), texts);
        return texts;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        // The instanceof test inside the loop condition makes a plain view end the search without
        // a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void addTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            // Texts are collected in depth-first tree order, which the order assertions on
            // screenTexts rely on.
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                addTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Runs the main looper until the condition holds; the socket and database work on their own threads. */
    private static void waitFor(BooleanSupplier condition) {
        // A 20 s deadline on nanoTime; each round advances looper time by 10 ms and parks 10 ms of
        // real time, and the final assertTrue fails without a message when time runs out.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            LockSupport.parkNanos(10_000_000L);
        }
        assertTrue(condition.getAsBoolean());
    }
}

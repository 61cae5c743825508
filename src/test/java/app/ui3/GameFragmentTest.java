package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.game.JsonUtils;
import de.evlera.MainActivity;
import de.evlera.database.WordsDatabase;
import signin.SignInClient;
import standin.GameServer;

/**
 * The game screen as MainActivity shows it, playing against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFragmentTest {
    private final GameServer server = new GameServer();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private GameFragment game;

    @Before
    public void openGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WordsDatabase.instance = null;
        WordsDatabase.init(app);
        JsonUtils.setServerUrl(server.start());
        SignInClient.chosenAccount = new SignInClient.Account("sid-game", "token", "Anna", null);
        SignInClient.signIn(app);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitUntil(() -> activity.viewModel.wordsLive.getValue() != null
                && activity.viewModel.wordsLive.getValue().size() >= 5);
        activity.setDisplayedGid(1);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(de.wortefarbers.R.id.root)
                instanceof GameFragment);
        game = (GameFragment) activity.getSupportFragmentManager().findFragmentById(de.wortefarbers.R.id.root);
        waitUntil(() -> game.gameView.getGame() != null);
    }

    @After
    public void close() throws Exception {
        controller.pause().stop().destroy();
        server.shutdown();
        WordsDatabase.instance = null;
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void showsBoardAndRack() throws Exception {
        assertEquals(7, game.gameView.hand.tiles.size());
        assertEquals(1, game.gameView.getGame().gid);
    }
}

/*
 * Base class of the app.ui3 screen tests. Before each test it starts a GameServer, points
 * JsonUtils at it and opens a fresh WordsDatabase. After each test it waits for database work to
 * finish, shuts the server down and closes the database. Subclasses call startSignedIn to build
 * MainActivity with a chosen account, clickRow to open start-screen rows, and await to poll
 * conditions that other threads fulfil. WordsDatabase's static fields outlive single tests, which
 * is why setup and teardown both wait for initializing and downloading to clear before they touch
 * them.
 */
package app.ui3;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.game.JsonUtils;
import app.items.CellItem;
import de.evlera.MainActivity;
import de.evlera.database.WordsDatabase;
import de.wortefarbers.R;
import signin.SignInClient;
import standin.GameServer;

/** The stand-in server on 127.0.0.1, a fresh database, and the app signed in as the user starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    /**
     * JUnit creates one instance per test method, so each test gets its own server.
     */
    protected final GameServer server = new GameServer();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServerAndDatabase() throws Exception {
        // Replacing the database while the application's own initialization still runs would let
        // the two initializations race on the static fields.
        await(() -> !WordsDatabase.initializing && !WordsDatabase.downloading); // the application's own start
        JsonUtils.setServerUrl(server.start());
        // Clearing the static instance makes init build a new database instead of keeping the
        // previous test's.
        WordsDatabase.instance = null;
        WordsDatabase.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() throws Exception {
        await(() -> !WordsDatabase.initializing && !WordsDatabase.downloading);
        server.shutdown();
        // The helper is closed while the reference still exists; once instance is null, it can no
        // longer be reached.
        WordsDatabase.instance.openHelper.close();
        WordsDatabase.instance = null;
    }

    protected MainActivity startSignedIn() {
        // The account is set before signIn runs and before the activity is built, so both see the
        // same chosen account.
        SignInClient.chosenAccount = new SignInClient.Account("sid-anna", "token-anna", "Anna", null);
        SignInClient.signIn(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The login answer reaches the activity asynchronously; the test treats a positive
        // playerUid as the end of the sign-in.
        await(() -> activity.playerUid > 0);
        return activity;
    }

    /** Clicks the start screen's row with this label. */
    protected void clickRow(int label) {
        // Idling first commits any pending fragment transaction, so that the cast to StartFragment
        // sees the current root.
        shadowOf(Looper.getMainLooper()).idle();
        StartFragment start = (StartFragment) rootFragment();
        // Every CellItem whose label matches is clicked, not only the first, and a label with no
        // match clicks nothing without failing.
        for (Object item : start.items) {
            if (item instanceof CellItem && ((CellItem) item).label.equals(activity.getString(label))) {
                ((CellItem) item).onClick.onClick(start.recyclerView);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Fragment rootFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.root);
    }

    /** Runs the main looper until the condition holds; the server and database answer on other threads. */
    protected static void await(BooleanSupplier condition) {
        // Up to 200 rounds, each advancing looper time by 50 ms and sleeping 50 ms of real time,
        // so a condition gets roughly ten seconds before the test fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A last idle flushes tasks queued during the final round before the condition is checked
        // once more.
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    /** The first RecyclerView in a view tree. */
    static RecyclerView findRecycler(View view) {
        // The search is depth first in child order and returns null when the tree holds no
        // RecyclerView.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

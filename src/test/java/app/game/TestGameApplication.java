package app.game;

import androidx.lifecycle.ViewModelProvider;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

import de.evlera.database.WordsDatabase;

/**
 * The application the tests run (robolectric.properties): Robolectric makes a new application for
 * each test in one JVM, while Picasso, the view model factory (with the first test's application)
 * and the snackbar queue (whose shown snackbar would never time out) keep one instance per
 * process; they are cleared before GameApplication.onCreate sets them again; the same holds for
 * the database, whose file lives in each test's own directory.
 */
public class TestGameApplication extends GameApplication {
    @Override
    public void onCreate() {
        try {
            clear(Picasso.class, "singleton");
            clear(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
            // Looked up by name, as the class is not public.
            clear(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // the previous test's dictionary check must not meet this application half set up
        try {
            // Waits at most 100 × 50 ms = 5 s; the flags are cleared below whether or not the wait
            // ran out.
            for (int i = 0; i < 100 && (WordsDatabase.initializing || WordsDatabase.downloading); i++) {
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        WordsDatabase.initializing = false;
        WordsDatabase.downloading = false;
        // Dropping the instance makes super.onCreate open the database in this test's directory.
        WordsDatabase.instance = null;
        super.onCreate();
    }

    /**
     * getDeclaredField finds only fields declared by owner itself, not inherited ones.
     */
    private static void clear(Class<?> owner, String name) throws ReflectiveOperationException {
        Field singleton = owner.getDeclaredField(name);
        singleton.setAccessible(true);
        singleton.set(null, null);
    }
}

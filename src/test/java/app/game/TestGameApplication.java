package app.game;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

import de.evlera.database.WordsDatabase;

/**
 * The application the tests run (robolectric.properties): Robolectric makes a new application for
 * each test in one JVM, while Picasso keeps one instance per process; it is cleared before
 * GameApplication.onCreate sets it again; the same holds for the database, whose file lives in
 * each test's own directory.
 */
public class TestGameApplication extends GameApplication {
    @Override
    public void onCreate() {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        WordsDatabase.instance = null;
        super.onCreate();
    }
}

/*
 * Runnable that shows a new WordsFragment in the root container, passing condition under the
 * "condition" argument key; each run creates a fresh fragment.
 */
package app.game;

import android.os.Bundle;

import app.ui3.WordsFragment;
import de.evlera.MainActivity;

public final class FragmentLauncher implements Runnable {
    public final MainActivity activity;
    public final int condition;

    public FragmentLauncher(MainActivity activity, int condition) {
        this.activity = activity;
        this.condition = condition;
    }

    @Override
    public final void run() {
        final androidx.fragment.app.Fragment fragment = new WordsFragment();

        final Bundle args = new Bundle();
        args.putInt("condition", condition);
        fragment.setArguments(args);

        androidx.fragment.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(de.wortefarbers.R.id.root, fragment);
        // commit schedules the replace rather than applying it at once, and throws
        // IllegalStateException if the activity's state has already been saved.
        transaction.commit();
    }

}

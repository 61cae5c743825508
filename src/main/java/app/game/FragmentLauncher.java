package app.game;

import android.os.Bundle;

import app.ui3.WordsFragment;
import de.evlera.MainActivity;

/**
 * Runnable that swaps a new WordsFragment into the root container when run, passing the given
 * condition along.
 */
public final class FragmentLauncher implements Runnable {
    public final MainActivity activity;
    public final int condition;

    public FragmentLauncher(MainActivity activity, int condition) {
        this.activity = activity;
        this.condition = condition;
    }

    @Override
    public final void run() {
        final androidx.fragment.app.f_2 fragmentActivity = activity;
        final int fragmentCondition = condition;

        final androidx.fragment.app.e fragment = new WordsFragment();

        final Bundle args = new Bundle();
        // The fragment reads this value back under the key "condition", so the key must match on
        // both sides.
        args.putInt("condition", fragmentCondition);
        fragment.T(args);

        androidx.fragment.app.s_2 fm = fragmentActivity.o();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fm);
        transaction.d(de.wortefarbers.R.id.root, fragment);
        transaction.f();
    }

}

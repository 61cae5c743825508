/*
 * Handles taps on start-screen rows for a StartFragment, the kind fixed at construction choosing
 * the action on the hosting MainActivity. Kind 0 sets the title and replaces R.id.root with the
 * terms page in a WebFragment. Kind 1 replaces it with a new TopPlayersFragment. Kind 2 opens the
 * dictionary in mode 0, and any other kind in mode 3.
 */
package app.ui3;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import de.evlera.MainActivity;
import de.wortefarbers.R;

public final class StartNavClickListener implements View.OnClickListener {
    public final int kind;
    public final StartFragment startFragment;

    public StartNavClickListener(final StartFragment startFragment, final int kind) {
        this.startFragment = startFragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                final MainActivity activity = (MainActivity) startFragment.requireActivity();
                activity.getSupportActionBar().setTitle(R.string.terms_of_service);
                final WebFragment webFragment = WebFragment.newInstance("file:///android_asset/terms-of-service/index.html");
                FragmentTransaction trans = activity.getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.root, webFragment);
                trans.commit();
                break;
            }
            case 1: {
                // Unlike kind 0, the action bar title is left as it was.
                final MainActivity activity = (MainActivity) startFragment.requireActivity();
                final TopPlayersFragment tpf = new TopPlayersFragment();
                FragmentTransaction trans = activity.getSupportFragmentManager().beginTransaction();
                // A new TopPlayersFragment replaces the content on every tap, even if one is
                // already shown.
                trans.replace(R.id.root, tpf);
                trans.commit();
                break;
            }
            case 2: {
                MainActivity activity = (MainActivity) startFragment.requireActivity();
                activity.showDictionary(0);
                break;
            }
            // Taken by kind 3 and by any value other than 0, 1 or 2.
            default: {
                MainActivity activity = (MainActivity) startFragment.requireActivity();
                activity.showDictionary(3);
                break;
            }
        }
    }
}

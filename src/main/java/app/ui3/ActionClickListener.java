/*
 * Turns a click on one of the start screen's entries into navigation in the hosting MainActivity,
 * chosen by the action number fixed at construction. Actions 0 to 3 each call one MainActivity
 * method. Any other number opens the bundled privacy policy page in a WebFragment. That fragment
 * replaces the content of R.id.root, and the action bar title is set to match.
 */
package app.ui3;

import android.view.View;

import de.evlera.MainActivity;
import de.wortefarbers.R;

/**
 * Each instance serves one button, so the same class can be attached to several views that differ
 * only in the action number.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int action;
    public final StartFragment fragment;

    public ActionClickListener(final StartFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // The number is read on every click rather than at construction, so the fragment's
        // activity is looked up only when it is needed; requireActivity throws if the fragment is
        // no longer attached.
        switch (this.action) {
            case 0:
                ((MainActivity) this.fragment.requireActivity()).showPlayerOrSignIn();
                break;
            case 1:
                ((MainActivity) this.fragment.requireActivity()).showNewGameOrSignIn();
                break;
            case 2:
                ((MainActivity) this.fragment.requireActivity()).showFindWord();
                break;
            case 3:
                ((MainActivity) this.fragment.requireActivity()).showDictionary(2);
                break;
            // Every value outside 0 to 3, negative ones included, falls through to the privacy
            // policy page.
            default: {
                final MainActivity activity = (MainActivity) this.fragment.requireActivity();
                activity.getSupportActionBar().setTitle(R.string.privacy_policy);
                final WebFragment webFragment = WebFragment.newInstance("file:///android_asset/privacy-policy/index.html");
                // The transaction has no back-stack entry, so the page stays until something else
                // replaces the root container.
                final androidx.fragment.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.root, webFragment);
                transaction.commit();
                break;
            }
        }
    }

}

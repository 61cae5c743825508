package app.ui3;

import android.view.View;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;

import de.evlera.MainActivity;
import de.wortefarbers.R;

public final class StartMenuClickListener implements View.OnClickListener {
    public final int kind;
    public final StartFragment startFragment;

    public StartMenuClickListener(final StartFragment startFragment, final int kind) {
        this.startFragment = startFragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                final MainActivity activity = (MainActivity) startFragment.P();
                activity.t().n(R.string.copy_rights);
                final WebFragment webFragment = WebFragment.newInstance("file:///android_asset/copyright/index.html");
                // The page title is set before the web fragment is swapped in.
                BackStackRecord trans = new BackStackRecord(activity.o());
                trans.d(R.id.root, webFragment);
                trans.f();
                break;
            }
            case 1: {
                final MainActivity activity = (MainActivity) startFragment.P();
                activity.t().n(R.string.settings);
                // Replace only when settings is not already showing, so repeated taps do not stack
                // duplicate SettingsFragment instances.
                Fragment fragment = activity.o().F(R.id.root);
                if (!(fragment instanceof SettingsFragment)) {
                    BackStackRecord trans = new BackStackRecord(activity.o());
                    trans.d(R.id.root, new SettingsFragment());
                    trans.f();
                }
                break;
            }
            case 2: {
                MainActivity activity = (MainActivity) startFragment.P();
                activity.showDictionary(1);
                break;
            }
            // Every kind above 2 ends here and opens help.
            default: {
                final MainActivity activity = (MainActivity) startFragment.P();
                activity.onHelpRequested();
                break;
            }
        }
    }
}

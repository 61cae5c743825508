package app.ui3;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;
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
                // requireActivity throws IllegalStateException if the fragment is detached; the
                // cast requires the host to be a MainActivity.
                final MainActivity activity = (MainActivity) startFragment.requireActivity();
                activity.getSupportActionBar().setTitle(R.string.copy_rights);
                final WebFragment webFragment = WebFragment.newInstance("file:///android_asset/copyright/index.html");
                FragmentTransaction trans = activity.getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.root, webFragment);
                // No addToBackStack call, so Back does not undo this replacement; commit runs the
                // transaction asynchronously.
                trans.commit();
                break;
            }
            case 1: {
                final MainActivity activity = (MainActivity) startFragment.requireActivity();
                activity.getSupportActionBar().setTitle(R.string.settings);
                Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.root);
                // The title is always set, but the replacement is skipped when settings are
                // already shown, so a repeated tap keeps the existing SettingsFragment.
                if (!(fragment instanceof SettingsFragment)) {
                    FragmentTransaction trans = activity.getSupportFragmentManager().beginTransaction();
                    trans.replace(R.id.root, new SettingsFragment());
                    trans.commit();
                }
                break;
            }
            case 2: {
                MainActivity activity = (MainActivity) startFragment.requireActivity();
                activity.showDictionary(1);
                break;
            }
            // Reached by kind 3 and any other value not matched above.
            default: {
                final MainActivity activity = (MainActivity) startFragment.requireActivity();
                activity.onHelpRequested();
                break;
            }
        }
    }
}

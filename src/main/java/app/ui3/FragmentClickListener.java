package app.ui3;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui2.PlayerDialog;

public final class FragmentClickListener implements View.OnClickListener {

    public final int action;
    public final Fragment owner;

    public FragmentClickListener(int i, Fragment dialogFragment) {
        action = i;
        owner = dialogFragment;
    }

    @Override
    public final void onClick(View view) {

        // The owner is cast by action, so actions 0 and 1 need a GameFragment and any other value
        // a PlayerDialog, or the cast fails.
        switch (action) {
            case 0:
                GameFragment game = (GameFragment) owner;
                game.actionsSheet.setState(3);
                game.scrimView.setVisibility(View.VISIBLE);
                break;
            case 1:
                GameFragment.shareGame((GameFragment) owner);
                break;
            default:
                PlayerDialog dialog = (PlayerDialog) owner;
                dialog.dismiss();
        }
    }
}

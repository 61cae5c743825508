/*
 * Shared click handler whose behavior depends on the action code. The owner's type must match that
 * code, or the cast throws ClassCastException.
 */
package app.ui3;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.ui2.PlayerDialog;

public final class FragmentClickListener implements View.OnClickListener {

    public final int action;
    public final Fragment owner;

    public FragmentClickListener(int action, Fragment owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {

        // Action 0 expands the actions sheet and shows the scrim, 1 opens the opponent view, and
        // any other value closes a PlayerDialog owner.
        switch (action) {
            case 0:
                GameFragment game = (GameFragment) owner;
                game.actionsSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                game.scrimView.setVisibility(View.VISIBLE);
                break;
            case 1:
                GameFragment.showOpponent((GameFragment) owner);
                break;
            default:
                PlayerDialog dialog = (PlayerDialog) owner;
                dialog.dismiss();
        }
    }
}

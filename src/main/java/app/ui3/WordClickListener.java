/*
 * Click handler for game and word-search buttons, with the action code picking the behavior and
 * the owner's required type.
 */
package app.ui3;

import android.view.View;

import androidx.fragment.app.Fragment;

import de.wortefarbers.R;

public final class WordClickListener implements View.OnClickListener {

    public final int action;
    public final Fragment owner;

    public WordClickListener(int action, Fragment owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {

        // Action 0 closes all four game sheets, 1 opens the opponent's player dialog, and any other
        // value needs a FindWordFragment owner.
        switch (action) {
            case 0:
                GameFragment game = (GameFragment) owner;
                game.hideSheet(game.actionsSheet);
                game.hideSheet(game.resignSheet);
                game.hideSheet(game.skipSheet);
                game.hideSheet(game.playSheet);
                break;
            case 1:
                GameFragment.showOpponent((GameFragment) owner);
                break;
            default:
                FindWordFragment dialog = (FindWordFragment) owner;
                // The add-word text is formatted from the current trimmed, upper-cased input and
                // sent as the mail subject.
                dialog.sendFeedbackMail(dialog.getString(R.string.add_word_string, dialog.getInputWord()));
        }
    }
}

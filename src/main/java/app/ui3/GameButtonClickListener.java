/*
 * Click handler for GameFragment buttons, chosen by action code: open the actions sheet, confirm a
 * play, or send the chat message.
 */
package app.ui3;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import de.wortefarbers.R;

public final class GameButtonClickListener implements View.OnClickListener {

    public final int action;
    public final GameFragment game;

    public GameButtonClickListener(GameFragment gameFragment, int action) {
        this.action = action;
        game = gameFragment;
    }

    @Override
    public final void onClick(View view) {

        switch (action) {
            case 0:
                game.actionsSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                game.scrimView.setVisibility(View.VISIBLE);
                break;
            case 1:
                // The confirmation text is filled from the view model's statusText before the play
                // sheet is shown, so the sheet opens with current text.
                game.confirmPlayText.setText(game.getString(R.string.confirm_play_words,
                        game.viewModel.statusText));
                game.showSheet(game.playSheet);
                break;
            default:
                game.sendChatMessage();
                break;
        }
    }
}

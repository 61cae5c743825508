/*
 * Sends the chat message when the keyboard's Done action fires.
 */
package app.ui3;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class GameEditorActionListener implements TextView.OnEditorActionListener {

    public final GameFragment game;

    public GameEditorActionListener(GameFragment gameFragment) {
        game = gameFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            game.sendChatMessage();
            return true;
        }

        // Returning false for other actions leaves them to the default editor handling.
        return false;
    }
}

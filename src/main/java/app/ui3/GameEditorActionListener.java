package app.ui3;

import android.view.KeyEvent;
import android.widget.TextView;

public final class GameEditorActionListener implements TextView.OnEditorActionListener {

    public final GameFragment game;

    public GameEditorActionListener(GameFragment gameFragment) {
        game = gameFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int keyCode, KeyEvent keyEvent) {
        // 6 is the IME "done" action
        if (6 == keyCode) {
            game.sendChatMessage();
            return true;
        }

        return false;
    }
}

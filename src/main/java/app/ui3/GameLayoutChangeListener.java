/*
 * Scrolls the chat to its newest message after its layout's bottom edge moves up.
 */
package app.ui3;

import android.view.View;

public final class GameLayoutChangeListener implements View.OnLayoutChangeListener {

    public final GameFragment game;

    public GameLayoutChangeListener(GameFragment gameFragment) {
        game = gameFragment;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The scroll is posted 500 ms later through ChatScrollRunnable action 1, which ignores any
        // failure.
        if (bottom < oldBottom) {
            game.chatRecycler.postDelayed(new ChatScrollRunnable(game, 1), 500);
        }
    }
}

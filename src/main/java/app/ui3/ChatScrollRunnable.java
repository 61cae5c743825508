/*
 * Scrolls the game chat list to its last message when it holds more than three items.
 * GameFragment's chat recycler must already have a ChatAdapter set. Action 0 logs a failed scroll
 * under the "googleDe" tag, while any other action drops the failure silently.
 */
package app.ui3;

import android.util.Log;

import app.ui.ChatAdapter;

public final class ChatScrollRunnable implements Runnable {

    public final int action;
    public final GameFragment game;

    public ChatScrollRunnable(GameFragment gameFragment, int action) {
        this.action = action;
        game = gameFragment;
    }

    @Override
    public final void run() {

        // Both branches scroll the same way. A missing adapter casts to null and then throws on
        // getItemCount, and the surrounding catch absorbs that.
        switch (action) {
            case 0:
                try {
                    ChatAdapter adapter = (ChatAdapter) game.chatRecycler.getAdapter();
                    // With four items the target is position 3; with three or fewer nothing moves.
                    if (adapter.getItemCount() > 3) {
                        game.chatRecycler.smoothScrollToPosition(adapter.getItemCount() - 1);
                    }
                } catch (Exception ex) {
                    Log.w("googleDe", "failed to scroll chat down", ex);
                }
                break;
            default:
                try {
                    ChatAdapter adapter = (ChatAdapter) game.chatRecycler.getAdapter();
                    if (adapter.getItemCount() > 3) {
                        game.chatRecycler.smoothScrollToPosition(adapter.getItemCount() - 1);
                    }
                } catch (Exception ex) {
                    // ignored
                }
                break;
        }
    }
}

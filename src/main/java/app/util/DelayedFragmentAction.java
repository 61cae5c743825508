package app.util;

import androidx.recyclerview.widget.RecyclerView;

import app.ui3.GameFragment;

/**
 * Runs a delayed action on a GameFragment: scrolls the moves list to its last move.
 */
public final class DelayedFragmentAction implements Runnable {
    public final int kind;
    public final GameFragment game;

    public DelayedFragmentAction(int kind, GameFragment game) {
        this.kind = kind;
        this.game = game;
    }

    @Override
    public void run() {
        RecyclerView.Adapter adapter = game.movesRecycler.getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            game.movesRecycler.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }
}

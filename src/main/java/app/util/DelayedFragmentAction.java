package app.util;

import androidx.recyclerview.widget.RecyclerView;

import app.ui3.GameFragment;

/**
 * Runs a delayed action on a GameFragment: scrolls the moves list to its last move.
 */
public final class DelayedFragmentAction implements Runnable {
    public final int kind;
    public final GameFragment fragment;

    public DelayedFragmentAction(int kind, GameFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        RecyclerView.Adapter adapter = fragment.movesRecycler.getAdapter();
        // With no adapter or no moves, nothing scrolls. Otherwise it scrolls to the last index,
        // e.g. 12 moves scroll to position 11.
        if (adapter != null && adapter.getItemCount() > 0) {
            fragment.movesRecycler.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }
}

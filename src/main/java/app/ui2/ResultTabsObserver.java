/*
 * Keeps the finished-games pager of a PlayerDialog in step with an observed list. onChanged sorts
 * the list with the adapter's comparator, submits it and shows or hides the header, pager and tabs
 * as one group. onConfigureTab gives each tab an icon chosen from the game's result at that
 * position. The pager's adapter must be a FinishedGamesAdapter.
 */
package app.ui2;

import android.view.View;

import androidx.lifecycle.Observer;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.Collections;
import java.util.List;

import app.ui.FinishedGamesAdapter;

public final class ResultTabsObserver implements Observer<Object>, TabLayoutMediator.TabConfigurationStrategy {

    public final PlayerDialog fragment;

    public ResultTabsObserver(PlayerDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int index) {
        FinishedGamesAdapter adapter = (FinishedGamesAdapter) this.fragment.finishedPager.getAdapter();

        String result = adapter.differ.getCurrentList().get(index).state1;
        // "won" gives the satisfied icon and "lost" the dissatisfied one. Any other value,
        // including null, gives the neutral icon, because equals is called on the literal.
        tab.setIcon("won".equals(result) ? adapter.satisfiedIcon : "lost".equals(result)
                ? adapter.dissatisfiedIcon : adapter.neutralIcon);
    }

    @Override
    public final void onChanged(Object games) {
        PlayerDialog fragment = this.fragment;
        List list = (List) games;

        FinishedGamesAdapter adapter = (FinishedGamesAdapter) fragment.finishedPager.getAdapter();
        // A missing adapter or a null list skips both the submission and the visibility update.
        if (adapter != null && list != null) {
            // Sorted in place before submitting, so tab positions follow comparator order, not
            // arrival order.
            Collections.sort(list, adapter.comparator);
            adapter.differ.submitList(list);

            int size = list.size();
            // An empty list hides all three views, and any other size shows them.
            fragment.finishedHeader.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
            fragment.finishedPager.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
            fragment.finishedTabLayout.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        }
    }
}

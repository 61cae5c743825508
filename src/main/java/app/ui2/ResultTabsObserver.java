package app.ui2;

import android.view.View;

import androidx.lifecycle.Observer;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.Collections;
import java.util.List;

import app.ui.FinishedGamesAdapter;

/**
 * Feeds the finished-games pager: sorts incoming lists and gives each tab an icon for that game's
 * result.
 */
public final class ResultTabsObserver implements Observer<Object>, TabLayoutMediator.TabConfigurationStrategy {

    public final PlayerDialog fragment;

    public ResultTabsObserver(PlayerDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int index) {
        FinishedGamesAdapter adapter = (FinishedGamesAdapter) this.fragment.finishedPager.getAdapter();

        String result = adapter.differ.f.get(index).result;
        // "won" picks the satisfied icon, "lost" the dissatisfied one; any other value, including
        // null, gets neutral.
        tab.icon = "won".equals(result) ? adapter.satisfiedIcon : "lost".equals(result)
                ? adapter.dissatisfiedIcon : adapter.neutralIcon;

        TabLayout tabLayout = tab.parent;
        // With tabGravity 1 or mode 2 the icon may change tab widths, so all tab views are laid
        // out again.
        if (tabLayout.tabGravity == 1 || tabLayout.mode == 2) {
            tabLayout.updateTabViews(true);
        }

        TabLayout.TabView view = tab.view;
        if (view != null) {
            view.update();
        }
    }

    @Override
    public final void onChanged(Object games) {
        PlayerDialog fragment = this.fragment;
        List list = (List) games;

        FinishedGamesAdapter adapter = (FinishedGamesAdapter) fragment.finishedPager.getAdapter();
        if (adapter != null && list != null) {
            // Sorted in place before submitting, so tab positions follow diffCallback order, not
            // arrival order.
            Collections.sort(list, adapter.diffCallback);
            adapter.differ.b(list);

            int size = list.size();
            // Header, pager and tabs share one visibility: an empty list hides all three, any item
            // shows all three.
            fragment.finishedHeader.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
            fragment.finishedPager.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
            fragment.finishedTabLayout.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        }
    }
}

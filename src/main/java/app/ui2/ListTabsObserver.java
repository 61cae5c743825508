/*
 * Keeps the longest-words pager of a PlayerDialog in step with an observed list. onChanged sorts
 * each new list, submits it to the pager's LongestWordAdapter and shows or hides the header, pager
 * and tabs together. onConfigureTab labels each tab with the word at its position in the differ's
 * current list, so tabs follow the last submitted list. Both methods assume the pager's adapter is
 * a LongestWordAdapter.
 */
package app.ui2;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.Collections;
import java.util.List;

import app.ui.LongestWordAdapter;

public final class ListTabsObserver implements Observer<Object>, TabLayoutMediator.TabConfigurationStrategy {

    public final PlayerDialog fragment;

    public ListTabsObserver(PlayerDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        LongestWordAdapter longestWordAdapter = (LongestWordAdapter) this.fragment.longestPager.getAdapter();
        String word = longestWordAdapter.differ.getCurrentList().get(position).word;
        // The description is set only when the tab has none yet and the word is non-empty, so an
        // existing description is kept.
        if (TextUtils.isEmpty(tab.getContentDescription()) && !TextUtils.isEmpty(word)) {
            tab.view.setContentDescription(word);
        }

        tab.setText(word);
    }

    @Override
    public final void onChanged(Object words) {
        PlayerDialog fragment = this.fragment;
        List list = (List) words;

        LongestWordAdapter adapter = (LongestWordAdapter) fragment.longestPager.getAdapter();
        // With no adapter or a null list, nothing is submitted and visibility stays as it was.
        if (adapter != null && list != null) {
            // The list is sorted in place with the adapter's comparator, so the caller's list is
            // reordered before submission.
            Collections.sort(list, adapter.comparator);
            adapter.differ.submitList(list);

            // All three views share one rule: an empty list hides them with GONE, and a list of
            // one or more items shows them.
            int size = list.size();
            fragment.longestHeader.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
            fragment.longestPager.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
            fragment.longestTabLayout.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        }
    }
}

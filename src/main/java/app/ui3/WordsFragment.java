/*
 * Lists words in a RecyclerView through a WordsAdapter, with an options menu that filters by typed
 * letters and switches between ascending and descending order. onCreateView reads the "condition"
 * argument, writes it into a fragment-scoped RareLetterViewModel and observes its rareLetterLive
 * data with a CallbackDispatcher2. It also builds the white-tinted icons that onCreateOptionsMenu
 * later places on the menu. The sort direction is kept as the adapter's comparator. Choosing a
 * direction submits a sorted copy of the current list to the adapter's differ and invalidates the
 * menu, so onPrepareOptionsMenu shows only the item for the opposite direction.
 */
package app.ui3;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import app.dao.WordExplanation;
import app.game.JsonUtils;
import app.invalidation.CallbackDispatcher2;
import app.ui.WordsAdapter;
import viewmodel.RareLetterViewModel;
import de.wortefarbers.R;

@SuppressWarnings("squid:S110")
public class WordsFragment extends Fragment {
    public RecyclerView recyclerView;
    /**
     * The three icons are built in onCreateView and applied in onCreateOptionsMenu.
     */
    public Drawable sortDescIcon;
    public Drawable sortAscIcon;
    public Drawable searchIcon;

    public WordsFragment() {
        // empty constructor
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_words, menu);
        menu.findItem(R.id.search).setIcon(searchIcon);
        menu.findItem(R.id.item_sort_asc).setIcon(sortAscIcon);
        menu.findItem(R.id.item_sort_desc).setIcon(sortDescIcon);
        final View search = menu.findItem(R.id.search).getActionView();
        if (search instanceof SearchView) {
            SearchView searchView = (SearchView) search;
            searchView.setQueryHint(getString(R.string.enter_letters));
            // The keyboard is asked for capital letters with no suggestions.
            searchView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public final boolean onQueryTextChange(String newText) {
                    // The filter runs on every change, including the empty string when the query
                    // is cleared; the cast relies on the WordsAdapter set in onCreateView.
                    WordsAdapter wordsAdapter = (WordsAdapter) recyclerView.getAdapter();
                    wordsAdapter.searchFilter.filter(newText);
                    return true;
                }

                @Override
                public final boolean onQueryTextSubmit(String query) {
                    // Returning false lets the SearchView do its default submit handling;
                    // filtering already happens as the text changes.
                    return false;
                }
            });
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Log.d("googleDe", "onOptionsItemSelected asc=" + isSortedAscending());
        boolean ret = true;
        int id = item.getItemId();
        if (id == R.id.item_sort_asc) {
            WordsAdapter wordsAdapter = (WordsAdapter) recyclerView.getAdapter();
            // The comparator is stored on the adapter, and isSortedAscending later reads it back
            // from there.
            wordsAdapter.comparator = WordExplanation.ASCENDING_COMPARATOR;
            // sort a copy, not the adapter's current list
            ArrayList list = new ArrayList<>(wordsAdapter.differ.getCurrentList());
            // Example: after choosing ascending, isSortedAscending returns true, so
            // onPrepareOptionsMenu hides the ascending item and shows the descending one.
            Collections.sort(list, wordsAdapter.comparator);
            wordsAdapter.differ.submitList(list);
            // Rebuilds the menu so onPrepareOptionsMenu swaps the visible sort item.
            requireActivity().invalidateOptionsMenu();
        } else if (id == R.id.item_sort_desc) {
            WordsAdapter wordsAdapter = (WordsAdapter) recyclerView.getAdapter();
            wordsAdapter.comparator = WordExplanation.DESCENDING_COMPARATOR;
            // sort a copy, not the adapter's current list
            ArrayList list = new ArrayList<>(wordsAdapter.differ.getCurrentList());
            Collections.sort(list, wordsAdapter.comparator);
            wordsAdapter.differ.submitList(list);
            requireActivity().invalidateOptionsMenu();
        } else {
            // Items other than the two sort items return false and are left to default handling.
            ret = false;
        }
        return ret;
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        Log.d("googleDe", "onPrepareOptionsMenu asc=" + isSortedAscending());
        MenuItem sortAsc = menu.findItem(R.id.item_sort_asc);
        MenuItem sortDesc = menu.findItem(R.id.item_sort_desc);
        // Both items are looked up by id; if either is missing, the visibility is left unchanged.
        if (sortAsc != null && sortDesc != null) {
            sortAsc.setVisible(!isSortedAscending());
            sortDesc.setVisible(isSortedAscending());
        }
    }

    public final boolean isSortedAscending() {
        WordsAdapter wordsAdapter = (WordsAdapter) recyclerView.getAdapter();
        // Ascending means the comparator is exactly ASCENDING_COMPARATOR, compared by identity; with no
        // adapter yet this returns false.
        return wordsAdapter != null && wordsAdapter.comparator == WordExplanation.ASCENDING_COMPARATOR;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle data) {
        if (JsonUtils.useSolidColor) {
            // the action bar colour is not changed here
        }
        setHasOptionsMenu(true);
        searchIcon = JsonUtils.getTintedDrawable(requireContext(), R.drawable.ic_baseline_search_24, Color.WHITE);
        sortAscIcon = JsonUtils.getTintedDrawable(requireContext(), R.drawable.ic_baseline_north_24, Color.WHITE);
        sortDescIcon = JsonUtils.getTintedDrawable(requireContext(), R.drawable.ic_baseline_south_24, Color.WHITE);

        Bundle args = this.getArguments();
        // With no arguments the condition is -1; arguments without the "condition" key give
        // Bundle's default of 0 instead.
        int condition = args != null ? args.getInt("condition") : -1;
        // Scoped to this fragment, so each WordsFragment has its own RareLetterViewModel and
        // letter value.
        RareLetterViewModel viewModel = new ViewModelProvider(this).get(RareLetterViewModel.class);
        // setValue must run on the main thread, which onCreateView does.
        viewModel.letterLive.setValue(condition);
        viewModel.rareLetterLive.observe(getViewLifecycleOwner(), new CallbackDispatcher2(10, this));

        View view = inflater.inflate(R.layout.fragment_recycler_view, parent, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        // the activity must be attached here
        requireActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        // A fresh WordsAdapter is set on each view creation, so the sort and filter state held in
        // the adapter starts over with the view.
        recyclerView.setAdapter(new WordsAdapter());
        return view;
    }
}

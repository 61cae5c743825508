package app.ui3;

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
import app.ui3.GameUpdateObserver;
import app.ui.WordsAdapter;
import app.viewmodel.WordsViewModel;
import de.wortefarbers.R;

@SuppressWarnings("squid:S110")
public class WordsFragment extends Fragment {
    public RecyclerView recyclerView;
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
            searchView.setQueryHint(q(R.string.enter_letters));
            searchView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public final void a(String newText) {
                    WordsAdapter wordsAdapter = (WordsAdapter) recyclerView.getAdapter();
                    // Every text change refilters right away; the submit callback does nothing.
                    wordsAdapter.searchFilter.filter(newText);
                }

                @Override
                public final void b() {
                }
            });
        }
    }

    @Override
    public final boolean E(MenuItem item) {
        Log.d("googleDe", "onOptionsItemSelected asc=" + isSortedAscending());
        boolean ret = true;
        int id = item.getItemId();
        if (id == R.id.item_sort_asc) {
            WordsAdapter wordsAdapter = (WordsAdapter) recyclerView.getAdapter();
            wordsAdapter.comparator = WordExplanation.ITEM_FACTORY;
            // sort a copy, not the adapter's current list
            ArrayList list = new ArrayList<>(wordsAdapter.differ.f);
            Collections.sort(list, wordsAdapter.comparator);
            wordsAdapter.differ.b(list);
            // Rebuilds the menu so F swaps the visible sort item.
            P().invalidateOptionsMenu();
        } else if (id == R.id.item_sort_desc) {
            WordsAdapter wordsAdapter = (WordsAdapter) recyclerView.getAdapter();
            wordsAdapter.comparator = WordExplanation.MAP_FACTORY;
            // sort a copy, not the adapter's current list
            ArrayList list = new ArrayList<>(wordsAdapter.differ.f);
            Collections.sort(list, wordsAdapter.comparator);
            wordsAdapter.differ.b(list);
            P().invalidateOptionsMenu();
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public final void F(Menu menu) {
        Log.d("googleDe", "onPrepareOptionsMenu asc=" + isSortedAscending());
        MenuItem searchAsc = menu.findItem(R.id.item_sort_asc);
        MenuItem searchDesc = menu.findItem(R.id.item_sort_desc);
        if (searchAsc != null && searchDesc != null) {
            // Only the opposite direction is offered: when sorted ascending only descending shows,
            // and the reverse.
            searchAsc.setVisible(!isSortedAscending());
            searchDesc.setVisible(isSortedAscending());
        }
    }

    public final boolean isSortedAscending() {
        WordsAdapter wordsAdapter = (WordsAdapter) recyclerView.getAdapter();
        // Ascending means the comparator is exactly ITEM_FACTORY, compared by identity; with no
        // adapter yet this returns false.
        return wordsAdapter != null && wordsAdapter.comparator == WordExplanation.ITEM_FACTORY;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle data) {
        if (JsonUtils.useSolidColor) {
            // the action bar colour is not changed here
        }
        U();
        searchIcon = JsonUtils.loadDrawable(Q(), R.drawable.ic_baseline_search_24, -1);
        sortAscIcon = JsonUtils.loadDrawable(Q(), R.drawable.ic_baseline_north_24, -1);
        sortDescIcon = JsonUtils.loadDrawable(Q(), R.drawable.ic_baseline_south_24, -1);

        Bundle args = this.f_3;
        // Missing arguments give -1 as the condition.
        int condition = args != null ? args.getInt("condition") : -1;
        // Scoped to this fragment, unlike the activity-scoped model in StartFragment.
        WordsViewModel viewModel = new ViewModelProvider(this).get(WordsViewModel.class);
        viewModel.condition.j(condition);
        // The observer is registered before recyclerView and its adapter exist, so it relies on no
        // value being delivered until the view has started.
        viewModel.words.e(s(), new GameUpdateObserver(10, this));

        View view = inflater.inflate(R.layout.fragment_recycler_view, parent, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        // the activity must be attached here
        P();
        LinearLayoutManager layoutManager = new LinearLayoutManager(1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new WordsAdapter());
        return view;
    }
}

/*
 * Builds a start screen as one RecyclerView list of header and action rows plus a floating button,
 * each row bound to a listener whose integer kind picks the action. onCreateView rebuilds the row
 * list and hands it to a MixedItemAdapter. onActivityCreated then gets the activity-scoped
 * GameViewModel and observes its loading, games and stats data with dispatchers that receive this
 * fragment. The header and action fields are assigned only in onCreateView, so they stay null
 * before it runs. Help chosen from the options menu reaches the host only if it implements
 * Callbacks.
 */
package app.ui3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.game.JsonUtils;
import app.items.ActionItem;
import app.items.HeaderItem;
import app.invalidation.CallbackDispatcher;
import app.invalidation.CallbackDispatcher2;
import app.invalidation.UiUpdateCallback;
import app.ui.MixedItemAdapter;
import viewmodel.GameViewModel;
import de.wortefarbers.R;

@SuppressWarnings("squid:S110")
public class StartFragment extends Fragment {
    public RecyclerView recyclerView;
    public FloatingActionButton floatingButton;
    /**
     * Null until onActivityCreated runs.
     */
    public GameViewModel viewModel;

    /**
     * The five result headers are created in onCreateView but never added to items by this class.
     */
    public HeaderItem ongoingHeader;
    public HeaderItem waitingHeader;
    public HeaderItem wonHeader;
    public HeaderItem drawHeader;
    public HeaderItem lostHeader;
    public ActionItem gameStatsItem;
    public ActionItem topPlayersItem;
    /**
     * Row count right after the fixed rows are added; the rows added in onCreateView give 15.
     */
    public int itemCount;

    public final ArrayList items = new ArrayList<>();

    public StartFragment() {
        // empty constructor
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (JsonUtils.useSolidColor) {
            // the action bar colour is not changed here
        }
        inflater.inflate(R.menu.menu_start, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.item_help) {
            Object activity = getActivity();
            // When the host does not implement Callbacks the method falls through to false, so the
            // menu item is left for other handlers.
            if (activity instanceof StartFragment.Callbacks) {
                ((StartFragment.Callbacks) activity).onHelpRequested();
                return true;
            }
        }
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle data) {
        // Rows are built on each view creation; the items list is a field, so it is cleared first
        // and a second onCreateView does not append another full set.
        items.clear();
        ongoingHeader = new HeaderItem(requireContext(), R.string.your_move);
        waitingHeader = new HeaderItem(requireContext(), R.string.opponent_move);
        wonHeader = new HeaderItem(requireContext(), R.string.wins);
        drawHeader = new HeaderItem(requireContext(), R.string.draws);
        lostHeader = new HeaderItem(requireContext(), R.string.losses);

        gameStatsItem = new ActionItem(requireContext(), R.string.game_stats, R.drawable.ic_baseline_pie_chart_24, new ActionClickListener(this, 0));
        topPlayersItem = new ActionItem(requireContext(), R.string.top, R.drawable.ic_chess_pawn_24, new StartNavClickListener(this, 1));

        // A no-argument HeaderItem is the first row, ahead of the stats and top players rows.
        items.add(new HeaderItem());
        items.add(gameStatsItem);
        items.add(topPlayersItem);

        items.add(new ActionItem(requireContext(), R.string.settings, R.drawable.ic_baseline_settings_24, new StartMenuClickListener(this, 1)));

        items.add(new HeaderItem(requireContext(), R.string.dictionary));
        items.add(new ActionItem(requireContext(), R.string.find_word, R.drawable.ic_baseline_search_24, new ActionClickListener(this, 2)));
        // StartNavClickListener kind 2 opens the dictionary with showDictionary(0), while
        // StartMenuClickListener kind 2 on the next row uses showDictionary(1).
        items.add(new ActionItem(requireContext(), R.string.letters_2, R.drawable.ic_baseline_menu_book_24, new StartNavClickListener(this, 2)));
        items.add(new ActionItem(requireContext(), R.string.letters_3, R.drawable.ic_baseline_menu_book_24, new StartMenuClickListener(this, 2)));
        items.add(new ActionItem(requireContext(), R.string.rare_letter_1, R.drawable.ic_baseline_menu_book_24, new ActionClickListener(this, 3)));
        // StartNavClickListener has no case 3, so this row takes its default branch,
        // showDictionary(3).
        items.add(new ActionItem(requireContext(), R.string.rare_letter_2, R.drawable.ic_baseline_menu_book_24, new StartNavClickListener(this, 3)));

        items.add(new HeaderItem(requireContext(), R.string.help));
        // StartMenuClickListener kind 3 also hits its default branch, calling onHelpRequested on
        // the MainActivity directly rather than through Callbacks.
        items.add(new ActionItem(requireContext(), R.string.help, R.drawable.ic_baseline_help_outline_24, new StartMenuClickListener(this, 3)));
        items.add(new ActionItem(requireContext(), R.string.privacy_policy, R.drawable.ic_baseline_help_outline_24, new ActionClickListener(this, 4)));
        items.add(new ActionItem(requireContext(), R.string.terms_of_service, R.drawable.ic_baseline_help_outline_24, new StartNavClickListener(this, 0)));
        items.add(new ActionItem(requireContext(), R.string.copy_rights, R.drawable.ic_baseline_help_outline_24, new StartMenuClickListener(this, 0)));

        // Worked count: 4 rows in the first group, 6 in the dictionary group and 5 in the help
        // group give 15.
        itemCount = items.size();

        // Without this call onCreateOptionsMenu and onOptionsItemSelected would not be invoked for
        // this fragment.
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_start, parent, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        // the activity must be attached here
        requireActivity();
        // vertical, the default orientation.
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new MixedItemAdapter(items));
        floatingButton = view.findViewById(R.id.fab);
        // The floating button shares ActionClickListener with the rows, using kind 1.
        floatingButton.setOnClickListener(new ActionClickListener(this, 1));
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to the activity, so every fragment of the same activity that asks for
        // GameViewModel gets this one instance.
        viewModel = new ViewModelProvider(requireActivity()).get(GameViewModel.class);
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and a
        // new view registers fresh ones.
        viewModel.loading.observe(getViewLifecycleOwner(), new CallbackDispatcher2(9, this));
        viewModel.gamesLive.observe(getViewLifecycleOwner(), new CallbackDispatcher(7, this));
        viewModel.statsLive.observe(getViewLifecycleOwner(), new UiUpdateCallback(7, this));
    }

    /** Callbacks interface for the hosting activity. */
    public interface Callbacks {
        /** Called when help is requested from the options menu. */
        void onHelpRequested();
    }
}

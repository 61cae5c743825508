/*
 * Shows download progress as a status text and a progress bar. The bar's maximum comes from the
 * stored word count for "de", and a UiUpdateCallback fed from the shared GameViewModel moves it
 * forward. The fragment also shows the start menu and hands its help item to the hosting activity.
 */
package app.ui3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import de.wortefarbers.R;

import app.game.JsonUtils;
import app.invalidation.UiUpdateCallback;
import viewmodel.GameViewModel;

public class DownloadFragment extends Fragment {
    public TextView statusText;
    public ProgressBar progressBar;

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The model is scoped to the activity, so this fragment sees the same GameViewModel
        // instance as the other fragments of that activity.
        GameViewModel model = new ViewModelProvider(requireActivity()).get(GameViewModel.class);
        // The number of words stored so far is the bar's progress, counted against the "de" word
        // count set as max in onCreateView.
        model.wordCountLive.observe(getViewLifecycleOwner(), new UiUpdateCallback(5, this));
    }

    @Override public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        if (JsonUtils.useSolidColor) {
        }
        inflater.inflate(R.menu.menu_start, menu);
    }

    @Override public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Help is forwarded only when the activity implements StartFragment.Callbacks. Otherwise
        // false is returned and the item goes on to other handlers.
        if (item.getItemId() == R.id.item_help && (getActivity() instanceof StartFragment.Callbacks)) {
            ((StartFragment.Callbacks) getActivity()).onHelpRequested();
            return true;
        }
        return false;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);

        View result =  inflater.inflate(R.layout.fragment_download, container, false);
        // The views are stored in public fields so the observer registered in onActivityCreated
        // can update them.
        statusText = result.findViewById(R.id.textView);
        progressBar = result.findViewById(R.id.progressBar);
        Integer wordCount = JsonUtils.wordCounts.get("de");
        // When no "de" count is known, the maximum is 0 and the bar cannot show progress.
        progressBar.setMax(wordCount != null ? wordCount : 0);
        return result;
    }
}

/*
 * Shows the top players in a list fed by the view model's topPlayersLive, and asks the server for
 * a fresh ranking each time the view is created. The reply handler parses the JSON into TopPlayer
 * rows and writes them through the DAO. The adapter never receives the reply directly: players
 * reach it only through the observed live data.
 */
package app.ui3;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.dao.TopPlayer;
import app.game.GameApplication;
import app.game.JsonUtils;
import app.ui.TopPlayerAdapter;
import de.evlera.MainActivity;
import de.evlera.database.WordsDatabase;
import de.wortefarbers.R;
import viewmodel.AllWordsViewModel;

/**
 * The top players from the local table, which a request to the server refills on every opening.
 */
public class TopPlayersFragment extends Fragment {
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        TopPlayerAdapter adapter = new TopPlayerAdapter((MainActivity) requireActivity());
        recyclerView.setAdapter(adapter);

        AllWordsViewModel viewModel = new ViewModelProvider(this).get(AllWordsViewModel.class);
        // Observing with the view's lifecycle owner stops updates when the view is destroyed, even
        // if the fragment lives on, so a recreated view does not leave an observer on the old
        // adapter.
        viewModel.topPlayersLive.observe(getViewLifecycleOwner(), adapter::setPlayers);
        // The request goes out each time the view is created, for example after a rotation, with
        // no check for a recent copy.
        GameApplication.instance.postRequest(JsonUtils.TOP_PLAYERS_URL, new TopPlayersCallback());
        return view;
    }

    /**
     * Stores the top players of the reply {"data":[{uid, elo, given, photo, motto}, ...]}.
     */
    public static final class TopPlayersCallback implements Callback {
        @Override
        public void onFailure(Call call, IOException requestError) {
            Log.w("googleDe", "top players failed", requestError);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (response.isSuccessful() && (response.body() != null)) {
                try {
                    JSONArray results = new JSONObject(response.body().string()).getJSONArray("data");
                    ArrayList<TopPlayer> tops = new ArrayList<>();
                    for (int i = 0; i < results.length(); ++i) {
                        JSONObject json = results.getJSONObject(i);
                        TopPlayer player = new TopPlayer();
                        // uid and elo are required. If either is missing or not a number, getInt
                        // throws and the catch below drops the whole reply, not only that entry.
                        player.uid = json.getInt("uid");
                        player.elo = json.getInt("elo");
                        // Absent optional fields become null, not an empty string.
                        player.given = json.optString("given", null);
                        player.photo = json.optString("photo", null);
                        player.motto = json.optString("motto", null);
                        tops.add(player);
                    }
                    // An empty data array writes nothing, so the stored players stay as they were.
                    if (tops.size() > 0) {
                        WordsDatabase.getDao().insertTops(tops);
                    }
                } catch (Exception jsonError) {
                    Log.w("googleDe", "parsing top players failed", jsonError);
                }
            }
        }
    }
}

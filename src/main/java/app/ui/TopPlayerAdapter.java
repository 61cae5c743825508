/*
 * Shows a list of TopPlayer rows in the platform's two-line list layout. setPlayers replaces the
 * adapter's own copy of the list, sorts it with ScoreDescComparator and redraws every row. Each
 * bound row shows its place and given name on the first line and the elo on the second, and gets a
 * WordItemClickListener that holds the player.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.dao.ScoreDescComparator;
import app.dao.TopPlayer;
import app.ui3.WordItemClickListener;
import de.evlera.MainActivity;

/**
 * The top players, highest elo first; a row opens that player's dialog.
 */
public final class TopPlayerAdapter extends RecyclerView.Adapter<TopPlayerAdapter.TopPlayerViewHolder> {
    public final MainActivity activity;
    public final ArrayList<TopPlayer> players = new ArrayList<>();

    public TopPlayerAdapter(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * A null list leaves the adapter empty; the caller's items are copied into players, so later
     * changes to the caller's list are not seen.
     */
    public void setPlayers(List<TopPlayer> list) {
        players.clear();
        if (list != null) {
            players.addAll(list);
        }
        Collections.sort(players, new ScoreDescComparator());
        // A full reload, because the sort can move any row.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    @Override
    public TopPlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        return new TopPlayerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopPlayerViewHolder holder, int position) {
        TopPlayer player = players.get(position);
        // Place numbers start at 1 from the sorted position, so the third row reads "3. " before
        // the name.
        holder.given.setText((position + 1) + ". " + player.given);
        holder.elo.setText(String.valueOf(player.elo));
        holder.itemView.setOnClickListener(new WordItemClickListener(2, this, player));
    }

    public static final class TopPlayerViewHolder extends RecyclerView.ViewHolder {
        public final TextView given;
        public final TextView elo;

        public TopPlayerViewHolder(View itemView) {
            super(itemView);
            given = itemView.findViewById(android.R.id.text1);
            elo = itemView.findViewById(android.R.id.text2);
        }
    }
}

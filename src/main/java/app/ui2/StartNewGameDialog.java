/*
 * Shows a dialog listing the names in JsonUtils.newGameNames. Tapping a row shows a waiting toast,
 * sends a "new" request with a 1-based bid through the host MainActivity's web socket connector,
 * then closes the dialog. The host activity must be a MainActivity, or the cast in the click
 * handler fails.
 */
package app.ui2;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.evlera.MainActivity;

import org.json.JSONObject;

import app.game.WebSocketClient;
import app.game.JsonUtils;

public class StartNewGameDialog extends DialogFragment {

    public static final String TAG = StartNewGameDialog.class.getName();

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // This RecyclerView is the dialog's whole body, set with setView below.
        RecyclerView view = new RecyclerView(requireActivity(), null);
        requireActivity();

        view.setLayoutManager(new LinearLayoutManager(requireContext()));
        view.setAdapter(new RecyclerView.Adapter() {

            @Override
            public final int getItemCount() {
                // One row for each entry in newGameNames, in array order.
                return JsonUtils.newGameNames.length;
            }

            @Override
            public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                TextView v = (TextView) ((StartNewGameHolder) holder).itemView;
                v.setText(JsonUtils.newGameNames[position]);
            }

            @Override
            public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false);
                return new StartNewGameHolder(itemView);
            }

        });

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(de.wortefarbers.R.string.start_new_games);
        builder.setView(view);

        // A null listener means cancel just closes the dialog.
        builder.setNegativeButton(de.wortefarbers.R.string.cancel, null);
        return builder.create();
    }

    /**
     * Each row holder is its own click listener, so a tap is resolved from the holder's adapter
     * position at the time of the click.
     */
    public final class StartNewGameHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public StartNewGameHolder(View container) {
            super(container);
            container.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            // The server bid is one more than the row index, so the first row sends bid 1 and the
            // third sends bid 3. The name lookup below uses the index without the offset.
            int bid = getAdapterPosition() + 1;
            String text = StartNewGameDialog.this
                    .getString(de.wortefarbers.R.string.new_game_starting_wait, JsonUtils.newGameNames[getAdapterPosition()]);
            Toast.makeText(StartNewGameDialog.this.getContext(), text, Toast.LENGTH_SHORT).show();

            WebSocketClient connector = ((MainActivity) StartNewGameDialog.this.requireActivity()).connector;

            // A null connector throws NullPointerException here, before the try, so that case is
            // not logged and the dialog stays open.
            connector.getClass();
            // Any exception while building or sending the message is logged and swallowed.
            try {
                JSONObject msg = connector.buildMessage("new");
                msg.put("bid", bid);
                connector.socket.sendText(msg.toString());
            } catch (Exception e) {
                Log.w("googleDe", "sendNewGame failed", e);
            }

            // Dismissal runs after any send failure that was caught, since the catch does not
            // return.
            StartNewGameDialog.this.dismiss();
        }
    }
}

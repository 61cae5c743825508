/*
 * Lists game moves as left or right rows, with ListAdapter diffing submitted lists through
 * MoveEntity.DIFF_CALLBACK. mine equal to 1 picks the left view type and the move_left layout; any
 * other value picks the right ones. Each row shows the move's words, followed on a second line by
 * its letters when there are any.
 */
package app.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.dao.MoveEntity;

import de.wortefarbers.R;

public final class MoveAdapter extends ListAdapter<MoveEntity, MoveAdapter.MoveViewHolder> {

    public MoveAdapter() {
        super(MoveEntity.DIFF_CALLBACK);
    }

    @Override
    public int getItemViewType(int position) {
        MoveEntity move = getItem(position);
        // The resource ids act only as distinct view-type keys.
        return (move.mine == 1)
                ? R.id.left_move_item_id
                : R.id.right_move_item_id;
    }

    @Override
    public MoveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layout = (viewType == R.id.left_move_item_id) ? R.layout.move_left : R.layout.move_right;
        View view = inflater.inflate(layout, parent, false);
        return new MoveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MoveViewHolder holder, int position) {
        MoveEntity move = getItem(position);

        // Null or empty letters show the words alone. Otherwise, words "CAT" with letters X and Q
        // gives CAT on one line and "X, Q" on the next.
        if ((null == move.letters) || move.letters.isEmpty()) {
            holder.messageText.setText(move.words);
        } else {
            holder.messageText.setText(move.words + "\n"
                    + TextUtils.join(", ", move.letters));
        }
    }

    public static final class MoveViewHolder extends RecyclerView.ViewHolder {
        public final TextView messageText;

        public MoveViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.text1);
        }
    }
}

/*
 * Displays ChatMessage items in a RecyclerView, with ListAdapter diffing each submitted list
 * through ChatMessage.DIFF_CALLBACK. Each message's mine field picks one of two view types. The
 * view type in turn picks the chat_left or chat_right layout, and binding writes the message's msg
 * into the row's text1.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.dao.ChatMessage;

import de.wortefarbers.R;

public final class ChatAdapter extends ListAdapter<ChatMessage, ChatAdapter.ChatViewHolder> {

    public ChatAdapter() {
        super(ChatMessage.DIFF_CALLBACK);
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage msg = getItem(position);
        // mine equal to 1 gives the left id; 0 or any other value gives the right one. The ids
        // serve only as distinct view-type keys.
        return (msg.mine == 1)
                ? R.id.left_chat_item_id
                : R.id.right_chat_item_id;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Every view type other than the left id inflates chat_right.
        int layout = (viewType == R.id.left_chat_item_id) ? R.layout.chat_left : R.layout.chat_right;
        View view = inflater.inflate(layout, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        ChatMessage msg = getItem(position);
        holder.messageText.setText(msg.msg);
    }

    public static final class ChatViewHolder extends RecyclerView.ViewHolder {
        public final TextView messageText;

        public ChatViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.text1);
        }
    }
}

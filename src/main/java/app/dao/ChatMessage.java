/*
 * Holds one chat message of a game, either empty or built from a JSON array plus the ids passed
 * in. Its DiffUtil callback lets a list adapter match messages by cid and redraw only those whose
 * text, gid or mine changed.
 */
package app.dao;

import org.json.JSONArray;
import org.json.JSONException;

public final class ChatMessage {

	public String msg = "";
	public int mine;
	public int gid;
	public int cid;

    /**
     * Item identity is the cid. Content equality goes through equals, which compares only cid, and
     * then compares the text, gid and mine.
     */
    public static final androidx.recyclerview.widget.DiffUtil.ItemCallback DIFF_CALLBACK = new androidx.recyclerview.widget.DiffUtil.ItemCallback() {
        @Override
        public final boolean areContentsTheSame(final Object oldItem, final Object newItem) {
            return ((ChatMessage) oldItem).equals((ChatMessage) newItem)
                    && ((ChatMessage) oldItem).msg.equals(((ChatMessage) newItem).msg)
                    && ((ChatMessage) oldItem).gid == ((ChatMessage) newItem).gid
                    && ((ChatMessage) oldItem).mine == ((ChatMessage) newItem).mine;
        }

		@Override
		public final boolean areItemsTheSame(final Object oldItem, final Object newItem) {
			// Two messages count as the same item whenever cid matches, even if their gid differs.
			return ((ChatMessage) oldItem).cid == ((ChatMessage) newItem).cid;
		}
    };

	public ChatMessage() {
	}

	@Override
	public final boolean equals(final Object obj) {
		boolean result = false;
		if (obj instanceof ChatMessage) {
			ChatMessage chatMessage = (ChatMessage) obj;
			// Only cid decides equality, so two messages with equal cid but different text are
			// equal here.
			result = (this.cid == chatMessage.cid);
		}
		return result;
	}

	@Override
	public final String toString() {
		return ChatMessage.class.getSimpleName() + ": cid = " + this.cid + 
				": gid = " + this.gid + 
				", mine = " + this.mine +
				", msg = " + this.msg;
	}

	public ChatMessage(final int cid, final int gid, final JSONArray jsonArray) throws JSONException {
        // Element 0 goes through optInt, so a missing or non-numeric value gives 0. A JSON null at
        // element 1 becomes an empty msg rather than null.
        this.mine = jsonArray.optInt(0);
        this.msg =  jsonArray.isNull(1) ? "" : jsonArray.getString(1);
		this.gid = gid;
		this.cid = cid;

	}

}

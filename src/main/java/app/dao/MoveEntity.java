/*
 * Represents one move of a game: mid is its key, gid ties it to the game, and it holds the mine
 * flag, the words formed and the placed letters. It is built empty or from a JSONArray row.
 * DIFF_CALLBACK treats moves with the same mid as one item and rebinds when gid, mine, words or
 * letters differ.
 */
package app.dao;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import app.util.JsonConverters;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class MoveEntity {

    public static final DiffUtil.ItemCallback<MoveEntity> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<MoveEntity>() {
                @Override
                public boolean areItemsTheSame(
                        MoveEntity oldItem, MoveEntity newItem) {

                    return oldItem.mid == newItem.mid;
                }

                @Override
                public boolean areContentsTheSame(
                        MoveEntity oldItem, MoveEntity newItem) {

                    // equals already checks mid, so the rest of the chain adds gid, mine, words
                    // and letters. Objects.equals compares the two lists element by element and
                    // accepts both being null.
                    return oldItem.equals(newItem) && oldItem.gid == newItem.gid
                            && oldItem.mine == newItem.mine && TextUtils.equals(oldItem.words, newItem.words)
                            && java.util.Objects.equals(oldItem.letters, newItem.letters);
                }
            };

    public int mid;
    public int gid;
    public int mine;
    public String words;
    public ArrayList letters;

    /**
     * letters stays null after this constructor; toString prints null for it.
     */
    public MoveEntity() {
        this.words = "";
    }

    @Override
    public boolean equals(Object obj) {
        // Equality looks only at mid; the list's content check compares the other fields too.
        if (!(obj instanceof MoveEntity)) return false;
        MoveEntity other = (MoveEntity) obj;
        return (this.mid == other.mid);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(MoveEntity.class.getSimpleName());
        sb.append(": mid = ");
        sb.append(this.mid);
        sb.append(": gid = ");
        sb.append(this.gid);
        sb.append(", mine = ");
        sb.append(this.mine);
        sb.append(", words = ");
        sb.append(this.words);
        sb.append(", letters = ");
        // Letters are joined with no separator, so a list [H, A, U, S] prints as HAUS.
        sb.append(this.letters == null ? null : TextUtils.join("", this.letters));
        return sb.toString();
    }

    /**
     * array holds the mine flag at 0, the words at 1 and the letters JSON at 2. A JSON null at 1
     * gives an empty string, and a JSON null at 2 passes null to stringToCharList.
     */
    public MoveEntity(int mid, int gid, JSONArray array) throws JSONException {
        this.mine = array.optInt(0);
        this.words = array.isNull(1) ? "" : array.getString(1);
        String jsonString = array.isNull(2) ? null : array.getString(2);
        this.letters = JsonConverters.stringToCharList(jsonString);
        this.gid = gid;
        this.mid = mid;
    }

}

/*
 * Holds one longest-word record: ids, players, scores, diff and elo values, names, photos, the
 * word and the board it was played on. Both constructors start from non-null defaults with two
 * empty 15 by 15 grids. The JSON constructor then overwrites every field from the object. equals
 * compares a subset of the fields, and DIFF_CALLBACK uses gid for item identity and equals for
 * content.
 */
package app.dao;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import app.util.JsonConverters;
import app.game.JsonUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public final class LongestWordEntity {

    public static final WordOrderComparator LENGTH_COMPARATOR = new WordOrderComparator(1);
    /**
     * Contents count as unchanged whenever equals holds. A change only in diff1, diff2, played,
     * tiles, letters or values therefore does not mark the list row as changed.
     */
    public static final DiffUtil.ItemCallback<LongestWordEntity> DIFF_CALLBACK = new DiffUtil.ItemCallback<LongestWordEntity>() {
        @Override
        public final boolean areContentsTheSame(LongestWordEntity oldItem, LongestWordEntity newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public final boolean areItemsTheSame(LongestWordEntity oldItem, LongestWordEntity newItem) {
            return oldItem.gid == newItem.gid;
        }
    };
    public int bid;
    public String given1;
    public String given2;
    public int diff1;
    public int diff2;
    public int elo1;
    public int elo2;
    public int gid;
    public int player1;
    public int player2;
    public int score1;
    public int score2;
    public String[][] letters;
    public String photo1;
    public String photo2;
    public String played;
    public ArrayList tiles;
    public int[][] values;
    public String word;

    public LongestWordEntity() {
        this.word = "";
        this.given1 = "";
        this.given2 = "";
        // Array.newInstance builds a 15 by 15 grid whose string cells start as null. The int grid
        // below starts at zeros.
        this.letters = (String[][]) Array.newInstance(String.class, 15, 15);
        this.values = (int[][]) Array.newInstance(int.class, 15, 15);
        this.tiles = new ArrayList();
    }

    @Override
    public final boolean equals(Object obj) {
        boolean same;
        if (!(obj instanceof LongestWordEntity)) {
            return false;
        }
        LongestWordEntity other = (LongestWordEntity) obj;
        // All compared fields sit in one chain. TextUtils.equals treats two nulls as equal, so
        // rows with null photos on both sides still match.
        if (this.gid != other.gid || this.bid != other.bid || this.player1 != other.player1 || this.player2 != other.player2 || this.score1 != other.score1 || this.score2 != other.score2 || this.elo1 != other.elo1 || this.elo2 != other.elo2 || !TextUtils.equals(this.word, other.word) || !TextUtils.equals(this.given1, other.given1) || !TextUtils.equals(this.given2, other.given2) || !TextUtils.equals(this.photo1, other.photo1) || !TextUtils.equals(this.photo2, other.photo2)) {
            same = false;
        } else {
            same = true;
        }
        if (same) {
            return true;
        }
        return false;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(LongestWordEntity.class.getSimpleName());
        sb.append(": gid = ");
        sb.append(this.gid);
        sb.append(", bid = ");
        sb.append(this.bid);
        sb.append(", player1 = ");
        sb.append(this.player1);
        sb.append(", player2 = ");
        sb.append(this.player2);
        sb.append(", score1 = ");
        sb.append(this.score1);
        sb.append(", score2 = ");
        sb.append(this.score2);
        sb.append(", diff1 = ");
        sb.append(this.diff1);
        sb.append(", diff2 = ");
        sb.append(this.diff2);
        sb.append(", elo1 = ");
        sb.append(this.elo1);
        sb.append(", elo2 = ");
        sb.append(this.elo2);
        sb.append(", played = ");
        sb.append(this.played);
        sb.append(", given1 = ");
        sb.append(this.given1);
        sb.append(", given2 = ");
        sb.append(this.given2);
        sb.append(", photo1 = ");
        sb.append(this.photo1);
        sb.append(", photo2 = ");
        sb.append(this.photo2);
        sb.append(", word = ");
        sb.append(this.word);
        sb.append(",\ntiles = ");
        sb.append(this.tiles);
        sb.append(",\nletters = ");
        sb.append(Arrays.deepToString(this.letters));
        sb.append(",\nvalues = ");
        sb.append(Arrays.deepToString(this.values));
        return sb.toString();
    }

    /**
     * gid and the three arrays use the throwing getters, so an object missing gid, letters, values
     * or tiles raises JSONException. The other numeric fields fall back to 0 through optInt when
     * they are absent or not numeric.
     */
    public LongestWordEntity(JSONObject jsonObject) throws JSONException {
        this.word = "";
        this.given1 = "";
        this.given2 = "";
        this.letters = (String[][]) Array.newInstance(String.class, 15, 15);
        this.values = (int[][]) Array.newInstance(int.class, 15, 15);
        this.tiles = new ArrayList();
        this.gid = jsonObject.getInt("gid");
        this.bid = jsonObject.optInt("bid");
        this.player1 = jsonObject.optInt("player1");
        this.player2 = jsonObject.optInt("player2");
        this.score1 = jsonObject.optInt("score1");
        this.score2 = jsonObject.optInt("score2");
        this.diff1 = jsonObject.optInt("diff1");
        this.diff2 = jsonObject.optInt("diff2");
        this.elo1 = jsonObject.optInt("elo1");
        this.elo2 = jsonObject.optInt("elo2");
        this.played = JsonUtils.optNullableString(jsonObject, "played");
        this.given1 = JsonUtils.optString(jsonObject, "given1");
        this.given2 = JsonUtils.optString(jsonObject, "given2");
        this.photo1 = JsonUtils.optNullableString(jsonObject, "photo1");
        this.photo2 = JsonUtils.optNullableString(jsonObject, "photo2");
        this.word = JsonUtils.optString(jsonObject, "word");
        // The parsed grids and tile list replace the defaults allocated above.
        this.letters = JsonConverters.stringGridFromJsonArray(jsonObject.getJSONArray("letters"));
        this.values = JsonConverters.intGridFromJsonArray(jsonObject.getJSONArray("values"));
        this.tiles = JsonConverters.tilesFromJsonArray(jsonObject.getJSONArray("tiles"));
    }
}

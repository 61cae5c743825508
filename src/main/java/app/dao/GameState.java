/*
 * Models one game's full state parsed from JSON: player ids, scores, counters, expiry times, the
 * hand and pile as lists, placed tiles and the 15 by 15 letter and value grids. The JSON
 * constructor fills every field and then validates, throwing before a bad object is returned.
 * extractWords derives the board's word set from letters, and equals compares only six fields.
 */
package app.dao;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

import app.game.JsonUtils;
import app.util.JsonConverters;

public final class GameState {
	public int gid;
	public int bid;
	public int chat1;
	public int elo2;
	/**
	 * expire1 and expire2 hold absolute seconds since the epoch, or 0 when the JSON gave no
	 * positive remaining time.
	 */
	public int expire1;
	public int expire2;
	public int finished;
	public int pilelen;
	public int played1;
	public int played2;
	public int player1;
	public int player2;
	public int score;
	public int score1;
	public int score2;
	public String given1 = "";
	public String given2;
	public String hint1;
	public String photo1;
	public String photo2;
	public String state1;
	public boolean open1;
	public ArrayList hand = new ArrayList();
	public ArrayList pile;
	public ArrayList tiles;
	public String[][] letters = new String[15][15];
	public int[][] values = new int[15][15];

	/**
	 * Filled only by extractWords and left out of equals.
	 */
	public final HashSet words = new HashSet();
	
	// collects every vertical and horizontal run of 2+ letters on the board
	public final void extractWords() {
		// Clearing first keeps words from an earlier board from surviving a rerun.
		words.clear();
		// Each occupied cell rebuilds the whole vertical and horizontal run through it, so a word
		// is built once per letter and the HashSet keeps one copy. C, A, T in a row give CAT three
		// times, and it is stored once.
		for (int y = letters.length - 1; y >= 0; y--) {
			for (int x = letters[y].length - 1; x >= 0; x--) {
				String letter = letters[y][x];
				if (letter == null) {
					continue;
				}
				
				String next;
				StringBuilder vertical = new StringBuilder(letter);
				// Scans up, prepending, until a null cell or the edge; the downward scan below
				// stops before index 15.
				for (int i = y - 1; i >= 0 && (next = letters[i][x]) != null; i--) {
					vertical.insert(0, next);
				}
				for (int i = y + 1; i < 15 && (next = letters[i][x]) != null; i++) {
					vertical.append(next);
				}
				// A letter with no vertical neighbour gives length 1 and adds nothing.
				if (vertical.length() > 1) {
					words.add(vertical.toString());
				}
				
				StringBuilder horizontal = new StringBuilder(letter);
				for (int i = x - 1; i >= 0 && (next = letters[y][i]) != null; i--) {
					horizontal.insert(0, next);
				}
				for (int i = x + 1; i < 15 && (next = letters[y][i]) != null; i++) {
					horizontal.append(next);
				}
				if (horizontal.length() > 1) {
					words.add(horizontal.toString());
				}
			} // for x
		} // for y
		Log.d("googleDe", new StringBuilder("extractWords: gid=")
			.append(gid)
			.append(", words=")
			.append(this.words)
			.toString());
	}
	@Override
	public final boolean equals(final Object obj) {
		if (!(obj instanceof GameState)) {
			return false;
		}
		GameState inst = (GameState) obj;
		// && binds tighter than ||, so this means the same object, or gid, finished, player2,
		// played1, played2 and chat1 all equal. Scores, board and hand are ignored.
		return this == inst || gid == inst.gid
				&& finished == inst.finished 
				&& player2 == inst.player2 
				&& played1 == inst.played1
				&& played2 == inst.played2 
				&& chat1 == inst.chat1;
	}
	@Override
	public final String toString() {
		return 
				new StringBuilder()
				.append(GameState.class.getSimpleName())
				.append(": gid = ").append(this.gid)
				.append(", bid = ").append(this.bid)
				.append(", chat1 = ").append(this.chat1)
				.append(", elo2 = ").append(this.elo2)
				.append(", expire1 = ").append(this.expire1)
				.append(", expire2 = ").append(this.expire2)
				.append(", finished = ").append(this.finished)
				.append(", pilelen = ").append(this.pilelen)
				.append(", played1 = ").append(this.played1)
				.append(", played2 = ").append(this.played2)
				.append(", player1 = ").append(this.player1)
				.append(", player2 = ").append(this.player2)
				.append(", score = ").append(this.score)
				.append(", score1 = ").append(this.score1)
				.append(", score2 = ").append(this.score2)
				.append(", given1 = ").append(this.given1)
				.append(", given2 = ").append(this.given2)
				.append(", hint1 = ").append(this.hint1)
				.append(", photo1 = ").append(this.photo1)
				.append(", photo2 = ").append(this.photo2)
				.append(", state1 = ").append(this.state1)
				.append(", open1 = ").append(this.open1)
				.append(", hand1 = ").append(TextUtils.join("", this.hand))
				.append(", pile = ").append(this.pile == null ? null : TextUtils.join("", this.pile))
				.append(", tiles = ").append(this.tiles)
				.append(", words = ").append(this.words)
				.append(",\nletters = ").append(Arrays.deepToString(this.letters))
				.append(",\nvalues = ").append(Arrays.deepToString(this.values))
				.toString();
	}

    public GameState() {
    }

    public GameState(final JSONObject jsonObject) throws JSONException {
        // gid, bid, player1, score1, score2, open1, letters and values are required, since their
        // get calls throw JSONException when a key is missing or mistyped. Other ints default to
        // 0, and elo2 defaults to 1500.
        this.gid     = jsonObject.getInt("gid");
        this.bid     = jsonObject.getInt("bid");
        this.chat1   = jsonObject.optInt("chat1");
        this.elo2    = jsonObject.optInt("elo2", 1500);
        this.finished= jsonObject.optInt("finished");
        this.pilelen = jsonObject.optInt("pilelen");
        this.played1 = jsonObject.optInt("played1");
        this.played2 = jsonObject.optInt("played2");
 	   	this.player1 = jsonObject.getInt("player1");
        this.player2 = jsonObject.optInt("player2");
        this.score   = jsonObject.optInt("score");
 	   this.score1  = jsonObject.getInt("score1");
        this.score2  = jsonObject.getInt("score2");
        this.open1  = jsonObject.getBoolean("open1");
        this.given1  = JsonUtils.optString(jsonObject, "given1");
        this.given2  = JsonUtils.optNullableString(jsonObject, "given2");
        this.hint1   = JsonUtils.optNullableString(jsonObject, "hint1");
        this.photo1  = JsonUtils.optNullableString(jsonObject, "photo1");
        this.photo2  = JsonUtils.optNullableString(jsonObject, "photo2");
        this.state1  = JsonUtils.optNullableString(jsonObject, "state1");
  
        // hand1 and pile arrive as strings and become character lists. tiles is optional, as
        // optJSONArray returns null when the key is absent.
        this.hand    = JsonConverters.stringToCharList(JsonUtils.optString(jsonObject, "hand1"));
        this.pile    = JsonConverters.stringToCharList(JsonUtils.optNullableString(jsonObject, "pile"));
        this.tiles   = JsonConverters.tilesFromJsonArray(jsonObject.optJSONArray("tiles"));
        this.letters = JsonConverters.stringGridFromJsonArray(jsonObject.getJSONArray("letters"));
        this.values  = JsonConverters.intGridFromJsonArray(jsonObject.getJSONArray("values"));
        
        // remaining seconds are turned into absolute expiry times
        final int stamp = (int) (System.currentTimeMillis() / 1000);
        final int left1 = jsonObject.optInt("left1");
        final int left2 = jsonObject.optInt("left2");
        // Only a positive value counts: now 1000 and left1 30 give expire1 1030, while zero,
        // negative or missing gives 0.
        this.expire1 = (left1 > 0) ? stamp + left1 : 0;
        this.expire2 = (left2 > 0) ? stamp + left2 : 0;

        // After all fields are set, throws IllegalArgumentException for a gid or player1 of 0 or
        // less, a null or empty given1, or a bid outside 1 to layouts.length.
        boolean ok = ((this.gid > 0)
                && (this.player1 > 0)
                && (!TextUtils.isEmpty(this.given1))
                && (this.bid >= 1)
                && (this.bid <= JsonUtils.layouts.length));
        if (!ok) {
            throw new IllegalArgumentException();
        }
    }
}

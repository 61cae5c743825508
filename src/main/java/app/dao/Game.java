/*
 * Models one listed game read from JSON: both players' ids, scores, ratings and names plus the 15
 * by 15 board grids. The constructor reads required and optional keys. DIFF_CALLBACK uses gid for
 * item identity and equals for content, so an adapter redraws a row only when a compared field
 * changes. STAMP_COMPARATOR orders games newest stamp first.
 */
package app.dao;

import android.text.TextUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import app.game.JsonUtils;
import app.util.JsonConverters;

public final class Game {

	public int gid;
	public long stamp;
	public int bid;
	public int player1;
	public int player2;
	public int score1;
	public int score2;
	public int diff1;
	public int diff2;
	public int elo1;
	public int elo2;
	public String finished;
	/**
	 * given1 and given2 start empty, but photos, state and mottos start null.
	 */
	public String given1 = "";
	public String given2 = "";
	public String photo1;
	public String photo2;
	/**
	 * Location, averages, avgTime and the mottos are not read by the JSON constructor, so they
	 * stay null unless set directly.
	 */
	public Double lng1;
	public Double lng2;
	public Double lat1;
	public Double lat2;
	public Double avgScore1;
	public Double avgScore2;
	public String state1;
	public String avgTime1;
	public String avgTime2;
	public String motto1;
	public String motto2;
	
	/**
	 * The JSON constructor replaces these default grids with whatever the converters return.
	 */
	public String[][] letters = new String[15][15];
	public int[][] values = new int[15][15];
	
	/**
	 * Mode 0 compares two Games by stamp in descending order: stamps 100 and 200 put the 200 game
	 * first.
	 */
	public final static  MultiOrderComparator STAMP_COMPARATOR = new MultiOrderComparator(0);
	
	public static final androidx.recyclerview.widget.DiffUtil.ItemCallback DIFF_CALLBACK = new androidx.recyclerview.widget.DiffUtil.ItemCallback() {
		
		 @Override
	    public final boolean areContentsTheSame(final Object oldItem, final Object newItem) {
			 return ((Game) oldItem).equals((Game) newItem);
		 }

		 
        @Override
         public final boolean areItemsTheSame(final Object oldItem, final Object newItem) {
			// Rows are matched by gid, so a game whose stamp or scores change is updated in place
			// rather than removed and re-added.
			return ((Game) oldItem).gid == ((Game) newItem).gid;
		 }
		
	};
	
   /**
    * The comparison leaves out diff1, diff2, finished, state1, averages, location,
    * letters and values. A change to only those fields does not count as a content change.
    * TextUtils.equals treats two nulls as equal.
    */
   @Override
   public final boolean equals(final Object obj) {
	   boolean result = false;
      // instanceof is false for null, so null and non-Game arguments return false.
      if (obj instanceof Game) {
         Game game = (Game) obj;
         result = this.gid == game.gid
        		 && this.stamp == game.stamp 
        		 && this.bid == game.bid 
        		 && this.player1 == game.player1
        		 && this.player2 == game.player2 
        		 && this.score1 == game.score1 
        		 && this.score2 == game.score2 
        		 && this.elo1 == game.elo1
        		 && this.elo2 == game.elo2 
        		 && android.text.TextUtils.equals(this.given1, game.given1)
        		 && android.text.TextUtils.equals(this.given2, game.given2)
        		 && android.text.TextUtils.equals(this.photo1, game.photo1)
        		 && android.text.TextUtils.equals(this.photo2, game.photo2)
        		 && android.text.TextUtils.equals(this.motto1, game.motto1)
        		 && android.text.TextUtils.equals(this.motto2, game.motto2)
				;
      }
      return result;
   }
   
   @Override
   public final String toString() {
		// diff1, diff2, finished and state1 are printed here though equals skips them, and the
		// grids print row by row through deepToString.
		return Game.class.getSimpleName() + ": gid = " + this.gid + ", stamp = " + this.stamp + ", bid = " + this.bid + ", player1 = " + this.player1
				+ ", player2 = " + this.player2 + ", score1 = " + this.score1 + ", score2 = " + this.score2 + ", diff1 = " + this.diff1 + ", diff2 = "
				+ this.diff2 + ", elo1 = " + this.elo1 + ", elo2 = " + this.elo2 
				+ ", finished = " + this.finished
				+ ", given1 = " + this.given1 + ", given2 = " + this.given2
				+ ", photo1 = " + this.photo1 + ", photo2 = " + this.photo2 
				+ ", state1 = " + this.state1
				+ ",\nletters = " +  Arrays.deepToString(this.letters)
				+ ",\nvalues = " + Arrays.deepToString(this.values);
	}
	
   
   public Game(final JSONObject jsonObject) throws JSONException {
	   // gid and stamp use getInt and getLong, so a missing or non-numeric value throws
	   // JSONException. Every other number uses optInt and defaults to 0.
	   this.gid     = jsonObject.getInt("gid");
	   this.stamp    = jsonObject.getLong("stamp");
	   this.bid     = jsonObject.optInt("bid");
	   this.player1 = jsonObject.optInt("player1");
       this.player2 = jsonObject.optInt("player2");
	   this.score1  = jsonObject.optInt("score1");
       this.score2  = jsonObject.optInt("score2");
	   this.diff1   = jsonObject.optInt("diff1");
       this.diff2   = jsonObject.optInt("diff2");
	   this.elo1    = jsonObject.optInt("elo1");
       this.elo2    = jsonObject.optInt("elo2");
       // state1, finished and both photos use the nullable JsonUtils reader, while given1 and
       // given2 use JsonUtils.optString.
       this.state1   = JsonUtils.optNullableString(jsonObject, "state1");  
       this.finished= JsonUtils.optNullableString(jsonObject, "finished");
       this.given1  = JsonUtils.optString(jsonObject, "given1");
       this.given2  = JsonUtils.optString(jsonObject, "given2");
       this.photo1  = JsonUtils.optNullableString(jsonObject, "photo1");
       this.photo2  = JsonUtils.optNullableString(jsonObject, "photo2");
       // letters and values are required: getJSONArray throws JSONException when either key is
       // missing or is not an array.
       this.letters = JsonConverters.stringGridFromJsonArray(jsonObject.getJSONArray("letters"));
       this.values  = JsonConverters.intGridFromJsonArray(jsonObject.getJSONArray("values"));
	   }
   /**
    * Keeps the field defaults: empty given names, null strings and empty 15 by 15 grids.
    */
   public Game() {
  }
}

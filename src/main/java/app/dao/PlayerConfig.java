/*
 * Holds one player's uid, rating, coins and averages, parsed from JSON or set directly after the
 * no-argument constructor.
 */
package app.dao;

import org.json.JSONException;
import org.json.JSONObject;

import app.game.JsonUtils;

public final class PlayerConfig {
	
	public PlayerConfig(final JSONObject jsonObject) throws JSONException {
		// getInt throws JSONException when uid is missing. elo and coins fall back to 0, and the
		// averages are read from the avg_score and avg_time keys.
		this.uid = jsonObject.getInt("uid");
		this.elo = jsonObject.optInt("elo");
		this.coins = jsonObject.optInt("coins");
		this.avgScore = JsonUtils.optDouble(jsonObject, "avg_score");
		this.avgTime = JsonUtils.optNullableString(jsonObject, "avg_time");
	}



	public int uid;
	
	
	public int elo;
	public int coins;
	public Double avgScore;
	public String avgTime;
	

    @Override
    public final String toString() {
        return PlayerConfig.class.getSimpleName() + ": uid = " + this.uid + 
      		", elo = " + this.elo +
      		", coins = " + this.coins +
      		", avg_score = " + this.avgScore +
      	    ", avg_time = " + this.avgTime;
      }
    

    public PlayerConfig() {
    }
}

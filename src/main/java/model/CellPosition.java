package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tile on the board: its cell, its letter and the letter's value.
 */
public class CellPosition {
    public int col;
    public int row;
    public int value;
    public String letter;

    public CellPosition(JSONObject object) throws JSONException {
        this.col = object.getInt("col");
        this.row = object.getInt("row");
        this.value = object.getInt("value");
        this.letter = object.getString("letter");
    }
}

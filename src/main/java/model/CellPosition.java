package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tile on the board: its cell, its value and its letter; col and row are -1 while the tile is
 * not on the board.
 */
public final class CellPosition {
    public int value;
    public int col;
    public int row;
    public String letter;

    public CellPosition(int value, int col, int row, String letter) {
        this.value = value;
        this.col = col;
        this.row = row;
        this.letter = letter;
    }

    public CellPosition(JSONObject object) throws JSONException {
        // All four keys are required. A missing one throws JSONException.
        this(object.getInt("value"), object.getInt("col"), object.getInt("row"), object.getString("letter"));
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CellPosition)) {
            return false;
        }
        CellPosition other = (CellPosition) obj;
        // Equality ignores value: the same cell and letter with different values compare equal.
        // Off-board tiles (-1, -1) with the same letter are also equal.
        return col == other.col && row == other.row && java.util.Objects.equals(letter, other.letter);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal tiles hash alike.
        return java.util.Objects.hash(col, row, letter);
    }
}

/*
 * Converts between JSON and the game's in-memory shapes: 15x15 int and string grids, lists of
 * CellPosition tiles, and strings split into one-character lists. The parsers take a JSONArray or
 * a JSON string, and the string variants parse and then call the array variants. The writers turn
 * grids and tiles back into JSON text readable by those parsers. Every converter answers null for
 * null input, a wrong outer size or a JSON failure, and logs the error instead of throwing. The
 * class also holds unrelated helpers: attribute id tables, an object summary, a non-negative
 * check, a clamp, a bit-flag test and a LiveData mapper.
 */
package app.util;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.CellPosition;

import androidx.arch.core.util.Function;

/**
 * Static helpers for 15x15 grid and tile JSON conversion.
 */
public class JsonConverters
{
    /**
     * Each attribute table below is filled once in the static block; the position of an id in its
     * array is the index under which that attribute is looked up.
     */
    public static final int[] COLOR_ALPHA_ATTRS;
    public static final int[] COLOR_OFFSET_ATTRS;
    public static final int[] DRAWABLE_ATTRS;
    public static final int[] FONT_ATTRS;
    public static final int[] FONT_PROVIDER_ATTRS;
    public static final int[] GRADIENT_ATTRS;
    public static final int[] ID_DRAWABLE_ATTRS;
    /**
     * Shared instance created in the static block; every member shown here is static, so it holds
     * no state.
     */
    public static final JsonConverters INSTANCE;
    public static final int[] RECYCLER_VIEW_ATTRS;
    public static final int[] TRANSITION_ATTRS;
    public static boolean[] flags;

    static 
    {
        DRAWABLE_ATTRS = new int[] {android.R.attr.dither, android.R.attr.visible, android.R.attr.variablePadding,
                android.R.attr.constantSize, android.R.attr.enterFadeDuration, android.R.attr.exitFadeDuration};
        ID_DRAWABLE_ATTRS = new int[] {android.R.attr.id, android.R.attr.drawable};
        TRANSITION_ATTRS = new int[] {android.R.attr.drawable, android.R.attr.toId, android.R.attr.fromId,
                android.R.attr.reversible};
        INSTANCE = new JsonConverters();
        flags = new boolean[3];
        RECYCLER_VIEW_ATTRS = new int[] {android.R.attr.orientation, android.R.attr.clipToPadding,
                android.R.attr.descendantFocusability, de.wortefarbers.R.attr.fastScrollEnabled,
                de.wortefarbers.R.attr.fastScrollHorizontalThumbDrawable,
                de.wortefarbers.R.attr.fastScrollHorizontalTrackDrawable,
                de.wortefarbers.R.attr.fastScrollVerticalThumbDrawable,
                de.wortefarbers.R.attr.fastScrollVerticalTrackDrawable, de.wortefarbers.R.attr.layoutManager,
                de.wortefarbers.R.attr.reverseLayout, de.wortefarbers.R.attr.spanCount,
                de.wortefarbers.R.attr.stackFromEnd};
        COLOR_ALPHA_ATTRS = new int[] {android.R.attr.color, android.R.attr.alpha, de.wortefarbers.R.attr.alpha};
        FONT_PROVIDER_ATTRS = new int[] {de.wortefarbers.R.attr.fontProviderAuthority,
                de.wortefarbers.R.attr.fontProviderCerts, de.wortefarbers.R.attr.fontProviderFetchStrategy,
                de.wortefarbers.R.attr.fontProviderFetchTimeout, de.wortefarbers.R.attr.fontProviderPackage,
                de.wortefarbers.R.attr.fontProviderQuery, de.wortefarbers.R.attr.fontProviderSystemFontFamily};
        FONT_ATTRS = new int[] {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
                android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, de.wortefarbers.R.attr.font,
                de.wortefarbers.R.attr.fontStyle, de.wortefarbers.R.attr.fontVariationSettings,
                de.wortefarbers.R.attr.fontWeight, de.wortefarbers.R.attr.ttcIndex};
        GRADIENT_ATTRS = new int[] {android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type,
                android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode,
                android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX,
                android.R.attr.endY};
        COLOR_OFFSET_ATTRS = new int[] {android.R.attr.color, android.R.attr.offset};
    }

    /**
     * Returns the tiles in the same order as the JSON array, or null for null input or a
     * JSONException from any element.
     */
    public static ArrayList<CellPosition> tilesFromJsonArray(JSONArray array)
    {
        if (null == array)
        {
            return null;
        }
        else
        {
            try
            {
                ArrayList list = new ArrayList();
                int index = array.length();

                // Walking from the last element and inserting at the front keeps JSON order; for
                // [a,b,c] the list grows [c], then [b,c], then [a,b,c].
                while (--index >= 0)
                {
                    // Each element must be a JSON object; a non-object makes getJSONObject throw,
                    // and the whole list is discarded.
                    CellPosition tile = new CellPosition(array.getJSONObject(index));
                    list.add(0, tile);
                }

                return list;
            }
            catch (JSONException exception)
            {
                Log.e("googleDe", "tileListFromJsonArray failed", exception);
                return null;
            }
        }
    }

    /**
     * Appends the class name, an opening brace and the identity hash in hex; a null object appends
     * the text null.
     */
    public static void appendObjectSummary(Object object, StringBuilder builder)
    {
        if (object == null)
        {
            builder.append("null");
        }
        else
        {
            String name = object.getClass().getSimpleName();

            // Anonymous classes have an empty simple name, so the full class name is used instead.
            if (name.length() <= 0)
            {
                name = object.getClass().getName();
                int lastDot = name.lastIndexOf(46);

                // The prefix is cut only when the match lies past index 0; otherwise the full name
                // is kept.
                if (lastDot > 0)
                {
                    name = name.substring(lastDot + 1);
                }
            }

            builder.append(name);
            builder.append('{');
            String hash = Integer.toHexString(System.identityHashCode(object));
            builder.append(hash);
        }
    }

    /**
     * Zero passes; any negative value throws an IllegalArgumentException with no message.
     */
    public static void checkNonNegative(int value)
    {
        if (value >= 0)
        {
            return;
        }

        throw new IllegalArgumentException();
    }

    /**
     * Accepts only an outer array of exactly 15 entries, each of which must itself be a JSON
     * array, or the result is null.
     */
    public static int[][] intGridFromJsonArray(JSONArray array)
    {
        if (array != null)
        {
            if (array.length() == 15)
            {
                int[][] grid;

                try
                {
                    // Creates an int[15][15] filled with zeros.
                    grid = (int[][])Array.newInstance(Integer.TYPE, new int[] {15, 15});

                    for (int row = 14; row >= 0; --row)
                    {
                        JSONArray rowArray = array.getJSONArray(row);
                        int column = 14;

                        while (column >= 0)
                        {
                            // optInt gives 0 for a missing or non-numeric cell, so a short row is
                            // padded with zeros and columns past 14 are ignored.
                            grid[row][column] = rowArray.optInt(column);
                            --column;
                        }
                    }
                }
                catch (JSONException exception)
                {
                    Log.e("googleDe", "intArrayFromJsonArray failed", exception);
                    return null;
                }

                return grid;
            }
        }

        return null;
    }

    /**
     * Null, unparseable text or a grid rejected by intGridFromJsonArray all give null.
     */
    public static int[][] intGridFromJsonStr(String json)
    {
        if (null == json)
        {
            return null;
        }
        else
        {
            try
            {
                return intGridFromJsonArray(new JSONArray(json));
            }
            catch (JSONException exception)
            {
                Log.e("googleDe", "intArrayFromJsonStr failed", exception);
                return null;
            }
        }
    }

    // True when the text is non-empty and contains none of the separator characters below.
    public static boolean containsNoSeparators(String text)
    {
        // Null and empty text give false; otherwise each char is checked until one falls in the
        // separator set.
        if (text != null && text.length() != 0)
        {
            int length = text.length();
            int index = 0;

            while (true)
            {
                // Starts as a separator and is cleared only when the char matches none of the
                // listed characters.
                boolean separator = true;

                if (index >= length)
                {
                    return true;
                }

                char current = text.charAt(index);

                // Tab, space, double quote, comma, slash, braces and parentheses count as
                // separators here; the switches below add the colon through at-sign range and the
                // square brackets and backslash.
                if (current != '\t' && current != ' ' && current != '"' && current != ',' && current != '/'
                        && current != '{' && current != '}' && current != '(' && current != ')')
                {
                    switch (current)
                    {
                        case ':':
                        case ';':
                        case '<':
                        case '=':
                        case '>':
                        case '?':
                        case '@':
                            break;

                        default:
                            switch (current)
                            {
                                case '[':
                                case '\\':
                                case ']':
                                    break;

                                default:
                                    separator = false;
                                    break;
                            }

                            break;
                    }
                }

                // The first separator ends the scan: "abc" gives true, while "a b" gives false at
                // index 1.
                if (separator)
                {
                    return false;
                }

                ++index;
            }
        }

        return false;
    }

    /**
     * Only the outer length is checked; every row must hold at least 15 entries, since columns 0
     * to 14 are read directly.
     */
    public static String intGridToJson(int[][] grid)
    {
        if (grid != null)
        {
            if (grid.length == 15)
            {
                try
                {
                    JSONArray array = new JSONArray();

                    // put with an index beyond the current length pads the array with nulls, so
                    // filling from 14 down still gives 15 rows of 15 cells in index order.
                    for (int row = 14; row >= 0; --row)
                    {
                        JSONArray rowArray = new JSONArray();

                        for (int column = 14; column >= 0; --column)
                        {
                            rowArray.put(column, grid[row][column]);
                        }

                        array.put(row, rowArray);
                    }

                    return array.toString();
                }
                catch (JSONException exception)
                {
                    Log.e("googleDe", "jsonStrFromIntArray failed", exception);
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Same layout as intGridToJson; a null cell is written as JSON null, and
     * stringGridFromJsonArray reads it back as null.
     */
    public static String stringGridToJson(String[][] grid)
    {
        if (grid != null && grid.length == 15)
        {
            try
            {
                JSONArray array = new JSONArray();

                for (int row = 14; row >= 0; --row)
                {
                    JSONArray rowArray = new JSONArray();

                    for (int column = 14; column >= 0; --column)
                    {
                        rowArray.put(column, grid[row][column]);
                    }

                    array.put(row, rowArray);
                }

                return array.toString();
            }
            catch (JSONException exception)
            {
                Log.e("googleDe", "jsonFromStrArray failed", exception);
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Writes one object per tile with the keys col, row, value and letter, keeping list order; an
     * empty list gives [].
     */
    public static String tilesToJson(List<? extends CellPosition> tiles)
    {
        if (null == tiles)
        {
            return null;
        }
        else
        {
            JSONArray array = new JSONArray();

            for (CellPosition tile : tiles)
            {
                JSONObject object = new JSONObject();

                try
                {
                    object.put("col", tile.col);
                    object.put("row", tile.row);
                    object.put("value", tile.value);
                    object.put("letter", tile.letter);
                }
                catch (JSONException exception)
                {
                    // A failed put is logged at debug level only, and the partly filled object is
                    // still added to the array.
                    Log.d("googleDe", "toJson", exception);
                }

                array.put(object);
            }

            return array.toString();
        }
    }

    /**
     * Same shape rules as intGridFromJsonArray: exactly 15 rows, each one a JSON array.
     */
    public static String[][] stringGridFromJsonArray(JSONArray array)
    {
        if (array != null)
        {
            if (array.length() == 15)
            {
                String[][] grid;

                try
                {
                    grid = (String[][])Array.newInstance(String.class, new int[] {15, 15});
                    int row = 14;

                    while (row >= 0)
                    {
                        JSONArray rowArray = array.getJSONArray(row);

                        for (int column = 14; column >= 0; --column)
                        {
                            // isNull is true for JSON null and for an index past the row's end, so
                            // short rows are padded with null; any other value is returned in
                            // string form by getString.
                            grid[row][column] = rowArray.isNull(column) ? null : rowArray.getString(column);
                        }

                        --row;
                    }
                }
                catch (JSONException exception)
                {
                    Log.e("googleDe", "strArrayFromJsonArray failed", exception);
                    return null;
                }

                return grid;
            }
        }

        return null;
    }

    /**
     * Null, unparseable text or a grid rejected by stringGridFromJsonArray all give null.
     */
    public static String[][] stringGridFromJsonStr(String json)
    {
        if (null == json)
        {
            return null;
        }
        else
        {
            try
            {
                return stringGridFromJsonArray(new JSONArray(json));
            }
            catch (JSONException exception)
            {
                Log.e("googleDe", "strArrayFromJsonStr failed", exception);
                return null;
            }
        }
    }

    /**
     * Splits text into one-char strings by UTF-16 index, so "ab" gives [a, b], an empty string
     * gives an empty list and a surrogate pair becomes two entries.
     */
    public static ArrayList<String> stringToCharList(String text)
    {
        if (null == text)
        {
            return null;
        }
        else
        {
            ArrayList list = new ArrayList();
            int index = text.length();

            // Building from the end with inserts at index 0 keeps the original order.
            while (--index >= 0)
            {
                String character = text.substring(index, index + 1);
                list.add(0, character);
            }

            return list;
        }
    }

    /**
     * Each value emitted by source is passed through mapper and set on the returned
     * MediatorLiveData, which observes source only while it has active observers itself.
     */
    public static MediatorLiveData transformLiveData(LiveData source, Function mapper)
    {
        MediatorLiveData result = new MediatorLiveData();
        result.addSource(source, value -> result.setValue(mapper.apply(value)));
        return result;
    }

    /**
     * Returns value limited to the range from min to max, so clampInt(20, 0, 15) gives 15 and
     * clampInt(-3, 0, 15) gives 0; if min exceeds max, values below min give min and all others
     * give max.
     */
    public static int clampInt(int value, int min, int max) {
        if (value < min) {
            value = min;
        } else {
            if (value <= max) {
                return value;
            }

            value = max;
        }

        return value;
    }

    /**
     * True only when every bit of flag is set in value: for value 0b0110, flag 0b0100 gives true
     * and flag 0b1100 gives false, and a flag of 0 always gives true.
     */
    public static final boolean hasFlag(int value, int flag) {
        return (value & flag) == flag;
    }

}

package app.util;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.WithHint;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.google.android.gms.common.api.Status;

import callbacks.ResultListener;

import compat.RoomDatabaseHolder;
import compat.ViewSupport;

import tasks.RpcResponseHandler;
import tasks.Task;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import shape.GridStrategy;
import shape.LinearStrategy;
import shape.ShadowDrawable;

import solver.ScrollCallbacks;

import api.ApiResult;
import api.ErrorApiResult;
import api.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import widgets.ConstraintAnchor;
import widgets.ConstraintWidget;
import widgets.ConstraintWidgetContainer;

import common.ViewAttachListener;

import app.game.JsonUtils;

import animation.AnimationStrategy;

import shadow.ShadowOffsetConfig;

import model.CellPosition;

import functions.LiveDataMapper;

/**
 * Static helpers for Parcel field writing, 15x15 grid and tile JSON conversion, and constraint
 * pinning. The interface callbacks on the shared INSTANCE do nothing, except extractResult.
 */
public class JsonConverters implements ResultListener, RoomDatabaseHolder, RpcResponseHandler, ViewAttachListener
{
    public static final int[] COLOR_ALPHA_ATTRS;
    public static final int[] COLOR_OFFSET_ATTRS;
    public static final int[] DRAWABLE_ATTRS;
    public static final int[] FONT_ATTRS;
    public static final int[] FONT_PROVIDER_ATTRS;
    public static final int[] GRADIENT_ATTRS;
    public static final int[] ID_DRAWABLE_ATTRS;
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

                // Walking backward while inserting at 0 keeps the original order. Any malformed
                // element makes the method return null instead of a partial list.
                while (--index >= 0)
                {
                    JSONObject object = array.getJSONObject(index);
                    CellPosition tile = new CellPosition(object);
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

    public static void writeBooleanField(Parcel parcel, int field, boolean value)
    {
        // 262144 is 4 << 16, so the header itself carries a payload size of 4 bytes and no
        // separate length int follows. For example, field 2 becomes 0x00040002, followed by a
        // single int of 0 or 1.
        field |= 262144;
        parcel.writeInt(field);
        int flag;

        if (value)
        {
            flag = 1;
        }
        else
        {
            flag = 0;
        }

        parcel.writeInt(flag);
    }

    public static void writeBundleField(Parcel parcel, int field, Bundle bundle)
    {
        // A null value writes nothing at all, not even a header, so the field is simply absent
        // from the parcel.
        if (bundle == null)
        {
            return;
        }

        int start = beginHeader(parcel, field);
        parcel.writeBundle(bundle);
        finishHeader(parcel, start);
    }

    public static void writeIntField(Parcel parcel, int field, int value)
    {
        // Uses the same packed header as writeBooleanField: the size of 4 is in the upper 16 bits,
        // then exactly one int of payload.
        field |= 262144;
        parcel.writeInt(field);
        parcel.writeInt(value);
    }

    public static void writeParcelableField(Parcel parcel, int field, Parcelable parcelable, int flags)
    {
        if (parcelable == null)
        {
            return;
        }

        int start = beginHeader(parcel, field);
        parcelable.writeToParcel(parcel, flags);
        finishHeader(parcel, start);
    }

    public static void writeStringField(Parcel parcel, int field, String value)
    {
        if (value == null)
        {
            return;
        }

        int start = beginHeader(parcel, field);
        parcel.writeString(value);
        finishHeader(parcel, start);
    }

    public static void writeParcelableArrayField(Parcel parcel, int field, Parcelable[] parcelables, int flags)
    {
        if (parcelables == null)
        {
            return;
        }

        int start = beginHeader(parcel, field);
        int length = parcelables.length;
        parcel.writeInt(length);

        for (int index = 0; index < length; ++index)
        {
            Parcelable parcelable = parcelables[index];

            // A null entry is written as a bare 0 length, so the entry count written above still
            // matches the number of slots.
            if (parcelable == null)
            {
                parcel.writeInt(0);
            }
            else
            {
                writeNestedParcelable(parcel, parcelable, flags);
            }
        }

        finishHeader(parcel, start);
    }

    public static void writeParcelableListField(Parcel parcel, int field, List<? extends Parcelable> list)
    {
        if (list == null)
        {
            return;
        }

        int start = beginHeader(parcel, field);
        int size = list.size();
        parcel.writeInt(size);

        for (int index = 0; index < size; ++index)
        {
            Parcelable parcelable = (Parcelable)list.get(index);

            if (parcelable == null)
            {
                parcel.writeInt(0);
            }
            else
            {
                // List entries are always written with flags 0, unlike the array variant, which
                // passes its flags through.
                writeNestedParcelable(parcel, parcelable, 0);
            }
        }

        finishHeader(parcel, start);
    }

    // Writes the field header with a zero size placeholder and returns where the payload starts.
    public static int beginHeader(Parcel parcel, int field)
    {
        // OR-ing with -65536 (0xFFFF0000) puts 0xFFFF in the upper half, so the length is read
        // from the next int instead of from the header. Field ids must fit in the low 16 bits, or
        // their upper bits are lost in the marker.
        parcel.writeInt(-65536 | field);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    // Back-patches the size placeholder written by beginHeader.
    public static void finishHeader(Parcel parcel, int start)
    {
        int end = parcel.dataPosition();
        // The placeholder int sits just before start, because beginHeader returned the position
        // right after writing it. The stored size counts only the payload bytes, not the 8 header
        // bytes.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /**
     * Writes one length-prefixed entry of an array or list. The leading 1 is only a placeholder
     * and is overwritten with the payload byte count once the entry has been written.
     */
    public static void writeNestedParcelable(Parcel parcel, Parcelable parcelable, int flags)
    {
        int headerPosition = parcel.dataPosition();
        parcel.writeInt(1);
        int start = parcel.dataPosition();
        parcelable.writeToParcel(parcel, flags);
        int end = parcel.dataPosition();
        parcel.setDataPosition(headerPosition);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void appendObjectSummary(Object object, StringBuilder builder)
    {
        if (object == null)
        {
            builder.append("null");
        }
        else
        {
            String name = object.getClass().getSimpleName();

            // Anonymous classes have an empty simple name, so the binary name after its last '.'
            // is used, e.g. "Outer$1".
            if (name.length() <= 0)
            {
                name = object.getClass().getName();
                int lastDot = name.lastIndexOf(46);

                if (lastDot > 0)
                {
                    name = name.substring(lastDot + 1);
                }
            }

            builder.append(name);
            // The closing brace is not appended here.
            builder.append('{');
            String hash = Integer.toHexString(System.identityHashCode(object));
            builder.append(hash);
        }
    }

    public static void checkNonNegative(int value)
    {
        // Zero passes; only negative values throw.
        if (value >= 0)
        {
            return;
        }

        throw new IllegalArgumentException();
    }

    /**
     * Pins each axis to fixed positions taken from the margins, but only when the container's
     * behaviour on that axis is not 2 and the widget's is 4. For example, a container width of 300
     * with margins 10 and 20 gives left 10, right 280 and width 270.
     */
    public static void resolveMatchConstraint(ConstraintWidgetContainer container, ScrollCallbacks system, ConstraintWidget widget)
    {
        // Both axes are reset first, so an axis that is skipped below stays at -1 instead of
        // keeping an old resolution.
        widget.horizontalResolution = -1;
        widget.verticalResolution = -1;

        if (container.dimensionBehaviors[0] != 2 && widget.dimensionBehaviors[0] == 4)
        {
            int left = widget.left.margin;
            int right = container.getWidth() - widget.right.margin;
            ConstraintAnchor leftAnchor = widget.left;
            leftAnchor.solverVariable = system.createVariable(leftAnchor);
            ConstraintAnchor rightAnchor = widget.right;
            rightAnchor.solverVariable = system.createVariable(rightAnchor);
            system.addEquality(widget.left.solverVariable, left);
            system.addEquality(widget.right.solverVariable, right);
            widget.horizontalResolution = 2;
            widget.x = left;
            int width = widget.width = right - left;
            int minWidth = widget.minWidth;

            // Raising the width to minWidth does not change the solver equalities already added,
            // so the anchors keep the margin-based span.
            if (width < minWidth)
            {
                widget.width = minWidth;
            }
        }

        if (container.dimensionBehaviors[1] != 2 && widget.dimensionBehaviors[1] == 4)
        {
            int top = widget.top.margin;
            int bottom = container.getHeight() - widget.bottom.margin;
            ConstraintAnchor topAnchor = widget.top;
            topAnchor.solverVariable = system.createVariable(topAnchor);
            ConstraintAnchor bottomAnchor = widget.bottom;
            bottomAnchor.solverVariable = system.createVariable(bottomAnchor);
            system.addEquality(widget.top.solverVariable, top);
            system.addEquality(widget.bottom.solverVariable, bottom);

            // The baseline is pinned at top plus baselineDistance; when visibility is 8 this
            // happens even if baselineDistance is 0.
            if (widget.baselineDistance > 0 || widget.visibility == 8)
            {
                ConstraintAnchor baselineAnchor = widget.baseline;
                baselineAnchor.solverVariable = system.createVariable(baselineAnchor);
                system.addEquality(widget.baseline.solverVariable, widget.baselineDistance + top);
            }

            widget.verticalResolution = 2;
            widget.y = top;
            int height = widget.height = bottom - top;
            int minHeight = widget.minHeight;

            if (height < minHeight)
            {
                widget.height = minHeight;
            }
        }
    }

    public static AnimationStrategy createForType(int type)
    {
        // Type 1 gives GridStrategy; every other value, including 0 and negative values, gives
        // LinearStrategy.
        return type != 0 ? (type != 1 ? new LinearStrategy() : new GridStrategy()) : new LinearStrategy();
    }

    public static ApiResult resultFromStatus(Status status)
    {
        boolean hasResolution;
        // A non-null e selects ErrorApiResult; otherwise a plain ApiResult wraps the same status.
        if (status.e != null)
        {
            hasResolution = true;
        }
        else
        {
            hasResolution = false;
        }

        return (ApiResult)(hasResolution ? new ErrorApiResult(status) : new ApiResult(status));
    }

    public static int[][] intGridFromJsonArray(JSONArray array)
    {
        if (array != null)
        {
            int length = array.length();

            // Only exactly 15 rows are accepted; any other count returns null. Every row must be a
            // JSON array, or the whole grid fails.
            if (length == 15)
            {
                int[][] grid;

                try
                {
                    grid = (int[][])Array.newInstance(Integer.TYPE, new int[] {15, 15});

                    for (int row = 14; row >= 0; --row)
                    {
                        JSONArray rowArray = array.getJSONArray(row);
                        int column = 14;

                        while (column >= 0)
                        {
                            // optInt yields 0 for a missing or non-numeric cell, so short rows are
                            // padded with 0 and entries past index 14 are ignored.
                            int value = rowArray.optInt(column);
                            int[] rowValues = grid[row];
                            rowValues[column] = value;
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
                JSONArray array = new JSONArray(json);
                int[][] grid = intGridFromJsonArray(array);
                return grid;
            }
            catch (JSONException exception)
            {
                Log.e("googleDe", "intArrayFromJsonStr failed", exception);
                return null;
            }
        }
    }

    // True when the text is non-empty and contains none of the separator characters below.
    public static boolean containsOnlySpecialChars(String text)
    {
        if (text != null && text.length() != 0)
        {
            int length = text.length();
            int index = 0;

            while (true)
            {
                // Each character starts out flagged, and only the innermost default clears the
                // flag. The flagged set is tab, space, " , / { } ( ) : ; < = > ? @ [ \ and ]. A
                // null or empty text returns false.
                boolean separator = true;

                if (index >= length)
                {
                    return true;
                }

                char current = text.charAt(index);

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

                if (separator)
                {
                    return false;
                }

                ++index;
            }
        }

        return false;
    }

    public static String intGridToJson(int[][] grid)
    {
        if (grid != null)
        {
            int length = grid.length;

            // Only the outer length is checked. A null row, or a row shorter than 15, throws
            // instead of returning null.
            if (length == 15)
            {
                try
                {
                    JSONArray array = new JSONArray();

                    for (int row = 14; row >= 0; --row)
                    {
                        JSONArray rowArray = new JSONArray();

                        for (int column = 14; column >= 0; --column)
                        {
                            // JSONArray.put(index, value) pads up to the index, so filling from 14
                            // down still yields a 15-element row in index order.
                            rowArray.put(column, grid[row][column]);
                        }

                        array.put(row, rowArray);
                    }

                    String json = array.toString();
                    return json;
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

    public static String stringGridToJson(String[][] grid)
    {
        // Like intGridToJson, this checks only the outer length; each row must still hold at least
        // 15 cells.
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
                        String value = grid[row][column];
                        rowArray.put(column, value);
                    }

                    array.put(row, rowArray);
                }

                String json = array.toString();
                return json;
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
                    // A failed put is only logged, and the object is still appended, possibly with
                    // some keys missing. A null tile throws.
                    Log.d("googleDe", "toJson", exception);
                }

                array.put(object);
            }

            return array.toString();
        }
    }

    public static void setHintFromParent(InputConnection connection, EditorInfo info, View view)
    {
        if (connection != null)
        {
            // A hint the editor already set is never overwritten.
            if (info.hintText != null)
            {
                return;
            }

            // Stops at the first parent that is not a View. The nearest WithHint ancestor wins,
            // even if its hint is null.
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent())
            {
                if (parent instanceof WithHint)
                {
                    CharSequence hint = ((WithHint)parent).getHint();
                    info.hintText = hint;
                    return;
                }
            }
        }
    }

    public static void setCornerRadiusForView(float radius, View view)
    {
        Drawable background = view.getBackground();

        if (background instanceof ShadowDrawable)
        {
            ((ShadowDrawable)background).setCornerRadius(radius);
        }
    }

    public static void updateShadowForView(View view)
    {
        Drawable background = view.getBackground();

        if (background instanceof ShadowDrawable)
        {
            updateShadowOffset(view, (ShadowDrawable)background);
        }
    }

    public static void updateShadowOffset(View view, ShadowDrawable drawable)
    {
        ShadowDrawable.ShadowState state = drawable.state;
        ShadowOffsetConfig config = state.offsetConfig;

        if (config != null && config.enabled)
        {
            ViewParent parent = view.getParent();
            float elevation = 0.0F;

            // Sum the elevation of all ancestor views.
            while (parent instanceof View)
            {
                View parentView = (View)parent;
                elevation += ViewSupport.getElevation(parentView);
                parent = parent.getParent();
            }

            ShadowDrawable.ShadowState currentState = drawable.state;

            // The exact float comparison means updateShadow runs only when the summed ancestor
            // elevation actually changes.
            if (currentState.parentElevation != elevation)
            {
                currentState.parentElevation = elevation;
                drawable.updateShadow();
            }
        }
    }

    public static String[][] stringGridFromJsonArray(JSONArray array)
    {
        if (array != null)
        {
            int length = array.length();

            if (length == 15)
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
                            String[] rowValues = grid[row];
                            boolean enabled = JsonUtils.enabled;
                            // JSON null becomes Java null. A column missing from a short row makes
                            // getString throw, which discards the whole grid.
                            rowValues[column] = rowArray.isNull(column) ? null : rowArray.getString(column);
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
                JSONArray array = new JSONArray(json);
                String[][] grid = stringGridFromJsonArray(array);
                return grid;
            }
            catch (JSONException exception)
            {
                Log.e("googleDe", "strArrayFromJsonStr failed", exception);
                return null;
            }
        }
    }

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

            while (--index >= 0)
            {
                // Splits by UTF-16 code unit, so a surrogate pair becomes two entries. An empty
                // string gives an empty list.
                String character = text.substring(index, index + 1);
                list.add(0, character);
            }

            return list;
        }
    }

    public static MediatorLiveData transformLiveData(LiveData source, LiveDataMapper mapper)
    {
        MediatorLiveData result = new MediatorLiveData();
        // MediatorLiveData forwards source changes only while the result has active observers.
        result.addSource(source, new androidx.lifecycle.x_2(mapper, result));
        return result;
    }

    @Override
    public Object extractResult(Task task) throws IOException {
        if (task.isSuccessful()) {
            // A successful task must hold a Bundle, or the cast throws ClassCastException.
            return (Bundle)task.getResult();
        } else {
            // Level 3 is Log.DEBUG. The builder capacity adds 22, the length of "Error making
            // request: ".
            if (Log.isLoggable("Rpc", 3)) {
                String error = String.valueOf(task.getException());
                int length = error.length();
                Log.d("Rpc", new StringBuilder(length + 22).append("Error making request: ").append(error).toString());
            }

            // Every failure, whatever its cause, surfaces as this IOException, with the task's
            // exception kept as the cause.
            throw new IOException("SERVICE_NOT_AVAILABLE", task.getException());
        }
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onViewDetached(View view) {
    }

    /**
     * When min is greater than max, a value below min returns min. For example, clampInt(5, 10, 0)
     * returns 10.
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

    public static final boolean hasFlag(int value, int flag) {
        // Every bit of flag must be set. A flag of 0 always matches.
        return (value & flag) == flag;
    }

    @Override
    public Object getEmptyResult(ResultCallback result) {
        return null;
    }

}

// Stand-in for MPAndroidChart's DataSet (the library is not served here): a chart's entries with
// their colours, used in turn, and whether values are written on them.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<E> {
    private final List<E> entries;
    private final List<Integer> colors = new ArrayList<>(List.of(Color.GRAY));
    private boolean drawValues = true;

    /** The label names the set in the library's legend; these stand-ins list the entries instead. */
    protected DataSet(List<E> entries, String label) {
        this.entries = entries;
    }

    public List<E> getEntries() {
        return entries;
    }

    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    /** One colour for every entry. */
    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public int getColor(int index) {
        // An empty colour list gives gray here; in MPAndroidChart the modulo by a zero size
        // throws.
        return colors.isEmpty() ? Color.GRAY : colors.get(index % colors.size());
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}

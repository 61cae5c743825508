// Stand-in for MPAndroidChart's DataSet (the library is not served here): a chart's entries with
// their colours, used in turn, and whether values are written on them.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<E> {
    public final List<E> entries;
    public List<Integer> colors = new ArrayList<>(List.of(Color.GRAY));
    public boolean drawValues = true;

    protected DataSet(List<E> entries) {
        this.entries = entries;
    }

    public final int getColor(int index) {
        return colors.isEmpty() ? Color.GRAY : colors.get(index % colors.size());
    }
}

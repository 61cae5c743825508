// Stand-in for MPAndroidChart's BarDataSet (the library is not served here): the bars of a chart.
package com.github.mikephil.charting.data;

import java.util.List;

public final class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}

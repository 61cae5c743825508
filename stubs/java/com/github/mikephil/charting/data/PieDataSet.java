// Stand-in for MPAndroidChart's PieDataSet (the library is not served here): the slices of a pie.
package com.github.mikephil.charting.data;

import java.util.List;

public final class PieDataSet extends DataSet<PieEntry> {
    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }
}

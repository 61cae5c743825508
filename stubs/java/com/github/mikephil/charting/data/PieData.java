// Stand-in for MPAndroidChart's PieData (the library is not served here): what a PieChart shows.
package com.github.mikephil.charting.data;

public final class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}

// Stand-in for MPAndroidChart's BarData (the library is not served here): what a bar chart shows.
package com.github.mikephil.charting.data;

public final class BarData {
    private final BarDataSet dataSet;

    public BarData(BarDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public BarDataSet getDataSet() {
        return dataSet;
    }
}

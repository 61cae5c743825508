// Stand-in for MPAndroidChart's BarData (the library is not served here): what a bar chart shows.
package com.github.mikephil.charting.data;

public final class BarData {
    public final BarDataSet dataSet;

    public BarData(BarDataSet dataSet) {
        this.dataSet = dataSet;
    }
}

// Stand-in for MPAndroidChart's BarEntry (the library is not served here): one bar's position x
// and length y.
package com.github.mikephil.charting.data;

public final class BarEntry {
    private final float x;
    private final float y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}

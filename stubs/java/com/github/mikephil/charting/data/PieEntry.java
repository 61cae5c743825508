// Stand-in for MPAndroidChart's PieEntry (the library is not served here): one slice's value and
// label.
package com.github.mikephil.charting.data;

public final class PieEntry {
    public final float value;
    public final String label;

    public PieEntry(float value, String label) {
        this.value = value;
        this.label = label;
    }
}

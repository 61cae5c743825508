// Stand-in for MPAndroidChart's ColorTemplate (the library is not served here): colour helpers.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public final class ColorTemplate {
    private ColorTemplate() {
    }

    /** The colour of a "#rrggbb" string. */
    public static int rgb(String hex) {
        return Color.parseColor(hex);
    }
}

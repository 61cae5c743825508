// Stand-in for MPAndroidChart's Description (the library is not served here): the chart's caption,
// which the stand-in charts never draw.
package com.github.mikephil.charting.components;

public final class Description extends ComponentBase {
}

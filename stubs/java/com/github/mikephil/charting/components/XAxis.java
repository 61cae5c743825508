// Stand-in for MPAndroidChart's XAxis (the library is not served here): the label axis of a bar
// chart, whose formatter names each bar.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class XAxis extends ComponentBase {
    public boolean granularityEnabled;
    public int decimals;
    public ValueFormatter valueFormatter;
}

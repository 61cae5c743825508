// Stand-in for MPAndroidChart's XAxis (the library is not served here): the label axis of a bar
// chart, whose formatter names each bar.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class XAxis extends ComponentBase {
    private boolean granularityEnabled;
    private ValueFormatter valueFormatter;

    public void setGranularityEnabled(boolean enabled) {
        // Only stored here; in MPAndroidChart it keeps the axis label interval from going below
        // the granularity.
        granularityEnabled = enabled;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}

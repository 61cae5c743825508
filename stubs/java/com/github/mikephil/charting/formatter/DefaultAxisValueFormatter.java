// Stand-in for MPAndroidChart's DefaultAxisValueFormatter (the library is not served here): the
// value itself with a fixed number of decimals.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public final class DefaultAxisValueFormatter extends ValueFormatter {
    private final int digits;

    public DefaultAxisValueFormatter(int digits) {
        this.digits = digits;
    }

    @Override
    public String getFormattedValue(float value) {
        return String.format(Locale.ROOT, "%." + digits + "f", value);
    }
}

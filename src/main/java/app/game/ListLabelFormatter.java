/*
 * Chart value formatter that truncates an axis value to an index and returns the stored label at
 * that index.
 */
package app.game;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class ListLabelFormatter extends ValueFormatter {
    @NonNull public final ArrayList<String> labels = new ArrayList<>();

    @NonNull
    @Override
    public final String getFormattedValue(final float value) {
        final int i = (int) value;
        return (i >= 0 && i < labels.size()) ? labels.get(i) : "";
    }

    public final void addLabel(@NonNull final String label) {
        // Inserts at the front, so labels read in reverse order of adding: after a, b, c, value 0
        // shows c and 1.7 shows b. Out-of-range values show an empty string.
        labels.add(0, label);
    }
}

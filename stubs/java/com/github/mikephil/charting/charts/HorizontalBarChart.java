// Stand-in for MPAndroidChart's HorizontalBarChart (the library is not served here): one plain
// bar per entry, the highest x at the top, each named by the x axis' formatter.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Draws bars only, with no axis lines, grid or legend, which the library's HorizontalBarChart
 * draws by default; null data leaves the view blank, where the library writes a no-data text.
 */
public class HorizontalBarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getDataSet().getEntries().isEmpty())
            return;
        BarDataSet set = data.getDataSet();
        List<BarEntry> entries = set.getEntries();
        float maxX = 0;
        float maxY = 0;
        for (BarEntry entry : entries) {
            maxX = Math.max(maxX, entry.getX());
            maxY = Math.max(maxY, entry.getY());
        }
        float row = getHeight() / (maxX + 1);
        boolean labelled = xAxis.isEnabled() && xAxis.getValueFormatter() != null;
        float start = labelled ? getWidth() / 3f : 0;
        for (int i = 0; i < entries.size(); i++) {
            BarEntry entry = entries.get(i);
            float top = (maxX - entry.getX()) * row;
            float length = maxY > 0 ? (getWidth() - start) * entry.getY() / maxY : 0;
            paint.setColor(set.getColor(i));
            canvas.drawRect(start, top + row * 0.15f, start + length, top + row * 0.85f, paint);
            if (labelled)
                drawText(canvas, xAxis.getValueFormatter().getFormattedValue(entry.getX()), 0, top + row * 0.65f);
            if (set.isDrawValuesEnabled())
                drawText(canvas, String.valueOf((int) entry.getY()), start + length, top + row * 0.65f);
        }
    }
}

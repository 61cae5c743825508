// Stand-in for MPAndroidChart's HorizontalBarChart (the library is not served here): one plain
// bar per entry, the highest x at the top, each named by the x axis' formatter.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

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
        if (data == null || data.dataSet.entries.isEmpty())
            return;
        List<BarEntry> entries = data.dataSet.entries;
        float maxX = 0;
        float maxY = 0;
        for (BarEntry entry : entries) {
            maxX = Math.max(maxX, entry.x);
            maxY = Math.max(maxY, entry.y);
        }
        float row = getHeight() / (maxX + 1);
        float labels = getWidth() / 3f;
        for (int i = 0; i < entries.size(); i++) {
            BarEntry entry = entries.get(i);
            float top = (maxX - entry.x) * row;
            float length = maxY > 0 ? (getWidth() - labels) * entry.y / maxY : 0;
            paint.setColor(data.dataSet.getColor(i));
            canvas.drawRect(labels, top + row * 0.15f, labels + length, top + row * 0.85f, paint);
            if (xAxis.enabled && xAxis.valueFormatter != null)
                drawText(canvas, xAxis.valueFormatter.getFormattedValue(entry.x), 0, top + row * 0.65f);
        }
    }
}

// Stand-in for MPAndroidChart's PieChart (the library is not served here): plain slices around a
// hole, and the entries' labels as the legend beside them.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends Chart<PieData> {
    private float holeRadius = 50f;
    private boolean drawEntryLabels = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The hole's radius in percent of the pie's. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null)
            return;
        List<PieEntry> entries = data.dataSet.entries;
        float total = 0;
        for (PieEntry entry : entries)
            total += entry.value;
        float size = Math.min(legend.enabled ? getWidth() / 2f : getWidth(), getHeight());
        RectF pie = new RectF(0, 0, size, size);
        float angle = -90;
        for (int i = 0; i < entries.size() && total > 0; i++) {
            float sweep = 360 * entries.get(i).value / total;
            paint.setColor(data.dataSet.getColor(i));
            canvas.drawArc(pie, angle, sweep, true, paint);
            if (drawEntryLabels)
                drawText(canvas, entries.get(i).label, pie.centerX(), pie.centerY());
            angle += sweep;
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(pie.centerX(), pie.centerY(), size / 2 * holeRadius / 100, paint);
        if (!legend.enabled)
            return;
        float line = paint.getTextSize() * 1.5f;
        float x = legend.horizontalAlignment == 3 ? size + line : line;
        float y = legend.verticalAlignment == 2 ? (getHeight() - line * entries.size()) / 2 : 0;
        for (int i = 0; i < entries.size(); i++, y += line) {
            paint.setColor(data.dataSet.getColor(i));
            canvas.drawRect(x - line * 0.8f, y + line * 0.2f, x - line * 0.2f, y + line * 0.8f, paint);
            drawText(canvas, entries.get(i).label, x, y + line * 0.75f);
        }
    }
}

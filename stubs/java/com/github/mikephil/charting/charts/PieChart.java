// Stand-in for MPAndroidChart's PieChart (the library is not served here): plain slices around a
// hole, and the entries' labels as the legend beside them (or over them when drawn inside).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Draws plain slices, a white hole and an optional legend; unlike the library's PieChart it draws
 * no translucent ring around the hole, and null data leaves the view blank, where the library
 * writes a no-data text.
 */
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
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0;
        for (PieEntry entry : entries)
            total += entry.getValue();
        boolean beside = legend.isEnabled() && !legend.isDrawInsideEnabled();
        float size = Math.min(beside ? getWidth() / 2f : getWidth(), getHeight());
        boolean right = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT;
        float left = beside && !right ? getWidth() - size : 0;
        RectF pie = new RectF(left, 0, left + size, size);
        float angle = -90;
        for (int i = 0; i < entries.size() && total > 0; i++) {
            PieEntry entry = entries.get(i);
            float sweep = 360 * entry.getValue() / total;
            paint.setColor(set.getColor(i));
            canvas.drawArc(pie, angle, sweep, true, paint);
            double middle = Math.toRadians(angle + sweep / 2);
            float x = pie.centerX() + (float) Math.cos(middle) * size * 0.38f;
            float y = pie.centerY() + (float) Math.sin(middle) * size * 0.38f;
            if (drawEntryLabels)
                drawText(canvas, entry.getLabel(), x, y);
            if (set.isDrawValuesEnabled())
                drawText(canvas, String.valueOf((int) entry.getValue()), x, y + paint.getTextSize());
            angle += sweep;
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(pie.centerX(), pie.centerY(), size / 2 * holeRadius / 100, paint);
        if (legend.isEnabled())
            drawLegend(canvas, set, beside ? (right ? size : 0) : 0, beside ? getWidth() - size : getWidth());
    }

    /** The colour and label of each entry in a column (vertical) or a row, within [from, from+width]. */
    private void drawLegend(Canvas canvas, PieDataSet set, float from, float width) {
        List<PieEntry> entries = set.getEntries();
        float line = paint.getTextSize() * 1.5f;
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float height = vertical ? line * entries.size() : line;
        float y = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? 0
                : legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.CENTER
                ? (getHeight() - height) / 2 : getHeight() - height;
        float x = from + line;
        for (int i = 0; i < entries.size(); i++) {
            paint.setColor(set.getColor(i));
            canvas.drawRect(x - line * 0.8f, y + line * 0.2f, x - line * 0.2f, y + line * 0.8f, paint);
            String label = entries.get(i).getLabel();
            drawText(canvas, label, x, y + line * 0.75f);
            if (vertical)
                y += line;
            else
                x = Math.min(from + width, x + paint.measureText(label) + line * 1.5f);
        }
    }
}

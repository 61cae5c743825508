// Stand-in for MPAndroidChart's Chart (the library is not served here): a view that keeps its data,
// description and legend and draws itself again when the data is set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;

public abstract class Chart<T> extends View {
    protected final Description description = new Description();
    protected final Legend legend = new Legend();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected T data;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** The stand-in charts take no touches (no highlighting, no zoom), so this changes nothing. */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Writes a label in the theme-neutral dark grey used for all chart text. */
    protected final void drawText(Canvas canvas, String text, float x, float y) {
        paint.setColor(Color.DKGRAY);
        canvas.drawText(text, x, y, paint);
    }
}

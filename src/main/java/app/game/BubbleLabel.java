package app.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.core.content.res.ResourcesCompat;

import app.colors.ColorPalette;

/**
 * Speech-bubble label: a filled box with a notch cut into its right edge, drawn behind white text.
 */
public final class BubbleLabel {
    public final Paint fillPaint;
    public final Paint textPaint;
    public final Rect textRect;

    public final Path path;
    public String text;
    public int col;
    public int row;
    public float textX;
    public float textY;

    public BubbleLabel(Context context, int color) {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textRect = new Rect();
        path = new Path();

        col = 0;
        row = 0;
        textX = 0;
        textY = 0;

        final Typeface typeface = ResourcesCompat.getFont(context, de.wortefarbers.R.font.ptsans_caption);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);

        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(typeface);
    }

    public final void buildPath() {
        // With no text the method returns early, so path, textX and textY keep whatever the
        // previous build left in them.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Size is fitted to the sample "10" rather than to the text, so every label gets one size
        // that fits two digits in 0.4 of a cell.
        JsonUtils.fitTextSize(textPaint, "10", BoardDrawable.cellSize * 0.4f);
        textPaint.getTextBounds(text, 0, text.length(), textRect);

        float left  = (1.8f + col) * BoardDrawable.cellSize;
        float top;
        if (ColorPalette.style == 1) {
            top = (1.5f + row) * BoardDrawable.cellSize;
        } else {
            top = (1.2f + row) * BoardDrawable.cellSize;
        }

        if (fillPaint.getColor() == Color.RED) {
            top += 3;
        }

        // Worked numbers: cellSize 100, col and row 0, style not 1, text 30x20 gives left 180, top
        // 120, right 228, bottom 152, textX 183, textY 146.
        float right = left + textRect.width() + 18;
        float bottom = top + textRect.height() + 12;
        textX = left + 3;
        textY = bottom - 6;

        path.reset();
        path.moveTo(left, top);
        path.lineTo(right, top);
        // The notch dips 6 px inward at mid-height; the path is left open, so a FILL paint closes
        // it back to (left, top).
        path.lineTo(right - 6, (top + bottom) / 2);
        path.lineTo(right, bottom);
        path.lineTo(left, bottom);
    }

}

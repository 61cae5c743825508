/*
 * Renders a 17-by-17-cell square: a 15-by-15 play grid of bonus cells taken from a per-board
 * layout table, framed by a one-cell band of coordinate labels on every side. All sizes, paints
 * and label texts are static and shared, so init must run first. It fills them, then builds the
 * four board drawables, whose constructor sizes them from boardSize. BoardViewport picks one of
 * these by board id and draws it under its tiles.
 */
package app.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import app.colors.ColorPalette;
import de.wortefarbers.R;

/**
 * Draws the grid with bonus cells, the centre star, coordinate labels on all four sides and the
 * grid lines. The layout comes from the board id, numbered from 1.
 */
public final class BoardDrawable extends Drawable {
    /**
     * Shared by the centre star, the coordinate labels and the grid lines.
     */
    public static final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);
    public static final Paint darkTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);
    public static final Paint lightTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);
    public static final Paint tripleWordPaint = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);
    public static final Paint doubleWordPaint = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);
    public static final Paint tripleLetterPaint = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);
    public static final Paint doubleLetterPaint = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);

    /**
     * Static so that BoardViewport and TileRack read the same geometry; both stay 0 until init
     * runs.
     */
    public static float boardSize;
    public static float cellSize;

    public static String tripleWordText;
    public static String doubleWordText;
    public static String tripleLetterText;
    public static String doubleLetterText;

    /**
     * One entry per board id: index 0 holds board 1, so a bid maps to index bid - 1.
     */
    public static final Drawable[] boardDrawables = new Drawable[4];

    /**
     * Board id, numbered from 1; draw reads layouts[bid - 1].
     */
    public final int bid;

    /**
     * Sets the sizes, paints and label texts for the current colour theme and makes one drawable
     * per board; runs before a board view is made, since tiles and rack read the sizes then.
     */
    public static void init(final Context context) {
        cellSize = 100f;
        // 17 cells across: 15 playing cells plus one label band on each side, so 1700 with the 100
        // set above.
        boardSize = 17 * cellSize;
        tripleLetterText = context.getString(R.string.board_tl);
        doubleLetterText = context.getString(R.string.board_dl);
        doubleWordText = context.getString(R.string.board_dw);
        tripleWordText = context.getString(R.string.board_tw);
        doubleLetterPaint.setColor(0xFF67CBF9);
        tripleLetterPaint.setColor(0xFF0000FF);
        doubleWordPaint.setColor(0xFFED97FD);
        tripleWordPaint.setColor(0xFFFF0000);
        final Typeface typeface = ResourcesCompat.getFont(context, R.font.ptsans_caption);
        // All three text paints get the same typeface and one size, fitted to the two-character
        // sample at 60% of a cell, so bonus texts, the star and the labels match.
        for (Paint paint : new Paint[] {darkTextPaint, lightTextPaint, labelPaint}) {
            paint.setTypeface(typeface);
            JsonUtils.fitTextSize(paint, "3W", cellSize * 0.6f);
        }
        darkTextPaint.setColor(0xFF000000);
        lightTextPaint.setColor(0xFFFFFFFF);
        labelPaint.setColor(ColorPalette.getColor(6));
        // Built last, after boardSize is set, because the constructor reads boardSize for the
        // bounds.
        for (int i = 0; i < boardDrawables.length; i++) {
            boardDrawables[i] = new BoardDrawable(i + 1);
        }
    }

    public BoardDrawable(final int bid) {
        this.bid = bid;
        // Bounds end one pixel short of boardSize, matching the empty background drawable.
        setBounds(0, 0, (int) boardSize-1, (int) boardSize-1);
    }

    @Override
    public final void draw(final Canvas canvas) {
        // Type codes are 2 double letter, 3 triple letter, 4 double word and 5 triple word; any
        // other code draws nothing and leaves the background visible. The +1 on both indices skips
        // the label band, so layout cell (0,0) lands at grid cell (1,1).
        for (int i = 0 ; i < 15 ; ++i) {
            for (int j = 0 ; j < 15 ; ++j) {
                final int type = JsonUtils.layouts[bid-1][i][j];
                if (type == 2) {
                    JsonUtils.drawCell(canvas, cellSize, doubleLetterPaint,
                            darkTextPaint, doubleLetterText, i + 1, j + 1);
                } else if (type == 3) {
                    // Triple cells pair with white text and double cells with black text.
                    JsonUtils.drawCell(canvas, cellSize, tripleLetterPaint,
                            lightTextPaint, tripleLetterText, i + 1, j + 1);
                } else if (type == 5) {
                    JsonUtils.drawCell(canvas, cellSize, tripleWordPaint,
                            lightTextPaint, tripleWordText, i + 1, j + 1);
                } else if (type == 4) {
                    JsonUtils.drawCell(canvas, cellSize, doubleWordPaint,
                            darkTextPaint, doubleWordText, i + 1, j + 1);
                }
            }
        }
        // The fill paint is null, so only the star text is drawn, in cell (8,8), the middle of
        // 1..15.
        JsonUtils.drawCell(canvas, cellSize, null,
                labelPaint, "*", 8, 8);

        // Each label is drawn twice, at band index 0 and at 16, so letters frame the grid on two
        // opposite sides and numbers frame it on the other two.
        for (int i = 0 ; i < 15 ; ++i) {
            JsonUtils.drawLabel(canvas, labelPaint, cellSize,
                    JsonUtils.coordinateLabels[i+1], i+1, 0);
            JsonUtils.drawLabel(canvas, labelPaint, cellSize, JsonUtils.coordinateLabels[i+1],
                    i+1, 16);
            JsonUtils.drawLabel(canvas, labelPaint, cellSize, Integer.toString(i+1),
                    0, i+1);
            JsonUtils.drawLabel(canvas, labelPaint, cellSize, Integer.toString(i+1),
                    16, i+1);
        }
        // i from 1 to 16 gives 16 lines per direction, running from cellSize to 16*cellSize, which
        // bound the 15 cells; at 100 per cell they span 100 to 1600.
        for (int i = 1 ; i < 17 ; ++i) {
            canvas.drawLine(i*cellSize, cellSize,
                    i*cellSize, cellSize*16, labelPaint);
            canvas.drawLine(cellSize, i*cellSize,
                    cellSize*16, i*cellSize, labelPaint);
        }
    }

    /**
     * Alpha and colour filters are ignored, and the drawable always reports OPAQUE.
     */
    @Override
    public final void setAlpha(final int alpha) {
    }

    @Override
    public final void setColorFilter(final ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}

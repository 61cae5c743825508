/*
 * Draws a 15×15 word-game board as a custom view: the background, the premium-square markings from
 * the layout picked by mBid, a centre star, coordinate labels on all four edges, grid lines, then
 * placed tiles from mLetters/mValues and pending tiles from mPendingTiles on top. onMeasure makes
 * the view a square that fits the offered space and the screen, and onSizeChanged derives
 * mCellSize and sizes the text paints and tile fill from it. onDraw reads all of these values.
 * mLetters and mValues are public and must hold 15×15 arrays before the first draw, because onDraw
 * reads them without a null check.
 */
package de.evlera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import de.wortefarbers.R;

import java.util.List;

import app.game.BoardDrawable;
import app.game.JsonUtils;

import app.colors.ColorPalette;

import model.CellPosition;

import androidx.core.content.res.ResourcesCompat;

public class BoardView extends View {

    /**
     * labelPaint also draws the grid lines in onDraw, so changing its stroke or colour changes
     * both.
     */
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint pendingLetterPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint pendingScorePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint tileFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public final Paint redPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint orangePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint bluePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * The bounds of the background drawable are set in onSizeChanged; until then it covers no
     * area.
     */
    public final ColorDrawable mBackgroundDrawable = new ColorDrawable(ColorPalette.getColor(5));

    /**
     * Width and height of one square in pixels; it stays zero until onSizeChanged runs.
     */
    public float mCellSize;
    /**
     * 1-based index into JsonUtils.layouts, so onDraw reads layouts[mBid - 1]; setBid keeps it
     * between 1 and layouts.length.
     */
    public int mBid = 1;
    /**
     * Indexed [row][col]; a null entry marks an empty square, and any non-null entry hides the
     * premium marking under it.
     */
    public String[][] mLetters;
    /**
     * Score shown on each placed tile; a value of 0 or below draws no number.
     */
    public int[][] mValues;
    /**
     * Tiles drawn over the board with the pending paints; null means there are none.
     */
    public List<CellPosition> mPendingTiles;
    public final String mTW;
    public final String mDW;
    public final String mTL;
    public final String mDL;

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Label texts for the four premium square types, read once from resources.
        mTW = context.getString(R.string.board_tw);
        mDW = context.getString(R.string.board_dw);
        mTL = context.getString(R.string.board_tl);
        mDL = context.getString(R.string.board_dl);

        Typeface captionTypeface = ResourcesCompat.getFont(context, R.font.ptsans_caption);
        labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        labelPaint.setStrokeWidth(1.0f);
        labelPaint.setTypeface(captionTypeface);
        labelPaint.setColor(ColorPalette.getColor(6));

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3.0f);
        borderPaint.setColor(0xFFFF00FF);

        letterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        letterPaint.setStrokeWidth(1.0f);
        letterPaint.setTypeface(captionTypeface);
        letterPaint.setColor(ColorPalette.getColor(0));

        pendingLetterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pendingLetterPaint.setStrokeWidth(1.0f);
        pendingLetterPaint.setTypeface(captionTypeface);
        pendingLetterPaint.setColor(ColorPalette.getColor(1));

        scorePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        scorePaint.setStrokeWidth(1.0f);
        scorePaint.setTypeface(captionTypeface);
        scorePaint.setColor(ColorPalette.getColor(0));

        pendingScorePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pendingScorePaint.setStrokeWidth(1.0f);
        pendingScorePaint.setTypeface(captionTypeface);
        pendingScorePaint.setColor(ColorPalette.getColor(1));

        redPaint.setStyle(Paint.Style.FILL);
        redPaint.setColor(0xFFFF0000);

        orangePaint.setStyle(Paint.Style.FILL);
        orangePaint.setColor(0xFFED97FD);

        bluePaint.setStyle(Paint.Style.FILL);
        bluePaint.setColor(0xFF0000FF);

        grayPaint.setStyle(Paint.Style.FILL);
        grayPaint.setColor(0xFF67CBF9);

        tileFillPaint.setStyle(Paint.Style.FILL);
        // color or gradient is set in onSizeChanged()
    }

    @Override
    public final void onDraw(Canvas canvas) {
        mBackgroundDrawable.draw(canvas);

        // Premium markings are drawn only on empty squares, so an occupied square never shows its
        // bonus label.
        for(int row = 0; row < 15; ++row) {
            for(int col = 0; col < 15; ++col) {
                if (mLetters[row][col] != null)
                    continue;
                // Layout codes: 1 and any value outside 2..5 draw nothing, while 2..5 each choose
                // a fill paint and label; for example, type 4 fills with orangePaint and writes
                // mDW.
                int type = JsonUtils.layouts[mBid - 1][row][col];
                if (type == 1) {
                } else if (type == 2) {
                    // The +1 on row and column skips the label border, so board square (0,0) is
                    // drawn in cell (1,1).
                    JsonUtils.drawCell(canvas, mCellSize, grayPaint, letterPaint, mDL, row + 1, col + 1);
                } else if (type == 3) {
                    JsonUtils.drawCell(canvas, mCellSize, bluePaint, pendingLetterPaint, mTL, row + 1, col + 1);
                } else if (type == 4) {
                    JsonUtils.drawCell(canvas, mCellSize, orangePaint, letterPaint, mDW, row + 1, col + 1);
                } else if (type == 5) {
                    JsonUtils.drawCell(canvas, mCellSize, redPaint, pendingLetterPaint, mTW, row + 1, col + 1);
                }
            }
        }

        // center tile
        if (mLetters[7][7] == null)
            JsonUtils.drawCell(canvas, mCellSize, null, letterPaint, "*", 8, 8);

        // column and row labels
        for(int i = 0; i < 15; ++i) {
            // Labels are indexed from 1, so entry 0 of coordinateLabels is not read here; each
            // label is drawn twice, in border cell 0 and in border cell 16.
            String s = JsonUtils.coordinateLabels[i + 1];
            JsonUtils.drawLabel(canvas, labelPaint, mCellSize, s, i + 1, 0);
            JsonUtils.drawLabel(canvas, labelPaint, mCellSize, s, i + 1, 18 - 2);

            // The other axis is labelled with the numbers 1 to 15, also on both sides.
            s = String.valueOf(i + 1);
            JsonUtils.drawLabel(canvas, labelPaint, mCellSize, s, 0, i + 1);
            JsonUtils.drawLabel(canvas, labelPaint, mCellSize, s, 18 - 2, i + 1);
        }

        // grid lines
        for(int i = 1; i <= 15 + 1; ++i) {
            // i runs from 1 to 16, which gives 16 lines on each axis that bound 15 squares from
            // mCellSize to 16 × mCellSize.
            float pos = i * mCellSize;
            canvas.drawLine(mCellSize, pos, 16 * mCellSize, pos, labelPaint);
            canvas.drawLine(pos, mCellSize, pos, 16 * mCellSize, labelPaint);
        }

        // placed tiles
        for(int row = 0; row < 15; ++row) {
            for(int col = 0; col < 15; ++col) {
                // Tiles are drawn after the grid, so each tile's fill covers the grid lines around
                // its own square.
                String letter = mLetters[row][col];
                if (letter == null)
                    continue;
                String s;

                float cell_size = mCellSize;
                int score = mValues[row][col];
                // The row index sets the x coordinate (r) and the column index sets y (c), the
                // same mapping that drawCell receives in the premium loop.
                int r = row + 1;
                int c = col + 1;
                boolean drawTwoLines = false;
                // drawTwoLines is true when the next square along the column index holds a tile;
                // only then are two-digit scores moved down from 0.9 to 1.0 of a cell.
                if (col < 14 && mLetters[row][col + 1] != null)
                    drawTwoLines = true;
                float letter_x = (r + 0.1f) * cell_size;
                // ascent() is negative, so subtracting it moves the baseline down by the text
                // height, and the top of the letter sits 0.1 cell inside the square.
                float letter_y = (c + 0.1f) * cell_size - letterPaint.ascent();
                float x1 = r * cell_size;
                float y1 = c * cell_size;
                float x2 = (r + 1) * cell_size;
                float y2 = (c + 1) * cell_size;

                canvas.drawRect(x1, y1, x2, y2, tileFillPaint);
                canvas.drawText(letter, letter_x, letter_y, letterPaint);

                if (score > 0) {
                    s = String.valueOf(score);
                    // The score is right-aligned at 0.9 of the cell; for example, with a cell of
                    // 40 px, r = 3 and a text width of 10 px, x = 3.9 × 40 − 10 = 146.
                    float value_x = (r + 0.9f) * cell_size - scorePaint.measureText(s);
                    float value_y = (c + (score < 10 || !drawTwoLines ? 0.9f : 1f)) * cell_size;
                    canvas.drawText(s, value_x, value_y, scorePaint);
                }

                // A border segment is drawn only on a side that faces an empty square or the board
                // edge, so adjacent tiles form one outlined block; the four checks cover the four
                // sides.
                if(col == 0 || mLetters[row][col - 1] == null) {
                    float pos = c * mCellSize;
                    canvas.drawLine(r * mCellSize, pos, (r + 1) * mCellSize, pos, borderPaint);
                }
                if(col == 14 || mLetters[row][col + 1] == null) {
                    float pos = (c + 1) * mCellSize;
                    canvas.drawLine(r * mCellSize, pos, (r + 1) * mCellSize, pos, borderPaint);
                }
                if(row == 0 || mLetters[row - 1][col] == null) {
                    float pos = r * mCellSize;
                    canvas.drawLine(pos, c * mCellSize, pos, (c + 1) * mCellSize, borderPaint);
                }
                if(row == 14 || mLetters[row + 1][col] == null) {
                    float pos = (r + 1) * mCellSize;
                    canvas.drawLine(pos, c * mCellSize, pos, (c + 1) * mCellSize, borderPaint);
                }
            }
        }

        // Pending tiles are drawn last, in the pending colours, with no outline of their own.
        if (mPendingTiles != null) {
            for(CellPosition cellPos : mPendingTiles) {
                String s;

                float cell_size = mCellSize;
                String letter = cellPos.letter;
                int score = cellPos.value;
                // cellPos.col sets x and takes the first mLetters index in the drawTwoLines check,
                // so it plays the role that row plays in the loop above.
                int r = cellPos.col + 1;
                int c = cellPos.row + 1;
                boolean drawTwoLines = false;
                if (cellPos.row < 14 && mLetters[cellPos.col][cellPos.row + 1] != null)
                    drawTwoLines = true;
                float letter_x = (r + 0.1f) * cell_size;
                float letter_y = (c + 0.1f) * cell_size - pendingLetterPaint.ascent();
                float x1 = r * cell_size;
                float y1 = c * cell_size;
                float x2 = (r + 1) * cell_size;
                float y2 = (c + 1) * cell_size;

                canvas.drawRect(x1, y1, x2, y2, tileFillPaint);
                canvas.drawText(letter, letter_x, letter_y, pendingLetterPaint);

                if (score > 0) {
                    s = String.valueOf(score);
                    float value_x = (r + 0.9f) * cell_size - pendingScorePaint.measureText(s);
                    float value_y = (c + (score < 10 || !drawTwoLines ? 0.9f : 1f)) * cell_size;
                    canvas.drawText(s, value_x, value_y, pendingScorePaint);
                }
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d("googleDe", "onMeasure: widthMeasureSpec = " + MeasureSpec.toString(widthMeasureSpec) +
                ", heightMeasureSpec = " + MeasureSpec.toString(heightMeasureSpec));
        // getDefaultSize returns the spec size for AT_MOST and EXACTLY, and the suggested minimum
        // for UNSPECIFIED.
        int w = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = View.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        Log.d("googleDe", "onMeasure: w = " + w + ", h = " + h);

        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        Log.d("googleDe", "onMeasure: screenWidth = " + screenWidth + ", screenHeight = " + screenHeight);
        // The side is the smallest of the offered width, the positive offered height and the
        // screen size; for example, 1080 wide, 1500 high on a 1080×2340 screen gives 1080×1080.
        if (h > 0)
            w = Math.min(w, h);
        if (screenWidth > 0)
            w = Math.min(w, screenWidth);
        if (screenHeight > 0)
            w = Math.min(w, screenHeight);

        setMeasuredDimension(w, w);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.d("googleDe", "onSizeChanged: w = " + w + ", h = " + h);
        // The background drawable is stretched over the whole view.
        mBackgroundDrawable.setBounds(0, 0, w - 1, h - 1);

        // 17 cells fit across the view: 15 board squares plus one label cell on each side; for
        // example, w = 1020 gives cells of 60 px.
        mCellSize = w / (18f - 1f);

        // Each text size is fitted to a sample string in a fraction of a cell; "10" stands for the
        // widest two-digit score.
        JsonUtils.fitTextSize(labelPaint, "3W", mCellSize * 0.8f);
        JsonUtils.fitTextSize(letterPaint, "W", mCellSize * 0.6f);
        JsonUtils.fitTextSize(scorePaint, "10", mCellSize * 0.4f);
        JsonUtils.fitTextSize(pendingLetterPaint, "W", mCellSize * 0.6f);
        JsonUtils.fitTextSize(pendingScorePaint, "10", mCellSize * 0.4f);

        // This paint fills both placed and pending tiles, so the choice here applies to both.
        if (JsonUtils.useSolidColor) {
            tileFillPaint.setColor(ColorPalette.getColor(2));
        } else {
            int start_color = ColorPalette.getColor(2);
            int end_color = ColorPalette.getColor(2);
            // The gradient is placed from BoardDrawable.boardSize, not from mCellSize; both ends
            // take palette color 2.
            Point start_point = new Point((int)(BoardDrawable.boardSize / 4), (int)(BoardDrawable.boardSize / 4));
            Point end_point = new Point((int)(BoardDrawable.boardSize * 3 / 4), (int)(BoardDrawable.boardSize * 3 / 4));
            LinearGradient gradient = new LinearGradient(
                    start_point.x, start_point.y, end_point.x, end_point.y,
                    new int[]{start_color, end_color}, null, Shader.TileMode.CLAMP);
            tileFillPaint.setShader(gradient);
        }
    }

    public void setBid(int bid) {
        // A bid that equals the current one or falls outside 1..layouts.length is ignored and
        // causes no redraw.
        if ((bid != mBid) && (bid > 0) && (bid <= JsonUtils.layouts.length)) {
            mBid = bid;
            invalidate();
        }
    }
}

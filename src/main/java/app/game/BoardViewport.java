/*
 * Holds the on-screen state of the board: a matrix mapping board coordinates (a boardSize square)
 * to the view, the 15x15 grid of tiles, two labels and four edge glows. Gesture listeners change
 * the matrix, then call updateBounds and clampToBounds. drawBoard paints the layout, tiles and
 * labels through the matrix and the glows in screen space. setBoard rebuilds the grid from letter
 * and value arrays and shapes each tile by its free sides, while setBid swaps the layout drawable.
 * BoardDrawable.init must run before construction, since the gradient reads boardSize.
 */
package app.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;

import app.colors.ColorPalette;
import model.CellPosition;

public final class BoardViewport {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);
    /**
     * Maps board coordinates to view pixels; matrixValues is scratch space, refilled by
     * getMatrixValues before each read.
     */
    public final Matrix matrix = new Matrix();
    public final float[] matrixValues = new float[9];

    /**
     * Zoom centre in view pixels; clampToBounds shifts it along with the board so an ongoing zoom
     * keeps its anchor.
     */
    public final PointF focusPoint = new PointF();
    /**
     * placeTile, hasTileAt and removeTile index this as [col][row]; a null entry is a free cell.
     */
    public final CardTile[][] cells = new CardTile[15][15];
    public final ArrayList<CardTile> placedTiles = new ArrayList<>();
    /**
     * Tiles listed here are drawn but do not count as occupying a cell in hasTileAt.
     */
    public final ArrayList<CardTile> extraTiles = new ArrayList<>();

    /**
     * Background drawn under the layout; its bounds are set in setBid, so it draws nothing until a
     * board is chosen.
     */
    public final ColorDrawable emptyDrawable = new ColorDrawable(ColorPalette.getColor(5));
    public final View view;
    public final OverScroller scroller;
    public final BubbleLabel primaryLabel;
    public final BubbleLabel secondaryLabel;
    public final EdgeEffect leftEdge;
    public final EdgeEffect topEdge;
    public final EdgeEffect rightEdge;
    public final EdgeEffect bottomEdge;

    /**
     * Starts as the empty drawable, so before any bid is set only the background shows.
     */
    public Drawable boardDrawable = emptyDrawable;
    public int bid = 0;

    public boolean leftPulled;
    public boolean topPulled;
    public boolean rightPulled;
    public boolean bottomPulled;
    /**
     * Height of the strip at the bottom of the view kept clear of the board; it is taken off the
     * vertical pan limit and the glow positions.
     */
    public float bottomInset;

    /**
     * Scale limits enforced by pinch and double-tap zoom.
     */
    public float minScale;
    public float maxScale;
    /**
     * Most negative allowed translation per axis, which is view size minus scaled board size; zero
     * or more means the board fits and cannot be panned on that axis.
     */
    public float minOffsetX;
    public float minOffsetY;

    public BoardViewport(View view) {
        this.view = view;
        scroller = new OverScroller(view.getContext());

        paint.setStyle(Paint.Style.FILL);
        if (JsonUtils.useSolidColor) {
            paint.setColor(ColorPalette.getColor(2));
        } else {
            // The gradient runs diagonally across the middle half of the board and is clamped
            // beyond it, so the outer parts of the board get the flat end colours.
            Point start = new Point((int) (BoardDrawable.boardSize / 4), (int) (BoardDrawable.boardSize / 4));
            Point end = new Point((int) (3 * BoardDrawable.boardSize / 4), (int) (3 * BoardDrawable.boardSize / 4));
            paint.setShader(new LinearGradient(start.x, start.y, end.x, end.y,
                    new int[] {ColorPalette.getColor(3), ColorPalette.getColor(2)},
                    null, Shader.TileMode.CLAMP));
        }

        primaryLabel = new BubbleLabel(view.getContext(), Color.BLUE);
        secondaryLabel = new BubbleLabel(view.getContext(), Color.RED);

        leftEdge = new EdgeEffect(view.getContext());
        topEdge = new EdgeEffect(view.getContext());
        rightEdge = new EdgeEffect(view.getContext());
        bottomEdge = new EdgeEffect(view.getContext());
    }

    public final void placeTile(final CardTile tile) {
        // Picks the cell under the tile's centre, minus the label band: centerX 350 with 100-pixel
        // cells gives 3 - 1 = col 2. Centres in the band clamp to 0 or 14.
        int col = (int) (tile.centerX() / BoardDrawable.cellSize) - 1;
        if (col < 0) col = 0;
        else if (col > 14) col = 14;

        int row = (int) (tile.centerY() / BoardDrawable.cellSize) - 1;
        if (row < 0) row = 0;
        else if (row > 14) row = 14;

        // find the next free cell, wrapping around the board
        while (cells[col][row] != null) {
            // Walks right, then to the start of the next row, and wraps from (14,14) back to
            // (0,0); at least one cell must be free or the search never ends.
            col = (col + 1) % 15;
            if (col == 0) {
                row = (row + 1) % 15;
            }
        }
        // The chosen cell is written both to the grid and back into the tile data, which
        // removeTile later reads.
        cells[col][row] = tile;
        tile.data.col = col;
        tile.data.row = row;
        // Board position uses 1/17 of boardSize per cell, that is the 15 cells plus a label band on
        // each side.
        tile.setPosition((col+1)*BoardDrawable.boardSize/17, (row+1)*BoardDrawable.boardSize/17);
    }

    public final void drawBoard(final Canvas canvas) {
        canvas.save();
        // Board, tiles and labels are all drawn in board coordinates through the matrix.
        canvas.concat(matrix);

        // Background first, then the layout, then the tiles, so tiles cover the bonus cells.
        emptyDrawable.draw(canvas);
        boardDrawable.draw(canvas);
        for (CardTile tile : placedTiles) {
            tile.draw(canvas, paint);
        }
        for (CardTile tile : extraTiles) {
            tile.draw(canvas, paint);
        }

        // The secondary label is drawn before the primary, so the primary sits on top where they
        // overlap; a null or empty text skips a label.
        BubbleLabel label = secondaryLabel;
        if (!TextUtils.isEmpty(label.text)) {
            canvas.drawPath(label.path, label.fillPaint);
            canvas.drawText(label.text, label.textX, label.textY, label.textPaint);
        }

        label = primaryLabel;
        if (!TextUtils.isEmpty(label.text)) {
            canvas.drawPath(label.path, label.fillPaint);
            canvas.drawText(label.text, label.textX, label.textY, label.textPaint);
        }

        canvas.restore();

        // draws edge effect after the content because they are
        // painted on top of everything else on the screen

        boolean needsInvalidate = false;
        // The glows sit at the visible board bottom, above bottomInset, not at the view bottom.
        final float bottom = view.getHeight() - bottomInset;

        if (!topEdge.isFinished()) {
            canvas.save();
            canvas.translate(0, 0);
            topEdge.setSize(view.getWidth(), view.getHeight());
            needsInvalidate |= topEdge.draw(canvas);
            canvas.restore();
        }

        if (!bottomEdge.isFinished()) {
            // Each glow is turned to face inward along its edge by translating and rotating the
            // canvas; the side glows swap width and length and use the inset bottom as their
            // length.
            canvas.save();
            canvas.translate(-view.getWidth(), bottom);
            canvas.rotate(180, view.getWidth(), 0);
            bottomEdge.setSize(view.getWidth(), (int) bottom);
            needsInvalidate |= bottomEdge.draw(canvas);
            canvas.restore();
        }

        if (!leftEdge.isFinished()) {
            canvas.save();
            canvas.translate(0, bottom);
            canvas.rotate(-90, 0, 0);
            leftEdge.setSize((int) bottom, view.getWidth());
            needsInvalidate |= leftEdge.draw(canvas);
            canvas.restore();
        }

        if (!rightEdge.isFinished()) {
            canvas.save();
            canvas.translate(view.getWidth(), 0);
            canvas.rotate(90, 0, 0);
            rightEdge.setSize((int) bottom, view.getWidth());
            needsInvalidate |= rightEdge.draw(canvas);
            canvas.restore();
        }

        // A glow that is still animating returns true from draw, so another frame is requested
        // until all glows have faded.
        if (needsInvalidate) {
            ViewCompat.postInvalidateOnAnimation(view);
        }
    }

    /**
     * Snaps the translation into range after a pan or zoom. A board narrower than the view is
     * centred at minOffsetX / 2 (view 1080, board 850 wide: minOffsetX 230, x 115), and a shorter
     * one is pinned to the top. Otherwise the translation stays within minOffset..0 (minOffsetX
     * -620 turns x -700 into -620). NaN marks an axis already in range, which then moves by 0.
     */
    public final void clampToBounds() {
        getMatrixValues(matrixValues);
        final float dx = matrixValues[Matrix.MTRANS_X];
        final float dy = matrixValues[Matrix.MTRANS_Y];

        float targetX = Float.NaN;
        if (minOffsetX >= 0) {
            targetX = minOffsetX / 2;
        } else if (dx < minOffsetX) {
            targetX = minOffsetX;
        } else if (dx > 0) {
            targetX = 0;
        }

        float targetY = Float.NaN;
        if (minOffsetY >= 0) {
            targetY = 0;
        } else if (dy < minOffsetY) {
            targetY = minOffsetY;
        } else if (dy > 0) {
            targetY = 0;
        }

        final float distanceX = Float.isNaN(targetX) ? 0 : targetX - dx;
        final float distanceY = Float.isNaN(targetY) ? 0 : targetY - dy;

        // The focus point moves by the same correction, so it stays over the same spot on the
        // board.
        focusPoint.offset(distanceX, distanceY);
        matrix.postTranslate(distanceX, distanceY);
        ViewCompat.postInvalidateOnAnimation(view);
    }

    public final void getMatrixValues(final float[] values) {
        matrix.getValues(values);
    }

    /**
     * Off-grid coordinates read as empty, and so do cells holding a tile that is also in
     * extraTiles.
     */
    public final boolean hasTileAt(final int col, final int row) {
        if (col < 0 || col > 14 || row < 0 || row > 14) {
            return false;
        }
        final CardTile tile = cells[col][row];
        return tile != null && !extraTiles.contains(tile);
    }

    public final void releaseEdges() {
        topPulled = leftPulled = rightPulled = bottomPulled = false;
        topEdge.onRelease();
        leftEdge.onRelease();
        rightEdge.onRelease();
        bottomEdge.onRelease();
    }

    public final void removeTile(final CardTile tile) {
        // The tile must be on the grid, because its col and row are used as indices; afterwards -1
        // marks it as off the board.
        cells[tile.data.col][tile.data.row] = null;
        tile.data.col = -1;
        tile.data.row = -1;
    }

    /**
     * Boards are numbered from 1, so a bid of 0 throws when read from boardDrawables.
     */
    public final void setBid(final int bid) {
        // A change of bid swaps in the matching layout drawable and gives the background the same
        // bounds as BoardDrawable.
        if (boardDrawable == null || bid != this.bid) {
            this.bid = bid;
            boardDrawable = BoardDrawable.boardDrawables[this.bid - 1];
            emptyDrawable.setBounds(0, 0, (int) BoardDrawable.boardSize - 1, (int) BoardDrawable.boardSize - 1);
            ViewCompat.postInvalidateOnAnimation(view);
        }
    }

    public final void setBoard(final String[][] letters, final int[][] values,
                        final ArrayList<CellPosition> compactPath, final int wordPoints) {
        // The grid is rebuilt from scratch: every cell is cleared and each non-null letter becomes
        // a new tile.
        placedTiles.clear();
        for (int row = 0 ; row < 15 ; ++row) {
            for (int col = 0 ; col < 15 ; ++col) {
                cells[row][col] = null;
                if (letters[row][col] != null) {
                    final CardTile tile = new CardTile(values[row][col],
                            row, col, letters[row][col]);
                    tile.setPosition((row+1)*BoardDrawable.cellSize, (col+1)*BoardDrawable.cellSize);
                    placedTiles.add(tile);
                    // placeTile snaps the tile to a cell from its centre and moves on to the next
                    // free cell if that one is taken.
                    placeTile(tile);
                    // A tile is flagged highlighted when there is no path or its data is not among
                    // the path entries.
                    tile.highlighted = (compactPath == null
                            || !compactPath.contains(tile.data));
                }
            }
        }

        // Second pass, after all tiles are placed: each tile and its up to eight neighbours
        // rebuild their outlines. A side counts as open when it lies on the board edge or has no
        // adjacent tile. Neighbours are reshaped several times, but each outline depends only on
        // the final grid.
        for (CardTile tile : placedTiles) {
            final int col = tile.data.col;
            final int row = tile.data.row;

            int minCol = Math.max(0, col - 1);
            int maxCol = Math.min(14, col + 1);
            int minRow = Math.max(0, row - 1);
            int maxRow = Math.min(14, row + 1);

            for (int x = minCol ; x <= maxCol ; ++x) {
                for (int y = minRow ; y <= maxRow ; ++y) {
                    final CardTile neighbour = cells[x][y];
                    if (neighbour != null) {
                        final boolean openTop = (y <= 0) || (cells[x][y-1] == null);
                        final boolean openRight = (x >= 14)
                                || (cells[x+1][y] == null);
                        final boolean openBottom = (y >= 14)
                                || (cells[x][y+1] == null);
                        final boolean openLeft = (x <= 0) || (cells[x-1][y] == null);
                        neighbour.buildShape(openTop, openRight, openBottom, openLeft);
                    }
                }
            }
        }

        // The score bubble shows only for a non-empty path and non-negative points. It anchors at
        // the largest column and row in the path: cells (3,7), (4,7), (5,7) give col 5, row 7.
        if (compactPath != null && compactPath.size() > 0 && wordPoints >= 0) {
            secondaryLabel.text = Integer.toString(wordPoints);
            secondaryLabel.buildPath();
            int lastCol = -1;
            int lastRow = -1;
            for (CellPosition cell : compactPath) {
                lastCol = Math.max(lastCol, cell.col);
                lastRow = Math.max(lastRow, cell.row);
            }
            secondaryLabel.col = lastCol;
            secondaryLabel.row = lastRow;
            secondaryLabel.buildPath();
        } else {
            // A null text makes drawBoard skip the bubble.
            secondaryLabel.text = null;
            secondaryLabel.buildPath();
        }
    }

    /**
     * Recomputes the pan limits for a scale: a 1080-wide view at scale 1 with a 1700 board gives
     * minOffsetX -620. Vertically bottomInset is also subtracted, so the board can scroll clear of
     * the bottom strip.
     */
    public final void updateBounds(final float scale) {
        minOffsetX = view.getWidth() - scale * BoardDrawable.boardSize;
        minOffsetY = view.getHeight() - scale * BoardDrawable.boardSize - bottomInset;
    }
}

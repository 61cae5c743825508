/*
 * Represents a lettered game tile as a square one cell wide, using its inherited RectF bounds as
 * its board position, and draws it with an optional short eased move. buildShape fills shapePath
 * and borderPath at the origin, rounding only the corners where both adjacent sides are open.
 * setPosition and buildShape both rebuild clipPath as shapePath shifted to the tile's current
 * left/top. draw advances the move by one frame per call, then paints the fill, border, letter and
 * point badge. The static paints and cornerRadius are shared by every tile.
 */
package app.game;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.colors.ColorPalette;
import model.CellPosition;

public final class CardTile extends RectF {
    /**
     * Holds points, column, row and letter; the first two constructors store -1 for both column
     * and row.
     */
    public final CellPosition data;

    /**
     * shapePath stays at the origin and is used for solid fills, clipPath is the same outline in
     * board coordinates, and borderPath outlines only the open sides.
     */
    public final Path shapePath = new Path();
    public final Path clipPath = new Path();
    public final Path borderPath = new Path();

    /**
     * position is where the tile snaps when its move ends; startPosition and moveDelta give the
     * start and offset that easeInOut blends between on intermediate frames.
     */
    public final PointF position = new PointF();
    public final PointF startPosition = new PointF();
    public final PointF moveDelta = new PointF();

    public boolean visible = true;
    public boolean highlighted = true;
    /**
     * Frames left in the current move; draw computes elapsed as 8 minus this, so a countdown
     * started at 8 covers the whole ease curve.
     */
    public int animationFrames = 0;

    public static final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public static final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public static final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public static final Paint labelDimPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public static final Paint badgeDimPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Computed once at class initialisation from the cellSize at that moment; nothing here
     * recomputes it when cellSize changes.
     */
    public static float cornerRadius = BoardDrawable.cellSize / 4f;

    public CardTile(String letter) {
        super();
        data = new CellPosition(JsonUtils.letterValues.get(letter), -1, -1, letter);
        buildShape(true, true, true, true);
    }

    public CardTile(String letter, int points) {
        super();
        data = new CellPosition(points, -1, -1, letter);
        buildShape(true, true, true, true);
    }

    public CardTile(int points, int col, int row, String letter) {
        super();
        data = new CellPosition(points, col, row, letter);
        buildShape(true, true, true, true);
    }

    public final void draw(Canvas canvas, Paint fillPaint) {
        if (!visible) {
            return;
        }

        // Each draw takes one frame: with animationFrames 8 the calls see elapsed 1 to 7, then the
        // eighth call snaps exactly to position, so rounding in the curve never leaves the tile
        // off target.
        if (animationFrames > 0) {
            --animationFrames;
            if (animationFrames == 0) {
                setPosition(position.x, position.y);
            } else {
                final float elapsed = 8 - animationFrames;
                final float easedX = easeInOut(elapsed, startPosition.x, moveDelta.x);
                final float easedY = easeInOut(elapsed, startPosition.y, moveDelta.y);
                setPosition(easedX, easedY);
            }
        }

        // clipPath is already in board coordinates, so it is drawn before the translate; the
        // solid-colour branch draws the origin-based shapePath after it, at the same spot.
        if (!JsonUtils.useSolidColor) {
            canvas.drawPath(clipPath, fillPaint);
        }

        canvas.save();
        canvas.translate(left, top);
        if (JsonUtils.useSolidColor) {
            canvas.drawPath(shapePath, fillPaint);
        }
        // The border always uses the static borderPaint, not the paint passed in.
        canvas.drawPath(borderPath, CardTile.borderPaint);

        final float x;
        final float y;
        x = BoardDrawable.cellSize * 0.1f;
        // ascent is negative, so subtracting it puts the top of the letter 0.1 cell below the
        // tile's top; style 1 instead puts the baseline at 0.9 cell, near the bottom.
        if (ColorPalette.style != 1) {
            y = BoardDrawable.cellSize * 0.1f - labelPaint.ascent();
        } else {
            y = BoardDrawable.cellSize * 0.9f;
        }
        canvas.drawText(data.letter, x,
            y, (highlighted ? labelPaint : labelDimPaint));

        // Tiles worth zero or less get no badge.
        if (data.value > 0) {
            final String label = String.valueOf(data.value);
            final float width = badgePaint.measureText(label);
            // Right-aligns the number at 0.9 cell: cellSize 100 and a 20-pixel-wide label give
            // badgeX 70; style 1 moves it to the top, with its baseline at 1.4 times the ascent
            // height.
            final float badgeX = BoardDrawable.cellSize * 0.9f - width;
            final float badgeY;
            if (ColorPalette.style != 1) {
                badgeY = BoardDrawable.cellSize * 0.9f;
            } else {
                badgeY = badgePaint.ascent() * -1.4f;
            }
            canvas.drawText(label, badgeX, badgeY, (highlighted ? badgePaint : badgeDimPaint));
        }
        canvas.restore();
    }

    /**
     * right and bottom always lie one cellSize from the new corner, and clipPath is rebuilt so the
     * fill follows the tile; shapePath itself is not moved.
     */
    public final void setPosition(float left, float top) {
        this.left = left;
        this.top = top;
        this.right = left + BoardDrawable.cellSize;
        this.bottom = top + BoardDrawable.cellSize;

        shapePath.offset(left, top, clipPath);
    }

    public final void buildShape(boolean openTop, boolean openRight, boolean openBottom, boolean openLeft) {
        shapePath.reset();
        clipPath.reset();
        borderPath.reset();

        // With all sides closed the shape is a plain square and borderPath stays empty.
        if (!openTop && !openRight && !openBottom && !openLeft) {
            shapePath.addRect(0, 0, BoardDrawable.cellSize, BoardDrawable.cellSize, Path.Direction.CW);
        } else if (openTop && openRight && openBottom && openLeft) {
            final RectF clippingRect = new RectF(0, 0, BoardDrawable.cellSize, BoardDrawable.cellSize);
            shapePath.addRoundRect(clippingRect, cornerRadius, cornerRadius, Path.Direction.CW);
            borderPath.addRoundRect(clippingRect, cornerRadius, cornerRadius, Path.Direction.CW);
        } else {
            // The shape is traced clockwise from the top-left corner; when that corner is not
            // rounded there is no moveTo, so the path starts at Path's default origin (0, 0).
            if (openTop && openLeft) {
                shapePath.moveTo(cornerRadius, 0);
            }

            if (openTop && openRight) {
                shapePath.lineTo(BoardDrawable.cellSize - cornerRadius, 0);
                shapePath.quadTo(BoardDrawable.cellSize, 0, BoardDrawable.cellSize, cornerRadius);
            } else {
                shapePath.lineTo(BoardDrawable.cellSize, 0);
            }

            if (openBottom && openRight) {
                shapePath.lineTo(BoardDrawable.cellSize, BoardDrawable.cellSize - cornerRadius);
                shapePath.quadTo(BoardDrawable.cellSize, BoardDrawable.cellSize, BoardDrawable.cellSize - cornerRadius, BoardDrawable.cellSize);
            } else {
                shapePath.lineTo(BoardDrawable.cellSize, BoardDrawable.cellSize);
            }

            if (openBottom && openLeft) {
                shapePath.lineTo(cornerRadius, BoardDrawable.cellSize);
                shapePath.quadTo(0, BoardDrawable.cellSize, 0, BoardDrawable.cellSize - cornerRadius);
            } else {
                shapePath.lineTo(0, BoardDrawable.cellSize);
            }

            if (openTop && openLeft) {
                shapePath.lineTo(0, cornerRadius);
                shapePath.quadTo(0, 0, cornerRadius, 0);
            } else {
                shapePath.lineTo(0, cornerRadius);
            }

            // Border segments are drawn only along open sides, with a moveTo wherever the previous
            // side was closed; for example, with only top and right open the border runs from (0,
            // 0) along the top, rounds the top-right corner, and ends at the bottom-right corner.
            if (openTop) {
                if (openLeft) {
                    borderPath.moveTo(cornerRadius, 0);
                }

                if (openRight) {
                    borderPath.lineTo(BoardDrawable.cellSize - cornerRadius, 0);
                    borderPath.quadTo(BoardDrawable.cellSize, 0, BoardDrawable.cellSize, cornerRadius);
                } else {
                    borderPath.lineTo(BoardDrawable.cellSize, 0);
                }
            }

            if (openRight) {
                if (!openTop) {
                    borderPath.moveTo(BoardDrawable.cellSize, 0);
                }

                if (openBottom) {
                    borderPath.lineTo(BoardDrawable.cellSize, BoardDrawable.cellSize - cornerRadius);
                    borderPath.quadTo(BoardDrawable.cellSize, BoardDrawable.cellSize, BoardDrawable.cellSize - cornerRadius, BoardDrawable.cellSize);
                } else {
                    borderPath.lineTo(BoardDrawable.cellSize, BoardDrawable.cellSize);
                }
            }

            if (openBottom) {
                if (!openRight) {
                    borderPath.moveTo(BoardDrawable.cellSize, BoardDrawable.cellSize);
                }

                if (openLeft) {
                    borderPath.lineTo(cornerRadius, BoardDrawable.cellSize);
                    borderPath.quadTo(0, BoardDrawable.cellSize, 0, BoardDrawable.cellSize - cornerRadius);
                } else {
                    borderPath.lineTo(0, BoardDrawable.cellSize);
                }
            }

            if (openLeft) {
                if (!openBottom) {
                    borderPath.moveTo(0, BoardDrawable.cellSize);
                }

                if (openTop) {
                    borderPath.lineTo(0, cornerRadius);
                    borderPath.quadTo(0, 0, cornerRadius, 0);
                } else {
                    borderPath.lineTo(0, 0);
                }
            }
        }

        // Uses the current left/top, so a tile rebuilt after moving keeps its fill in place.
        shapePath.offset(left, top, clipPath);
    }

    /**
     * Resets to the fully rounded shape, then maps only the top-left corner through the rotation
     * and then the drag offset; the tile itself stays an unrotated square at the new spot.
     */
    public final void transform(Matrix rotationMatrix, Matrix dragOffsetMatrix) {
        buildShape(true, true, true, true);
        final float[] coordinates = { left, top };
        rotationMatrix.mapPoints(coordinates, 0,      coordinates, 0, 1);
        final PointF mapped = JsonUtils.mapPoint(dragOffsetMatrix, new PointF(coordinates[0], coordinates[1]));
        setPosition(mapped.x, mapped.y);
    }

    @Override
    public final String toString() {
        return data.letter + " " + data.value;
    }

    /**
     * q = current time
     * b = start value
     * c = change in value
     */
    public static float easeInOut(float q, float b, float c) {
        // d is half the run: elapsed 4 gives b + c/2 and elapsed 8 would give b + c; with c = 100
        // and b = 0, elapsed 1 gives about 0.78 and elapsed 7 gives about 99.22.
        final float d = 4f;
        final float q1 = q / d;
        if (q1 < 1f) {
            return c / 2f * q1 * q1 * q1 + b;
        }
        final float q2 = q1 - 2f;
        return c / 2f * (q2 * q2 * q2 + 2f) + b;
    }

}

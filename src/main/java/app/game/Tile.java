/*
 * A board cell rectangle that takes a card's letter and score when placed, centred on a given
 * point using the shared tile size. The static paints and dimensions are shared by every tile.
 */
package app.game;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public final class Tile extends RectF {
    public static float tileSize;
    public static float tileSpacing;

    public static final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final PointF origin = new PointF();

    public String letter;
    public int score;
    public boolean placed;

    /**
     * position is the centre: with tileSize 40 and position (100, 60), the bounds become left 80,
     * top 40, right 120, bottom 80. tileSize must be set before the first call.
     */
    public final void place(CardTile card, PointF position) {
        this.letter = card.data.letter;
        this.score = card.data.value;
        origin.x = position.x - tileSize / 2;
        origin.y = position.y - tileSize / 2;
        left = origin.x;
        top = origin.y;
        right = left + tileSize;
        bottom = top + tileSize;
        this.placed = true;
    }

    @Override public final String toString() {
        return letter + " " + score;
    }
}

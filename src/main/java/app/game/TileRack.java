/*
 * Lays out and animates rack tiles in a strip sized for seven tiles from the board cell size, so
 * BoardDrawable.init must run first. setTiles replaces the tiles with new ones and layoutTiles
 * gives each a slot. indexAt maps an x position back to a slot index, and offsetX shifts all slots
 * horizontally.
 */
package app.game;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;

import app.colors.ColorPalette;

public final class TileRack extends RectF {
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);
    public final Paint tileFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);

    public final float padding;
    public final float rackWidth;
    public final float rackHeight;

    public final ArrayList<CardTile> tiles = new ArrayList<>(7);
    public final View view;

    public final Matrix matrix = new Matrix();

    public float offsetX;

    public TileRack(final View view) {
        this.view = view;

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(ColorPalette.getColor(4));
        // Alpha 220 of 255 leaves the rack background slightly see-through.
        backgroundPaint.setAlpha(220);
        tileFillPaint.setStyle(Paint.Style.FILL);
        tileFillPaint.setColor(ColorPalette.getColor(2));

        // With 100-pixel cells: padding 25, width 8*25 + 7*100 = 900 (seven tiles with padding
        // between and around them), height 150.
        padding = BoardDrawable.cellSize / 4;
        rackWidth = 8 * padding + 7 * BoardDrawable.cellSize;
        rackHeight = BoardDrawable.cellSize + 2 * padding;
    }

    public final void setTiles(final ArrayList<String> letters) {
        tiles.clear();
        // A null list leaves the rack empty and skips layout.
        if (letters != null) {
            for (String letter : letters) {
                CardTile tile = new CardTile(letter);
                tiles.add(tile);
            }
            layoutTiles();
        }
    }

    /**
     * Sets each tile to slide from its current corner to its slot over 8 frames; moveDelta
     * holds the offset, not an absolute point.
     */
    public final void layoutTiles() {
        for (int i = tiles.size() ; --i >= 0 ;) {
            final CardTile tile = tiles.get(i);
            // Slot x = offsetX + padding + i*(padding + cellSize); slot 2 with offsetX 0 is 25 +
            // 2*125 = 275.
            final float x = offsetX + padding + i*(padding + BoardDrawable.cellSize);
            tile.startPosition.set(tile.left, tile.top);
            tile.position.set(x, padding);
            tile.moveDelta.set(tile.position.x - tile.startPosition.x,
                    tile.position.y - tile.startPosition.y);
            tile.animationFrames = 8;
        }
        ViewCompat.postInvalidateOnAnimation(view);
    }

    public final int indexAt(final float x) {
        // Inverse of the slot formula, truncated: x 300 gives 2.4, so index 2. The result is
        // clamped to 0..tiles.size(), where the upper value means after the last tile.
        int index = (int) ((x - offsetX)/(padding + BoardDrawable.cellSize));
        if (index < 0) index = 0;
        else if (index > tiles.size()) index = tiles.size();
        return index;
    }
}

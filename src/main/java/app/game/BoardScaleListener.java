/*
 * Applies pinch zoom to the board viewport and keeps the resulting scale within
 * minScale..maxScale. Each scale event rescales the matrix around the pinch focus. It then
 * recomputes the pan limits for the new scale before clamping, because clampToBounds reads those
 * limits.
 */
package app.game;

import android.graphics.Matrix;
import android.view.ScaleGestureDetector;

import de.evlera.GameView;

public final class BoardScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final GameView view;

    public BoardScaleListener(final GameView view) {
        this.view = view;
    }

    @Override
    public final boolean onScale(final ScaleGestureDetector detector) {
        final BoardViewport board = view.board;
        final float toScale = detector.getScaleFactor();
        float focusX = detector.getFocusX();
        float focusY = detector.getFocusY();
        board.focusPoint.set(focusX, focusY);
        board.getMatrixValues(board.matrixValues);
        final float fromScale = board.matrixValues[Matrix.MSCALE_X];
        // Bounds the per-event factor rather than the scale itself: from scale 2.0 with maxScale
        // 2.5, the factor may not exceed 1.25, so a requested 1.4 gives exactly 2.5.
        final float minToScale = board.minScale / fromScale;
        final float maxToScale = board.maxScale / fromScale;

        float factor;
        if (toScale < minToScale) factor = minToScale;
        else if (toScale > maxToScale) factor = maxToScale;
        else factor = toScale;
        final float newScale = fromScale * factor;

        board.matrix.postScale(factor, factor, board.focusPoint.x, board.focusPoint.y);
        board.updateBounds(newScale);
        board.clampToBounds();

        return true; // indicate event was handled
    }
}

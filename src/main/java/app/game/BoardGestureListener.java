/*
 * Turns touch gestures on the game view into moves of the board viewport's matrix: a drag pans, a
 * fling hands momentum to the viewport's OverScroller, and a double tap animates a zoom. Panning
 * relies on minOffsetX and minOffsetY, which updateBounds must have set for the current scale.
 * Drags past those limits pull the matching edge glow, and clampToBounds then keeps the board in
 * range. A new touch ends any fling and releases the glows.
 */
package app.game;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.view.ViewCompat;

import de.evlera.GameView;

public final class BoardGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final GameView view;

    public BoardGestureListener(final GameView view) {
        this.view = view;
    }

    @Override
    public final boolean onDown(final MotionEvent e) {
        final BoardViewport board = view.board;
        board.releaseEdges();
        board.scroller.forceFinished(true);
        ViewCompat.postInvalidateOnAnimation(board.view);
        return true; // indicate event was handled
    }

    @Override
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2,
                           final float velocityX, final float velocityY) {

        final BoardViewport board = view.board;
        board.releaseEdges();
        board.scroller.forceFinished(true);
        // The fling starts from the current translation, so the scroller yields absolute offsets.
        board.getMatrixValues(board.matrixValues);

        final float currentX = board.matrixValues[Matrix.MTRANS_X];
        final float currentY = board.matrixValues[Matrix.MTRANS_Y];
        // A negative minOffset means the scaled board is larger than the view on that axis and can
        // move.
        final boolean canScrollX = board.minOffsetX < 0;
        final boolean canScrollY = board.minOffsetY < 0;
        // Ranges match clampToBounds: x runs from minOffsetX to 0 when scrollable, otherwise it is
        // pinned to minOffsetX / 2 (centred) with zero velocity; y runs from minOffsetY to 0,
        // otherwise it is pinned at 0. No overscroll is allowed.
        board.scroller.fling((int) currentX, (int) currentY,
                (int) (canScrollX ? velocityX : 0),
                (int) (canScrollY ? velocityY : 0),
                (int) (canScrollX ? board.minOffsetX : (board.minOffsetX / 2)),
                (int) (canScrollX ? 0 : (board.minOffsetX / 2)),
                (int) (canScrollY ? board.minOffsetY : 0),
                0,
                0,
                0);
        ViewCompat.postInvalidateOnAnimation(board.view);
        return true; // indicate event was handled
    }

    @Override
    public final boolean onScroll(final MotionEvent e1, final MotionEvent e2,
                            final float distanceX, final float distanceY) {

        final BoardViewport board = view.board;
        board.getMatrixValues(board.matrixValues);
        float currentX = board.matrixValues[Matrix.MTRANS_X];
        float currentY = board.matrixValues[Matrix.MTRANS_Y];
        // GestureDetector distances are old minus new position, so subtracting gives the
        // translation this drag would reach.
        final float newX = currentX - distanceX;
        final float newY = currentY - distanceY;
        final boolean canScrollX = board.minOffsetX < 0;
        final boolean canScrollY = board.minOffsetY < 0;
        // Overshoot is fed to the glow as a fraction of the view size: newX 54 on a 1080-wide view
        // pulls the left glow by 0.05. The flag records which glow is active.
        if (canScrollX && newX > 0) {
            board.leftEdge.onPull(newX / board.view.getWidth());
            board.leftPulled = true;
        } else if (canScrollX && newX < board.minOffsetX) {
            board.rightEdge.onPull((board.minOffsetX - newX) / board.view.getWidth());
            board.rightPulled = true;
        }

        if (canScrollY && newY > 0) {
            board.topEdge.onPull(newY / board.view.getHeight());
            board.topPulled = true;
        } else if (canScrollY && newY < board.minOffsetY) {
            board.bottomEdge.onPull((board.minOffsetY - newY) / board.view.getHeight());
            board.bottomPulled = true;
        }

        // The matrix moves by the full drag and clampToBounds then snaps it back into range, so
        // the board itself never shows the overshoot.
        board.matrix.postTranslate(-distanceX, -distanceY);
        board.clampToBounds();
        return true; // indicate event was handled
    }

    @Override
    public final boolean onDoubleTap(final MotionEvent e) {
        final PointF point = new PointF(e.getX(), e.getY());
        // The tap is mapped into the rack's coordinates; a tap below the rack's top belongs to the
        // rack and is swallowed without zooming.
        final PointF p = JsonUtils.mapPoint(view.hand.matrix, point);
        if (p.y > view.hand.top) return true;
        final BoardViewport board = view.board;
        // The tap point becomes the zoom centre for the animator's listener.
        board.focusPoint.set(point.x, point.y);
        board.getMatrixValues(board.matrixValues);
        board.getMatrixValues(board.matrixValues);
        final float currentScale = board.matrixValues[Matrix.MSCALE_X];
        // Toggles the zoom: any scale below maxScale zooms fully in, otherwise the board zooms
        // back out to minScale, over one second either way.
        final float targetScale =
                (currentScale < board.maxScale) ? board.maxScale : board.minScale;
        final ValueAnimator animator = ValueAnimator.ofFloat(currentScale, targetScale);
        animator.setDuration(1_000);
        animator.addUpdateListener(new ZoomUpdateListener(board));
        animator.start();
        return true; // indicate event was handled
    }
}

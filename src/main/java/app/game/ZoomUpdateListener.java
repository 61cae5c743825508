/*
 * Drives an animated zoom of a BoardViewport. Each frame turns the animator's absolute scale into
 * a relative factor and applies it around the owner's focus point. It then recomputes and enforces
 * the viewport's bounds.
 */
package app.game;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

public final class ZoomUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BoardViewport owner;

    public ZoomUpdateListener(BoardViewport owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        float newScale = (float) animation.getAnimatedValue();
        owner.getMatrixValues(owner.matrixValues);
        // postScale multiplies, so the ratio is taken against the current X scale: a current 2.0
        // and a target 2.5 give 1.25, which lands exactly on 2.5.
        float scaleRatio = newScale / owner.matrixValues[Matrix.MSCALE_X];

        owner.matrix.postScale(scaleRatio, scaleRatio,
                owner.focusPoint.x, owner.focusPoint.y);

        // Bounds are recomputed for the new scale before clamping, so the clamp uses limits that
        // match this frame.
        owner.updateBounds(newScale);
        owner.clampToBounds();
    }
}

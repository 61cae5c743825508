package app.invalidation;

import app.ui3.GameFragment;

/**
 * Runs a delayed action chosen by kind; the kind left here treats target as a GameFragment and
 * plays its tap sound.
 */
public final class DelayedViewAction implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedViewAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                GameFragment gameFragment = (GameFragment) this.target;
                gameFragment.playSound(gameFragment.tapSoundId);
                return;
        }
    }
}

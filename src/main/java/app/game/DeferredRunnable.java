/*
 * When run, calls one of two MainActivity flows: type 0 shows the player or sign-in, and any other
 * type shows a new game or sign-in.
 */
package app.game;

import androidx.annotation.NonNull;

import de.evlera.MainActivity;

public final class DeferredRunnable implements Runnable {
    public final int type;
    @NonNull public final MainActivity activity;

    public DeferredRunnable(@NonNull final MainActivity activity, final int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                activity.showPlayerOrSignIn();
                break;
            default:
                activity.showNewGameOrSignIn();
                break;
        }
    }
}

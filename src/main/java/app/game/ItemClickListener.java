/*
 * Selects a game in MainActivity on click: the position fixed at construction is passed as the
 * displayed gid, so a reused view needs a new listener.
 */
package app.game;

import android.view.View;

import androidx.annotation.NonNull;

import de.evlera.MainActivity;

public final class ItemClickListener implements View.OnClickListener {
    @NonNull public final MainActivity activity;
    public final int position;

    public ItemClickListener(@NonNull final MainActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(final View v) {
        activity.setDisplayedGid(position);
    }
}

/*
 * Routes a view click by type. Type 0 treats the consumer as MainActivity and shows the start
 * screen. Any other type treats it as FindWordFragment and sends a feedback mail whose text comes
 * from a string resource and the fragment's current input word. The consumer must match its type,
 * or the cast throws.
 */
package app.game;

import android.view.View;

import androidx.annotation.NonNull;

import app.ui3.FindWordFragment;
import de.evlera.MainActivity;
import de.wortefarbers.R;

public final class ClickDispatcher implements View.OnClickListener {
    public final int type;
    @NonNull public final Object consumer;

    public ClickDispatcher(final int type, @NonNull final Object consumer) {
        this.type = type;
        this.consumer = consumer;
    }

    @Override
    public final void onClick(final View v) {
        switch (type) {
            case 0:
                ((MainActivity) consumer).showStartFragment();
                break;
            default:
                FindWordFragment fragment = (FindWordFragment) consumer;
                fragment.sendFeedbackMail(fragment.getString(R.string.remove_word_string,
                        fragment.getInputWord()));
                break;
        }
    }
}

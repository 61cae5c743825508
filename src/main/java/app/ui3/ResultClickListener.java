/*
 * Routes a click to one of two actions picked by the integer kind fixed at construction, casting
 * the untyped owner and item to the types that branch expects. Kinds 0 and 1 treat them as a
 * StartFragment and a GameState and ask the hosting MainActivity to display that game's gid. Any
 * other kind treats them as a LongestWordAdapter and a LongestWordEntity and opens the second
 * player's profile through the adapter's activity.
 */
package app.ui3;

import android.text.TextUtils;
import android.view.View;

import app.dao.GameState;
import app.dao.LongestWordEntity;
import app.ui.LongestWordAdapter;
import de.evlera.MainActivity;

public final class ResultClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object item;
    /**
     * Selects the branch in onClick; an owner or item of the wrong type for that branch makes the
     * cast there throw ClassCastException.
     */
    public final int kind;

    public ResultClickListener(final int kind, final Object owner, final Object item) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                final StartFragment startFragment = (StartFragment) owner;
                final GameState gameState = (GameState) item;
                MainActivity activity = (MainActivity) startFragment.requireActivity();
                activity.setDisplayedGid(gameState.gid);
                break;
            }
            case 1: {
                final StartFragment startFragment = (StartFragment) owner;
                final GameState gameState = (GameState) item;
                MainActivity activity = (MainActivity) startFragment.requireActivity();
                activity.setDisplayedGid(gameState.gid);
                break;
            }
            default: {
                final LongestWordAdapter adapter = (LongestWordAdapter) owner;
                final LongestWordEntity entity = (LongestWordEntity) item;
                // TextUtils.isEmpty is true for both null and "", so an entity without given2
                // ignores the click instead of opening an empty profile.
                if (!TextUtils.isEmpty(entity.given2)) {
                    MainActivity activity = adapter.activity;
                    activity.showPlayer(entity.player2, entity.elo2, entity.given2, entity.photo2);
                }
                break;
            }
        }
    }
}

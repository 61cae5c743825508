/*
 * Routes a click to one of two actions picked by the integer kind fixed at construction, casting
 * the untyped owner and item per branch. Kinds 0 and 1 treat them as a StartFragment and a
 * GameState and ask the hosting MainActivity to display that game's gid. Any other kind treats
 * them as a TopPlayerAdapter and a TopPlayer and opens that player's profile through the adapter's
 * activity.
 */
package app.ui3;

import android.view.View;

import app.dao.GameState;
import app.dao.TopPlayer;
import app.ui.TopPlayerAdapter;
import de.evlera.MainActivity;

public final class WordItemClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object item;
    /**
     * Picks the branch in onClick; owner and item must match the types that branch casts to, or
     * the cast throws ClassCastException.
     */
    public final int kind;

    public WordItemClickListener(final int kind, final Object owner, final Object item) {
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
                final TopPlayerAdapter adapter = (TopPlayerAdapter) owner;
                final TopPlayer player = (TopPlayer) item;
                MainActivity activity = adapter.activity;
                // Unlike the longest-word listener, there is no empty-name check; the profile
                // opens with whatever uid, elo, given and photo the TopPlayer holds.
                activity.showPlayer(player.uid, player.elo, player.given, player.photo);
                break;
            }
        }
    }
}

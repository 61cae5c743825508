/*
 * Builds a start-screen row from a game's opponent name and both scores. Without an opponent name
 * it shows the game id instead: gid 42 gives "#42".
 */
package items;

import android.content.Context;
import android.view.View;

import app.dao.GameState;
import app.items.TextItem;
import de.wortefarbers.R;

/** Start-screen row of one game: opponent and score. */
public class GameItem extends TextItem {
    public GameItem(Context context, GameState game, View.OnClickListener onClick) {
        super(context.getString(R.string.game_item,
                game.given2 == null ? "#" + game.gid : game.given2, game.score1, game.score2), onClick);
    }
}

/*
 * Observes game updates for GameFragment, with the action code choosing the stream. On a new game
 * state it sets the chat, move and alert flags and the activity title, rebuilds the options menu
 * and shows the board. It then asks the connector for the move list and calls sendChat(null). The
 * other actions update the swap menu, the hint text and the move list.
 */
package app.ui3;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.lifecycle.Observer;

import de.evlera.MainActivity;
import de.wortefarbers.R;

import java.util.List;

import org.json.JSONObject;

import app.dao.GameState;
import app.game.JsonUtils;
import app.game.WebSocketClient;
import app.ui.MoveAdapter;

public final class GameUpdateObserver implements Observer {

    public final int action;
    public final GameFragment game;

    public GameUpdateObserver(GameFragment gameFragment, int action) {
        this.action = action;
        game = gameFragment;
    }

    @Override
    public final void onChanged(Object value) {

        switch (action) {
            case 0:
                // These two are cleared first so a null state leaves chat off with no alerts.
                // movesEnabled is not reset and keeps its last value.
                game.chatEnabled = false;
                game.alertCount = 0;

                GameState state = (GameState) value;
                if (null != state) {
                    game.chatEnabled = state.player2 > 0;
                    game.movesEnabled = state.played1 > 0;
                    game.alertCount = state.chat1;

                    if (null != game.getActivity()) {
                        // The title shows scores once either score is above 0, for example "12:7".
                        // A display wider than tall adds the pile length, as in "12:7│40".
                        // Otherwise the title shows the game number.
                        if ((0 < state.score1) || (0 < state.score2)) {
                            if (JsonUtils.useSolidColor) {
                            }
                            DisplayMetrics metric = Resources.getSystem().getDisplayMetrics();

                            if (metric.widthPixels > metric.heightPixels) {
                                game.getActivity().setTitle(state.score1 + ":" + state.score2 + "│" + state.pilelen);
                            } else {
                                game.getActivity().setTitle(state.score1 + ":" + state.score2);
                            }
                        } else {
                            game.getActivity().setTitle(game.getString(R.string.game_number, state.gid));
                        }
                        // Rebuilds the options menu so it picks up the flags set above.
                        game.getActivity().invalidateOptionsMenu();
                    }
                    game.showGameBoard();

                    WebSocketClient connector = ((MainActivity) game.requireActivity()).connector;
                    try {
                        // A failed "moves" request is logged and does not stop the sendChat call
                        // below.
                        JSONObject message = connector.buildMessage("moves");
                        connector.socket.sendText(message.toString());
                    } catch (Exception e) {
                        Log.w("googleDe", "fetchMoves failed", e);
                    }

                    ((MainActivity) game.requireActivity()).connector.sendChat(null);
                }
                break;
            case 1:
                Boolean canSwap = (Boolean) value;
                // A null value disables swapping.
                game.swapMenu.setEnabled(canSwap != null && canSwap);
                break;
            case 2:
                game.hintText.setText((CharSequence) value);
                break;
            default:
                // The new move list is handed to the MoveAdapter.
                List list = (List) value;
                MoveAdapter adapter = (MoveAdapter) game.movesRecycler.getAdapter();
                adapter.submitList(list);
                break;
        }
    }
}

/*
 * Observes chat and game events for GameFragment, with the action code choosing the stream. It
 * handles the chat list and its send limit, the skip-menu state, the wildcard shown on the board,
 * and the bonus notice with its sound.
 */
package app.ui3;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import de.wortefarbers.R;

import java.util.List;

import app.dao.ChatMessage;
import app.ui.ChatAdapter;

public final class GameEventObserver implements Observer {

    public final int action;
    public final GameFragment game;

    public GameEventObserver(GameFragment gameFragment, int action) {
        this.action = action;
        game = gameFragment;
    }

    @Override
    public final void onChanged(Object value) {

        switch (action) {
            case 0:
                List chatMessages = (List) value;

                ChatAdapter adapter = (ChatAdapter) game.chatRecycler.getAdapter();
                adapter.submitList(chatMessages);

                // counts own messages sent in a row since the last other message
                int mineCount = 0;
                // Only the run at the end of the list matters. For mine, other, mine, mine the
                // count ends at 2.
                for (Object chatMessage : chatMessages) {
                    if (((ChatMessage) chatMessage).mine == 1) {
                        mineCount++;
                    } else {
                        mineCount = 0;
                    }
                }

                // Ten or more of the user's own messages in a row disable sending and show the
                // wait-for-reply hint until another message arrives.
                boolean enabled = (mineCount < 10);
                game.sendButton.setEnabled(enabled);
                game.chatEditText.setEnabled(enabled);
                game.chatEditText.setHint(enabled ? R.string.enter_chat_message : R.string.wait_for_chat_reply);
                break;
            case 1:
                Boolean canSkip = (Boolean) value;
                // A null value counts as false.
                game.skipMenu.setEnabled((canSkip != null) && canSkip);
                break;
            case 2:
                game.gameView.setWildcard((String) value);
                break;
            default:
                Boolean bonus = (Boolean) value;
                // The toast and magic sound play only for a true value, never for null or false.
                if ((bonus != null) && bonus) {
                    Toast.makeText(game.getContext(), R.string.bonus_toast, Toast.LENGTH_LONG).show();
                    game.playSound(game.magicSoundId);
                }

                break;
        }
    }
}

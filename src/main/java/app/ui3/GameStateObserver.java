/*
 * Observes game-state streams and updates the GameFragment header, menus, play button and board
 * score. For a full state it loads the opponent photo, fills title, score and pile texts, and
 * restarts the expiry timer. For a state without an opponent it clears those views and shows a
 * status prompt. A positive score also plays one of four break sounds, picked by the score modulo
 * 4.
 */
package app.ui3;

import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import androidx.lifecycle.Observer;

import com.squareup.picasso.RequestCreator;

import de.wortefarbers.R;

import app.dao.GameState;
import app.game.GameApplication;

public final class GameStateObserver implements Observer {

    public final int action;
    public final GameFragment game;

    public GameStateObserver(GameFragment gameFragment, int action) {
        this.action = action;
        game = gameFragment;
    }

    @Override
    public final void onChanged(Object value) {

        switch (action) {
            case 0:
                GameState state = (GameState) value;

                // The board gets the state even when it is null.
                game.gameView.setGame(state);

                String playerName = null;
                // The header fills in only when given2 is non-empty. A null state or an empty
                // given2 takes the clearing branch.
                if ((state != null) && !TextUtils.isEmpty(state.given2)) {
                    String url = state.photo2;

                    // Only an https URL is loaded through Picasso. Any other value, null included,
                    // shows the default account icon.
                    if (URLUtil.isHttpsUrl(url)) {
                        RequestCreator requestCreator = GameApplication.instance.picasso.load(url);
                        // The placeholder is set by resource id.
                        requestCreator.placeholder(R.drawable.ic_baseline_account_circle_24);
                        // fit scales the image to the view's measured size, and centerCrop then
                        // crops it to fill that size.
                        requestCreator.fit();
                        requestCreator.centerCrop();
                        requestCreator.noFade();

                        requestCreator.into(game.photoView, null);
                    } else {
                        game.photoView.setImageResource(R.drawable.ic_baseline_account_circle_24);
                    }

                    game.titleText.setText(game.getString(R.string.game_number, state.gid));
                    game.givenText.setText(state.given2);
                    game.scoreText.setText(game.getString(R.string.score_number_number, state.score1,
                            state.score2));
                    game.pileText.setText(game.getString(R.string.pilelen_number, state.pilelen));
                    game.shareMenu.setEnabled(true);
                    // Runs the timer at once so the expiry text shows without waiting; the
                    // running chain is stopped first, so only one chain ticks.
                    game.handler.removeCallbacks(game.timerTask);
                    game.timerTask.run();
                } else {
                    // Stopping the timer here keeps expireText cleared after it is set to null
                    // below.
                    game.handler.removeCallbacks(game.timerTask);

                    game.shareMenu.setEnabled(false);
                    game.photoView.setImageDrawable(null);

                    game.titleText.setText(null);
                    game.scoreText.setText(null);
                    game.pileText.setText(null);
                    game.expireText.setText(null);

                    if (state != null) {
                        // A state whose played1 is 0 prompts for a first move; otherwise it shows
                        // the search-for-opponent text. A null state leaves givenText empty.
                        playerName = (state.played1 == 0) ? game.getString(R.string.make_first_move) :
                                game.getString(R.string.search_opponent);
                    }

                    game.givenText.setText(playerName);
                }
                break;
            case 1:
                Boolean canResign = (Boolean) value;
                game.resignMenu.setEnabled((null != canResign) && canResign);
                break;
            case 2:
                Boolean canPlay = (Boolean) value;
                boolean playEnabled = (null != canPlay) && canPlay;
                game.playMenu.setEnabled(playEnabled);
                // When play is not allowed, the floating button is removed from the layout with
                // GONE, not just hidden.
                game.fab.setVisibility(playEnabled ? View.VISIBLE : View.GONE);
                break;
            default:
                Integer score = (Integer) value;

                // The board gets the score even when it is null; sounds need a score above 0.
                game.gameView.setScore(score);
                if (null != score) {
                    if (score > 0) {
                        // A score of 5 gives remainder 1 and plays break sound 1; a score of 8
                        // gives remainder 0 and plays break sound 4.
                        switch (score % 4) {
                            case 1:
                                game.playSound(game.gameBreak1SoundId);
                                break;
                            case 2:
                                game.playSound(game.gameBreak2SoundId);
                                break;
                            case 3:
                                game.playSound(game.gameBreak3SoundId);
                                break;
                            default:
                                game.playSound(game.gameBreak4SoundId);
                                break;
                        }
                    }
                }
                break;
        }
    }
}

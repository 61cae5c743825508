/*
 * Holds the state of one game screen: database LiveData for word count, config and games, a gameId
 * that the moves, chat and game streams follow, and posted flags for allowed actions. scoreTask
 * checks each entry of words against the database, builds colored and plain status text, adds a
 * bonus when it applies and then calls setScore. setScore derives the action flags and hint
 * message from the current game. All outputs use postValue, so both can run off the main thread,
 * and the fields they read are volatile.
 */
package viewmodel;

import android.app.Application;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.dao.GameState;
import app.dao.PlayerConfig;
import de.evlera.database.WordsDatabase;
import de.wortefarbers.R;
import app.game.JsonUtils;
import app.invalidation.CallbackDispatcher;
import app.invalidation.CallbackDispatcher2;
import app.invalidation.UiUpdateCallback;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

public final class GameViewModel extends AndroidViewModel {

  /**
   * Color for words found in the database; unknown words are shown in red.
   */
  public static final int GREEN = Color.rgb(0x00, 0x66, 0x00);

  public final LiveData<Integer> wordCountLive = WordsDatabase.getDao().observeWordCount();
  public final LiveData<PlayerConfig> statsLive = WordsDatabase.getDao().observeConfig();
  public final LiveData<List<GameState>> gamesLive = WordsDatabase.getDao().observeGames();

  public final MutableLiveData<Integer> gameId = new MutableLiveData<>();
  public final LiveData movesLive;
  public final LiveData chatLive;

  public final MediatorLiveData<GameState> game = new MediatorLiveData<>();
  public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
  public final MutableLiveData<JSONObject> gameData = new MutableLiveData<>();

  public final MutableLiveData<Boolean> canResign = new MutableLiveData<>();
  public final MutableLiveData<Boolean> canSkip = new MutableLiveData<>();
  public final MutableLiveData<Boolean> canSwap = new MutableLiveData<>();
  public final MutableLiveData<Boolean> canConfirm = new MutableLiveData<>();
  public final MutableLiveData<Integer> messageLive = new MutableLiveData<>();
  public final MutableLiveData<String> wildcardLetter = new MutableLiveData<>();
  public final MutableLiveData<Integer> scoreLive = new MutableLiveData<>();
  public final MutableLiveData<Boolean> bonusLive = new MutableLiveData<>();
  public final MutableLiveData<CharSequence> status = new MutableLiveData<>();

  public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
  /**
   * scoreTask iterates this map directly, so it must be set before the task runs.
   */
  public volatile Map<String, Integer> words;
  /**
   * A positive value selects the recall hint, and exactly 7 enables the bonus.
   */
  public volatile int extraCount;
  /**
   * A value above 1 selects the shuffle hint, but only when extraCount is not positive.
   */
  public volatile int handCount;
  public volatile CharSequence statusText;

  public GameViewModel(final Application app) {
    super(app);
    // Both are derived from gameId, so they follow each game change.
    movesLive = Transformations.switchMap(gameId, new CallbackDispatcher2(0, WordsDatabase.getDao()));
    chatLive = Transformations.switchMap(gameId, new UiUpdateCallback(0, WordsDatabase.getDao()));
    // game has two sources: the list of games and the game id.
    game.addSource(gamesLive, new CallbackDispatcher(12, this));
    game.addSource(gameId, new CallbackDispatcher2(12, this));
  }

  /** The worker thread ends with the view model. */
  @Override
  protected void onCleared() {
    executor.shutdown();
  }

  public final void setScore(final Integer score) {
    // scoreLive follows the score, null included.
    scoreLive.postValue(score);
    // Flags follow the game's latest value; with no game, every action is disabled and message 0
    // is posted.
    final GameState game = this.game.getValue();
    if (game == null) {
      canResign.postValue(false);
      canSkip.postValue(false);
      canSwap.postValue(false);
      canConfirm.postValue(false);
      messageLive.postValue(0);
      return;
    }

    // It is my turn when played1 does not exceed played2 and the game is unfinished, e.g. 3 and 3
    // yes, 4 and 3 no.
    final boolean isMyTurn = game.played1 <= game.played2 && game.finished == 0;
    final List<String> hand = game.hand;
    // A hand holding only one or two "*" tiles cannot be swapped.
    final boolean isOnlyJoker1 = hand.size() == 1 && "*".equals(hand.get(0));
    final boolean isOnlyJoker2 = hand.size() == 2 && "*".equals(hand.get(0)) && "*".equals(hand.get(1));
    final boolean onlyJokers = isOnlyJoker1 || isOnlyJoker2;
    // Resigning is allowed only in unfinished games that have a second player.
    canResign.postValue(game.finished == 0 && game.player2 != 0);
    canSkip.postValue(isMyTurn);
    // Swapping also needs tiles left in the pile.
    canSwap.postValue(isMyTurn && game.pilelen > 0 && !onlyJokers);
    // A null score, meaning some word was unknown, blocks confirming.
    canConfirm.postValue(isMyTurn && score != null);

    // Hint precedence: recall if extraCount is positive, else shuffle if handCount exceeds 1, else
    // 0 for no message.
    if (extraCount > 0) {
      messageLive.postValue(R.string.recall_letters);
    } else if (handCount > 1) {
      messageLive.postValue(R.string.shuffle_letters);
    } else {
      messageLive.postValue(0);
    }
  }

  /**
   * Each word is normalized and looked up. A found word adds its value, and any unknown word sets
   * score to null for the rest of the loop.
   */
  public final Runnable scoreTask = new Runnable() {
    @Override
    public void run() {
      boolean full = true;
      Integer score = 0;
      final SpannableStringBuilder coloredText = new SpannableStringBuilder();
      final SpannableStringBuilder text = new SpannableStringBuilder();
      final Iterator<Map.Entry<String, Integer>> it = words.entrySet().iterator();
      while (it.hasNext()) {
        final Map.Entry<String, Integer> pair = it.next();
        final String word = pair.getKey();
        final boolean good = WordsDatabase.getDao().wordExists(JsonUtils.normalizeWord(word)) == 1;
        final Integer value = good ? pair.getValue() : null;
        // No separator after the last entry, e.g. "AB(4), CD(6)".
        final String delim = it.hasNext() ? ", " : "";
        if (good) {
          final String scoredWord = String.format("%s(%d)%s", word, value, delim);
          JsonUtils.appendSpan(coloredText, scoredWord, new ForegroundColorSpan(GREEN));
          text.append(scoredWord);
          // The null check stops words found after an unknown one from adding to a null score.
          if (score != null) score += value;
        } else {
          full = false;
          score = null;
          JsonUtils.appendSpan(coloredText, String.format("%s%s", word, delim), new ForegroundColorSpan(Color.RED));
        }
      }
      // full is true only if no word nulled the score, so the addition below always has a number,
      // e.g. 8 + 15 = 23. The bonus needs extraCount to be exactly 7.
      final boolean bonus = full && extraCount == 7;
      if (bonus) {
        score += 15;
        coloredText.append("+15");
        text.append("+15");
      }

      // statusText holds only the valid words, while coloredText also includes the red unknown ones.
      statusText = text;
      // The spanned text goes to status, while bonusLive reports whether the 15 points were added.
      status.postValue(coloredText);
      bonusLive.postValue(bonus);
      // Passes the final score, null if any word was unknown, and recomputes the action flags from
      // it.
      setScore(score);
    }
  };

}

/*
 * Connects LiveData updates and a Function mapping to screens and a view model. apply turns a game
 * id into the DAO's moves query for that game, whatever the kind. onChanged with kind 8 shows the
 * score in the activity title and switches the root container to a GameFragment. Kind 9 shows or
 * hides the start button, and kind 10 sorts the word list and submits it to the adapter. Any other
 * kind looks up a game id in the loaded games and publishes the match or null.
 */
package app.invalidation;

import app.dao.GameState;
import app.dao.WordsDao;
import app.ui.WordsAdapter;
import app.ui3.GameFragment;
import app.ui3.StartFragment;
import app.ui3.WordsFragment;
import viewmodel.GameViewModel;
import androidx.fragment.app.FragmentTransaction;
import de.evlera.MainActivity;
import de.wortefarbers.R;

import android.view.View;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * One callback object for several interfaces, selected by kind where a method has a switch.
 */
public final class CallbackDispatcher2 implements androidx.arch.core.util.Function, androidx.lifecycle.Observer {
    /**
     * Only onChanged branches on kind; apply returns the same DAO call for every kind.
     */
    public final int kind;
    /**
     * Each branch casts target to its own type, so a kind paired with the wrong target throws
     * ClassCastException on the first callback.
     */
    public final Object target;

    public CallbackDispatcher2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object input) {
        try {
            switch (this.kind) {
                default:
                    return ((WordsDao) this.target).observeMoves((Integer) input);
            }
        } catch (Throwable thrown) {
            // rethrow throws the caught Throwable unchanged and never returns; the throw keyword
            // only satisfies the compiler.
            throw rethrow(thrown);
        }
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object input) {
        switch (this.kind) {
            case 8:
                MainActivity mainActivity = (MainActivity) this.target;
                GameState gameState = (GameState) input;
                if (gameState != null) {
                    // Scores 3 and 5 give the title "3:5".
                    mainActivity.getSupportActionBar().setTitle(gameState.score1 + ":" + gameState.score2);
                    // Checking the current fragment first avoids creating a new GameFragment on
                    // every state update.
                    if (!(mainActivity.getSupportFragmentManager().findFragmentById(R.id.root) instanceof GameFragment)) {
                        GameFragment gameFragment = new GameFragment();
                        FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.root, gameFragment);
                        transaction.commit();
                        return;
                    }
                    return;
                }
                // A null state leaves the title and the fragments unchanged.
                return;
            case 9:
                StartFragment startFragment = (StartFragment) this.target;
                Boolean loading = (Boolean) input;
                boolean hidden;
                if (loading != null) {
                    hidden = loading.booleanValue();
                } else {
                    hidden = false;
                }
                // A null input keeps the button visible.
                startFragment.floatingButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
                return;
            case 10:
                WordsFragment wordsFragment = (WordsFragment) this.target;
                List words = (List) input;
                WordsAdapter wordsAdapter = (WordsAdapter) wordsFragment.recyclerView.getAdapter();
                // The adapter keeps a reference to this list, and the sort below reorders that
                // same list in place before it is submitted.
                wordsAdapter.items = words;
                Collections.sort(words, wordsAdapter.comparator);
                wordsAdapter.differ.submitList(words);
                return;
            default:
                GameViewModel gameViewModel = (GameViewModel) this.target;
                Integer gid = (Integer) input;
                // game becomes null when gid is null, the list is not loaded, or no game
                // matches gid.
                if (gid == null || gameViewModel.gamesLive.getValue() == null) {
                    gameViewModel.game.setValue(null);
                    return;
                }
                Iterator<GameState> iterator = gameViewModel.gamesLive.getValue().iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        GameState next = iterator.next();
                        // The first game with a matching gid wins, and any later duplicates are
                        // ignored.
                        if (gid.intValue() == next.gid) {
                            // Words are extracted only when finished is 0.
                            if (next.finished == 0) {
                                next.extractWords();
                            }
                            gameViewModel.game.setValue(next);
                            return;
                        }
                    } else {
                        // Reaching the end of the list means no game has this gid.
                        gameViewModel.game.setValue(null);
                        return;
                    }
                }
        }
    }

    // Lets checked exceptions pass through methods that do not declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Checks the game rules through a GameView wired to a GameFragment and a GameViewModel, without
 * any activity. Tiles are put on the board directly, updateScore recomputes, and each test reads
 * either the view model's words map or its status text. The turn tests set a GameState on the view
 * model and idle the main looper so that its derived flags update.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dao.GameState;
import app.ui3.GameFragment;
import de.evlera.GameView;
import de.wortefarbers.R;
import viewmodel.GameViewModel;

/**
 * The rules the game screen rests on: bonus cells, the score of a placement, the placement rules
 * with their messages, and which actions the turn allows.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    private Application app;
    private GameViewModel viewModel;
    private GameView view;
    private GameState game;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BoardDrawable.init(app);
        viewModel = new GameViewModel(app);
        GameFragment fragment = new GameFragment();
        // The view reports to the fragment and the fragment to this view model, so score and
        // status land where hint() and the asserts read them.
        fragment.viewModel = viewModel;
        view = new GameView(app, null);
        view.setListener(fragment);
        game = new GameState();
        game.gid = 1;
        game.bid = 1;
        game.player2 = 2;
        // A non-empty bag; ownTurnAllowsPlaySwapSkipAndResign shows that pilelen 0 turns swapping
        // off.
        game.pilelen = 80;
        game.hand = new ArrayList<>(Arrays.asList("A", "B"));
    }

    private static CardTile at(int col, int row) {
        CardTile card = new CardTile("A", 1);
        card.data.col = col;
        card.data.row = row;
        return card;
    }

    /** Places a new tile on the board cell, as a drop there does. */
    private void place(String letter, int value, int col, int row) {
        CardTile card = new CardTile(letter, value);
        // Board cell col starts one cell size further in, at (col + 1) * cellSize; with a cell
        // size of 40, col 3 starts at 160.
        card.setPosition((col + 1) * BoardDrawable.cellSize, (row + 1) * BoardDrawable.cellSize);
        view.board.placeTile(card);
        // The tile is also listed in extraTiles, the list the tests take from when they move a new
        // tile off again.
        view.board.extraTiles.add(card);
    }

    private String hint() {
        // The status is recomputed first, so the text reflects the tiles placed so far.
        view.updateScore();
        return viewModel.status.getValue().toString();
    }

    @Test
    public void bonusCellsMultiplyLettersOrWords() {
        // board 1: triple word in the corner, double letter at A4, double word at B2, triple letter at B6
        assertEquals(3, JsonUtils.wordMultiplier(1, at(0, 0)));
        assertEquals(1, JsonUtils.letterMultiplier(1, at(0, 0)));
        assertEquals(2, JsonUtils.letterMultiplier(1, at(0, 3)));
        assertEquals(1, JsonUtils.wordMultiplier(1, at(0, 3)));
        assertEquals(2, JsonUtils.wordMultiplier(1, at(1, 1)));
        assertEquals(3, JsonUtils.letterMultiplier(1, at(1, 5)));
        assertEquals(1, JsonUtils.letterMultiplier(1, at(1, 2)));
        assertEquals(1, JsonUtils.wordMultiplier(1, at(1, 2)));
        // another board has other bonus cells
        assertEquals(1, JsonUtils.wordMultiplier(4, at(0, 0)));
    }

    @Test
    public void placementScoresNewTilesWithTheirBonusCells() {
        view.setGame(game);
        // H on the double letter cell D8, O on the star's double word cell H8
        place("H", 2, 3, 7);
        place("A", 1, 4, 7);
        place("L", 2, 5, 7);
        place("L", 2, 6, 7);
        place("O", 2, 7, 7);
        view.updateScore();
        // H is worth 2, doubled to 4, plus A 1, L 2, L 2 and O 2, which gives 11; the double word
        // cell under O doubles the word to 22.
        assertEquals(Collections.singletonMap("HALLO", (2 * 2 + 1 + 2 + 2 + 2) * 2), viewModel.words);
    }

    @Test
    public void oldTilesCountAtFaceValue() {
        game.letters[7][7] = "O";
        game.values[7][7] = 2;
        view.setGame(game);
        // new H below the old O, H on plain cell H9
        place("H", 2, 7, 8);
        view.updateScore();
        // The old O counts its face value of 2 without its cell's bonus, and the new H counts 2 on
        // a plain cell, so OH scores 4.
        assertEquals(Collections.singletonMap("OH", 4), viewModel.words);
    }

    @Test
    public void firstMoveNeedsTwoTilesOnTheStar() {
        view.setGame(game);
        assertEquals(app.getString(R.string.drag_tiles_to_board), hint());
        place("A", 1, 7, 7);
        // One tile on the star still gives the drag hint, because a first move needs two.
        assertEquals(app.getString(R.string.drag_tiles_to_board), hint());
        // Takes the star tile off the board again before two tiles are tried elsewhere.
        view.board.removeTile(view.board.extraTiles.remove(0));
        place("A", 1, 2, 2);
        place("B", 3, 3, 2);
        assertEquals(app.getString(R.string.tiles_must_cover_star), hint());
    }

    @Test
    public void newTilesMustTouchOldOnesAndFormOneLine() {
        game.letters[7][7] = "O";
        game.values[7][7] = 2;
        view.setGame(game);
        place("A", 1, 1, 1);
        // A lone tile at B2 touches nothing already on the board.
        assertEquals(app.getString(R.string.old_tiles_should_touch), hint());
        place("B", 3, 8, 7);
        // B touches the O, but the A at B2 is not in line with it.
        assertEquals(app.getString(R.string.new_tiles_one_line), hint());
        // The first extra tile, A, comes off again.
        view.board.removeTile(view.board.extraTiles.remove(0));
        place("C", 4, 10, 7);
        // a gap at J8 between B and C
        assertEquals(app.getString(R.string.new_tiles_one_line), hint());
        place("D", 1, 9, 7);
        view.updateScore();
        // OBDC runs along row 8 from H to K with no bonus applied: 2 + 3 + 1 + 4 = 10.
        assertEquals(Collections.singletonMap("OBDC", 2 + 3 + 1 + 4), viewModel.words);
    }

    @Test
    public void wordAlreadyOnTheBoardIsRefused() {
        game.letters[7][7] = "O";
        game.letters[8][7] = "H";
        // Both words that the new O and H form, across row 9 and down column H, read OH, which is
        // already in the game's word list.
        game.words.add("OH");
        view.setGame(game);
        place("O", 2, 6, 8);
        place("H", 2, 7, 8);
        assertEquals(app.getString(R.string.dup_word_found_on_board, "OH"), hint());
    }

    /**
     * Idling the main looper lets the view model's flags and scoreLive follow the new game and
     * score before they are read.
     */
    private void buttons(Integer score) {
        viewModel.game.setValue(game);
        viewModel.setScore(score);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownTurnAllowsPlaySwapSkipAndResign() {
        buttons(5);
        assertTrue(viewModel.canSkip.getValue());
        assertTrue(viewModel.canConfirm.getValue());
        assertTrue(viewModel.canSwap.getValue());
        assertTrue(viewModel.canResign.getValue());
        assertEquals(5, (int) viewModel.scoreLive.getValue());

        // an unknown word gives no score
        buttons(null);
        assertFalse(viewModel.canConfirm.getValue());
        assertNull(viewModel.scoreLive.getValue());

        // an empty bag or a hand of jokers only leaves nothing to swap
        game.pilelen = 0;
        buttons(5);
        assertFalse(viewModel.canSwap.getValue());
        game.pilelen = 80;
        game.hand = new ArrayList<>(Arrays.asList("*", "*"));
        buttons(5);
        assertFalse(viewModel.canSwap.getValue());
    }

    @Test
    public void opponentsTurnOrFinishedGameAllowsLess() {
        // With played1 = 1 it is the opponent's turn here: skip, confirm and swap go off, while
        // resigning stays allowed.
        game.played1 = 1;
        buttons(5);
        assertFalse(viewModel.canSkip.getValue());
        assertFalse(viewModel.canConfirm.getValue());
        assertFalse(viewModel.canSwap.getValue());
        assertTrue(viewModel.canResign.getValue());

        game.played1 = 0;
        // A finished game allows neither skipping nor resigning.
        game.finished = 1;
        buttons(5);
        assertFalse(viewModel.canSkip.getValue());
        assertFalse(viewModel.canResign.getValue());

        // no opponent yet: nobody to resign against
        game.finished = 0;
        game.player2 = 0;
        buttons(5);
        assertFalse(viewModel.canResign.getValue());

        // With no game at all, skipping is off too.
        viewModel.game.setValue(null);
        viewModel.setScore(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(viewModel.canSkip.getValue());
    }
}

/*
 * Plays the game screen inside a full MainActivity against a GameServer started for each test,
 * whose URL JsonUtils receives before sign-in. Each test opens a game by gid, then acts through
 * real touch events mapped from board and rack coordinates to view pixels, menu sheets, dialogs
 * and buttons. Asynchronous results are awaited with waitUntil, which idles the main looper
 * between short sleeps. Sounds, toasts, dialogs and started activities are read back from
 * Robolectric shadows, and native graphics mode lets the views draw into bitmaps.
 */
package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import app.dao.GameState;
import app.dao.WordExplanation;
import app.game.BoardDrawable;
import app.game.CardTile;
import app.game.JsonUtils;
import app.ui2.PlayerDialog;
import de.evlera.GameView;
import de.evlera.MainActivity;
import de.evlera.database.WordsDatabase;
import de.wortefarbers.R;
import signin.SignInClient;
import standin.GameServer;
import viewmodel.GameViewModel;

/**
 * The game screen as MainActivity shows it, playing against the stand-in server. The new player
 * gets game 1 (own turn, empty board, hand N E T Ö E U U) and game 2 (the opponent opened).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameFragmentTest {
    /**
     * One server per test instance, started in signIn and shut down in close.
     */
    private final GameServer server = new GameServer();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private GameFragment game;
    private GameView view;

    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsonUtils.setServerUrl(server.start());
        SignInClient.chosenAccount = new SignInClient.Account("sid-game", "token", "Anna", null);
        SignInClient.signIn(app);
        // commit() writes before the activity is built, so the stored volume is there when sounds
        // play.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putFloat("volume", 0.5f).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // At least five games must be listed before a test opens one by gid.
        waitUntil(() -> activity.viewModel.gamesLive.getValue() != null
                && activity.viewModel.gamesLive.getValue().size() >= 5);
    }

    @After
    public void close() throws Exception {
        // The activity goes through pause, stop and destroy before the server it talks to stops.
        controller.pause().stop().destroy();
        server.shutdown();
    }

    private void open(int gid) throws InterruptedException {
        activity.setDisplayedGid(gid);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.root) instanceof GameFragment);
        game = (GameFragment) activity.getSupportFragmentManager().findFragmentById(R.id.root);
        view = game.gameView;
        // Waiting for the fragment alone is not enough: after an earlier open it may still show
        // the previous game, so the loaded gid is checked too.
        waitUntil(() -> view.getGame() != null && view.getGame().gid == gid);
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of idle plus a 25 ms sleep, about 5 seconds in all; a last idle runs
        // before the assert, so a condition met during the final sleep still passes.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private static void known(String... words) throws Exception {
        List<WordExplanation> list = new ArrayList<>();
        for (String word : words) {
            list.add(new WordExplanation(word, "test word"));
        }
        ExecutorService worker = Executors.newSingleThreadExecutor();
        // get() blocks until the insert is done, so the words are in the dictionary before the
        // tiles that spell them are dropped; the worker then shuts down.
        worker.submit(() -> WordsDatabase.getDao().insertWords(list)).get();
        worker.shutdown();
    }

    /** Draws the view the frames its animations take and returns the picture. */
    private Bitmap draw(View target) {
        Bitmap bitmap = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Each pass draws over the last, so the returned picture is the ninth frame.
        for (int i = 0; i < 9; i++) {
            target.draw(canvas);
        }
        return bitmap;
    }

    private static PointF onScreen(Matrix matrix, float x, float y) {
        float[] point = {x, y};
        // mapPoints turns local coordinates into view pixels in place, through the board's or
        // rack's current zoom and pan.
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    private PointF cell(int col, int row) {
        // Board cell col begins one cell in, so its middle lies at col + 1.5 cell sizes; col 7
        // maps from 8.5 cell sizes before the matrix applies.
        return onScreen(view.board.matrix, (col + 1.5f) * BoardDrawable.cellSize, (row + 1.5f) * BoardDrawable.cellSize);
    }

    private void touch(int action, PointF point, long time) {
        // Each event carries its own time as both down time and event time, with one pointer and
        // no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, point.x, point.y, 0));
    }

    private void drag(PointF from, PointF to) {
        long time = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, from, time);
        touch(MotionEvent.ACTION_MOVE, to, time + 10);
        touch(MotionEvent.ACTION_UP, to, time + 20);
        // The idle after the release lets work queued on the main looper by the drop run before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the first rack tile to the board cell. */
    private void drop(int col, int row) {
        // Takes the letter of rack tile 0 and passes it to the letter version, which drags the
        // first tile with that letter.
        drop(view.hand.tiles.get(0).data.letter, col, row);
    }

    /** Drags the first rack tile with the letter to the board cell. */
    private void drop(String letter, int col, int row) {
        // The view is drawn first so that the rack's animations have settled before tile centres
        // are read.
        draw(view);
        for (CardTile tile : view.hand.tiles) {
            if (tile.data.letter.equals(letter)) {
                drag(onScreen(view.hand.matrix, tile.centerX(), tile.centerY()), cell(col, row));
                // Only the first tile with the letter moves; when none has it, nothing is dragged.
                return;
            }
        }
    }

    private void pick(NavigationView sheet, int itemId) {
        // Runs the sheet's menu action for itemId as a tap on that item would, then idles.
        sheet.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NavigationView sheet(int id) {
        return game.requireView().findViewById(id);
    }

    private ShadowSoundPool sounds() {
        return shadowOf(game.soundPool);
    }

    @Test
    public void showsBoardWithBonusCellsAndRackWithHand() throws Exception {
        open(1);
        // Game 1 deals a full rack of seven, with N first.
        assertEquals(7, view.hand.tiles.size());
        assertEquals("N", view.hand.tiles.get(0).data.letter);
        assertTrue(view.board.boardDrawable instanceof BoardDrawable);
        assertEquals(activity.getString(R.string.board_tw), BoardDrawable.tripleWordText);
        assertEquals(activity.getString(R.string.drag_tiles_to_board), game.hintText.getText().toString());

        // the opponent's opening tile, with the bubble of its score, and the opponent in the header
        open(2);
        assertEquals(1, view.board.placedTiles.size());
        assertEquals(String.valueOf(view.getGame().score2), view.board.secondaryLabel.text);
        assertEquals(view.getGame().given2, game.givenText.getText().toString());
    }

    @Test
    public void dragsTileToBoardAndBack() throws Exception {
        open(1);
        drop(7, 7);
        // One tile has left the rack; it sits on the star cell, with col and row 7.
        assertEquals(6, view.hand.tiles.size());
        CardTile placed = view.board.extraTiles.get(0);
        assertEquals(7, placed.data.col);
        assertEquals(7, placed.data.row);
        assertTrue(sounds().wasResourcePlayed(R.raw.tap));

        draw(view);
        // Dragging the tile from the star to 10 pixels inside the rack's right edge puts it back.
        drag(cell(7, 7), onScreen(view.hand.matrix, view.hand.right - 10, view.hand.centerY()));
        assertEquals(7, view.hand.tiles.size());
        assertEquals(0, view.board.extraTiles.size());
    }

    @Test
    public void zoomsByDoubleTapAndPinchAndPans() throws Exception {
        open(1);
        float[] values = new float[9];
        PointF point = cell(7, 3);
        long time = SystemClock.uptimeMillis();
        // Two taps 100 ms apart form a double tap; 1200 ms of idle lets the zoom reach its end at
        // maxScale.
        touch(MotionEvent.ACTION_DOWN, point, time);
        touch(MotionEvent.ACTION_UP, point, time + 50);
        touch(MotionEvent.ACTION_DOWN, point, time + 150);
        touch(MotionEvent.ACTION_UP, point, time + 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        view.board.matrix.getValues(values);
        assertEquals(view.board.maxScale, values[Matrix.MSCALE_X], 0.01f);

        float before = values[Matrix.MTRANS_X];
        time = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, point, time);
        // A one-finger drag of 120 pixels to the right pans the board, raising the x translation.
        touch(MotionEvent.ACTION_MOVE, new PointF(point.x + 60, point.y), time + 10);
        touch(MotionEvent.ACTION_MOVE, new PointF(point.x + 120, point.y), time + 20);
        touch(MotionEvent.ACTION_UP, new PointF(point.x + 120, point.y), time + 30);
        view.board.matrix.getValues(values);
        assertTrue(values[Matrix.MTRANS_X] > before);

        // two fingers moving together zoom out again
        pinch(point, 150, 90);
        view.board.matrix.getValues(values);
        assertTrue(values[Matrix.MSCALE_X] < view.board.maxScale - 0.01f);
    }

    private void pinch(PointF center, float fromDistance, float toDistance) {
        long time = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
        }
        // the first move starts the gesture, the second scales
        float[] distances = {fromDistance, fromDistance, (fromDistance + toDistance) / 2, toDistance, toDistance};
        // The pointer down and the pointer up both name pointer index 1, the second finger, in the
        // action's index bits.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)};
        for (int step = 0; step < actions.length; step++) {
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
            for (int i = 0; i < 2; i++) {
                coords[i] = new MotionEvent.PointerCoords();
                coords[i].x = center.x + (i == 0 ? -distances[step] : distances[step]);
                coords[i].y = center.y;
            }
            // The first event is the single-finger down; every later one carries both pointers.
            int count = step == 0 ? 1 : 2;
            // Events are 10 ms apart, and all share the down time of the first.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * step, actions[step], count,
                    properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0));
        }
    }

    @Test
    public void hintShowsKnownWordsGreenWithPointsAndUnknownRed() throws Exception {
        known("NEU");
        open(1);
        drop("N", 6, 7);
        drop("E", 7, 7);
        drop("U", 8, 7);
        // N E U on plain cells and the star's double word cell
        // the hint comes before the play button, both from the scoring thread
        waitUntil(() -> game.hintText.getText().toString().equals("NEU(6)") && game.fab.getVisibility() == View.VISIBLE);
        Spanned hint = (Spanned) game.hintText.getText();
        assertEquals(GameViewModel.GREEN, hint.getSpans(0, 3, ForegroundColorSpan.class)[0].getForegroundColor());
        // The board's primary label carries the same score as the hint.
        assertEquals("6", view.board.primaryLabel.text);
        assertTrue(sounds().wasResourcePlayed(R.raw.game_break_2));

        // T makes NEUT, which is not in the dictionary: the hint turns red and loses its points,
        // and the play button hides.
        drop("T", 9, 7);
        waitUntil(() -> game.hintText.getText().toString().equals("NEUT") && game.fab.getVisibility() == View.GONE);
        hint = (Spanned) game.hintText.getText();
        assertEquals(Color.RED, hint.getSpans(0, 4, ForegroundColorSpan.class)[0].getForegroundColor());
    }

    @Test
    public void wildcardTakesTheChosenLetter() throws Exception {
        open(1);
        CardTile joker = view.hand.tiles.get(0);
        // Turning rack tile 0 into a joker makes the next drop ask for its letter.
        joker.data.letter = "*";
        joker.data.value = 0;
        drop(7, 7);
        // cancel sends the joker back to the rack
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, view.board.extraTiles.size());
        assertEquals(7, view.hand.tiles.size());

        drop("*", 7, 7);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Measuring and laying out the letter list at 600 by 800 gives it child views to click;
        // child 1 stands for B.
        RecyclerView letters = ScreenTest.findRecycler(dialog.getWindow().getDecorView());
        letters.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        letters.layout(0, 0, 600, 800);
        letters.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("B", view.board.extraTiles.get(0).data.letter);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void recallsPlacedTilesAndShufflesTheRack() throws Exception {
        open(1);
        drop(7, 7);
        // With a tile on the board, the swap item first brings it back to the rack; the dialog
        // then showing is dismissed.
        pick(sheet(R.id.bottomActionsView), R.id.swapMenuItem);
        assertEquals(0, view.board.extraTiles.size());
        assertEquals(7, view.hand.tiles.size());
        ShadowDialog.getLatestDialog().dismiss();

        // A second press with the board clear plays the shuffle sound.
        pick(sheet(R.id.bottomActionsView), R.id.swapMenuItem);
        assertTrue(sounds().wasResourcePlayed(R.raw.shuffle));
    }

    @Test
    public void playsPlacedTilesAndTheOpponentAnswers() throws Exception {
        open(1);
        known("NE");
        drop("N", 6, 7);
        drop("E", 7, 7);
        waitUntil(() -> game.fab.getVisibility() == View.VISIBLE);
        game.fab.performClick();
        // The confirm sheet lists the words with their points before anything is sent.
        assertEquals(activity.getString(R.string.confirm_play_words, "NE(4)"), game.confirmPlayText.getText().toString());
        pick(sheet(R.id.bottomConfirmPlayView), R.id.confirmPlayMenuItem);
        // Both played counters reach 1 once the server has taken the play and the opponent has
        // answered.
        waitUntil(() -> view.getGame().played1 == 1 && view.getGame().played2 == 1);
        GameState state = view.getGame();
        assertEquals("N", state.letters[6][7]);
        assertEquals("E", state.letters[7][7]);
        assertEquals(2, state.score1);
        // Three tiles are on the board, N and E plus one from the opponent's answer, and the rack
        // is back to seven.
        assertEquals(3, view.board.placedTiles.size());
        assertEquals(7, view.hand.tiles.size());

        // the notice of the opponent's move goes away first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        View screen = activity.getWindow().getDecorView();
        // The screenshot goes to the target directory, which has to exist for the stream to open.
        try (FileOutputStream out = new FileOutputStream(new File("target", "game-screen.png"))) {
            draw(screen).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void swapsCheckedLetters() throws Exception {
        open(1);
        pick(sheet(R.id.bottomActionsView), R.id.swapMenuItem);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Checks the first letter in the dialog's list before the swap is confirmed.
        shadowOf(list).performItemClick(0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> view.getGame().played1 == 1);
        // played1 counts the move, and the hand still holds seven letters after the exchange.
        assertEquals(7, view.getGame().hand.size());
    }

    @Test
    public void skipsAndResignsAfterConfirming() throws Exception {
        open(1);
        pick(sheet(R.id.bottomActionsView), R.id.skipMenuItem);
        // The skip takes effect only through the confirm sheet's item.
        pick(sheet(R.id.bottomConfirmSkipView), R.id.confirmSkipMenuItem);
        waitUntil(() -> view.getGame().played1 == 1);

        open(2);
        // Game 2 has an opponent, so resigning is on offer there.
        pick(sheet(R.id.bottomActionsView), R.id.resignMenuItem);
        pick(sheet(R.id.bottomConfirmResignView), R.id.confirmResignMenuItem);
        waitUntil(() -> view.getGame().finished > 0);
    }

    @Test
    public void sendsChatAndShowsOwnMessagesLeft() throws Exception {
        open(1);
        shadowOf(activity).clickMenuItem(R.id.item_chat);
        assertEquals(View.VISIBLE, game.chatLayout.getVisibility());
        game.chatEditText.setText("Hallo");
        game.sendButton.performClick();
        waitUntil(() -> game.chatRecycler.getAdapter().getItemCount() == 1);
        // The player's own message uses the left item layout, and the input is cleared after
        // sending.
        assertEquals(R.id.left_chat_item_id, game.chatRecycler.getAdapter().getItemViewType(0));
        assertEquals("", game.chatEditText.getText().toString());
    }

    @Test
    public void listsMoves() throws Exception {
        // game 3: both skipped
        open(3);
        // Both skips are loaded before the moves panel opens.
        waitUntil(() -> game.movesRecycler.getAdapter().getItemCount() == 2);
        shadowOf(activity).clickMenuItem(R.id.item_moves);
        assertEquals(View.VISIBLE, game.movesRecycler.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The first move listed is on the left, the second on the right.
        assertEquals(R.id.left_move_item_id, game.movesRecycler.getAdapter().getItemViewType(0));
        assertEquals(R.id.right_move_item_id, game.movesRecycler.getAdapter().getItemViewType(1));
    }

    @Test
    public void sevenTilesGiveTheBonusToastAndSound() throws Exception {
        known("NETÖEUU");
        open(1);
        // Cols 4 to 10 on row 8 cover the star at col 7; each drop takes the current first rack
        // tile, so all seven go down in rack order and spell the known word.
        for (int col = 4; col <= 10; col++) {
            drop(col, 7);
        }
        waitUntil(() -> activity.getString(R.string.bonus_toast).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sounds().wasResourcePlayed(R.raw.magic));
    }

    @Test
    public void soundsPlayAtTheVolumeSetting() throws Exception {
        open(1);
        drop(7, 7);
        // 0.5 is the volume that signIn put in the default preferences.
        assertEquals(0.5f, sounds().getResourcePlaybacks(R.raw.tap).get(0).leftVolume, 0.001f);
    }

    @Test
    public void sharesAScreenshotThroughTheFileProvider() throws Exception {
        open(1);
        pick(sheet(R.id.bottomActionsView), R.id.shareMenuItem);
        // The share runs asynchronously, so the test waits for the started activity before taking
        // it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("image/png", intent.getType());
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("de.wortefarbers.myfileprovider", uri.getAuthority());
        // The shared picture is looked up by the URI's last segment in the shared folder under the
        // files directory, and it must not be empty.
        File shared = new File(new File(activity.getFilesDir(), "shared"), uri.getLastPathSegment());
        assertTrue(shared.length() > 0);
    }

    @Test
    public void opensTheOpponentsPlayerDialogFromTheHeader() throws Exception {
        open(1);
        // Clicking the header photo adds a PlayerDialog under its TAG.
        game.photoView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(PlayerDialog.TAG) instanceof PlayerDialog);
    }
}

/*
 * Runs the in-game screen, where a board view shows the game and several views share one
 * container. The board, the moves list and the chat panel are switched by the options menu, and
 * four bottom sheets carry the game actions and their confirmations. The fragment reads state from
 * a GameViewModel shared at activity scope and hands it to observer objects. User commands go out
 * as JSON text over the activity's WebSocketClient. A self-reposting Runnable shows a countdown to
 * the game's expiry. A SoundPool and the stored volume preference drive the sound effects. Views
 * are bound in onCreateView, and model observers are attached afterwards in onActivityCreated.
 * Sounds are released in onDestroy.
 */
package app.ui3;

import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import de.evlera.GameView;
import de.evlera.MainActivity;
import de.wortefarbers.R;

import app.dao.GameState;
import app.game.BoardDrawable;
import app.game.BoardViewport;
import app.game.CardTile;
import app.game.TileRack;
import app.game.WebSocketClient;
import model.CellPosition;
import app.ui.ChatAdapter;
import app.ui.MoveAdapter;
import app.ui2.SwapLettersDialog;
import app.util.DelayedFragmentAction;
import app.invalidation.DelayedViewAction;
import viewmodel.GameViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the board view's listener, so the board reports tile moves back here; code in this
 * class casts gameView.listener back to GameFragment.
 */
public class GameFragment extends Fragment implements GameView.Listener {

    /**
     * Obtained from the activity's ViewModelProvider, so it outlives this fragment and is shared
     * with anything else that asks the same activity for a GameViewModel.
     */
    public GameViewModel viewModel;

    public Toolbar toolbar;
    public FloatingActionButton fab;
    public ImageView photoView;
    public TextView givenText;
    public TextView titleText;
    public TextView scoreText;
    public TextView pileText;
    public TextView expireText;
    public TextView confirmPlayText;

    public GameView gameView;
    public View scrimView;
    public TextView hintText;
    public BottomSheetBehavior<NavigationView> skipSheet;
    public BottomSheetBehavior<NavigationView> playSheet;
    public BottomSheetBehavior<NavigationView> actionsSheet;
    public BottomSheetBehavior<NavigationView> resignSheet;

    public RecyclerView movesRecycler;
    public RecyclerView chatRecycler;
    public RelativeLayout chatLayout;
    public EditText chatEditText;
    public ImageButton sendButton;

    public MenuItem shareMenu;
    public MenuItem resignMenu;
    public MenuItem skipMenu;
    public MenuItem swapMenu;
    public MenuItem playMenu;

    /**
     * Reused by the timer on every tick to avoid allocating a new builder each second; eight
     * characters fit the formatted time while the hours stay in one or two digits.
     */
    public final StringBuilder timeBuilder = new StringBuilder(8);
    public final Handler handler = new Handler();
    /**
     * Created with the fragment; it runs only when something posts it to handler, and it then
     * keeps itself going.
     */
    public final GameTimerTask timerTask = new GameTimerTask();

    public final ActionsMenuListener actionsListener = new ActionsMenuListener();
    public final ResignMenuListener resignListener = new ResignMenuListener();
    public final SkipMenuListener skipListener = new SkipMenuListener();
    public final PlayMenuListener playListener = new PlayMenuListener();

    /**
     * Set in onActivityCreated and set to null in onDestroy, so playSound may only be called
     * between those two points.
     */
    public SoundPool soundPool;
    public int shuffleSoundId;
    public int tapSoundId;
    public int gameBreak1SoundId;
    public int gameBreak2SoundId;
    public int gameBreak3SoundId;
    public int gameBreak4SoundId;
    public int magicSoundId;
    public int wrongActionSoundId;
    /**
     * Read once from preferences when the activity is created; a change made later on the settings
     * screen applies only when the fragment is built again.
     */
    public float volume;

    public boolean chatEnabled;
    public boolean movesEnabled;
    /**
     * Only its sign matters here: any value above zero swaps the chat icon for the alert icon in
     * onPrepareOptionsMenu.
     */
    public int alertCount;

    /**
     * Counts down to the game's expiry time and reschedules itself every second; it stops
     * rescheduling as soon as there is no game or no expiry text view.
     */
    public class GameTimerTask implements Runnable {
        @Override
        public final void run() {
            final GameState game = gameView.getGame();
            if ((game != null) && (expireText != null)) {
                // The first expiry time is used while it is positive, otherwise the second; both
                // are compared with the current time in whole seconds since the epoch.
                final int expire = (game.expire1 > 0) ? game.expire1 : game.expire2;
                // The difference is in seconds; a value of 59 prints "0:00:59".
                final int diff = expire - (int) (System.currentTimeMillis() / 1000);

                // Zero or a negative difference means the deadline has passed, and the text is
                // cleared instead of showing a negative time.
                if (diff > 0) {
                    final int secs = diff % 60;
                    final int mins = (diff / 60) % 60;
                    // Example: diff 3725 gives 1 hour, 2 minutes, 5 seconds and prints "1:02:05".
                    final int hrs = (diff / 60) / 60;
                    timeBuilder.setLength(0);
                    timeBuilder.append(hrs)
                            .append((mins < 10) ? ":0" : ":").append(mins)
                            .append((secs < 10) ? ":0" : ":").append(secs);
                    expireText.setText(timeBuilder.toString());
                } else {
                    expireText.setText(null);
                }

                // The repost stays inside the null check, so once the game is gone the one-second
                // chain ends by itself.
                handler.postDelayed(this, 1000);
            }
        }
    }

    /**
     * Handles the main actions sheet. Each branch hides that sheet, and some then open a
     * confirmation sheet, so only one sheet and the scrim are shown at a time.
     */
    public class ActionsMenuListener implements NavigationView.OnNavigationItemSelectedListener {
        @Override
        public final boolean onNavigationItemSelected(@NonNull final MenuItem item) {
            final int itemId = item.getItemId();
            if (itemId == R.id.shareMenuItem) {
                final GameState game = gameView.game;
                // Passes the game id, both scores and the board viewport to the share task; this
                // branch reads gameView.game directly, so it assumes a game is loaded.
                new GameView.ShareGameTask(requireActivity(), game.gid, game.score1, game.score2, gameView.board).execute(new Void[0]);
                hideSheet(actionsSheet);
            } else if (item.getItemId() == R.id.resignMenuItem) {
                hideSheet(actionsSheet);
                showSheet(resignSheet);
            } else if (item.getItemId() == R.id.skipMenuItem) {
                hideSheet(actionsSheet);
                showSheet(skipSheet);
            } else if (item.getItemId() == R.id.swapMenuItem) {
                // The letters offered in the swap dialog come from the game state's hand, not from
                // the tiles in the rack view, and are copied into a String list for the Bundle.
                final ArrayList letters = gameView.getGame().hand;
                final SwapLettersDialog dialog = new SwapLettersDialog();
                final Bundle bundle = new Bundle();
                bundle.putStringArrayList("letters", new ArrayList<String>(letters));
                dialog.setArguments(bundle);
                dialog.show(getParentFragmentManager(), SwapLettersDialog.TAG);

                // move the tiles placed on the board back to the rack
                final BoardViewport board = gameView.board;
                final Matrix rackMatrix = gameView.hand.matrix;
                final ArrayList<CardTile> returned = new ArrayList<>();
                // Walks the tiles placed on the board this turn; iterator.remove takes each one
                // out of extraTiles while the loop runs, which a plain for-each loop could not do.
                final Iterator iterator = board.extraTiles.iterator();
                while (iterator.hasNext()) {
                    final CardTile tile = (CardTile) iterator.next();
                    final CellPosition cell = tile.data;
                    // a tile without value gets its wildcard letter back
                    if (cell.value == 0) {
                        cell.letter = "*";
                    }
                    // The tile leaves the board first, then its coordinates are converted from the
                    // board's matrix to the rack's matrix, so it appears in the rack where it was
                    // on screen.
                    board.removeTile(tile);
                    tile.transform(board.matrix, rackMatrix);
                    iterator.remove();
                    returned.add(tile);
                }
                // When tiles came back, the rack is laid out again and the score shown for the
                // pending move is refreshed, because the board no longer holds those tiles.
                if (returned.size() > 0) {
                    final TileRack rack = gameView.hand;
                    rack.tiles.addAll(returned);
                    rack.layoutTiles();
                    gameView.updateScore();
                    gameView.postInvalidateOnAnimation();
                    ((GameFragment) gameView.listener).onTilesMoved(returned.size());
                } else {
                    // nothing was on the board: shuffle the rack instead
                    final TileRack rack = gameView.hand;
                    boolean shuffled = false;
                    // A rack with fewer than two tiles cannot change order, so no shuffle is done
                    // and no sound plays; with an empty rack and an empty board the action only
                    // closes the sheet.
                    if (rack.tiles.size() >= 2) {
                        Collections.shuffle(rack.tiles);
                        rack.layoutTiles();
                        shuffled = true;
                    }
                    if (shuffled) {
                        final GameFragment listener = (GameFragment) gameView.listener;
                        listener.playSound(listener.shuffleSoundId);
                    }
                }
                // The actions sheet is hidden in both cases, after the dialog has already been
                // shown.
                hideSheet(actionsSheet);
            } else if (item.getItemId() == R.id.playMenuItem) {
                // The confirmation text embeds the view model's current status text, so the player
                // sees what will be played before the move is sent.
                confirmPlayText.setText(getString(R.string.confirm_play_words, viewModel.statusText));
                hideSheet(actionsSheet);
                showSheet(playSheet);
            } else {
                hideSheet(actionsSheet);
            }
            // Returning true marks the item as handled for every id, including ones this listener
            // does not know.
            return true;
        }
    }

    /**
     * Sends a resign command only when the confirm item is chosen; any other item just closes the
     * confirmation sheet.
     */
    public class ResignMenuListener implements NavigationView.OnNavigationItemSelectedListener {
        @Override
        public final boolean onNavigationItemSelected(@NonNull final MenuItem item) {
            if (item.getItemId() == R.id.confirmResignMenuItem) {
                final WebSocketClient connector = ((MainActivity) requireActivity()).connector;
                try {
                    // A failure while building or sending the message is only logged; the sheet
                    // still closes and the player gets no other sign that the resign was not sent.
                    final JSONObject object = connector.buildMessage("resign");
                    connector.socket.sendText(object.toString());
                } catch (Exception e) {
                    Log.w("googleDe", "sendResign failed", e);
                }
            }
            hideSheet(resignSheet);
            return true;
        }
    }

    /**
     * Works like the resign listener but sends the "skip" command after its own confirm item.
     */
    public class SkipMenuListener implements NavigationView.OnNavigationItemSelectedListener {
        @Override
        public final boolean onNavigationItemSelected(@NonNull final MenuItem item) {
            if (item.getItemId() == R.id.confirmSkipMenuItem) {
                final WebSocketClient connector = ((MainActivity) requireActivity()).connector;
                try {
                    final JSONObject object = connector.buildMessage("skip");
                    connector.socket.sendText(object.toString());
                } catch (Exception e) {
                    Log.w("googleDe", "sendSkip failed", e);
                }
            }
            hideSheet(skipSheet);
            return true;
        }
    }

    /**
     * Sends the tiles placed on the board as a "play" command after the player confirms in the
     * play sheet.
     */
    public class PlayMenuListener implements NavigationView.OnNavigationItemSelectedListener {
        @Override
        public final boolean onNavigationItemSelected(@NonNull final MenuItem item) {
            if (item.getItemId() == R.id.confirmPlayMenuItem) {
                final WebSocketClient connector = ((MainActivity) requireActivity()).connector;
                // The tiles are read before the try block, but parsing them into a JSONArray
                // happens inside it, so a string that is not a JSON array is logged and nothing is
                // sent.
                final String tiles = gameView.getTiles();
                try {
                    final JSONObject object = connector.buildMessage("play");
                    object.put("tiles", new JSONArray(tiles));
                    connector.socket.sendText(object.toString());
                } catch (Exception e) {
                    Log.w("googleDe", "sendPlay failed", e);
                }
            }
            hideSheet(playSheet);
            return true;
        }
    }

    /**
     * Opens the opponent's profile through the activity, but only when a game is loaded and its
     * second player has a non-empty given name.
     */
    public static void showOpponent(final GameFragment fragment) {
        final GameState game = fragment.gameView.getGame();
        if (game != null && !TextUtils.isEmpty(game.given2)) {
            ((MainActivity) fragment.requireActivity()).showPlayer(game.player2, game.elo2, game.given2, game.photo2);
        }
    }

    /**
     * Runs after onCreateView, so gameView and the other views already exist when observers start
     * delivering values to them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.requireContext());
        this.volume = prefs.getFloat("volume", 1f);

        // At most four sounds can play at once; each load returns an id that playSound later
        // passes to the pool.
        this.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        this.shuffleSoundId = this.soundPool.load(this.requireContext(), R.raw.shuffle, 1);
        this.tapSoundId = this.soundPool.load(this.requireContext(), R.raw.tap, 1);
        this.gameBreak1SoundId = this.soundPool.load(this.requireContext(), R.raw.game_break_1, 1);
        this.gameBreak2SoundId = this.soundPool.load(this.requireContext(), R.raw.game_break_2, 1);
        this.gameBreak3SoundId = this.soundPool.load(this.requireContext(), R.raw.game_break_3, 1);
        this.gameBreak4SoundId = this.soundPool.load(this.requireContext(), R.raw.game_break_4, 1);
        this.magicSoundId = this.soundPool.load(this.requireContext(), R.raw.magic, 1);
        this.wrongActionSoundId = this.soundPool.load(this.requireContext(), R.raw.wrong_action, 1);

        this.viewModel = new ViewModelProvider(this.requireActivity()).get(GameViewModel.class);
        // Each observer is bound to the view lifecycle, so callbacks stop when the view is
        // destroyed and are attached again when the view is recreated.
        this.viewModel.game.observe(this.getViewLifecycleOwner(), new GameStateObserver(this, 0));
        this.viewModel.canResign.observe(this.getViewLifecycleOwner(), new GameStateObserver(this, 1));
        this.viewModel.canSkip.observe(this.getViewLifecycleOwner(), new GameEventObserver(this, 1));
        this.viewModel.canSwap.observe(this.getViewLifecycleOwner(), new GameUpdateObserver(this, 1));
        this.viewModel.canConfirm.observe(this.getViewLifecycleOwner(), new GameStateObserver(this, 2));
        this.viewModel.wildcardLetter.observe(this.getViewLifecycleOwner(), new GameEventObserver(this, 2));
        this.viewModel.status.observe(this.getViewLifecycleOwner(), new GameUpdateObserver(this, 2));
        this.viewModel.scoreLive.observe(this.getViewLifecycleOwner(), new GameStateObserver(this, 3));
        this.viewModel.bonusLive.observe(this.getViewLifecycleOwner(), new GameEventObserver(this, 3));
        this.viewModel.movesLive.observe(this.getViewLifecycleOwner(), new GameUpdateObserver(this, 3));
        this.viewModel.chatLive.observe(this.getViewLifecycleOwner(), new GameEventObserver(this, 0));
        // The game value has two observers of different classes; each receives every change of the
        // game.
        this.viewModel.game.observe(this.getViewLifecycleOwner(), new GameUpdateObserver(this, 0));
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_game_pager, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        // Acts as a toggle: while the board is visible it switches to the moves list, otherwise it
        // returns to the board, whichever panel was open.
        if (item.getItemId() == R.id.item_moves) {
            if (gameView.getVisibility() == View.VISIBLE) {
                movesRecycler.setVisibility(View.VISIBLE);
                chatLayout.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
                gameView.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);

                // The follow-up action runs half a second later, after the list has had time to be
                // shown.
                movesRecycler.postDelayed(new DelayedFragmentAction(5, this), 500);
            } else {
                this.showGameBoard();
            }
            return true;
        } else if (item.getItemId() == R.id.item_chat) {
            if (gameView.getVisibility() == View.VISIBLE) {
                movesRecycler.setVisibility(View.GONE);
                chatLayout.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.GONE);
                gameView.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);

                // Focus is requested only when the text field is enabled, so no keyboard opens for
                // a disabled chat.
                if (chatEditText.isEnabled()) {
                    chatEditText.requestFocus();
                }
                // The chat scroll runnable also runs after half a second, once the chat layout is
                // visible.
                chatRecycler.postDelayed(new ChatScrollRunnable(this, 0), 500);
            } else {
                this.showGameBoard();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull final Menu menu) {
        // The chat item appears only when chat is enabled, with the alert icon while alertCount is
        // above zero; the moves item follows movesEnabled.
        menu.findItem(R.id.item_chat)
                .setIcon((this.alertCount > 0)
                        ? R.drawable.ic_baseline_announcement_24
                        : R.drawable.ic_baseline_chat_bubble_24)
                .setVisible(this.chatEnabled);
        menu.findItem(R.id.item_moves).setVisible(this.movesEnabled);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this fragment.
        this.setHasOptionsMenu(true);
        // Runs before the layout that holds the game view is inflated.
        BoardDrawable.init(requireContext());
        final View view = inflater.inflate(R.layout.fragment_game, container, false);

        final NavigationView actionsView = view.findViewById(R.id.bottomActionsView);
        actionsView.setNavigationItemSelectedListener(this.actionsListener);
        this.actionsSheet = BottomSheetBehavior.from(actionsView);
        // All four sheets start hidden; showSheet and hideSheet then move them between expanded
        // and hidden.
        this.actionsSheet.setState(BottomSheetBehavior.STATE_HIDDEN);

        final NavigationView resignView = view.findViewById(R.id.bottomConfirmResignView);
        resignView.setNavigationItemSelectedListener(this.resignListener);
        this.resignSheet = BottomSheetBehavior.from(resignView);
        this.resignSheet.setState(BottomSheetBehavior.STATE_HIDDEN);

        final NavigationView skipView = view.findViewById(R.id.bottomConfirmSkipView);
        skipView.setNavigationItemSelectedListener(this.skipListener);
        this.skipSheet = BottomSheetBehavior.from(skipView);
        this.skipSheet.setState(BottomSheetBehavior.STATE_HIDDEN);

        final NavigationView playView = view.findViewById(R.id.bottomConfirmPlayView);
        playView.setNavigationItemSelectedListener(this.playListener);
        this.playSheet = BottomSheetBehavior.from(playView);
        this.playSheet.setState(BottomSheetBehavior.STATE_HIDDEN);

        this.toolbar = view.findViewById(R.id.bottomAppBar);
        // The same click listener class serves the toolbar, the action button and the send button,
        // told apart by the number 0, 1 or 2.
        this.toolbar.setNavigationOnClickListener(new GameButtonClickListener(this, 0));

        this.expireText = view.findViewById(R.id.expireText);
        this.expireText.setOnClickListener(new FragmentClickListener(0, this));

        this.gameView = view.findViewById(R.id.gameView);
        // Registers this fragment as the board's listener.
        this.gameView.setListener(this);

        this.scrimView = view.findViewById(R.id.scrimView);
        this.scrimView.setOnClickListener(new WordClickListener(0, this));

        this.fab = view.findViewById(R.id.fab);
        this.fab.setOnClickListener(new GameButtonClickListener(this, 1));
        this.hintText = view.findViewById(R.id.gameHint);

        this.movesRecycler = view.findViewById(R.id.movesRecyclerView);
        this.movesRecycler.setLayoutManager(new LinearLayoutManager(this.requireActivity(), RecyclerView.VERTICAL, false));
        this.movesRecycler.setAdapter(new MoveAdapter());

        this.chatLayout = view.findViewById(R.id.chatLayout);
        this.chatRecycler = view.findViewById(R.id.chatRecyclerView);
        this.chatRecycler.setLayoutManager(new LinearLayoutManager(this.requireActivity(), RecyclerView.VERTICAL, false));
        this.chatRecycler.setAdapter(new ChatAdapter());
        // A layout-change listener on the chat list reacts when its size changes, for example when
        // the keyboard opens.
        this.chatRecycler.addOnLayoutChangeListener(new GameLayoutChangeListener(this));

        this.chatEditText = view.findViewById(R.id.editText);
        this.chatEditText.setOnEditorActionListener(new GameEditorActionListener(this));

        this.sendButton = view.findViewById(R.id.sendButton);
        this.sendButton.setOnClickListener(new GameButtonClickListener(this, 2));

        // The player details shown at the top of the actions sheet live in that sheet's header
        // view, not in the fragment layout.
        final View contentView = actionsView.getHeaderView(0);
        this.photoView = contentView.findViewById(R.id.photoView);
        this.givenText = contentView.findViewById(R.id.givenText);
        this.titleText = contentView.findViewById(R.id.titleText);
        this.scoreText = contentView.findViewById(R.id.scoreText);
        this.pileText = contentView.findViewById(R.id.pileText);

        this.photoView.setOnClickListener(new FragmentClickListener(1, this));
        this.givenText.setOnClickListener(new WordClickListener(1, this));

        // The text that confirms the play is found in the play sheet's header and is filled when
        // that sheet is opened.
        final View confirmPlayContentView = playView.getHeaderView(0);
        this.confirmPlayText = confirmPlayContentView.findViewById(R.id.confirmPlayText);

        // The menu items are kept as fields so code elsewhere can change them.
        this.shareMenu = actionsView.getMenu().findItem(R.id.shareMenuItem);
        this.resignMenu = actionsView.getMenu().findItem(R.id.resignMenuItem);
        this.skipMenu = actionsView.getMenu().findItem(R.id.skipMenuItem);
        this.swapMenu = actionsView.getMenu().findItem(R.id.swapMenuItem);
        this.playMenu = actionsView.getMenu().findItem(R.id.playMenuItem);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the game from the board view before the view is dropped.
        this.gameView.setGame(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the pool's native resources; the field is set to null, so any later playSound call
        // would throw.
        this.soundPool.release();
        this.soundPool = null;
    }

    /**
     * Called after tiles move between rack and board; with more than one tile a follow-up action
     * runs 300 ms later.
     */
    public final void onTilesMoved(final int count) {
        this.playSound(this.tapSoundId);
        if (count > 1) {
            this.gameView.postDelayed(new DelayedViewAction(5, this), 300);
        }
    }

    /**
     * Showing any sheet also shows the scrim, whose click listener is set in onCreateView.
     */
    public final void showSheet(final BottomSheetBehavior<NavigationView> sheet) {
        sheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        this.scrimView.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding any sheet also hides the scrim, so code that opens a second sheet must call hideSheet
     * before showSheet, as the listeners do.
     */
    public final void hideSheet(final BottomSheetBehavior<NavigationView> sheet) {
        sheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        this.scrimView.setVisibility(View.GONE);
    }

    public final void playSound(final int soundId) {
        // Both channels use the stored volume, with priority 1, no loop and normal speed; the
        // volume is expected in the range 0 to 1.
        this.soundPool.play(soundId, this.volume, this.volume, 1, 0, 1f);
    }

    public final void sendChatMessage() {
        final String message = this.chatEditText.getText().toString();
        // An empty field sends nothing; after a send the field is cleared, whether or not the
        // message reaches the server.
        if (!TextUtils.isEmpty(message)) {
            final MainActivity activity = (MainActivity) this.requireActivity();
            activity.connector.sendChat(message);
            this.chatEditText.setText(null);
        }
    }

    /**
     * Restores the board layout: the moves list and chat are hidden and the hint, board and
     * toolbar are shown again.
     */
    public final void showGameBoard() {
        this.movesRecycler.setVisibility(View.GONE);
        this.chatLayout.setVisibility(View.GONE);
        this.hintText.setVisibility(View.VISIBLE);
        this.gameView.setVisibility(View.VISIBLE);
        this.toolbar.setVisibility(View.VISIBLE);
    }

}

package de.evlera;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;

import app.colors.ColorPalette;
import app.game.ClickDispatcher;
import app.game.DeferredRunnable;
import app.game.FragmentLauncher;
import app.game.GameApplication;
import app.game.ItemClickListener;
import app.game.PreferenceChangeListener;
import app.game.ResultObserver;
import app.game.WebSocketClient;
import app.invalidation.CallbackDispatcher;
import app.invalidation.CallbackDispatcher2;
import app.ui2.PlayerDialog;
import app.ui2.StartNewGameDialog;
import app.ui3.DownloadFragment;
import app.ui3.FindWordFragment;
import app.ui3.StartFragment;
import app.ui3.WebFragment;
import de.evlera.database.WordsDatabase;
import de.wortefarbers.R;
import signin.SignInClient;
import viewmodel.GameViewModel;

/** The one activity: start screen, game screen and the other screens swap in its root container. */
public class MainActivity extends AppCompatActivity implements StartFragment.Callbacks {

    /** App themes by the "theme" preference. */
    private static final int[] THEMES = {R.style.AppTheme_Light, R.style.AppTheme_Dark,
            R.style.AppTheme_Green, R.style.AppTheme_Red};

    /**
     * Indexed by showDictionary's condition. Any value outside 0..3 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] DICTIONARY_TITLES = {R.string.letters_2, R.string.letters_3,
            R.string.rare_letter_1, R.string.rare_letter_2};

    public GameViewModel viewModel;
    public WebSocketClient connector;
    public Handler handler;
    public Toolbar toolbar;
    public Runnable pendingAction;
    public int playerUid;
    public int playerElo;
    public String playerName;
    public String playerPhoto;

    // strong reference, SharedPreferences only keeps listeners weakly
    private PreferenceChangeListener prefsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored index must be 0..3, or THEMES throws on the next line.
        int theme = prefs.getInt("theme", 0);
        // Set before super.onCreate and setContentView, so every view inflates with this theme.
        setTheme(THEMES[theme]);
        ColorPalette.theme = theme;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ClickDispatcher(0, this));

        viewModel = new ViewModelProvider(this).get(GameViewModel.class);
        handler = new Handler(Looper.getMainLooper());
        connector = new WebSocketClient(viewModel, handler, GameApplication.socketFactory);
        prefsListener = new PreferenceChangeListener(this);
        // Called once by hand so the current login is read now. After registering, the listener
        // fires only on changes.
        prefsListener.onSharedPreferenceChanged(prefs, "json_login");
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);

        // These observers are bound to the activity's lifecycle and stop once it is destroyed.
        viewModel.wordCountLive.observe(this, new CallbackDispatcher(6, this));
        viewModel.game.observe(this, new CallbackDispatcher2(8, this));
        viewModel.statsLive.observe(this, new ResultObserver(this, 0));
        viewModel.gameData.observe(this, new ResultObserver(this, 1));

        // On recreate the fragment manager restores the root screen itself; its title comes back
        // from the saved state.
        if (savedInstanceState == null) {
            showStartFragment();
            // The intent that started the activity may carry a game id from a notification.
            handleIntent(getIntent());
        } else {
            getSupportActionBar().setTitle(savedInstanceState.getCharSequence("title"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The fragment manager restores the root fragment but not the action bar title, so the
        // title is saved here.
        outState.putCharSequence("title", getSupportActionBar().getTitle());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later calls to getIntent then return this intent, not the one that first started the
        // activity.
        setIntent(intent);
        handleIntent(intent);
    }

    /** A notice tapped in the notification bar brings the game's id as the String extra "gid". */
    private void handleIntent(Intent intent) {
        String gid = intent.getStringExtra("gid");
        // Removed before parsing, so the same intent is never handled twice, even when its gid is
        // not a number.
        intent.removeExtra("gid");
        intent.removeExtra("body");
        if (!TextUtils.isEmpty(gid)) {
            try {
                // Sets only the game id, e.g. "42" sets 42. The screen change follows from the
                // game updates that match it.
                setDisplayedGid(Integer.parseInt(gid));
            } catch (NumberFormatException e) {
                // not a game id: stay on the current screen
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reconnect attempts run only while the activity is resumed. onPause removes the queued
        // task.
        handler.post(connector.reconnectTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(connector.reconnectTask);
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(prefsListener);
        // socket is null when no connection was ever made.
        if (connector.socket != null) {
            connector.socket.disconnect();
        }
        super.onDestroy();
    }

    /** No screen swap goes on the back stack, so back leads to the start screen first. */
    @Override
    public void onBackPressed() {
        // Only the start screen passes back to the system, which closes the activity.
        if (getSupportFragmentManager().findFragmentById(R.id.root) instanceof StartFragment) {
            super.onBackPressed();
        } else {
            showStartFragment();
        }
    }

    public void showStartFragment() {
        // gid 0 matches no game, so the next game update does not bring the game screen back.
        viewModel.gameId.setValue(0);
        getSupportActionBar().setTitle(R.string.app_name);
        replaceRoot(new StartFragment());
    }

    public void setDisplayedGid(int gid) {
        viewModel.gameId.setValue(gid);
    }

    public void showPlayer(int uid, int elo, String given, String photo) {
        PlayerDialog dialog = new PlayerDialog();
        Bundle args = new Bundle();
        args.putInt("uid", uid);
        args.putInt("elo", elo);
        args.putString("given", given);
        args.putString("photo", photo);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), PlayerDialog.TAG);
    }

    /** Own statistics; before sign-in they wait in pendingAction until the server sends the config. */
    public void showPlayerOrSignIn() {
        // playerUid stays 0 until the server's player config arrives. Above 0 means signed in.
        if (playerUid > 0) {
            showPlayer(playerUid, playerElo, playerName, playerPhoto);
        } else {
            // This replaces any action already waiting, so only the latest request runs after
            // sign-in.
            pendingAction = new DeferredRunnable(this, 0);
            signIn();
        }
    }

    /** New game dialog; before sign-in it waits in pendingAction. */
    public void showNewGameOrSignIn() {
        if (playerUid > 0) {
            new StartNewGameDialog().show(getSupportFragmentManager(), StartNewGameDialog.TAG);
        } else {
            pendingAction = new DeferredRunnable(this, 1);
            signIn();
        }
    }

    /**
     * Without a stored login the sign-in client stores one (json_login, which the connector's
     * PrefsListener reads); the connector then connects at once instead of on its next tick. The
     * player config it receives runs pendingAction (ResultObserver 0).
     */
    private void signIn() {
        // SignInClient.signIn is called only without a stored login. A null result means the user
        // cancelled.
        if (TextUtils.isEmpty(connector.jsonLogin) && SignInClient.signIn(this) == null) {
            // cancelled: nothing waits for a sign-in that did not happen
            pendingAction = null;
            return;
        }
        // Removed first, so the reconnect task is queued once and not twice.
        handler.removeCallbacks(connector.reconnectTask);
        handler.post(connector.reconnectTask);
    }

    public void showFindWord() {
        getSupportActionBar().setTitle(R.string.find_word);
        replaceRoot(new FindWordFragment());
    }

    /** Dictionary list by condition: 0 two letters, 1 three letters, 2 and 3 the rare letters. */
    public void showDictionary(int condition) {
        // An out-of-range condition throws here, before any screen is swapped.
        getSupportActionBar().setTitle(DICTIONARY_TITLES[condition]);
        FragmentLauncher launcher = new FragmentLauncher(this, condition);
        // initializing stays true until the dictionary has loaded, on success or failure.
        if (WordsDatabase.initializing) {
            // CallbackDispatcher 6 runs it when the dictionary is loaded
            pendingAction = launcher;
            replaceRoot(new DownloadFragment());
        } else {
            launcher.run();
        }
    }

    public void showGameSnackbar(String body, int gid) {
        // Tapping the action opens game gid.
        Snackbar.make(toolbar, body, Snackbar.LENGTH_LONG)
                .setAction(R.string.open_game, new ItemClickListener(this, gid)).show();
    }

    @Override
    public void onHelpRequested() {
        getSupportActionBar().setTitle(R.string.help);
        replaceRoot(WebFragment.newInstance("file:///android_asset/help/index.html"));
    }

    private void replaceRoot(Fragment fragment) {
        // The transaction is not added to the back stack. A commit after onSaveInstanceState
        // throws IllegalStateException.
        getSupportFragmentManager().beginTransaction().replace(R.id.root, fragment).commit();
    }
}

package de.evlera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import app.game.JsonUtils;
import signin.SignInClient;
import standin.GameServer;

/**
 * The start command (README): starts the stand-in game server (stubs/server) and points the app
 * at it, starts MainActivity, signs in through the sign-in stand-in, waits for the start screen
 * with the server's games, writes target/start.png and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

    /**
     * Polls for up to 30 s. On timeout it does not fail: the screen is still drawn and printed as
     * it stands.
     */
    @Test
    public void start() throws Exception {
        GameServer server = new GameServer();
        // Set before the activity exists, so the first connection already goes to this server.
        JsonUtils.setServerUrl(server.start());
        SignInClient.chosenAccount = new SignInClient.Account("player-1", "token-1", "Player", null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignInClient.signIn(activity);
        // the connector connects on its next tick; the server's config and games come back
        long end = System.currentTimeMillis() + 30000;
        // Waits for both a signed-in uid and a non-empty game list, since either can arrive first.
        while ((activity.playerUid == 0 || activity.viewModel.gamesLive.getValue() == null
                || activity.viewModel.gamesLive.getValue().isEmpty()) && System.currentTimeMillis() < end) {
            // Idling runs what the socket thread posted to the main looper. The 10 ms park gives
            // that thread real time to receive.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            LockSupport.parkNanos(10_000_000L);
        }
        activity.connector.socket.disconnect();
        server.shutdown();
        View screen = activity.getWindow().getDecorView();
        // Measured and laid out by hand at exactly 1080×1920 px, so the drawing fills the bitmap
        // of that size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory. The target folder must already exist, or the stream
        // throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(screen);
    }

    /**
     * Prints the text of each shown, non-empty TextView (buttons too) in depth-first tree order.
     * isShown also needs every ancestor to be visible.
     */
    public static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Checks that a theme chosen in settings survives an activity recreate, that each information row
 * loads its HTML page from the app's assets, and that FcmService handles push messages and new
 * push tokens. The push tests run the service directly through Robolectric.setupService. They read
 * its effects from the shadow NotificationManager, the default preferences and the GameServer's
 * record of tokens.
 */
package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;
import com.neovisionaries.ws.client.WebSocket;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.colors.ColorPalette;
import app.game.WebSocketClient;
import de.evlera.FcmService;
import de.evlera.MainActivity;
import de.wortefarbers.R;

/** Settings, the asset pages and the push notices. */
public class SettingsPushTest extends ScreenTest {

    @Test
    public void themeChoiceIsStoredAndAppliedAfterRecreate() {
        startSignedIn();
        // The socket is kept before the recreate so the test can later check that this old one
        // disconnects.
        WebSocket oldSocket = activity.connector.socket;
        clickRow(R.string.settings);
        activity.findViewById(R.id.radioBtn2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click must store the choice under "theme" at once, before any recreate.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("theme", 0));

        // recreate replaces the activity instance, so the field is reassigned for rootFragment and
        // the later calls.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The theme resource, the static ColorPalette.theme and the restored settings screen with
        // its title must all reflect the stored value 2.
        assertEquals(R.style.AppTheme_Green, (int) shadowOf(activity).callGetThemeResId());
        assertEquals(2, ColorPalette.theme);
        assertTrue(rootFragment() instanceof SettingsFragment);
        assertEquals(activity.getString(R.string.settings), activity.getSupportActionBar().getTitle());
        // the replaced activity's socket is closed, not left logged in beside the new one
        await(() -> !WebSocketClient.isConnected(oldSocket));
    }

    @Test
    public void eachPageRowOpensItsAsset() throws Exception {
        // This test needs no sign-in, so it builds the activity directly and leaves controller
        // unset.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] rows = {R.string.help, R.string.privacy_policy, R.string.terms_of_service, R.string.copy_rights};
        String[] pages = {"help", "privacy-policy", "terms-of-service", "copyright"};
        for (int i = 0; i < rows.length; i++) {
            // clickRow casts the root fragment to StartFragment, so the start screen is restored
            // before each row.
            activity.showStartFragment();
            clickRow(rows[i]);
            WebView web = ((WebFragment) rootFragment()).webView;
            String url = shadowOf(web).getLastLoadedUrl();
            assertEquals("file:///android_asset/" + pages[i] + "/index.html", url);
            try (InputStream page = activity.getAssets().open(pages[i] + "/index.html")) {
                String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
                // The page heading must begin with the first four characters of the row's label; a
                // label shorter than four characters would throw here.
                assertTrue(html.contains("<h1>" + activity.getString(rows[i]).substring(0, 4)));
            }
        }
    }

    @Test
    public void pushMessageWithGidNotifiesAndItsTapOpensThatGame() {
        startSignedIn();
        // The notice is sent only after the game list has arrived from the server.
        await(() -> activity.viewModel.gamesLive.getValue() != null && !activity.viewModel.gamesLive.getValue().isEmpty());
        Bundle extras = new Bundle();
        // The message data carries the game id as a string, "3".
        extras.putString("gid", "3");
        extras.putString(RemoteMessage.NOTIFICATION_BODY, "Bruno hat gezogen");
        Robolectric.setupService(FcmService.class).onMessageReceived(new RemoteMessage(extras));

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) takes the first notification posted, which in this test is the one from this
        // message.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(activity.getString(R.string.game_string, "3"), shadowOf(notification).getContentTitle());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        // newIntent hands the tap to the running activity instead of starting a new one.
        controller.newIntent(tap);
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> rootFragment() instanceof GameFragment);
        assertEquals(3, activity.viewModel.game.getValue().gid);
    }

    @Test
    public void newTokenIsStoredAndSentToTheServer() {
        startSignedIn();
        // The token must be in the preferences as soon as onNewToken returns, while its delivery
        // to the server is asynchronous and is therefore awaited.
        Robolectric.setupService(FcmService.class).onNewToken("token-7");
        assertEquals("token-7", PreferenceManager.getDefaultSharedPreferences(activity).getString("token", null));
        await(() -> "token-7".equals(server.tokenOf(activity.playerUid)));
    }
}

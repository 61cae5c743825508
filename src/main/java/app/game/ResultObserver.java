/*
 * LiveData observer for MainActivity with two modes chosen by type. Type 0 takes a PlayerConfig,
 * stores the uid and Elo, shows the Elo and coins in a snackbar and runs any pending action once.
 * Any other type takes a JSON notification and passes its body and parsed game id to
 * showGameSnackbar.
 */
package app.game;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.google.android.material.snackbar.Snackbar;

import app.dao.PlayerConfig;
import de.evlera.MainActivity;
import de.wortefarbers.R;

import org.json.JSONObject;

public final class ResultObserver implements Observer {
    public final int type;
    @NonNull public final MainActivity activity;

    public ResultObserver(@NonNull final MainActivity activity, final int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onChanged(final Object obj) {
        switch (type) {
            case 0:
                final PlayerConfig config = (PlayerConfig) obj;
                // A null config, or a uid or Elo that is not positive, is ignored, so the pending
                // action waits for a valid config.
                if (config != null
                        && config.uid > 0 && config.elo > 0) {
                    activity.playerUid = config.uid;
                    activity.playerElo = config.elo;
                    final Snackbar snackbar = Snackbar.make(
                            activity.toolbar, activity.getResources()
                                    .getString(R.string.free_number_number,
                                            config.elo, config.coins),
                            Snackbar.LENGTH_LONG);
                    snackbar.show();
                    // The action is cleared after running, so a later valid config does not repeat
                    // it.
                    if (activity.pendingAction != null) {
                        activity.pendingAction.run();
                        activity.pendingAction = null;
                    }
                }
                break;
            default:
                final JSONObject msg = (JSONObject) obj;
                // The gid arrives as a string and is parsed; a missing key, a non-numeric gid or a
                // null message is logged and the notification is dropped.
                try {
                    final int gid = Integer.parseInt(msg.getString("gid"));
                    activity.showGameSnackbar(msg.getString("body"), gid);
                } catch (final Exception e) {
                    Log.w("googleDe", "parsing notification failed", e);
                }
                break;
        }
    }
}

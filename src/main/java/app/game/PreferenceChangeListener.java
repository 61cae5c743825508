/*
 * Reacts to shared preference changes for MainActivity; of the keys handled, only json_login
 * changes state, by copying the given name and photo fields from its JSON into the activity.
 */
package app.game;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import de.evlera.MainActivity;

import org.json.JSONObject;

public final class PreferenceChangeListener
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    @NonNull public final MainActivity activity;

    public PreferenceChangeListener(@NonNull final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
                                          final String key) {
        // A null key, which recent Android versions deliver after clear(), names no preference.
        if (key == null)
            return;
        switch (key) {
            case "language":
                sharedPreferences.getString(key, null);
                break;
            case "json_login":
                // A missing value, or JSON for which parseJson returns null, leaves the player
                // name and photo unchanged; keys not listed here are ignored.
                final String json =
                        sharedPreferences.getString(key, null);
                if (json != null) {
                    final JSONObject jsonObject = JsonUtils.parseJson(json);
                    if (jsonObject != null) {
                        activity.playerName =
                                JsonUtils.readString(jsonObject, "given");
                        activity.playerPhoto =
                                JsonUtils.readString(jsonObject, "photo");
                    }
                }
                break;
        }
    }
}

/*
 * Copies login-related shared preferences into the owning WebSocketClient whenever they change. A
 * new token is pushed to the server at once if the socket is open or connecting. The stored login
 * JSON is parsed into the social, sid and auth fields that buildMessage puts into every outgoing
 * message. The client's constructor also calls this method directly for each key, so current
 * values are loaded before any change occurs.
 */
package app.game;

import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

public final class PrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final WebSocketClient owner;

    public PrefsListener(WebSocketClient owner) {
        this.owner = owner;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null key, which recent Android versions deliver after clear(), names no preference;
        // a string switch on it would throw a NullPointerException.
        if (key == null)
            return;
        switch (key) {
            case "token":
                owner.token = sharedPreferences.getString(key, null);
                // With no live socket the token is only stored; onConnected sends it after the
                // login frame.
                if (WebSocketClient.isConnected(owner.socket))
                    owner.sendToken();
                break;
            case "language":
                // the language value is read but not used here
                sharedPreferences.getString(key, null);
                break;
            case "json_login":
                String jsonLogin = sharedPreferences.getString(key, null);
                if (jsonLogin != null) {
                    JSONObject login = JsonUtils.parseJson(jsonLogin);
                    if (login == null) {
                        Log.w("googleDe", "removing invalid JSON login from shared prefs: " + jsonLogin);

                        // Removing the key fires this listener again for json_login; getString
                        // then returns null, so that second pass does nothing.
                        sharedPreferences.edit().remove(key).apply();
                        owner.jsonLogin = null;
                    } else {
                        // social falls back to 0 when users is missing, is an empty array, or its
                        // first entry lacks an int social.
                        owner.social = 0;
                        try {
                            owner.social = login.getJSONArray("users").getJSONObject(0).getInt("social");
                        } catch (Exception e) {
                            Log.w("googleDe", "getUserInt failed for key=" + "social", e);
                        }
                        owner.sid = JsonUtils.readString(login, "sid");
                        owner.auth = JsonUtils.readString(login, "auth");

                        // The raw string is kept, not the parsed object, because onConnected sends
                        // it verbatim as the login frame.
                        owner.jsonLogin = jsonLogin;
                    }
                }
                break;
        }
    }
}

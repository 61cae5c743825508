// Stand-in for a social sign-in SDK (none is served here): hands back the account the user picks
// and stores the login that WebSocketClient sends as its first frame, in the shape PrefsListener
// and PreferenceChangeListener read: {"sid":..,"auth":..,"users":[{"social":..,"given":..,"photo":..}]}.
// There is no account picker: the host (the launcher, a test) names the account to pick.
package signin;

import android.content.Context;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SignInClient {
    /** The provider number the login carries in users[0].social. */
    public static final int SOCIAL = 1;

    /** An account: the provider's id, its token, the given name and the photo URL (or null). */
    public static final class Account {
        public final String id;
        public final String token;
        public final String givenName;
        public final String photoUrl;

        public Account(String id, String token, String givenName, String photoUrl) {
            this.id = id;
            this.token = token;
            this.givenName = givenName;
            this.photoUrl = photoUrl;
        }
    }

    /** The account the user would pick; null means the user cancels. */
    public static Account chosenAccount;

    private SignInClient() {
    }

    /** Signs in with the chosen account and stores its login; returns null when cancelled. */
    public static Account signIn(Context context) {
        Account account = chosenAccount;
        if (account == null)
            return null;
        try {
            JSONObject user = new JSONObject().put("social", SOCIAL).put("given", account.givenName)
                    .put("photo", account.photoUrl == null ? JSONObject.NULL : account.photoUrl);
            JSONObject login = new JSONObject().put("sid", account.id).put("auth", account.token)
                    .put("users", new JSONArray().put(user));
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("json_login", login.toString()).apply();
        } catch (JSONException e) {
            return null;
        }
        return account;
    }
}

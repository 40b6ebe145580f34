/*
 * Singleton over the "login" SharedPreferences file. getPrefs fetches the file through App's
 * context on each call, so it needs App.onCreate to have run, and the getters return null for a
 * key that was never saved.
 */
package iptv.app.main.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.xtreampro.xtreamproiptv.App;

/**
 * The saved login, which the login screen of the larger program writes to the SharedPreferences
 * file "login": server_url, username, password, login_type, name and expiry (unix seconds).
 */
public final class UserInfo {
    public static final UserInfo INSTANCE = new UserInfo();
    private static final String PREFS = "login";

    private UserInfo() {
    }

    public SharedPreferences getPrefs() {
        return App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getName() {
        return this.getPrefs().getString("name", null);
    }

    public String getUserName() {
        return this.getPrefs().getString("username", null);
    }
}

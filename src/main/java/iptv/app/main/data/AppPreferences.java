/*
 * Reads two settings from different stores. The login type comes from UserInfo's login file, which
 * logout clears. The recording flag comes from the "settings" file and is false when never set.
 */
package iptv.app.main.data;

import android.content.Context;

import com.xtreampro.xtreamproiptv.App;

/**
 * App settings. The login type comes with the saved login; the settings file "settings" outlives
 * a logout.
 */
public final class AppPreferences {
    public static final AppPreferences INSTANCE = new AppPreferences();

    private AppPreferences() {
    }

    public String getLoginType() {
        return UserInfo.INSTANCE.getPrefs().getString("login_type", null);
    }

    public boolean isRecordingDisabled() {
        return App.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("recording_disabled", false);
    }
}

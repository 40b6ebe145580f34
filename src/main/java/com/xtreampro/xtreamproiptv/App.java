/*
 * Stores the running Application in a static field when the process starts, so code without a
 * context can reach resources and preferences. getContext returns null until onCreate has run.
 */
package com.xtreampro.xtreamproiptv;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the singletons that are used without one (AppPreferences,
 * UserInfo, ToastUtils, AppConfig).
 */
public final class App extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}

/*
 * Reads the restricted flag from resources through App's context on every call, so App.onCreate
 * must have run first.
 */
package com.xtreampro.xtreamproiptv.utils;

import com.fedicapou2105.R;
import com.xtreampro.xtreamproiptv.App;

/**
 * Build configuration. A restricted build (bool resource "restricted") offers no purchase or about
 * entries.
 */
public final class AppConfig {
    public static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    public boolean isRestricted() {
        return App.getContext().getResources().getBoolean(R.bool.restricted);
    }
}

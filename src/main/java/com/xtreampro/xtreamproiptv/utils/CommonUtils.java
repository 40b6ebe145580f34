/*
 * Stateless helpers for the device class, HTML text and the saved expiry.
 */
package com.xtreampro.xtreamproiptv.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import iptv.app.main.data.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CommonUtils {
    private CommonUtils() {
    }

    public static boolean isTv(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode;
        // The mask strips the night-mode bits from uiMode first, so a TV in night mode still
        // counts as a TV.
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isTablet(Context context) {
        // 600 itself counts as a tablet and 599 does not.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static Spanned fromHtml(String html) {
        // From API 24 the one-argument form is deprecated. FROM_HTML_MODE_LEGACY keeps its old
        // behaviour, and older devices still use the one-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * The saved expiry (unix seconds, as the panel gives it) as a date, or null when none is saved.
     */
    public static String getExpiryDate(Context context) {
        String expiry = UserInfo.INSTANCE.getPrefs().getString("expiry", null);
        if (TextUtils.isEmpty(expiry)) {
            return null;
        }
        // Seconds times 1000 gives the milliseconds Date expects, e.g. "1700000000" becomes
        // 1700000000000. Locale.US keeps the month abbreviation in English. A value that is not a
        // number throws NumberFormatException.
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date(Long.parseLong(expiry) * 1000));
    }
}

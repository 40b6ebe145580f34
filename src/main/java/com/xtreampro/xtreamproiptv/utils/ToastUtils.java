/*
 * Singleton that shows toasts through App's stored context. It can be called from code that has no
 * context, but only after App.onCreate.
 */
package com.xtreampro.xtreamproiptv.utils;

import android.widget.Toast;

import com.xtreampro.xtreamproiptv.App;

/**
 * Toasts through the application context, so they outlive the screen that shows them.
 */
public final class ToastUtils {
    public static final ToastUtils INSTANCE = new ToastUtils();

    private ToastUtils() {
    }

    public void showSuccess(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    // Errors stay longer, so that they can be read.
    public void showError(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_LONG).show();
    }
}

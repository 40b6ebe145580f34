/*
 * Receives either success or an error text when a reload finishes.
 */
package iptv.app.main.interfaces.callbacks;

/**
 * Told on the main thread how AppUtils.reloadData ended.
 */
public interface ReloadDataCallback {
    void onSuccess();

    void onError(String message);
}

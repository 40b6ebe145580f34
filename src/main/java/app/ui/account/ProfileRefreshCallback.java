/*
 * Turns the end of a data reload into a toast: a fixed success string looked up in resources, or
 * the error text passed on unchanged. The context is kept only to resolve that success string.
 */
package app.ui.account;

import android.content.Context;

import com.fedicapou2105.R;
import com.xtreampro.xtreamproiptv.utils.ToastUtils;

import iptv.app.main.interfaces.callbacks.ReloadDataCallback;

/**
 * Tells the user how the drawer's refresh ended.
 */
public final class ProfileRefreshCallback implements ReloadDataCallback {
    private final Context context;

    public ProfileRefreshCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess() {
        ToastUtils.INSTANCE.showSuccess(this.context.getString(R.string.refresh_success));
    }

    @Override
    public void onError(String message) {
        ToastUtils.INSTANCE.showError(message);
    }
}

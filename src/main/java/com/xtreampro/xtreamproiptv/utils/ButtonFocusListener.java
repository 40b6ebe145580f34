/*
 * Focus listener that switches a given button between two colour resources. It colours the button
 * it holds, not the view passed to onFocusChange, so it can be attached to another view and still
 * recolour that button.
 */
package com.xtreampro.xtreamproiptv.utils;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.fedicapou2105.R;

/**
 * Gives the button the focused colour while it has focus, for remote-control use.
 */
public class ButtonFocusListener implements View.OnFocusChangeListener {
    private final Button button;
    private final Context context;

    public ButtonFocusListener(Button button, Context context) {
        this.button = button;
        this.context = context;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int color = hasFocus ? R.color.button_focused : R.color.button_normal;
        this.button.setBackgroundColor(ContextCompat.getColor(this.context, color));
    }
}

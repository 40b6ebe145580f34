/*
 * Singleton with one factory for a horizontal shake, returning a fresh Animation on each call.
 */
package com.xtreampro.xtreamproiptv.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public final class AnimUtils {
    public static final AnimUtils INSTANCE = new AnimUtils();

    private AnimUtils() {
    }

    /**
     * Moves a view 8dp side to side, five times in half a second.
     */
    public Animation shake(Context context) {
        // Density turns 8dp into pixels, e.g. 8 × 2.0 = 16px on a density-2 screen.
        // CycleInterpolator(5) then swings out and back five times within the 500ms.
        Animation animation = new TranslateAnimation(0, 8 * context.getResources().getDisplayMetrics().density, 0, 0);
        animation.setDuration(500);
        animation.setInterpolator(new CycleInterpolator(5));
        return animation;
    }
}

/*
 * Reads the context's display metrics anew on each call, so results follow the current
 * configuration.
 */
package com.zalvidex.happytok.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes for the ad slots, from the display metrics.
 */
public class TTUIUtils {

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Divides by density and adds 0.5 before truncating, which rounds to the nearest dp: 300 px at
     * density 2.75 gives 109.09 + 0.5, so 109.
     */
    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Converts dp to pixels with the current display density, reads the screen width, and sets or
 * releases the activity window's brightness override.
 */
package com.zalratec.book.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

    private static DisplayMetrics metrics() {
        return AppUtils.getResource().getDisplayMetrics();
    }

    public static int dpToPx(int dp) {
        return dpToPxInt(dp);
    }

    public static int dpToPxInt(float dp) {
        // Adding 0.5 before truncating rounds to nearest for positive values, e.g. 10dp at density
        // 2.75 is 27.5 + 0.5, giving 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    /** Window brightness in percent (the reader's brightness seek bar runs 0..100). */
    public static void setScreenBrightness(int percent, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Clamped to 1..100 and then scaled to 0.01..1.0, e.g. 0 becomes 0.01 and 150 becomes 1.0.
        lp.screenBrightness = Math.max(1, Math.min(100, percent)) / 100f;
        activity.getWindow().setAttributes(lp);
    }

    /** Lets the window follow the system brightness again. */
    public static void setScreenSystemBrightness(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }
}

/*
 * Converts density-independent values to pixels and reads the screen width, both from the
 * context's display metrics.
 */
package com.zalratec.book.view.magicindicator.buildins;

import android.content.Context;

/**
 * Sizes for the indicator and other views.
 */
public final class UIUtil {
    private UIUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example, 3
        // dp at density 2.75 gives 8.25 + 0.5, which truncates to 8.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

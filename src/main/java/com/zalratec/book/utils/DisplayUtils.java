package com.zalratec.book.utils;

public class DisplayUtils {

    /** dp to pixels on this screen, rounded. */
    public static int dip2px(float dp) {
        return (int) (dp * AppUtils.getResource().getDisplayMetrics().density + 0.5f);
    }
}

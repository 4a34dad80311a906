package com.zalratec.book.utils;

/**
 * Guards against double taps that would open a screen twice.
 */
public class XClickUtil {

    private static final long MIN_INTERVAL = 1000;
    private static long lastClickTime;

    /** True when called again within a second of the last accepted call. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}

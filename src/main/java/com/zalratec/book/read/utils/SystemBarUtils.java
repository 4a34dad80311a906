/*
 * Changes the window's system UI visibility flags to show or hide the status and navigation bars
 * of an activity. Each call reads the decor view's current flags and sets or clears only the ones
 * it names, so calls can be combined; for example, hideStableNavBar can later be undone by
 * showStableNavBar.
 */
package com.zalratec.book.read.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Status and navigation bars of the reader. "Stable" keeps the layout from moving when a bar
 * shows or hides; "unstable" lets the content run under the bar.
 */
public class SystemBarUtils {

    private static void addFlags(Activity activity, int flags) {
        View decor = activity.getWindow().getDecorView();
        // OR-ing into the current flags keeps whatever other bars or layout flags are already set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
    }

    private static void clearFlags(Activity activity, int flags) {
        View decor = activity.getWindow().getDecorView();
        // AND with the complement clears only the given bits and leaves all others as they were.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~flags);
    }

    /** Content runs under a transparent status bar. */
    public static void transparentStatusBar(Activity activity) {
        // The window calls that make the status bar colour transparent exist only from Lollipop
        // on; on older versions only the layout flags below are set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
        addFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void hideStableStatusBar(Activity activity) {
        addFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static void hideStableNavBar(Activity activity) {
        // IMMERSIVE_STICKY lets a swipe show the bars for a moment; they then hide again by
        // themselves.
        addFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void showStableNavBar(Activity activity) {
        // LAYOUT_HIDE_NAVIGATION is set again, so the content keeps laying out as if the bar were
        // hidden and does not move when it appears.
        clearFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        addFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public static void showUnStableNavBar(Activity activity) {
        // Clearing LAYOUT_STABLE as well lets the layout change size when the navigation bar comes
        // and goes.
        clearFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        addFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}

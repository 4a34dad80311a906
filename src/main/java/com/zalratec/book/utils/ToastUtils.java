/*
 * Every public form goes through show. That method builds one Runnable and runs it at once on the
 * UI thread, or posts it there from any other thread. singleToast and its context are shared
 * static state, and they are only touched inside that Runnable.
 */
package com.zalratec.book.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts on the main thread from any thread. The "single" forms reuse one toast, so a new text
 * replaces the one on screen instead of queueing behind it.
 */
public class ToastUtils {

    private static Toast singleToast;
    private static Context singleToastContext;

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT, false);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG, false);
    }

    public static void showSingleToast(String msg) {
        show(msg, Toast.LENGTH_SHORT, true);
    }

    public static void showSingleToast(int resId) {
        // The resource id is resolved with the application context before the string form is used.
        showSingleToast(AppUtils.getAppContext().getString(resId));
    }

    public static void showSingleLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG, true);
    }

    private static void show(final String msg, final int duration, final boolean single) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (!single) {
                    Toast.makeText(AppUtils.getAppContext(), msg, duration).show();
                    return;
                }
                // The shared toast is rebuilt on first use, or when the app context differs from
                // the one it was made with. Otherwise it is reused.
                if (singleToast == null || singleToastContext != AppUtils.getAppContext()) {
                    singleToastContext = AppUtils.getAppContext();
                    singleToast = Toast.makeText(singleToastContext, msg, duration);
                } else {
                    // Changing the text and duration of the toast already showing, then calling
                    // show, replaces the message on screen.
                    singleToast.setText(msg);
                    singleToast.setDuration(duration);
                }
                singleToast.show();
            }
        };
        if (AppUtils.isUIThread()) {
            r.run();
        } else {
            AppUtils.runOnUI(r);
        }
    }
}

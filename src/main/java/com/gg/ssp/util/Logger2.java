package com.gg.ssp.util;

import android.util.Log;

/** The ad SDK's log, under one tag. */
public final class Logger2 {
    public static final String TAG = "SspSdk";

    private Logger2() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}

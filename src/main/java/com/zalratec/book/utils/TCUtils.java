package com.zalratec.book.utils;

import android.content.Context;

/**
 * Page-view events. No analytics service is linked into this build, so events go to the log.
 */
public class TCUtils {

    public static void onEvent(Context context, String eventName, String eventId, String key, String value) {
        LogUtils.i("TCUtils", eventName + " (" + eventId + ") " + key + "=" + value);
    }
}

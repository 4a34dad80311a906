/*
 * Opens a private preference file by name on each call and reads or writes single strings in it,
 * apart from the main store.
 */
package com.zalratec.book.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Access to named preference files other than the app's main one.
 */
public class SharedPreferencesUtil2 {

    public static SharedPreferences getSharePre(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void setString(Context context, String name, String key, String value) {
        // apply writes to disk in the background; a getString right after already sees the new
        // value.
        getSharePre(context, name).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String name, String key, String defaultVal) {
        return getSharePre(context, name).getString(key, defaultVal);
    }
}

/*
 * Keeps one wrapper around a SharedPreferences file in a static field that init sets; getInstance
 * returns null until init has run, and the new wrapper after a later init. Each put opens its own
 * editor and applies it, so a chain of puts is written as separate commits, and returns this so
 * that calls can be chained.
 */
package com.zalratec.book.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's preference store, set up once by init() at application start (ReaderApplication).
 * Reads without a default give null, 0 or false. Objects are stored as Gson JSON.
 */
public class SharedPreferencesUtil {

    private static SharedPreferencesUtil prefsUtil;
    private final SharedPreferences prefs;
    private static final Gson GSON = new Gson();

    private SharedPreferencesUtil(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static void init(Context context, String prefsName, int mode) {
        // The application context keeps the store from holding an activity; calling init again
        // replaces the shared wrapper.
        prefsUtil = new SharedPreferencesUtil(context.getApplicationContext().getSharedPreferences(prefsName, mode));
    }

    public static SharedPreferencesUtil getInstance() {
        return prefsUtil;
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultVal) {
        return prefs.getBoolean(key, defaultVal);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public String getString(String key, String defaultVal) {
        return prefs.getString(key, defaultVal);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getInt(String key, int defaultVal) {
        return prefs.getInt(key, defaultVal);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public long getLong(String key, long defaultVal) {
        return prefs.getLong(key, defaultVal);
    }

    public <T> T getObject(String key, Class<T> clazz) {
        String json = prefs.getString(key, null);
        // A missing key gives null; stored text that is not valid JSON for clazz makes Gson throw
        // JsonSyntaxException.
        return json == null ? null : GSON.fromJson(json, clazz);
    }

    public SharedPreferencesUtil putBoolean(String key, boolean value) {
        // apply makes the value visible to reads at once and writes the file in the background.
        prefs.edit().putBoolean(key, value).apply();
        return this;
    }

    public SharedPreferencesUtil putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
        return this;
    }

    public SharedPreferencesUtil putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
        return this;
    }

    public SharedPreferencesUtil putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
        return this;
    }

    public SharedPreferencesUtil putObject(String key, Object object) {
        // A null object stores a null string, which SharedPreferences treats as removing the key,
        // so getObject then returns null.
        return putString(key, object == null ? null : GSON.toJson(object));
    }

    public SharedPreferencesUtil remove(String key) {
        prefs.edit().remove(key).apply();
        return this;
    }

    public SharedPreferencesUtil removeAll() {
        // Empties the whole preference file named at init.
        prefs.edit().clear().apply();
        return this;
    }
}

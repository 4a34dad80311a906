/*
 * Stores the ad SDK's key-value settings in the private shared preferences file "ssp_config",
 * through one shared instance. Every read and write looks up the preferences from TaskExecutor's
 * application context, so none of them work before that context is set. Writes use apply, which
 * updates memory at once and saves to disk in the background.
 */
package com.gg.ssp.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.gg.ssp.net.x.TaskExecutor;

/**
 * The ad SDK's own settings, kept in the shared preferences file "ssp_config" of the context
 * TaskExecutor was given.
 */
public final class SpConfig {
    private static final SpConfig INSTANCE = new SpConfig();

    private SpConfig() {
    }

    public static SpConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        Context context = TaskExecutor.getAppContext();
        // Throws instead of returning defaults, so a call made before init shows up at once.
        if (context == null) throw new IllegalStateException("ssp sdk not initialised: call AdConfigManager.init first");
        return context.getSharedPreferences("ssp_config", Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}

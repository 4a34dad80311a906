package com.gg.ssp.config;

import android.text.TextUtils;

import com.gg.ssp.net.x.TaskExecutor;
import com.gg.ssp.util.Logger2;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Sends the ad's report URLs (impressions, clicks, video events): one GET each, off the main
 * thread. The answers are not read; a failed report is only logged.
 */
public final class TrackerManager {
    private static final TrackerManager INSTANCE = new TrackerManager();

    private TrackerManager() {
    }

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public void report(List<String> urls) {
        if (urls == null) return;
        for (final String url : urls) {
            if (TextUtils.isEmpty(url)) continue;
            TaskExecutor.getInstance().execute(() -> send(url));
        }
    }

    /** Same as report. */
    public void track(List<String> urls) {
        report(urls);
    }

    private static void send(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(AdConfigManager.TIMEOUT_MS);
            conn.setReadTimeout(AdConfigManager.TIMEOUT_MS);
            int code = conn.getResponseCode();
            if (code >= 400) Logger2.log("report " + code + " " + url);
        } catch (Exception e) {
            Logger2.log("report failed " + url + " " + e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}

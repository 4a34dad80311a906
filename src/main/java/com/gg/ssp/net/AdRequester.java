/*
 * Builds the request URL from the server setting, the slot id, the app id and, when a
 * configuration is set, the device fields. It then reads the whole body and parses it with Gson.
 * getServerUrl is read on every request, so a changed setting applies to the next one. Any HTTP
 * status other than 200 becomes an IOException, which the callers' BackgroundTask turns into an
 * error report.
 */
package com.gg.ssp.net;

import android.net.Uri;
import android.text.TextUtils;

import com.gg.ssp.config.AdConfigManager;
import com.gg.ssp.config.SpConfig;
import com.gg.ssp.ggs.entity.SspConfigurationBuilder;
import com.gg.ssp.ggs.entity.SspEntity;
import com.gg.ssp.net.x.TaskExecutor;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the ad server for the ads of one slot: GET {server}/ssp/ad with the slot id, the app id
 * and the device facts of the SDK's configuration, answered with SspEntity JSON. Runs on the
 * calling (background) thread.
 * <p>
 * The server address is a setting: SpConfig's SP_SERVER_URL_KEY, else the system property
 * ssp.server.url, else http://127.0.0.1 on port book.server.port (18080 by default).
 */
public final class AdRequester {
    public static final String SP_SERVER_URL_KEY = "SP_SERVER_URL_KEY";

    private AdRequester() {
    }

    public static String getServerUrl() {
        // SpConfig is consulted only once TaskExecutor.init has stored a context; before that, the
        // lookup starts at the system property.
        String url = TaskExecutor.getAppContext() == null ? null : SpConfig.getInstance().getString(SP_SERVER_URL_KEY, null);
        if (TextUtils.isEmpty(url)) url = System.getProperty("ssp.server.url");
        if (TextUtils.isEmpty(url)) url = "http://127.0.0.1:" + System.getProperty("book.server.port", "18080");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * Null values become empty strings, so every query parameter is sent even when its value is
     * unknown.
     */
    private static String nz(String s) {
        return s == null ? "" : s;
    }

    public static SspEntity requestAd(String adId) throws IOException {
        Uri.Builder b = Uri.parse(getServerUrl() + "/ssp/ad").buildUpon()
                .appendQueryParameter("adid", nz(adId))
                .appendQueryParameter("appid", nz(AdConfigManager.getInstance().getAppId()))
                .appendQueryParameter("os", "android");
        // Without a configuration, only adid, appid and os are sent.
        SspConfigurationBuilder.SspConfiguration c = AdConfigManager.getInstance().getConfiguration();
        if (c != null) {
            b.appendQueryParameter("deviceid", nz(c.getDeviceId()))
                    .appendQueryParameter("androidid", nz(c.getAndroidid()))
                    .appendQueryParameter("mac", nz(c.getMac()))
                    .appendQueryParameter("imei", nz(c.getImmiNumber()))
                    .appendQueryParameter("make", nz(c.getPhomeMake()))
                    .appendQueryParameter("model", nz(c.getPhomeModel()))
                    .appendQueryParameter("ua", nz(c.getUa()))
                    .appendQueryParameter("gender", nz(c.getGender()));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(b.build().toString()).openConnection();
        conn.setConnectTimeout(AdConfigManager.TIMEOUT_MS);
        conn.setReadTimeout(AdConfigManager.TIMEOUT_MS);
        try {
            int code = conn.getResponseCode();
            // Only 200 is accepted; the status goes into the message, which becomes the error text
            // that listeners see.
            if (code != 200) throw new IOException("ad server answered HTTP " + code);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                // Copies the body in 8 KB chunks until the stream reports its end.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            // The body is decoded as UTF-8; Gson returns null for an empty body, and the callers
            // report that as requestFailed.
            return new Gson().fromJson(out.toString("UTF-8"), SspEntity.class);
        } finally {
            // The connection is released whether parsing succeeds or throws.
            conn.disconnect();
        }
    }
}

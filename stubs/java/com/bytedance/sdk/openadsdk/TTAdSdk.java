/* Stand-in for the outside ad SDK com.bytedance.sdk.openadsdk (no registry serves it): a plain placeholder that lets the app's code run. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** SDK entry: init registers the app id; getAdManager gives the manager (null before init). */
public final class TTAdSdk {
    private static TTAdManager manager;

    private TTAdSdk() {
    }

    /** Returns false (and stays uninitialised) for a missing app id. */
    public static boolean init(Context context, TTAdConfig adConfig) {
        if (context == null || adConfig == null || adConfig.getAppId() == null || adConfig.getAppId().trim().isEmpty()) return false;
        if (manager == null) manager = new TTAdManager();
        return true;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}

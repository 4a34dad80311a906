/* Stand-in for the outside ad SDK com.bytedance.sdk.openadsdk (no registry serves it): a plain placeholder that lets the app's code run. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Makes ad loaders; the stand-in needs no permission, so the request is a no-op. */
public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}

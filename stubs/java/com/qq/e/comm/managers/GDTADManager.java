/* Stand-in for the outside ad SDK com.qq.e (no registry serves it): a plain placeholder that lets the app's code run. */
package com.qq.e.comm.managers;

import android.content.Context;

/** SDK entry: initWith registers the app id; false (and stays uninitialised) without one. */
public final class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private String appId;

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        if (context == null || appId == null || appId.trim().isEmpty()) return false;
        this.appId = appId;
        return true;
    }
}

package com.zalratec.book;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.utils.SharedPreferencesUtil;

/**
 * Holds the 穿山甲 ad SDK. init registers the app with the app id the ad settings stored
 * (SharedPreferencesSign.TTAD_AppId_Key) and tells whether that worked; get() gives the SDK's
 * manager, which callers use only once the SDK is initialised (ReaderApplication.isItin).
 */
public class TTAdManagerHolder {

    private TTAdManagerHolder() {
    }

    public static boolean init(Context context) {
        String appId = SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.TTAD_AppId_Key);
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .appName(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString())
                .build();
        return TTAdSdk.init(context.getApplicationContext(), config);
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}

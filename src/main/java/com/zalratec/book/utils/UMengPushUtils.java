package com.zalratec.book.utils;

import android.content.Context;

/**
 * Push registration. No push service is linked into this build, so the device never gets a push
 * token (mPushDeviceToken stays "") and the user alias is only kept here.
 */
public class UMengPushUtils {

    private static UMengPushUtils instance;

    /** The device token the push service handed out; "" while there is none. */
    public String mPushDeviceToken = "";
    /** The user id registered as push alias; "" when logged out. */
    public String mAlias = "";

    private UMengPushUtils() {
    }

    public static synchronized UMengPushUtils GetInstance(Context context) {
        if (instance == null) {
            instance = new UMengPushUtils();
        }
        return instance;
    }
}

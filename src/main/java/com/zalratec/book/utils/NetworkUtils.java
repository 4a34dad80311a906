/*
 * Reports connectivity from the active network's NetworkInfo; no ConnectivityManager or no active
 * network counts as offline.
 */
package com.zalratec.book.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /** Whether a network connection is up. */
    public static boolean isAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // isConnected reports a connected link, which does not prove internet access.
        return info != null && info.isConnected();
    }
}

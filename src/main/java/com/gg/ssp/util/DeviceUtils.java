package com.gg.ssp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.gg.ssp.config.SpConfig;

import java.util.UUID;

/**
 * Device facts the ad requests carry. Values the system withholds come back empty.
 */
public final class DeviceUtils {
    /** Android answers this for the MAC address when apps may not read it. */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    private DeviceUtils() {
    }

    public static String getAndroidId(Context context) {
        if (context == null) return "";
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** An id made once for this install and kept in the SDK's settings. */
    public static String getDeviceId(Context context) {
        String id = SpConfig.getInstance().getString("SP_DEVICE_ID_KEY", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            SpConfig.getInstance().putString("SP_DEVICE_ID_KEY", id);
        }
        return id;
    }

    @SuppressWarnings("MissingPermission")
    public static String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null || HIDDEN_MAC.equals(mac) ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /** The app holds no phone-state permission, so the IMEI is not readable. */
    public static String getImei() {
        return "";
    }

    public static String getPhoneMake() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public static String getPhoneModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getUserAgent(Context context) {
        String ua = System.getProperty("http.agent");
        return ua == null ? "" : ua;
    }

    /** Videos play by themselves only on an unmetered (e.g. Wi-Fi) connection. */
    public static boolean canAutoPlay(Context context) {
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && !cm.isActiveNetworkMetered();
    }
}

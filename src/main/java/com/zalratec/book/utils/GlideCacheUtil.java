/*
 * Holds one shared instance whose clearImageAllCache empties Glide's memory cache at once and its
 * disk cache on a new thread.
 */
package com.zalratec.book.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Clears Glide's image caches.
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    /** Memory cache now (main thread), disk cache on a background thread. */
    public void clearImageAllCache(Context context) {
        final Context app = context.getApplicationContext();
        // Glide's clearMemory must run on the main thread, so a call from elsewhere leaves the
        // memory cache as it is.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(app).clearMemory();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // clearDiskCache must not run on the main thread, hence the separate thread.
                    Glide.get(app).clearDiskCache();
                } catch (Exception e) {
                    LogUtils.e("GlideCacheUtil", "clearDiskCache: " + e);
                }
            }
        }).start();
    }
}

/*
 * Posts the listening notification under one fixed id, so every popNotification replaces the
 * previous post and cancel removes it. The static manager and shown fields remember the latest
 * post; the cover load runs asynchronously through Glide and compares them with the values it
 * captured before touching the notification. The notification is first shown without a large icon
 * and posted again with the cover once the bitmap arrives.
 */
package com.zalratec.book.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalratec.book.R;
import com.zalratec.book.base.Constant;

/**
 * The ongoing "listening" notification of the reader. A tap opens the app again; the book cover,
 * once loaded, becomes the large icon.
 */
public class NotificationUtils {
    private static final int NOTIFICATION_ID = 0x5bd;
    private static final String CHANNEL_ID = "listen_book";
    private static NotificationManager manager;
    private static NotificationCompat.Builder shown;

    public static void popNotification(final Context context, final String content, String cover) {
        final Context app = context.getApplicationContext();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not add a second one, so this runs on
            // every post; low importance keeps the notification silent.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    app.getString(R.string.adp_listen_channel), NotificationManager.IMPORTANCE_LOW));
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(app, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(app.getString(R.string.app_name))
                .setContentText(content)
                .setOngoing(true);
        // The launcher intent brings the app's task, with the reading screen on top, to the front.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent != null) {
            // FLAG_IMMUTABLE exists from API 23 and is required for newer targets;
            // FLAG_UPDATE_CURRENT makes repeated request code 0 reuse one PendingIntent with the
            // new intent.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
            builder.setContentIntent(PendingIntent.getActivity(app, 0, intent, flags));
        }
        // Captured locally because cancel() nulls the static field; the callback compares against
        // this value, not the field's current one.
        final NotificationManager current = manager;
        shown = builder;
        current.notify(NOTIFICATION_ID, builder.build());
        if (!TextUtils.isEmpty(cover)) {
            Glide.with(app).load(Constant.Base_IMG_URL + cover).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Skipped when cancel() or a newer popNotification() ran while the cover was loading.
                    if (manager == current && shown == builder) {
                        current.notify(NOTIFICATION_ID, builder.setLargeIcon(resource).build());
                    }
                }
            });
        }
    }

    public static void cancel() {
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
            // A second cancel() without a new post finds null and does nothing.
            manager = null;
        }
    }
}

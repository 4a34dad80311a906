/*
 * Each picture comes either from the memory cache or from the network. A cached picture is set on
 * the view at once, on the calling thread. Otherwise it is fetched and decoded on the SDK pool,
 * then cached and set through TaskExecutor.post. Callbacks keep LoadCallback's order: start first,
 * then success or failure, then finish; a fetched picture also posts its info and one progress
 * step. loadImage adapts this to SspLoadImageListener by picking the first asset's URL.
 */
package com.gg.ssp.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.gg.ssp.config.AdConfigManager;
import com.gg.ssp.ggs.entity.SspEntity;
import com.gg.ssp.ggs.listener.SspLoadImageListener;
import com.gg.ssp.net.x.TaskExecutor;
import com.gg.ssp.net.x.callback.LoadCallback;
import com.gg.ssp.net.x.callback.LoadInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Loads ad pictures over HTTP into image views, keeping recent pictures in memory. Results are
 * set on the main thread.
 */
public final class ImageLoader {
    /**
     * LruCache's default sizeOf counts entries, so at most 12 pictures are kept whatever their
     * size, and the least recently used one goes first.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(12);

    private ImageLoader() {
    }

    /** Loads the first picture asset of the list. */
    public static void loadImage(List<SspEntity.BidsBean.NativeBean.AssetsBean> images, ImageView imageView, final SspLoadImageListener listener) {
        // A null or empty list gives a null URL, which load turns into onLoadFailure and so into
        // onFailed.
        String url = images == null || images.isEmpty() ? null : images.get(0).getUrl();
        load(url, imageView, new Simple() {
            @Override
            public void onLoadSuccess(Drawable result) {
                if (listener != null) listener.onSuccess();
            }

            @Override
            public void onLoadFailure(Throwable e) {
                if (listener != null) listener.onFailed();
            }
        });
    }

    public static void load(String url, ImageView imageView) {
        load(url, imageView, new Simple());
    }

    public static void load(final String url, final ImageView imageView, final LoadCallback<Drawable> callback) {
        // onLoadStart runs on the caller's thread before any check, even for an empty URL.
        callback.onLoadStart();
        if (TextUtils.isEmpty(url)) {
            callback.onLoadFailure(new IllegalArgumentException("empty image url"));
            callback.onLoadFinish();
            return;
        }
        // A cache hit skips the network and sets the picture on the calling thread, so a caller on
        // the main thread gets success before load returns.
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            done(imageView, cached, callback);
            return;
        }
        TaskExecutor.getInstance().execute(() -> {
            try {
                final Bitmap bitmap = fetch(url, callback);
                // Two loads of the same URL that overlap both fetch it, and the later put replaces
                // the earlier bitmap.
                CACHE.put(url, bitmap);
                TaskExecutor.getInstance().post(() -> done(imageView, bitmap, callback));
            } catch (final Exception e) {
                TaskExecutor.getInstance().post(() -> {
                    callback.onLoadFailure(e);
                    callback.onLoadFinish();
                });
            }
        });
    }

    private static void done(ImageView imageView, Bitmap bitmap, LoadCallback<Drawable> callback) {
        // Each view gets its own drawable wrapping the bitmap shared through the cache.
        Drawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
        imageView.setImageDrawable(drawable);
        callback.onLoadSuccess(drawable);
        callback.onLoadFinish();
    }

    private static Bitmap fetch(final String url, final LoadCallback<Drawable> callback) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(AdConfigManager.TIMEOUT_MS);
        conn.setReadTimeout(AdConfigManager.TIMEOUT_MS);
        try {
            // A non-200 answer fails before any body is read.
            if (conn.getResponseCode() != 200) throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            // getContentLength gives -1 when the server sends no length, and that -1 goes into
            // LoadInfo and into the progress step as total.
            final long total = conn.getContentLength();
            final LoadInfo info = new LoadInfo(url, total, conn.getContentType());
            TaskExecutor.getInstance().post(() -> callback.onLoadInfo(info));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            final long current = out.size();
            // Progress is posted once, after the whole body is read, with current equal to the
            // number of bytes received.
            TaskExecutor.getInstance().post(() -> callback.onLoadProgress(current, total, false));
            byte[] bytes = out.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // decodeByteArray returns null for data it cannot decode, and turning that into an
            // IOException routes it to onLoadFailure.
            if (bitmap == null) throw new IOException("not a picture: " + url);
            return bitmap;
        } finally {
            conn.disconnect();
        }
    }

    /** A callback that only needs some steps. */
    private static class Simple implements LoadCallback<Drawable> {
        @Override
        public void onLoadStart() {
        }

        @Override
        public void onLoadInfo(LoadInfo info) {
        }

        @Override
        public void onLoadProgress(long current, long total, boolean parsing) {
        }

        @Override
        public void onLoadSuccess(Drawable result) {
        }

        @Override
        public void onLoadFailure(Throwable e) {
        }

        @Override
        public void onLoadCancel() {
        }

        @Override
        public void onLoadFinish() {
        }
    }
}

package com.gg.ssp.video.cache;

import android.content.Context;

import com.gg.ssp.config.AdConfigManager;
import com.gg.ssp.net.x.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The ad videos' file cache (cacheDir/ssp_video, one file per URL). A cached file counts while it
 * is younger than the validity the caller gives. Listeners registered for a URL hear its
 * download's progress.
 */
public class VideoController {
    private final File dir;
    private final Map<VideoDownloadListener, String> listeners = new HashMap<>();
    private final Set<String> downloading = new HashSet<>();

    public VideoController(Context context) {
        dir = new File(context.getCacheDir(), "ssp_video");
    }

    public synchronized void registerListener(VideoDownloadListener listener, String url) {
        listeners.put(listener, url);
    }

    public synchronized void unregisterListener(VideoDownloadListener listener) {
        listeners.remove(listener);
    }

    public File getCacheFile(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return new File(dir, String.format("%032x", new BigInteger(1, md5)) + ".mp4");
        } catch (Exception e) {
            return new File(dir, Integer.toHexString(url.hashCode()) + ".mp4");
        }
    }

    /** validity in ms; 0 or less means a cached file never runs out. */
    public boolean isCached(String url, long validity) {
        File f = getCacheFile(url);
        return f.isFile() && (validity <= 0 || System.currentTimeMillis() - f.lastModified() < validity);
    }

    /**
     * The cached file's path when it is valid; otherwise the URL itself to stream, while the
     * video is saved in the background (when the SDK's video cache is on).
     */
    public String getPlayUrl(final String url, long validity) {
        if (isCached(url, validity)) return getCacheFile(url).getAbsolutePath();
        if (AdConfigManager.getInstance().isVideoCache()) {
            synchronized (this) {
                if (!downloading.add(url)) return url;
            }
            TaskExecutor.getInstance().execute(() -> {
                try {
                    download(url);
                } catch (IOException ignored) {
                    // already told to the listeners
                }
            });
        }
        return url;
    }

    /** Saves the video to the cache on the calling thread and returns the file. */
    public File download(final String url) throws IOException {
        final File file = getCacheFile(url);
        File tmp = new File(dir, file.getName() + ".tmp");
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(AdConfigManager.TIMEOUT_MS);
            conn.setReadTimeout(AdConfigManager.TIMEOUT_MS);
            try {
                if (conn.getResponseCode() != 200) throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
                long total = conn.getContentLength();
                long done = 0;
                int last = -1;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buf = new byte[16384];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        int p = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                        if (p != last) progress(file, url, last = p);
                    }
                }
            } finally {
                conn.disconnect();
            }
            if (!tmp.renameTo(file)) throw new IOException("cannot save " + file);
            progress(file, url, 100);
            return file;
        } catch (final IOException e) {
            tmp.delete();
            for (final VideoDownloadListener l : listenersOf(url)) TaskExecutor.getInstance().post(() -> l.onException(e));
            throw e;
        } finally {
            synchronized (this) {
                downloading.remove(url);
            }
        }
    }

    private void progress(final File file, final String url, final int p) {
        for (final VideoDownloadListener l : listenersOf(url)) TaskExecutor.getInstance().post(() -> l.onDownloadProgress(file, url, p));
    }

    private synchronized Set<VideoDownloadListener> listenersOf(String url) {
        Set<VideoDownloadListener> set = new HashSet<>();
        for (Map.Entry<VideoDownloadListener, String> e : listeners.entrySet()) if (url.equals(e.getValue())) set.add(e.getKey());
        return set;
    }
}

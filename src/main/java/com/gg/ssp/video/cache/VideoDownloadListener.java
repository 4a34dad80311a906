package com.gg.ssp.video.cache;

import java.io.File;

/** Progress of a video being saved to the cache (on the main thread). */
public interface VideoDownloadListener {
    /** progress is 0..100; videoCacheFile is where the video will be. */
    void onDownloadProgress(File videoCacheFile, String url, int progress);

    void onException(Throwable throwable);
}

package com.gg.ssp.net.x.callback;

/**
 * Steps of one load, all on the main thread: start, info, progress, then success or failure (or
 * cancel), and finish last.
 */
public interface LoadCallback<T> {
    void onLoadStart();

    void onLoadInfo(LoadInfo info);

    void onLoadProgress(long current, long total, boolean parsing);

    void onLoadSuccess(T result);

    void onLoadFailure(Throwable e);

    void onLoadCancel();

    void onLoadFinish();
}

package com.gg.ssp.net.x.common.task;

import com.gg.ssp.net.x.TaskExecutor;

/**
 * Work that runs off the main thread (doBackground) and reports on the main thread: onSuccess with
 * the result, or onError with what went wrong (isCallbackError: it was thrown by onSuccess).
 * Nothing is reported once the task is cancelled. Started by TaskExecutor.start.
 */
public abstract class BackgroundTask<T> {
    private volatile boolean cancelled;

    protected abstract T doBackground() throws Throwable;

    protected abstract void onSuccess(T result);

    protected abstract void onError(Throwable ex, boolean isCallbackError);

    /** Runs doBackground on the calling thread and reports through the executor's main thread. */
    public final void run(TaskExecutor executor) {
        try {
            final T result = doBackground();
            executor.post(() -> {
                if (cancelled) return;
                try {
                    onSuccess(result);
                } catch (Throwable t) {
                    onError(t, true);
                }
            });
        } catch (final Throwable ex) {
            executor.post(() -> {
                if (!cancelled) onError(ex, false);
            });
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}

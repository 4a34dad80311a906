package com.gg.ssp.net.x;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gg.ssp.net.x.common.task.BackgroundTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the ad SDK's background work on a small thread pool and hands results to the main thread.
 * Also holds the application context the SDK was initialised with.
 */
public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private static volatile Context appContext;

    private final ExecutorService pool = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "ssp-task");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public static TaskExecutor getTaskManager() {
        return INSTANCE;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public <T> BackgroundTask<T> start(final BackgroundTask<T> task) {
        pool.execute(() -> task.run(this));
        return task;
    }

    /** Runs plain work off the main thread. */
    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    /** Runs on the main thread. */
    public void post(Runnable runnable) {
        main.post(runnable);
    }
}

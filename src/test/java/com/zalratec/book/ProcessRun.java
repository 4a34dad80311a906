package com.zalratec.book;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalratec.book.service.DownloadBookService2;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.server.BookServer;

/**
 * Test support for what a device does besides the activity manager: a fresh process per test
 * (the app's static EventBus, job enqueuers and download queue), the job scheduler that runs
 * DownloadBookService2 once MainActivity2 has enqueued it, and stopping / restarting the server
 * stand-in on its port.
 */
public final class ProcessRun {

    private ProcessRun() {
    }

    /** A fresh process and book folder, then the app's start (AppRun.startMain) and the service it enqueued. */
    public static Activity startMainWithService() throws Exception {
        Activity main = AppRun.startMain();
        JobScheduler js = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : js.getAllPendingJobs()) {
            if (job.getService().getClassName().equals(DownloadBookService2.class.getName())) {
                Robolectric.buildService(DownloadBookService2.class).create();
                return main;
            }
        }
        throw new AssertionError("DownloadBookService2 was not enqueued");
    }

    /** Stops the server stand-in (AppRun's). */
    public static void stopServer() {
        AppRun.server().stop();
    }

    /** Starts the server stand-in again on its port (its fonts from fontsDir when not null). */
    public static void startServer(String fontsDir) throws Exception {
        if (fontsDir != null) {
            System.setProperty("book.server.fonts", fontsDir);
        }
        try {
            Field f = AppRun.class.getDeclaredField("server");
            f.setAccessible(true);
            f.set(null, BookServer.start(Integer.getInteger("book.server.port", 18080)));
        } finally {
            System.clearProperty("book.server.fonts");
        }
    }

    /** GET of a path (with its query) on the server stand-in; the answer's body. */
    public static String get(String path) throws Exception {
        URL url = new URL("http://127.0.0.1:" + Integer.getInteger("book.server.port", 18080) + path);
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Clicks the nearest clickable view around the text shown in a. */
    public static void clickText(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        while (v != null && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}

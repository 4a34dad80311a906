package com.zalratec.book;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import standin.server.BookServer;

/**
 * Test support: runs the app the way a device's activity manager would, against the server
 * stand-in on this machine (started once per test JVM on its default port).
 */
public final class AppRun {
    private static BookServer server;

    private AppRun() {
    }

    public static synchronized BookServer server() {
        if (server == null) {
            server = BookServer.start(Integer.getInteger("book.server.port", 18080));
        }
        return server;
    }

    /** The app's start on a fresh install, the reader skipping the preference: see startMain(int). */
    public static Activity startMain() {
        return startMain(-1);
    }

    /**
     * The app's start on a fresh install: the server stand-in, SplashActivity from the launcher,
     * ChangeSexActivity where the reader chooses the row (0 男生小说, 1 女生小说) or skips (-1), then
     * the activity it opens (MainActivity2), settled.
     */
    public static Activity startMain(int sexRow) {
        chooseSex(startFresh(), sexRow);
        Activity main = launchNext(org.robolectric.RuntimeEnvironment.getApplication());
        settle(2000);
        return main;
    }

    /**
     * The app's start on a fresh install up to the screen the splash opens: the server stand-in,
     * SplashActivity from the launcher, then that screen (ChangeSexActivity), launched.
     */
    public static Activity startFresh() {
        freshProcess();
        server();
        Robolectric.buildActivity(com.zalratec.book.ui.activity.SplashActivity.class).setup();
        settle(3000);
        return launchNext(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** On ChangeSexActivity the reader taps the row (0 男生小说, 1 女生小说) and confirms, or skips (-1). */
    public static void chooseSex(Activity changeSex, int row) {
        if (row < 0) {
            click(changeSex, R.id.tv_tiaoguo, 100);
            return;
        }
        ListView rows = changeSex.findViewById(R.id.lv_sex);
        rows.performItemClick(rows.getChildAt(row), row, row);
        click(changeSex, R.id.iv_sex, 100);
    }

    /**
     * What a new process starts with, for the statics that outlive a test in this JVM: the app's
     * EventBus, the job enqueuers and download queue, FileProvider's roots, ButterKnife's click guard
     * and the book folder.
     */
    public static void freshProcess() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            java.lang.reflect.Field enqueuers = android.support.v4.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
            enqueuers.setAccessible(true);
            ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
            // FileProvider keeps each authority's roots, e.g. the external storage folder of a test before
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        clickGuardOn();
        com.zalratec.book.service.DownloadBookService2.clear();
        com.zalratec.book.service.DownloadBookService2.canceled = false;
        try {
            com.zalratec.book.utils.FileUtils.deleteFileOrDirectory(new java.io.File(com.zalratec.book.base.Constant.BASE_PATH));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** ButterKnife ignores clicks until the looper runs after one; a test may end before that. */
    private static void clickGuardOn() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the view with the given id in the activity, then settles for ms. */
    public static void click(Activity activity, int id, long ms) {
        activity.findViewById(id).performClick();
        settle(ms);
    }

    /** Runs the main looper and waits for background (io) work until nothing is left, up to ms. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        clickGuardOn();
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        } while (System.currentTimeMillis() < end);
    }

    /** Launches the next activity the app started (null when none), like the activity manager. */
    @SuppressWarnings("unchecked")
    public static Activity launchNext(Application app) {
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The visible texts of a view tree. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}

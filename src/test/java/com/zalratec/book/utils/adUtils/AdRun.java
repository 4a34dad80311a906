package com.zalratec.book.utils.adUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalratec.book.AppRun;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.ui.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Test support for the ad placements: the app's starts and the stand-ins' kept reports. */
public final class AdRun {
    private static final String[] NETWORKS = {"", "穿山甲", "广点通", "tt", "自定义"};

    private AdRun() {
    }

    /**
     * A start of the app: the process comes up (ReaderApplication.onCreate starts the ad SDKs
     * whose ids an earlier start stored) and SplashActivity runs for ms; then the screens it
     * finished are closed. Returns the splash.
     */
    public static ActivityController<SplashActivity> start(long ms) {
        AppRun.server();
        RuntimeEnvironment.getApplication().onCreate();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppRun.settle(ms);
        return splash;
    }

    /**
     * The first start (it stores the ad settings; its ad SDKs had no ids yet; the reader chooses
     * 男生小说 on ChangeSexActivity, so later starts go on to the main screen), then left by the user.
     */
    public static void firstStart() {
        ActivityController<SplashActivity> splash = start(3000);
        ActivityController<Activity> sex = next();
        AppRun.chooseSex(sex.get(), 0);
        close(sex);
        ActivityController<Activity> main = next();
        AppRun.settle(2000);
        close(splash);
        main.pause().stop().destroy();
    }

    /** The first start, then the second start up to its main screen, settled. Returns the main screen. */
    public static ActivityController<Activity> secondStart() {
        firstStart();
        ActivityController<SplashActivity> splash = start(7000);
        ActivityController<Activity> main = next();
        AppRun.settle(2000);
        close(splash);
        return main;
    }

    /** The next activity the app started, created and resumed; null when none. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> next() {
        Intent intent = nextIntent();
        if (intent == null) return null;
        try {
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Like the activity manager: a screen that finished is paused, stopped and destroyed. */
    public static void close(ActivityController<? extends Activity> c) {
        if (c.get().isFinishing()) c.pause().stop().destroy();
    }

    /** The stored settings of an ad area with one value changed, as the server could send them. */
    public static void set(String key, String name, String value) {
        JsonObject o = JsonParser.parseString(CacheManager.getInstance().getAdConfigure(key)).getAsJsonObject();
        o.addProperty(name, value);
        CacheManager.getInstance().saveAdConfigure(o.toString(), key);
    }

    /** The stored settings of an ad area switched to another network type, as the server could send them. */
    public static void setType(String key, String type) {
        JsonObject o = JsonParser.parseString(CacheManager.getInstance().getAdConfigure(key)).getAsJsonObject();
        o.addProperty("type", type);
        JsonObject rule = o.getAsJsonObject("ad_sdk_rule");
        rule.addProperty("version", "type" + type);
        rule.getAsJsonArray("sdkList").get(0).getAsJsonObject().addProperty("name", NETWORKS[Integer.parseInt(type)]);
        CacheManager.getInstance().saveAdConfigure(o.toString(), key);
    }

    /** The number of reports (imp, click, ...) the own ad SDK's stand-in server kept for an ad id. */
    public static int sspReports(String type, String adId) throws Exception {
        return JsonParser.parseString(get("/ssp/reports?type=" + type + "&adid=" + adId)).getAsJsonArray().size();
    }

    /** The started activity's intent, taken off the list; null when none. */
    public static Intent nextIntent() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The colour of the outside ad SDKs' stand-in ad ("AD") in a view tree, telling the two apart; 0 when none shows. */
    public static int standInAdColor(View v) {
        if (v.getVisibility() != View.VISIBLE) return 0;
        if (v instanceof TextView && "AD".contentEquals(((TextView) v).getText()) && v.getBackground() instanceof ColorDrawable) {
            return ((ColorDrawable) v.getBackground()).getColor();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                int c = standInAdColor(((ViewGroup) v).getChildAt(i));
                if (c != 0) return c;
            }
        }
        return 0;
    }

    /** GET from the server stand-in, as text. */
    public static String get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + AppRun.server().port() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

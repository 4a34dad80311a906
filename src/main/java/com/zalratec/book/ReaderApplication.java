package com.zalratec.book;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gg.ssp.net.x.TaskExecutor;
import com.qq.e.comm.managers.GDTADManager;
import com.zalratec.book.base.CrashHandler;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.component.AppModule;
import com.zalratec.book.component.DaggerAppComponent;
import com.zalratec.book.ui.activity.AppActiveAgainActivity;
import com.zalratec.book.ui.activity.SplashActivity;
import com.zalratec.book.utils.AppUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The application: sets up the app-wide helpers and the Dagger component, starts the ad SDKs
 * whose app ids an earlier ad-settings answer stored (MainActivity2, "广告ID"), and keeps the list
 * of open screens.
 */
public class ReaderApplication extends Application {

    private static ReaderApplication sInstance;

    /** 穿山甲 (CSJ) ad SDK started. */
    public static boolean isItin;
    /** 广点通 (GDT) ad SDK started. */
    public static boolean isGdtInit;
    /** The own ad SDK (com.gg.ssp) has its app id. */
    public static boolean isTTInit;

    private AppComponent appComponent;
    private final List<Activity> activities = new ArrayList<>();

    /**
     * The started screens. When the last one stops the app is in the background; when a screen
     * starts again after at least the stored stop time (Base_Ad_App_Active_Again_Time, from the
     * "app再次活跃" ad settings), AppActiveAgainActivity shows its ad over it.
     */
    private final Set<Activity> started = new HashSet<>();
    private long backgroundAt;
    private final ActivityLifecycleCallbacks activeAgain = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            long stopTime = SharedPreferencesUtil.getInstance().getLong(SharedPreferencesSign.Base_Ad_App_Active_Again_Time, 0);
            if (started.isEmpty() && backgroundAt > 0 && stopTime > 0 && System.currentTimeMillis() - backgroundAt >= stopTime
                    && !(activity instanceof SplashActivity) && !(activity instanceof AppActiveAgainActivity)) {
                activity.startActivity(new Intent(activity, AppActiveAgainActivity.class));
            }
            started.add(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (started.remove(activity) && started.isEmpty()) {
                backgroundAt = System.currentTimeMillis();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public static ReaderApplication getsInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        AppUtils.init(this);
        SharedPreferencesUtil.init(this, getPackageName() + "_preference", Context.MODE_PRIVATE);
        CrashHandler.getInstance().init(this);
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        initAdSdks();
        registerActivityLifecycleCallbacks(activeAgain);
    }

    private void initAdSdks() {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        TaskExecutor.init(this);
        isItin = !TextUtils.isEmpty(prefs.getString(SharedPreferencesSign.TTAD_AppId_Key))
                && TTAdManagerHolder.init(this);
        String gdtAppId = prefs.getString(SharedPreferencesSign.TXAD_AppId_Key);
        isGdtInit = !TextUtils.isEmpty(gdtAppId) && GDTADManager.getInstance().initWith(this, gdtAppId);
        isTTInit = !TextUtils.isEmpty(prefs.getString(SharedPreferencesSign.TTADAPPID_SETTING));
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** Takes a closed screen off the list. */
    public void exit(Activity activity) {
        activities.remove(activity);
    }

    /** Closes every listed screen except those of the named class. */
    public void finishOtherActivity(String className) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.getClass().getName().equals(className)) {
                activity.finish();
            }
        }
    }
}

package com.zalratec.book;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.gg.ssp.net.x.TaskExecutor;
import com.qq.e.comm.managers.GDTADManager;
import com.zalratec.book.base.CrashHandler;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.component.AppModule;
import com.zalratec.book.component.DaggerAppComponent;
import com.zalratec.book.utils.AppUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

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

/*
 * Keeps the application context and the thread that called init, and hands them out for asset,
 * resource and UI-thread checks. A Handler bound to the main looper posts, delays and cancels
 * runnables on the UI thread. The package lookups all go through getPackageInfo. The remaining
 * methods build a device description string, scan running tasks for a main activity class name,
 * and restart the app from the splash screen before killing the current process. getAssets,
 * getResource and isUIThread only give useful results after init has run.
 */
package com.zalratec.book.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.zalratec.book.ReaderApplication;
import com.zalratec.book.ui.activity.MainActivity2;
import com.zalratec.book.ui.activity.SplashActivity;

import java.util.List;

public class AppUtils {
    /**
     * Set only by init; getAssets and getResource dereference it directly, so init has to run
     * first.
     */
    private static Context mContext;
    /**
     * This is whichever thread called init, so isUIThread is only right if init was called on the
     * main thread.
     */
    private static Thread mUiThread;
    /**
     * Bound to the main looper when the class loads, so posted runnables run on the main thread
     * whichever thread posts them.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * 初始化
     *
     * @param context application
     */
    public static void init(Context context) {
        mContext = context;
        mUiThread = Thread.currentThread();
    }

    public static Context getAppContext() {
        return mContext;
    }

    public static AssetManager getAssets() {
        return mContext.getAssets();
    }

    public static Resources getResource() {
        return mContext.getResources();
    }

    public static boolean isUIThread() {
        return Thread.currentThread() == mUiThread;
    }

    public static void runOnUI(Runnable r) {
        sHandler.post(r);
    }

    public static void runOnUIDelayed(Runnable r, long delayMillis) {
        sHandler.postDelayed(r, delayMillis);
    }

    public static void removeRunnable(Runnable r) {
        // A null argument clears every pending callback and message on the shared handler, not
        // just one runnable.
        if (r == null) {
            sHandler.removeCallbacksAndMessages(null);
        } else {
            sHandler.removeCallbacks(r);
        }
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * 获取应用程序名称
     */
    public static String getAppName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null) {
            // labelRes is the resource id of the application label, which is resolved to text
            // through the context.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getString(labelRes);
        }
        return "";
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * Returns null when the lookup throws; the exception is only printed.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi;
    }

    public static boolean isTestPackge() {
        // True only when the application instance exists and its package name equals that literal.
        return ReaderApplication.getsInstance() != null && "com.book.biquge".equals(ReaderApplication.getsInstance().getPackageName());
    }


    public static String getAppDesc(Context context) {
        // Joins brand, app name, a fixed version and package string, OS release and model, with
        // spaces between them.
        return android.os.Build.BRAND + " " +
                getAppName(context)
                + " 1.0.4 com.lewenge.minread" +
                " " + android.os.Build.VERSION.RELEASE +
                " " + android.os.Build.MODEL;
    }

    public static boolean isAppPull(Context context) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 100 tasks; since Android 5.0 this call may return only the caller's own
        // tasks.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(100);

        for (ActivityManager.RunningTaskInfo task : taskInfo) {
            Log.e("run", task.baseActivity.getClassName());
            // Returns true on the first task whose base activity class name equals the name built
            // from MainActivity2's package plus the fixed suffix.
            if ((MainActivity2.class.getPackage().getName() + ".ui.activity.MainActivity2").equals(task.baseActivity.getClassName())) {
                return true;
            }
        }


        return false;
    }

    public static void GoToApp(Activity activity) {
        final Intent intent = new Intent(activity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // The process is killed right after the start request, so no code after this call runs.
        Process.killProcess(Process.myPid());
    }
}

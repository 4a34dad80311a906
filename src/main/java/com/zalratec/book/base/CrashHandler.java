package com.zalratec.book.base;

import android.content.Context;

import com.zalratec.book.utils.LogPostUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uncaught-exception handler. It stores the crash report under "CrashHandler_log_key", where
 * MainActivity2 finds it on the next start and uploads it (MainActivityPresenter2.postLog), then
 * hands the exception on to the platform's handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /** Set when a crash takes the process down; SplashActivity clears it on the next start. */
    public static boolean APP_STATUS_FORCE_KILLED_RESTART_FLAG = false;

    private static final String LOG_KEY = "CrashHandler_log_key";

    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        APP_STATUS_FORCE_KILLED_RESTART_FLAG = true;
        try {
            StringWriter trace = new StringWriter();
            ex.printStackTrace(new PrintWriter(trace));
            String log = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())
                    + "__" + LogPostUtils.getInfo() + "__" + thread.getName() + "__" + trace;
            SharedPreferencesUtil.getInstance().putString(LOG_KEY, log);
        } catch (Throwable t) {
            LogUtils.e("CrashHandler", "saving the crash log failed: " + t);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            ex.printStackTrace();
        }
    }
}

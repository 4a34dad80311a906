/*
 * Gathers device details and sends two kinds of report through a BookApi backed by a newly built
 * OkHttp client. postLogcat sends error text signed with an MD5 hash, and getTxt404 sends a
 * text-file error report whose path the caller supplies. Each call builds its own client with
 * 5-second timeouts and header, cookie and logging interceptors. It subscribes on the io
 * scheduler, observes on the main thread and ignores the result. The returned Subscription lets
 * the caller unsubscribe.
 */
package com.zalratec.book.utils;

import com.zalratec.book.api.BookApi;
import com.zalratec.book.api.support.CookieJarImpl;
import com.zalratec.book.api.support.HeaderInterceptor;
import com.zalratec.book.api.support.Logger;
import com.zalratec.book.api.support.LoggingInterceptor;
import com.zalratec.book.base.Constant;
import com.zalratec.book.bean.Basebean;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogPostUtils {

    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * Returns Build.BOARD, the board name.
     */
    public static String getDeviceBoand() {
        return android.os.Build.BOARD;
    }

    public static String getDeviceManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * Example result: "应用版本：1.0.4__手机厂商名：" + manufacturer + "__Android系统版本号：" + release.
     */
    public static String getInfo() {
        StringBuffer content = new StringBuffer();
        content.append("应用版本：1.0.4__");
        content.append("手机厂商名：" + getDeviceManufacturer() + "__");
        content.append("Android系统版本号：" + getSystemVersion());
        return content.toString();
    }

    /**
     * 发送错误日志
     */
    public static Subscription postLogcat(String content) {
        StringBuffer error = new StringBuffer();

        error.append("应用：yy__");
        error.append(getInfo() + "__");
        error.append("错误信息：" + content);
        // The hash covers app id, the full error text and a fixed salt joined together; it is
        // taken over the text before the percent-encoding applied in the URL below.
        String s = MD5Utils.getMD5String(Constant.URL_APP_ID + error + "SIGN_SALT_PLACEHOLDER");
        LoggingInterceptor logging = new LoggingInterceptor(new Logger());
        logging.setLevel(LoggingInterceptor.Level.BODY);
        final BookApi report = new BookApi(new OkHttpClient.Builder()
                .connectTimeout(5L, TimeUnit.SECONDS)
                .readTimeout(5L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor())
                .cookieJar(new CookieJarImpl())
                .addInterceptor(logging)
                .build());
        // The error text is percent-encoded so that it stays a single path segment.
        String config = Constant.Report + "app_id/" + Constant.URL_APP_ID + "/sign/" + s + "/content/" + android.net.Uri.encode(error.toString());

        // The request runs on the io scheduler and the callbacks run on the main thread; the
        // response is discarded.
        return report.report(config)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Basebean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Having an onError, even an empty one, stops RxJava 1 from raising
                    // OnErrorNotImplementedException when the request fails.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Basebean basebean) {

                    }
                });
    }

    /**
     * config is appended unencoded right after the app id, so it needs a leading "/" to start a
     * new path segment.
     */
    public static Subscription getTxt404(String config){
        String  url = Constant.ReceivedataTxtfileerror + "/app_id/" + Constant.URL_APP_ID + config;
        LoggingInterceptor logging = new LoggingInterceptor(new Logger());
        logging.setLevel(LoggingInterceptor.Level.BODY);
        final BookApi report = new BookApi(new OkHttpClient.Builder()
                .connectTimeout(5L, TimeUnit.SECONDS)
                .readTimeout(5L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor())
                .cookieJar(new CookieJarImpl())
                .addInterceptor(logging)
                .build());
        // Same scheduling and silent handling as postLogcat; only the URL differs.
        return report.report(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Basebean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Basebean basebean) {

                    }
                });
    }
}

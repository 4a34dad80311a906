/*
 * Picks and shows one splash ad for a scene, based on the scene's cached ad configuration.
 * showSplashAd parses that configuration, checks a saved day gate and the on/off switch, and maps
 * the rule chosen by CalculationAdRulesUtils to a type code. It then dispatches on that code to
 * one of three SDK loaders, or hands the bean back for a custom ad. Results come back through
 * OnSplashListener, except the SplashAD path, whose events go to the caller's SplashADListener.
 * The two static fields hold SDK objects shared across calls, so overlapping requests replace each
 * other.
 */
package com.zalratec.book.utils.adUtils;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.gg.ssp.ggs.entity.SspError;
import com.gg.ssp.ggs.listener.OnSspSplashListener;
import com.gg.ssp.ggs.view.SspSplash;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.TTAdManagerHolder;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.ToastUtils;
import com.zalratec.book.utils.adUtils.ad.SplashAdBean;

public class ShowSplashAdUtils {
    /**
     * Set only around a type "1" request: showSplashAd assigns it, loadSplashAd dereferences it,
     * and it is cleared right after the request is issued.
     */
    static TTAdNative mTTAdNative;
    /**
     * Holds the SspSplash made by ShowTTAd until its error or dismissal callback clears it; a
     * second call before then replaces it.
     */
    static SspSplash mSspSplashAD;


    /**
     * Every failure to reach a loader is reported once through onSplashListener.onError with a
     * message, so the caller always gets a result even when nothing loads. limit turns the saved
     * day gate on; with limit false that gate is ignored.
     */
    public static void showSplashAd(Activity activity, boolean limit, String scene, FrameLayout fl_ad_container, TextView tv_skip, SplashADListener iSplashADListener, OnSplashListener onSplashListener) {
        if (!TextUtils.isEmpty(CacheManager.getInstance().getAdConfigure(scene))) {
            // The cached configuration string is read twice, once for the emptiness check and once
            // here for parsing.
            SplashAdBean splashAdBean = GsonUtils.GsonToBean(CacheManager.getInstance().getAdConfigure(scene), SplashAdBean.class);

            // Both saved values default to 0, so with nothing stored the gate below lets the ad
            // through.
            int success_show_days = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.show_splash_ad_day, 0);
            long init_day = SharedPreferencesUtil.getInstance().getLong(SharedPreferencesSign.init_splash_ad_day, 0);
            long currentTime = System.currentTimeMillis();

            // The ad is blocked only when limit is true, a show count is stored and the stored day
            // lies in the future. Example: limit true, days 2, init_day one hour ahead of now
            // gives onError; the same with days 0 proceeds.
            if (!(success_show_days != 0 && init_day > currentTime) || !limit) {
                // Any switch value other than "1" ends with onError and no SDK call.
                if (splashAdBean.getShow_swicth().equals("1")) {
                    // The configured timeout is in seconds and is turned into milliseconds, so "3"
                    // gives 3000. A non-numeric value throws NumberFormatException out of this
                    // method.
                    int time_out = Integer.parseInt(splashAdBean.getCus_timeout()) * 1000;
                    // A type is overwritten only when the matching SDK's init flag is set and its
                    // id is present. Otherwise the type parsed from the configuration stays as it
                    // is.
                    switch (CalculationAdRulesUtils.getAdRulesUtils(splashAdBean.getAd_sdk_rule(), scene,splashAdBean.getIs_overall_sdk())) {
                        case "穿山甲":
                            if (ReaderApplication.isItin && !TextUtils.isEmpty(splashAdBean.getAd_id())) {
                                splashAdBean.setType("1");
                            }
                            break;
                        case "tt":
                            if (ReaderApplication.isTTInit && !TextUtils.isEmpty(splashAdBean.getTt_ad_id())) {
                                splashAdBean.setType("3");
                            }
                            break;
                        case "广点通":
                            if (!TextUtils.isEmpty(splashAdBean.getGdt_ad_id()) && ReaderApplication.isGdtInit) {
                                splashAdBean.setType("2");
                            }
                            break;
                        case "自定义":
                            if (!TextUtils.isEmpty(splashAdBean.getCus_external_path())) {
                                splashAdBean.setType("4");
                            }
                            break;
                        default:
                            break;
                    }
                    // The type checked here may still be the one parsed from the configuration, so
                    // each branch repeats its own id and init checks. A missing type or one matching
                    // no case is reported through onSplashListener.onError.
                    switch (splashAdBean.getType() == null ? "" : splashAdBean.getType()) {
                        case "1":
                            LogUtils.e("video_time_log", "splashAdBean.getAd_id()  = " + splashAdBean.getAd_id());
                            // Besides the checks above, an id of "0" is treated as not configured.
                            if (!TextUtils.isEmpty(splashAdBean.getAd_id()) && !splashAdBean.getAd_id().equals("0") && ReaderApplication.isItin) {
                                // The field must be set before loadSplashAd, which reads it
                                // directly. Clearing it afterwards does not stop the request
                                // already made.
                                mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
                                LogUtils.e("video_time_log", "splashAdBean.getAd_id()  = " + splashAdBean.getAd_id());
                                loadSplashAd(splashAdBean.getAd_id(), time_out, fl_ad_container, onSplashListener);
                                mTTAdNative = null;
                            } else {
                                LogUtils.e("video_time_log", "splashAdBean.getAd_id()  = " + splashAdBean.getAd_id());
                                onSplashListener.onError("未配置穿山甲广告");
                            }
                            break;
                        case "2":
                            if (!TextUtils.isEmpty(splashAdBean.getGdt_ad_id()) && ReaderApplication.isGdtInit) {
                                LogUtils.e("AD_DEMO", "AD_DEMO");
                                // The skip view is made visible before SplashAD receives it as its
                                // skip container.
                                tv_skip.setVisibility(View.VISIBLE);
                                showGDTAd(activity, fl_ad_container, tv_skip, splashAdBean.getGdt_ad_id(), iSplashADListener, 0);
                            } else {
                                LogUtils.e("AD_DEMO", "AD_DEMO 2");
                                onSplashListener.onError("未配置广点通广告");
                            }
                            break;
                        case "3":
                            if (!TextUtils.isEmpty(splashAdBean.getTt_ad_id()) && ReaderApplication.isTTInit) {
                                ShowTTAd(activity, fl_ad_container, splashAdBean.getTt_ad_id(), onSplashListener);
                            } else {
                                onSplashListener.onError("未配置tt广告");
                            }
                            break;
                        case "4":
                            // Only the custom path skips id checks. The bean goes straight to the
                            // caller, even when its type came from the configuration rather than
                            // the first switch.
                            onSplashListener.onShowVideo(splashAdBean);
                            break;
                        default:
                            onSplashListener.onError("未配置开屏广告");
                            break;
                    }
                } else {
                    onSplashListener.onError("未开启广告");
                }
            } else {
                onSplashListener.onError("未满足显示广告的时间");
            }
        } else {
            onSplashListener.onError("未返回开屏广告字段");
        }
    }

    /**
     * onSuccess is raised when a shown ad ends, and onError carries a message. onShowVideo passes
     * the whole bean for the custom type.
     */
    public interface OnSplashListener {
        void onSuccess();// 广告加载结束

        void onError(String msg);// 广告加载错误

        void onShowVideo(SplashAdBean splashAdBean);
    }

    /**
     * Requests an ad sized 1080×1920 with deep links allowed, using time as the load timeout in
     * milliseconds. The ad's view is put into container, and its end or failure is mapped onto
     * onSplashListener.
     */
    private static void loadSplashAd(String adId, int time, FrameLayout container, OnSplashListener onSplashListener) {
//创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)

                .build();

//请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int i, String s) {
                // The SDK message is shown as a long toast and then forwarded unchanged.
                Log.d("mTTAdNative", s);
                ToastUtils.showLongToast(s);
                onSplashListener.onError(s);
            }

            @MainThread
            @Override
            public void onTimeout() {
                Log.d("mTTAdNative", "开屏广告加载超时");
                // Raised when the time passed to loadSplashAd runs out before an ad arrives.
                onSplashListener.onError("开屏广告时间结束");
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                Log.d("mTTAdNative", "开屏广告请求成功");
                if (ttSplashAd == null) {
                    onSplashListener.onError("开屏广告为空");
                    return;
                }
                //获取SplashView
                View view = ttSplashAd.getSplashView();
                if (view != null) {
                    // Clearing the container first leaves the ad view as its only child.
                    container.removeAllViews();
                    container.addView(view);

                } else {
                    onSplashListener.onError("开屏广告为空");
                }
                //设置SplashView的交互监听器
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("mTTAdNative", "onAdClicked");

                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("mTTAdNative", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("mTTAdNative", "onAdSkip");
                        onSplashListener.onSuccess();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("mTTAdNative", "onAdTimeOver");
                        onSplashListener.onSuccess();
                    }
                });
                // 4: download-type interaction
                if (ttSplashAd.getInteractionType() == 4) {
                    ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;

                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }

                    });
                }
            }
        }, time);
    }

    /**
     * Builds the SplashAD with the skip view and the caller's listener, then fetches and shows it
     * in container. count is passed through as the constructor's last argument, and this class
     * reports nothing itself.
     */
    private static void showGDTAd(Activity activity, ViewGroup container, View skipContainer, String adCode, SplashADListener iSplashADListener, int count) {
        SplashAD splashAd = new SplashAD(activity, skipContainer, adCode, iSplashADListener, count);
        splashAd.fetchAndShowIn(container);
    }

    /**
     * 显示开屏广告
     */
    private static void ShowTTAd(Activity activity, FrameLayout container, String codeId, OnSplashListener onSplashListener) {

        //设置广告容器
        mSspSplashAD = new SspSplash(activity, container, codeId, new OnSspSplashListener() {
            // Loading needs no action here; the outcome arrives through onError or onDismissed.
            @Override
            public void onLoad() {
            }

            @Override
            public void onError(SspError sspError) {

                // The error message is toasted, the held instance is dropped, and the same message
                // is forwarded.
                Toast.makeText(activity, sspError.getMsg(), Toast.LENGTH_SHORT).show();
                mSspSplashAD = null;
                onSplashListener.onError(sspError.getMsg());

            }

            @Override
            public void onClicked() {

            }

            @Override
            public void onDismissed() {
                // Dismissal is the only success signal on this path, and it also releases the held
                // instance.
                mSspSplashAD = null;
                onSplashListener.onSuccess();
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }
        });
    }
}

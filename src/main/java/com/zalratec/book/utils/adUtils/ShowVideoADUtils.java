/*
 * Decides whether a request tied to a book id must first pass through a video ad, and if so shows
 * a prompt dialog and then loads a video ad from one of several ad SDKs, reporting the outcome
 * through OnVideoADListener. showVideoAD reads the ad configuration and applies an interval rule,
 * using a counter and a list of book ids kept in SharedPreferences. It then either lets the caller
 * proceed at once with onSuccess, or opens the shared dialog. A click on the dialog records the
 * book, advances the counter and calls showAd, which picks a provider type code and hands off to
 * loadRewardVideoAD, loadSplashAd, setTtAd2 or the caller's onShowVideo. Static fields hold the
 * current dialog and loaded ad objects so SDK callbacks can reach them, and each new request
 * replaces the previous ones.
 */
package com.zalratec.book.utils.adUtils;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.gg.ssp.ggs.entity.SspError;
import com.gg.ssp.ggs.listener.OnSspFullVideoListener;
import com.gg.ssp.ggs.listener.OnSspRewardVideoListener;
import com.gg.ssp.ggs.view.SspFullVideo;
import com.gg.ssp.ggs.view.SspRewardVideo;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.TTAdManagerHolder;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.adUtils.ad.DownLoadShowAdBean;
import com.zalratec.book.utils.adUtils.ad.SplashAdBean;
import com.zalratec.book.view.dialog.DownLoadShowAdDialog;

import java.util.List;

/**
 * Every member is static, so the dialog and ad objects are shared by all callers in the process.
 */
public class ShowVideoADUtils {

    /**
     * The anonymous SDK callbacks read these fields rather than locals, so each new load replaces
     * the object that an earlier callback would act on.
     */
    static TTAdNative mTTAdNative;
    static TTFullScreenVideoAd mttFullVideoAd;
    static TTRewardVideoAd mttRewardVideoAd;
    static SspRewardVideo sspRewardVideo;
    static SspFullVideo sspFullVideo;

    static UnifiedInterstitialAD iad;
    static RewardVideoAD rewardVideoAD;

    /**
     * Each branch ends in one of three outcomes: an immediate onSuccess, onError, or the dialog,
     * after which the dialog and SDK callbacks take over. minimumTime is read only when rule is
     * "0", where true skips the ad.
     */
    public static void showVideoAD(final Activity activity, FragmentManager fragmentManager, boolean minimumTime, String book_id, OnVideoADListener onVideoADListener) {
        // An empty configuration string reports onError, and the return keeps the parse below from
        // running.
        if (TextUtils.isEmpty(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Ad_Down_Load))) {
            onVideoADListener.onError("未配置广告");
            return;
        }
        SplashAdBean splashAdBean = GsonUtils.GsonToBean(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Ad_Down_Load), SplashAdBean.class);
        // show_swicth must be exactly "1". Any other value reports onError in the else branch.
        if (splashAdBean.getShow_swicth().equals("1")) {
            // Rule "0" does no interval counting, and every call without minimumTime opens the
            // dialog with index 0. A click there still runs saveDate, so the stored list and
            // counter change even in this mode.
            if (splashAdBean.getRule().equals("0")) {
                if (minimumTime) {
                    onVideoADListener.onSuccess();
                } else {
                    showAdDialog(activity, fragmentManager,0, splashAdBean, book_id, onVideoADListener);
                }
            } else {
                int index = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Ad_Down_Load_Index, 0);
                LogUtils.e("ad_down_log", "index 1 = " + index);
                // With no stored list, the book is treated as the first one and gets the dialog
                // with index 0. Clicking it creates the list through saveDate.
                if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Ad_Down_Load_Show_Ad))) {
                    boolean is = contains(book_id, GsonUtils.GsonToBean(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Ad_Down_Load_Show_Ad), DownLoadShowAdBean.class).getList());
                    //判断是否已经显示过广告
                    if (is) {
                        onVideoADListener.onSuccess();
                    } else if (index == Integer.parseInt(splashAdBean.getInterval())){
                        showAdDialog(activity, fragmentManager, index, splashAdBean, book_id, onVideoADListener);
                    }else {
                        // saveDate also appends the book id, so a book that passed without an ad
                        // is found by contains on later calls. A non-integer interval makes
                        // parseInt throw here, uncaught. If the stored index is above the
                        // interval, the equality test never matches and saveDate's >= check resets
                        // it to 0.
                        saveDate(index, book_id, Integer.parseInt(splashAdBean.getInterval()));
                        onVideoADListener.onSuccess();
                    }
                } else {
                    showAdDialog(activity, fragmentManager,0, splashAdBean, book_id, onVideoADListener);
                }
            }
        } else {
            onVideoADListener.onError("未配置广告");
        }

    }

    /**
     * Appends book_id to the stored shown-books list and advances or resets the counter. The
     * stored list is created here when it does not exist yet.
     */
    private static void saveDate(int index, String book_id, int inv) {
        DownLoadShowAdBean downLoadShowAdBean = GsonUtils.GsonToBean(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Ad_Down_Load_Show_Ad), DownLoadShowAdBean.class);
        // A null parse result starts a fresh bean, so the first save creates the stored list.
        if (downLoadShowAdBean == null) {
            downLoadShowAdBean = new DownLoadShowAdBean();
        }
        List<String> list = downLoadShowAdBean.getList();
        // There is no duplicate check here. On the rule "0" path, the same book id is appended
        // again on each dialog click.
        list.add(book_id);
        downLoadShowAdBean.setList(list);
        SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.Base_Ad_Down_Load_Show_Ad, GsonUtils.GsonToString(downLoadShowAdBean));
        LogUtils.e("ad_down_log", "index 2 = " + index);
        LogUtils.e("ad_down_log", "index 2 = " + inv);
        // The counter cycles from 0 up to inv and back: with inv 3 it runs 0, 1, 2, 3, 0. With inv
        // 0 it stays 0, which equals the interval, so every new book gets the dialog.
        if (index >= inv) {
            index = 0;
        } else {
            index = index + 1;
        }
        LogUtils.e("ad_down_log", "index 3 = " + index);
        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.Base_Ad_Down_Load_Index, index);
    }

    /**
     * Linear scan comparing each stored id with equals. A null id never matches, because
     * equals(null) is false.
     */
    private static boolean contains(String id, List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The single shared dialog. Null means none is pending. It is cleared on dismiss, on finish,
     * and after a click.
     */
    static DownLoadShowAdDialog downLoadShowAdDialog;

    /**
     * When a dialog already exists, no listeners are rebound. A click then still uses the index,
     * book id, bean and listener captured when the dialog was created, and only the show guard
     * below sees the new fragmentManager.
     */
    private static void showAdDialog(final Activity activity, FragmentManager fragmentManager, final int index, final SplashAdBean splashAdBean, final String book_id, final OnVideoADListener onVideoADListener) {
        if (downLoadShowAdDialog == null) {
            downLoadShowAdDialog = DownLoadShowAdDialog.newInstance(splashAdBean.getTip_txt());
            downLoadShowAdDialog.setOnDialogDismissListener(new DownLoadShowAdDialog.OnDialogDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing the field lets the next request build a new dialog that captures
                    // the new arguments.
                    downLoadShowAdDialog = null;
                }

                @Override
                public void onFinish() {
                    // This path reports only show(). No ad is loaded, and no onSuccess or onError
                    // is sent from here.
                    downLoadShowAdDialog.dismiss();
                    onVideoADListener.show();
                    downLoadShowAdDialog = null;
                }
            });
            downLoadShowAdDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // parseInt runs before saveDate, so a non-integer interval throws before
                        // anything is saved. Otherwise the book is recorded and the counter
                        // advanced before the ad loads, so a later onError from an SDK leaves the
                        // book marked as shown.
                        saveDate(index, book_id, Integer.parseInt(splashAdBean.getInterval()));
                        showAd(activity, splashAdBean, onVideoADListener);
                        downLoadShowAdDialog.dismiss();
                        downLoadShowAdDialog = null;
                    } catch (Exception e) {
                        if (downLoadShowAdDialog != null) {
                            downLoadShowAdDialog.dismiss();
                            downLoadShowAdDialog = null;
                        }
                        onVideoADListener.onError(String.valueOf(e.getMessage()));
                    }

                }
            });
        } else {
            LogUtils.e("show_tt_ad2", "show");

        }
        // The guard keeps the fragment from being added twice when a reused dialog is still
        // attached, visible or being removed.
        if (!downLoadShowAdDialog.isAdded() && !downLoadShowAdDialog.isVisible() && !downLoadShowAdDialog.isRemoving()) {
            downLoadShowAdDialog.show(fragmentManager, "FRAGMENT_ALL_DIALOG");
        }

    }

    /**
     * When show_swicth is not "1", this method returns without calling any listener method. It
     * sets the bean's type code in place.
     */
    private static void showAd(Activity activity, SplashAdBean splashAdBean, OnVideoADListener onVideoADListener) {
        //判断广告是否显示
        if (splashAdBean.getShow_swicth().equals("1")) {
            // The label from getAdRulesUtils maps to a type code only when that provider's id is
            // non-empty and its init flag is set. If those checks fail, or the label matches no
            // case, the type keeps its value from the parsed configuration.
            String c = CalculationAdRulesUtils.getAdRulesUtils(splashAdBean.getAd_sdk_rule(), SharedPreferencesSign.Base_Ad_Down_Load, splashAdBean.getIs_overall_sdk());
            switch (c) {
                case "穿山甲":
                    if (!TextUtils.isEmpty(splashAdBean.getAd_id()) && ReaderApplication.isItin) {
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
            }
            // Dispatches on the type code. A missing code or one outside "1" to "4" is reported
            // through onError.
            switch (splashAdBean.getType() == null ? "" : splashAdBean.getType()) {
                case "2":
                    // The checks for "2" and "1" are repeated because the type may come unchanged
                    // from configuration. "1" also rejects the id "0". Type "3" is not rechecked
                    // and goes straight to setTtAd2.
                    if (!TextUtils.isEmpty(splashAdBean.getGdt_ad_id())&&ReaderApplication.isGdtInit) {
                        loadRewardVideoAD(activity, splashAdBean.getGdt_ad_id(), splashAdBean.getAd_type(), onVideoADListener);
                    } else {
                        onVideoADListener.onError("未配置广点通广告");
                    }
                    break;
                case "1":
                    if (!TextUtils.isEmpty(splashAdBean.getAd_id()) && !splashAdBean.getAd_id().equals("0")&&ReaderApplication.isItin) {
                        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
                        loadSplashAd(activity, splashAdBean.getAd_id(), splashAdBean.getAd_type(), onVideoADListener);
                    } else {
                        onVideoADListener.onError("未配置穿山甲广告");
                    }
                    break;
                case "3":
                    setTtAd2(activity,splashAdBean.getAd_type(), splashAdBean.getTt_ad_id(), onVideoADListener);
                    break;
                case "4":
                    // The caller renders the custom ad from the bean, and this class sends no
                    // further callback for it.
                    onVideoADListener.onShowVideo(splashAdBean);
                    break;
                default:
                    onVideoADListener.onError("未配置广告");
                    break;
            }
        }
    }



    /**
     * ad_type "1" loads a full-screen interstitial, and any other value loads a reward video.
     * Neither path calls show(). The listener hears only onSuccess on close or onError on failure.
     */
    private static void loadRewardVideoAD(final Activity activity, String codeId, String type, final OnVideoADListener onVideoADListener) {
        if (type.equals("1")) {
            iad = new UnifiedInterstitialAD(activity, codeId, new UnifiedInterstitialADListener() {

                @Override
                public void onADReceive() {
                    // The ad is displayed as soon as it is received, without waiting for
                    // onVideoCached.
                    iad.showFullScreenAD(activity);
                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onNoAD(AdError error) {
                    // The SDK's error message goes to the listener, and the code is only logged.
                    onVideoADListener.onError(error.getErrorMsg());
                    Log.i("AD_DEMO", String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
                }

                @Override
                public void onADOpened() {

                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADClicked() {

                }


                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADClosed() {
                    // Closing the interstitial is what lets the caller proceed.
                    onVideoADListener.onSuccess();
                }
            });
            iad.loadFullScreenAD();
        }else {
            // The reward video is held in a field so it can be shown once loaded; only its close
            // and error callbacks reach the listener.
            rewardVideoAD = new RewardVideoAD(activity, codeId, new RewardVideoADListener() {

                @Override
                public void onADLoad() {
                    // The ad is shown from the load callback rather than after caching.
                    rewardVideoAD.showAD();
                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onADShow() {

                }

                @Override
                public void onADExpose() {

                }

                @Override
                public void onReward() {

                }

                @Override
                public void onADClick() {

                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onADClose() {
                    onVideoADListener.onSuccess();
                }

                @Override
                public void onError(AdError adError) {
                    onVideoADListener.onError(adError.getErrorMsg());
                }

            });
            rewardVideoAD.loadAD();
        }


    }

    /**
     * Loads through TTAdNative a full-screen video when ad_type is "1", otherwise a reward video.
     * A new TTAdNative is created from the activity on every call.
     */
    private static void loadSplashAd(final Activity activity, String codeId, String type, final OnVideoADListener onVideoADListener) {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        if (type.equals("1")) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setOrientation(1)
                    .build();
            mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    // Failures are shown to the user as a toast and also reported through onError.
                    Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
                    LogUtils.e("video_ad_log", s + i);
                    onVideoADListener.onError(s);
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                    LogUtils.e("video_ad_log", "onFullScreenVideoAdLoad");
                    // The ad is kept in the field because onFullScreenVideoCached shows it from
                    // there. That callback therefore relies on this one having run first.
                    mttFullVideoAd = ttFullScreenVideoAd;
                    mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            LogUtils.e("video_ad_log", "onAdShow");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            LogUtils.e("video_ad_log", "onAdVideoBarClick");
                        }

                        @Override
                        public void onAdClose() {
                            LogUtils.e("video_ad_log", "onAdClose");
                            // Only close yields onSuccess. Complete and skip just log, so a
                            // skipped video still waits for close.
                            onVideoADListener.onSuccess();
                        }

                        @Override
                        public void onVideoComplete() {
                            LogUtils.e("video_ad_log", "onVideoComplete");
                        }

                        @Override
                        public void onSkippedVideo() {
                            LogUtils.e("video_ad_log", "onSkippedVideo");
                        }
                    });

                }

                @Override
                public void onFullScreenVideoCached() {
                    LogUtils.e("video_ad_log", "onFullScreenVideoCached");
                    // show() is sent before the video is displayed.
                    onVideoADListener.show();
                    mttFullVideoAd.showFullScreenVideoAd(activity);
                }
            });
        } else {
            // The reward slot requests 2 ads with a 500x500 express size and a reward named "1"
            // worth 1.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(2)
                    .setExpressViewAcceptedSize(500, 500)
                    .setImageAcceptedSize(1080, 1920)
                    .setRewardName("1")
                    .setRewardAmount(1)
                    .setOrientation(1)
                    .build();
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    LogUtils.e("video_ad_log", i + "   -  " + s);
                    onVideoADListener.onError(s);
                }

                @Override
                public void onRewardVideoCached() {
                    LogUtils.e("video_ad_log", "onRewardVideoCached");
                    onVideoADListener.show();
                    // This reads the ad stored by onRewardVideoAdLoad, so it relies on that
                    // callback having come first.
                    mttRewardVideoAd.showRewardVideoAd(activity);
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                    mttRewardVideoAd = ttRewardVideoAd;
                    mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            LogUtils.e("video_ad_log", "onAdShow");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            LogUtils.e("video_ad_log", "onAdVideoBarClick");

                        }

                        @Override
                        public void onAdClose() {
                            LogUtils.e("video_ad_log", "onAdClose");
                            // onSuccess follows close whether or not the reward was verified,
                            // because onRewardVerify does nothing.
                            onVideoADListener.onSuccess();
                        }

                        @Override
                        public void onVideoComplete() {
                            LogUtils.e("video_ad_log", "onVideoComplete");

                        }

                        @Override
                        public void onVideoError() {
                            LogUtils.e("video_ad_log", "onVideoError");

                        }

                        @Override
                        public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {

                        }

                        @Override
                        public void onSkippedVideo() {
                            LogUtils.e("video_ad_log", "onSkippedVideo");
                        }
                    });
                    // The download listener only logs. Download progress and failure never reach
                    // OnVideoADListener.
                    mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {


                        @Override
                        public void onIdle() {
                            LogUtils.e("video_ad_log", "onIdle");
                        }

                        @Override
                        public void onDownloadActive(long l, long l1, String s, String s1) {
                            LogUtils.e("video_ad_log", "onDownloadActive");
                        }

                        @Override
                        public void onDownloadPaused(long l, long l1, String s, String s1) {
                            LogUtils.e("video_ad_log", "onDownloadPaused");
                        }

                        @Override
                        public void onDownloadFailed(long l, long l1, String s, String s1) {
                            LogUtils.e("video_ad_log", "onDownloadFailed");
                        }

                        @Override
                        public void onDownloadFinished(long l, String s, String s1) {
                            LogUtils.e("video_ad_log", "onDownloadFinished");
                        }

                        @Override
                        public void onInstalled(String s, String s1) {
                            LogUtils.e("video_ad_log", "onInstalled");
                        }


                    });


                }
            });
        }

    }

    /**
     * ad_type "1" plays an SspFullVideo, and any other value plays an SspRewardVideo. Each exit
     * destroys the ad inside a try that discards exceptions, so a failing destroy cannot undo a
     * callback already sent.
     */
    private static void setTtAd2(Activity activity, String type, String codeId, OnVideoADListener onVideoADListener) {
        if (type.equals("1")) {
            sspFullVideo = new SspFullVideo();
            sspFullVideo.load(activity, codeId, new OnSspFullVideoListener() {
                @Override
                public void onStart() {
                    LogUtils.e("tt_gg", "开始播放");
                    // For the full video, show() is sent only once playback starts.
                    onVideoADListener.show();

                }

                @Override
                public void onClose() {
                    LogUtils.e("tt_gg", "点击了关闭");
                    // onSuccess runs before the destroy, so an exception from destroying cannot
                    // suppress it.
                    onVideoADListener.onSuccess();
                    try {
                        if (sspFullVideo!=null){
                            sspFullVideo.onDestroy();
                        }

                    } catch (Exception e) {
                    }
                }

                @Override
                public void onClicked() {

                }

                @Override
                public void onComplete() {
                    LogUtils.e("tt_gg", "播放完成");
                }

                @Override
                public void onError(SspError sspError) {
                    Toast.makeText(activity, sspError.getMsg(), Toast.LENGTH_SHORT).show();
                    LogUtils.e("tt_gg", sspError.getMsg() + sspError.getCode());
                    onVideoADListener.onError(sspError.getMsg());
                    try {
                        if (sspFullVideo!=null){
                            sspFullVideo.onDestroy();
                        }

                    } catch (Exception e) {
                    }
                }

                // Skipping destroys the ad but sends no listener callback.
                @Override
                public void onSkip() {
                    LogUtils.e("tt_gg", "点击了跳过");
                    try {
                        if (sspFullVideo!=null){
                            sspFullVideo.onDestroy();
                        }

                    } catch (Exception e) {
                    }
                }
            });
            LogUtils.e("tt_gg", "run  + " + System.currentTimeMillis());
        } else {
            sspRewardVideo = new SspRewardVideo();
            // The reward path sends show() before loading begins, so the caller receives show()
            // even when the load then fails with onError.
            onVideoADListener.show();
            sspRewardVideo.load(activity, codeId, new OnSspRewardVideoListener() {
                @Override
                public void onClose() {
                    LogUtils.e("tt_gg", "点击了关闭");
                    onVideoADListener.onSuccess();
                    try {
                        if (sspRewardVideo!=null){
                            sspRewardVideo.onDestroy();
                        }


                    } catch (Exception e) {
                    }
                }

                @Override
                public void onClicked() {


                }

                @Override
                public void onReward() {

                }

                @Override
                public void onComplete() {
                    LogUtils.e("tt_gg", "播放完成");
                }

                @Override
                public void onError(SspError sspError) {
                    Toast.makeText(activity, sspError.getMsg(), Toast.LENGTH_SHORT).show();
                    LogUtils.e("tt_gg", sspError.getMsg() + sspError.getCode());
                    onVideoADListener.onError(sspError.getMsg());
                    try {
                        if (sspRewardVideo!=null){
                            sspRewardVideo.onDestroy();
                        }


                    } catch (Exception e) {
                    }
                }
            });
        }

    }

    /**
     * Releases only the interstitial. The other ad objects and the dialog are left as they are.
     */
    public static void onDestroy() {
        if (iad != null) {
            iad.destroy();
        }
    }

    /**
     * show() signals that an ad is about to play or that the dialog finished. onSuccess lets the
     * caller proceed, onError carries a message, and onShowVideo hands over a custom ad to render.
     */
    public interface OnVideoADListener {
        void show();

        void onSuccess();

        void onError(String msg);

        void onShowVideo(SplashAdBean splashAdBean);

    }
}

/*
 * Shows one interstitial ad for a given configuration key, picking one of four sources: the
 * TTAdNative express SDK, UnifiedInterstitialAD, SspInterstitial, or an in-app InteractionDialog
 * built from custom image/link items. showInteractionAd parses the cached JSON config, lets
 * CalculationAdRulesUtils choose an SDK label, maps that label to a type code, then sends control
 * to the matching loader. Each path reports back through OnInteractionAdListener, mostly with
 * onSuccess when the ad closes or onError when loading fails. The ad objects, the open dialog and
 * the showRule flag are static, so they are shared by every caller.
 */
package com.zalratec.book.utils.adUtils;

import android.app.Activity;
import android.graphics.Point;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.gg.ssp.ggs.entity.SspError;
import com.gg.ssp.ggs.listener.OnSspInteractionListener;
import com.gg.ssp.ggs.view.SspInterstitial;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.TTAdManagerHolder;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.ToastUtils;
import com.zalratec.book.utils.adUtils.ad.InteractionAdBean;
import com.zalratec.book.view.dialog.InteractionDialog;
import com.zalratec.book.view.magicindicator.buildins.UIUtil;

import java.util.List;

public class ShowInteractionAdUtils {
    /**
     * Non-null only while a custom dialog is open, and it blocks any further custom dialog until
     * its dismiss listener clears it.
     */
    static InteractionDialog interactionDialog;
    /**
     * Kept as a field so the load listener and onDestroy can reach the same instance; each call to
     * showAD replaces it.
     */
    static UnifiedInterstitialAD iad;
    static TTAdNative mTTAdNative;
    /**
     * Overwritten by every showInteractionAd call and read only when a callback fires, so a
     * pending ad reports the value set by the most recent call.
     */
    static boolean showRule;
    static TTNativeExpressAd mTTAd;
    /**
     * onSuccess carries showRule as isClose; onError carries either a fixed Chinese message or the
     * SDK's error text.
     */
    public interface OnInteractionAdListener{
        void onSuccess(boolean isClose);
        void onError(String msg);
    }

    /**
     * 展示插屏广告
     */
    public static void showInteractionAd(Activity activity, FragmentManager fm, String intersAdBean, String adIndex,
                                         OnInteractionAdListener onInteractionAdListener) {
        if(!TextUtils.isEmpty(CacheManager.getInstance().getAdConfigure(intersAdBean))){

            InteractionAdBean interactionAdBean = GsonUtils.GsonToBean(CacheManager.getInstance().getAdConfigure(intersAdBean),InteractionAdBean.class);
            // show_rule "0" gives true, and any other value gives false.
            showRule = interactionAdBean.getShow_rule().equals("0");
            // A switch value other than "1" ends the call without calling either listener method,
            // so callers get no callback at all.
            if (!interactionAdBean.getShow_swicth().equals("1")){
                return;
            }

            // Each label sets a type code only when its ad id is present and its SDK init flag is
            // set, and "自定义" needs at least one custom item. Otherwise the type already parsed
            // from the JSON stays as it is.
            switch (CalculationAdRulesUtils.getAdRulesUtils(interactionAdBean.getAd_sdk_rule(),intersAdBean,interactionAdBean.getIs_overall_sdk())){
                case "穿山甲":
                    if (!ReaderApplication.isItin || TextUtils.isEmpty(interactionAdBean.getAd_id())){
                        break;
                    }
                    interactionAdBean.setType("1");
                    break;
                case "tt":
                    if (!ReaderApplication.isTTInit || TextUtils.isEmpty(interactionAdBean.getTt_ad_id())){
                        break;
                    }
                    interactionAdBean.setType("3");
                    break;
                case "广点通":
                    if (TextUtils.isEmpty(interactionAdBean.getGdt_ad_id()) || !ReaderApplication.isGdtInit){
                        break;
                    }
                    interactionAdBean.setType("2");
                    break;
                case "自定义":
                    if (interactionAdBean.getCus_items().size() == 0){
                        break;
                    }
                    interactionAdBean.setType("4");
                    break;
            }
            // The checks are repeated here because the type may come straight from the config
            // rather than from the switch above, and only this switch reports a missing setup
            // through onError.
            switch (interactionAdBean.getType()){
                case "1":
                    if (TextUtils.isEmpty(interactionAdBean.getAd_id()) || !ReaderApplication.isItin){
                        onInteractionAdListener.onError("未配置穿山甲广告");
                        break;
                    }
                    // mTTAdNative must be created before loadInteractionAd, which calls it without
                    // a null check.
                    mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
                    loadInteractionAd(activity,interactionAdBean.getAd_id(),onInteractionAdListener);
                    break;
                case "2":
                    if (TextUtils.isEmpty(interactionAdBean.getGdt_ad_id()) || !ReaderApplication.isGdtInit){
                        onInteractionAdListener.onError("未配置广点通广告");
                        break;
                    }
                    showAD(activity,interactionAdBean.getGdt_ad_id(),onInteractionAdListener);
                    break;
                case "3":
                    if (TextUtils.isEmpty(interactionAdBean.getTt_ad_id()) || !ReaderApplication.isTTInit){
                        onInteractionAdListener.onError("未配置tt广告");
                        break;
                    }
                    setTtAd(activity, interactionAdBean.getTt_ad_id(),onInteractionAdListener);
                    break;
                case "4":
                    if (interactionAdBean.getCus_items().size() == 0){
                        onInteractionAdListener.onError("未配置自定义广告");
                        break;
                    }
                    // The round-robin position is stored per adIndex key. For example, with 3
                    // items and a stored 3, the index wraps to 0, item 0 is shown and 1 is saved.
                    int index = SharedPreferencesUtil.getInstance().getInt(adIndex, 0);
                    if (index>=interactionAdBean.getCus_items().size()){
                        index = 0;
                    }
                    List<InteractionAdBean.CusItemsBean> cus_items = interactionAdBean.getCus_items();
                    // An item missing its image or link shows nothing and reports onError; the
                    // stored index moves on either way, so the next call tries the next item.
                    if (!TextUtils.isEmpty(cus_items.get(index).getCus_image_path()) &&
                            !TextUtils.isEmpty(cus_items.get(index).getCus_external_path())){
                        showInteractionDialog(activity,fm,cus_items.get(index).getCus_image_path(),cus_items.get(index).getCus_external_path(),onInteractionAdListener);
                    } else {
                        onInteractionAdListener.onError("自定义广告配置错误");
                    }
                    SharedPreferencesUtil.getInstance().putInt(adIndex, index + 1);
                    break;
            }

        }else{
            // Reached when no configuration is cached for intersAdBean.
            onInteractionAdListener.onError("未配置广告");
        }
    }
    /**
     * 设置tt插屏广告
     * @param activity 弹出插屏的activity
     */
    private static void setTtAd(Activity activity, String adid, OnInteractionAdListener onInteractionAdListener) {
        // A new SspInterstitial is made on each call, and only the listener keeps track of it.
        SspInterstitial sspInterstitial = new SspInterstitial(activity);
        sspInterstitial.load(adid, new OnSspInteractionListener() {

            @Override
            public void onError(SspError error) {
                onInteractionAdListener.onError(error.getMsg());
                LogUtils.e("adUtils_log","插屏 =" + error.getMsg());
            }

            @Override
            public void onReceiv() {
                LogUtils.e("adUtils_log","onReceiv =" );
                // Unlike the other sources, success is reported as soon as the ad is received, not
                // when it is closed.
                onInteractionAdListener.onSuccess(showRule);
            }

            @Override
            public void onClicked() {
                LogUtils.e("adUtils_log","onClicked =" );
            }
        });
    }
    /**
     * 显示插屏广告
     */
    private static void loadInteractionAd(Activity mContext, String interAdId, OnInteractionAdListener onInteractionAdListener) {
        // point and the derived width and height are computed, but the slot below asks for a fixed
        // 300x300 express size.
        Point point = new Point();
        Log.d("广告","被点击");
        mContext.getWindowManager().getDefaultDisplay().getSize(point);
        int adWidth = point.x;
        int adHeight = UIUtil.dip2px(mContext,40.0);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(interAdId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300f, 300f)
                .build();

        // Loading is asynchronous. The result arrives in onNativeExpressAdLoad, which binds
        // listeners and then renders, and the ad is shown only once rendering succeeds.
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.i("广告2", "load error : " + code + ", " + message);
                ToastUtils.showSingleToast("插屏 " + message);
                onInteractionAdListener.onError(message);
                // These codes only add a configuration log line, since onError has already been
                // sent above for every code.
                switch (code){
                    case 40006:
                    case 40009:
                    case 40010:
                    case 40016:
                    case 40021:
                    case 40022:
                        LogUtils.e("广告","广告配置错误！-4");
                        break;
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.d("Tag","被点击");
                // An empty or null result returns without calling either listener method.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // Listeners are bound before render() so that the render-success callback, which
                // triggers display, is not missed.
                bindAdListener2(mContext,mTTAd,onInteractionAdListener);

                mTTAd.render();
            }
        });
    }
    /**
     * The interaction listener links render success to showing the ad and dismissal to onSuccess.
     * A render failure is only logged and never reaches onInteractionAdListener.
     */
    private static void bindAdListener2(Activity activity, TTNativeExpressAd ad, OnInteractionAdListener onInteractionAdListener) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {

            @Override
            public void onAdDismiss() {
                LogUtils.d("广告","广告"+" 关闭=");
                onInteractionAdListener.onSuccess(showRule);
            }

            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.d("广告","广告被点击 =" + type);
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.d("广告","广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("广告", "render fail:");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("广告", "render suc:");
                LogUtils.d("广告","渲染成功");
                // The ad is displayed only from here, so a failed render leaves nothing on screen.
                ad.showInteractionExpressAd(activity);
            }
        });
        // 仅下载类广告需要下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }

        // Every download callback only logs progress, and none of them feeds
        // onInteractionAdListener.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                LogUtils.d("广告","点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.d("下载暂停，点击继续");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                LogUtils.d("点击安装");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.d("下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                LogUtils.d("安装完成，点击图片打开");
            }
        });
    }



    /**
     * 设置广点通
     *
     * @param activity 弹出插屏的activity
     */
    private static void showAD(Activity activity, String adid, OnInteractionAdListener onInteractionAdListener) {
        // The listener uses the static iad, so a second call made before the first ad arrives
        // would make the first listener show the newer instance.
        iad = new UnifiedInterstitialAD(activity, adid,
                new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        // The ad is shown as soon as it is received; onADClosed later reports
                        // onSuccess.
                        iad.show();
                    }

                    @Override
                    public void onVideoCached() {
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        // A no-fill or load failure is passed on with the SDK's message, and
                        // nothing is shown.
                        onInteractionAdListener.onError(error.getErrorMsg());
                        Log.i(
                                "AD_DEMO",
                                String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
                                        error.getErrorCode(), error.getErrorMsg()));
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
                        onInteractionAdListener.onSuccess(showRule);

                    }
                });
        iad.loadAD();
    }
    /**
     * 展示自定义插屏
     */
    public static void showInteractionDialog(Activity activity, FragmentManager fm, String image, String outlink, OnInteractionAdListener onInteractionAdListener){
        // While a dialog is showing, the call returns with no callback; dismissing it clears the
        // field.
        if (interactionDialog != null){
            return;
        }
        // The field is set before show so that a quick repeat call is already turned away by the
        // null check.
        interactionDialog = InteractionDialog.newInstance(image, outlink);
        interactionDialog.setOnDialogDismissListener(new InteractionDialog.OnDialogDismissListener() {
            @Override
            public void onDismiss() {
                // The field is cleared before the callback, so the listener can open another
                // custom dialog straight away.
                interactionDialog = null;
                onInteractionAdListener.onSuccess(showRule);
            }
        });
        // These checks stop show being called on a fragment that is already attached, visible or
        // being removed.
        if (!interactionDialog.isAdded() && !interactionDialog.isVisible() && !interactionDialog.isRemoving()) {
            interactionDialog.show(fm, "FRAGMENT_ALL_DIALOG");
        }
    }
    /**
     * Releases only the UnifiedInterstitialAD instance. The TTAdNative ad, the SspInterstitial and
     * the dialog field are left as they are.
     */
    public static void onDestroy(){
        if (iad != null){
            iad.destroy();
        }
    }
}

/*
 * Shows the bookshelf's top and center ads in caller-supplied FrameLayouts. Each public entry
 * point reads a cached JSON ad configuration and returns early unless its show switch is "1". It
 * then asks CalculationAdRulesUtils for a rule name and records a numeric type code on the bean
 * when that source has an id and is initialised, and finally dispatches on that code to one of
 * four loaders. The openadsdk path keeps its TTAdNative and loaded TTNativeExpressAd in static
 * fields, so whichever loader ran last owns them, and the static adType records the center slot's
 * choice.
 */
package com.zalratec.book.utils.adUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.gg.ssp.ggs.entity.SspError;
import com.gg.ssp.ggs.listener.OnSspNativeExpressListener;
import com.gg.ssp.ggs.view.SspNativeExpress;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.TTAdManagerHolder;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.utils.DisplayUtils;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.ImageLoaderUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.ScreenUtils;
import com.zalratec.book.utils.adUtils.ad.ShelfAd1Bean;
import com.zalratec.book.utils.adUtils.ad.ShelfAd2Bean;
import com.zalratec.book.view.magicindicator.buildins.UIUtil;

import java.util.List;

public class ShowShelfAdUtils {
    private long startTime= 0;
    private boolean mHasShowDownloadActive = false;
    /**
     * Static and shared by both slots: each openadsdk branch reassigns it right before calling
     * loadExpressAd, which reads it at call time.
     */
    static TTAdNative mTTAdNative;
    /**
     * Holds the most recently loaded express ad from either slot; a later load replaces it.
     */
    static TTNativeExpressAd mTTAd;
    /**
     * Written only by ShowCenterAd, as 1 to 4 matching the dispatched type code; ShowTopAd leaves
     * it unchanged.
     */
    static public int adType;

    // 顶部广告
    public static void ShowTopAd(final Activity activity, FrameLayout shelfTopAd, UnifiedBannerADListener bannerADListener) {
        // An empty or missing cached configuration means the slot stays untouched, with no view
        // changes.
        if (!TextUtils.isEmpty(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Shelf_Ad_1))) {
            LogUtils.e("BookShelf_ad_log", "ad  = " + CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Shelf_Ad_1));
            ShelfAd1Bean shelfAdBean = GsonUtils.GsonToBean(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Shelf_Ad_1), ShelfAd1Bean.class);
            // Only the exact string "1" enables the slot; any other value returns before any
            // container is changed.
            if (!shelfAdBean.getShow_swicth().equals("1"))
                return;
            // The rule name only upgrades the bean's type when that source is usable; if nothing
            // matches or a check fails, getType keeps whatever value the parsed JSON carried.
            switch (CalculationAdRulesUtils.getAdRulesUtils(shelfAdBean.getAd_sdk_rule(), SharedPreferencesSign.Base_Shelf_Ad_1, shelfAdBean.getIs_overall_sdk())) {
                case "穿山甲":
                    if (ReaderApplication.isItin && !TextUtils.isEmpty(shelfAdBean.getAd_id())) {
                        shelfAdBean.setType("1");
                    }
                    break;
                case "广点通":
                    if (!TextUtils.isEmpty(shelfAdBean.getGdt_ad_id()) && ReaderApplication.isGdtInit) {
                        shelfAdBean.setType("2");
                    }
                    break;
                case "tt":
                    if (ReaderApplication.isTTInit && !TextUtils.isEmpty(shelfAdBean.getTt_ad_id())) {
                        shelfAdBean.setType("3");
                    }
                    break;
                case "自定义":
                    if (!TextUtils.isEmpty(shelfAdBean.getCus_external_path())) {
                        shelfAdBean.setType("4");
                    }
                    break;
            }
            // Because the type may come straight from the JSON, each branch re-checks its own id
            // and init flag instead of relying on the first switch.
            switch (shelfAdBean.getType()) {
                case "1":
                    String bookShelfAdId = shelfAdBean.getAd_id();
                    if (!TextUtils.isEmpty(bookShelfAdId) && ReaderApplication.isItin) {
                        shelfTopAd.setVisibility(View.VISIBLE);
                        // Must be assigned before loadExpressAd, which calls loadBannerExpressAd
                        // on this static field.
                        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
                        loadExpressAd(activity, bookShelfAdId, shelfTopAd);
                    }
                    break;
                case "2":
                    String gdtId = shelfAdBean.getGdt_ad_id();
                    if (!TextUtils.isEmpty(gdtId) && ReaderApplication.isGdtInit) {
                        shelfTopAd.setVisibility(View.VISIBLE);
                        // getBanner only builds and attaches the view; the request starts with
                        // loadAD, and its results go to the caller's listener.
                        UnifiedBannerView banner = getBanner(activity, shelfTopAd, gdtId, bannerADListener);
                        banner.loadAD();
                    }
                    break;
                case "3":
                    // setTTAd repeats the id and init check itself, so no guard is needed here.
                    setTTAd(activity, shelfTopAd, shelfAdBean.getTt_ad_id());
                    break;
                case "4":
                    // The top slot builds a single clickable image from the image path and opens
                    // the external path on tap.
                    setCustomAd(activity, shelfTopAd, shelfAdBean.getCus_image_path(), shelfAdBean.getCus_external_path());
                    break;
            }

        }
    }

    // 中间广告
    public static void ShowCenterAd(final Activity activity, FrameLayout shelfCenterAd, UnifiedBannerADListener bannerADListener, OnShelfAdListener shelfAdListener) {
        if (!TextUtils.isEmpty(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Shelf_Ad_2))) {
            ShelfAd2Bean shelfAdBean = GsonUtils.GsonToBean(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Shelf_Ad_2), ShelfAd2Bean.class);
            if (!shelfAdBean.getShow_swicth().equals("1"))
                return;
            switch (CalculationAdRulesUtils.getAdRulesUtils(shelfAdBean.getAd_sdk_rule(), SharedPreferencesSign.Base_Shelf_Ad_2, shelfAdBean.getIs_overall_sdk())) {
                case "穿山甲":
                    if (ReaderApplication.isItin && !TextUtils.isEmpty(shelfAdBean.getAd_id())) {
                        shelfAdBean.setType("1");
                    }
                    break;
                case "广点通":
                    if (!TextUtils.isEmpty(shelfAdBean.getGdt_ad_id()) && ReaderApplication.isGdtInit) {
                        shelfAdBean.setType("2");
                    }
                    break;
                case "tt":
                    if (ReaderApplication.isTTInit && !TextUtils.isEmpty(shelfAdBean.getTt_ad_id())) {
                        shelfAdBean.setType("3");
                    }
                    break;
                case "自定义":
                    // The center slot's custom ad needs at least one item in the list rather than
                    // a link.
                    if (shelfAdBean.getCus_items().size() != 0) {
                        shelfAdBean.setType("4");
                    }
                    break;
            }
            switch (shelfAdBean.getType()) {
                case "1":
                    // adType is set before the id check, so it reflects the chosen type even if
                    // the branch then loads nothing.
                    adType = 1;
                    String bookShelfAdId = shelfAdBean.getAd_id();
                    if (!TextUtils.isEmpty(bookShelfAdId) && ReaderApplication.isItin) {
                        shelfCenterAd.setVisibility(View.VISIBLE);
                        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
                        loadExpressAd(activity, bookShelfAdId, shelfCenterAd);
                    }
                    break;
                case "2":
                    adType = 2;

                    String gdtId = shelfAdBean.getGdt_ad_id();
                    if (!TextUtils.isEmpty(gdtId) && ReaderApplication.isGdtInit) {
                        shelfCenterAd.setVisibility(View.VISIBLE);
                        UnifiedBannerView banner = getBanner(activity, shelfCenterAd, gdtId, bannerADListener);
                        banner.loadAD();
                    }
                    break;
                case "3":
                    adType = 3;

                    setTTAd(activity, shelfCenterAd, shelfAdBean.getTt_ad_id());
                    break;
                case "4":
                    adType = 4;
                    // The custom center ad is not built here; the caller receives the whole bean
                    // through the listener and renders its items.
                    shelfAdListener.onPlayRun(shelfAdBean);
                    break;
            }


        }
    }

    /**
     * Requests one banner express ad for the code id and, once loaded, hands it to bindAdListener,
     * which puts the rendered view into the container.
     */
    private static void loadExpressAd(final Activity activity, String codeId, final FrameLayout adContainer) {
        // Clears the previous ad first, so a failed request leaves the slot empty rather than
        // stale.
        adContainer.removeAllViews();
        final Point displaySize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
        // With a 1080 px screen and dip2px(40) returning 120, this is 960, and the accepted
        // express width passed below is 960 − 120 = 840.
        float expressViewWidth = (float) ScreenUtils.getScreenWidth() - (float) (DisplayUtils.dip2px(40));

        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth - DisplayUtils.dip2px(40), 100)
                .setImageAcceptedSize((int) expressViewWidth, 100)

                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.d("load error : " + code + ", " + message);

                adContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result leaves the container as cleared above and still visible.
                if (ads == null || ads.size() == 0) {

                    return;
                }

                mTTAd = ads.get(0);
                // Listeners are bound before render() so the render success or failure callback
                // reaches this container.
                bindAdListener(mTTAd, adContainer);
                mTTAd.render();
            }
        });

    }

    /**
     * Routes render results into the container and, for download-type ads, attaches a download
     * listener that only logs.
     */
    private static void bindAdListener(TTNativeExpressAd ad, final FrameLayout adContainer) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.d("广告被点击");

            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.d("广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A failed render hides the slot entirely, unlike the load error path, which only
                // removes the views.
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtils.d("渲染成功");
                // Removes anything already present so only the newly rendered view is shown.
                adContainer.removeAllViews();
                adContainer.addView(view);
            }
        });
        // 4: 下载类广告
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
                                   @Override
                                   public void onIdle() {
                                       LogUtils.d("点击开始下载");
                                   }

                                   @Override
                                   public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                                   }

                                   @Override
                                   public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                       LogUtils.d("下载暂停，点击继续");
                                   }

                                   @Override
                                   public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                       LogUtils.d("下载失败，点击重新下载");
                                   }

                                   @Override
                                   public void onInstalled(String fileName, String appName) {
                                       LogUtils.d("广告", "安装完成，点击图片打开");
                                   }

                                   @Override
                                   public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                       LogUtils.d("点击安装");
                                   }
                               }
        );
    }

    /**
     * 广告
     */
    private static UnifiedBannerView getBanner(final Activity activity, FrameLayout bannerContainer, String posId, UnifiedBannerADListener bannerADListener) {
        UnifiedBannerView banner = new UnifiedBannerView(activity, posId, bannerADListener);
        bannerContainer.setPadding(UIUtil.dip2px(activity, 15), UIUtil.dip2px(activity, 15), UIUtil.dip2px(activity, 15), 0);
        bannerContainer.addView(banner, getUnifiedBannerLayoutParams(activity));
        return banner;
    }

    private static FrameLayout.LayoutParams getUnifiedBannerLayoutParams(final Activity activity) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The height keeps a 6.4:1 ratio to the screen width: 1080 px gives Math.round(168.75) =
        // 169 px.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * Loads an SspNativeExpress ad into the container, showing it on load and hiding the slot on
     * error.
     */
    private static void setTTAd(final Activity activity, final FrameLayout adContainer, String posId) {
        // Returns without touching the container, so it keeps whatever visibility it already had.
        if (TextUtils.isEmpty(posId) || !ReaderApplication.isTTInit) {
            return;
        }

        final SspNativeExpress sspNativeExpressAD = new SspNativeExpress(activity);
        sspNativeExpressAD.load(posId, new OnSspNativeExpressListener() {

            @Override
            public void onError(SspError sspError) {
                LogUtils.d("shelf_tt_ad", sspError.getCode() + "native express error =" + sspError.getMsg());
                adContainer.setVisibility(View.GONE);
                // Destroying the failed loader is best effort; any exception it throws is
                // swallowed so the error callback always finishes.
                try {
                    if (sspNativeExpressAD != null) {
                        sspNativeExpressAD.onDestroy();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onLoaded(View view) {
                // Replaces any earlier ad view so repeated loads do not stack in the container.
                if (adContainer.getChildCount() > 0) {
                    adContainer.removeAllViews();
                }
                adContainer.addView(view);
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClicked() {

            }
        });
    }

    /**
     * Builds a full-width image, 100 dp tall with 10 dp side padding, that opens the uri with a
     * VIEW intent when tapped.
     */
    private static void setCustomAd(final Activity activity, FrameLayout adContainer, String path, final String uri) {

        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(100f))));
        imageView.setPadding(ScreenUtils.dpToPxInt(10f), 0, ScreenUtils.dpToPxInt(10f), 0);
        // FIT_XY stretches the image to fill the fixed 100 dp box regardless of its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoaderUtils.loadImg2(path, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(uri);
                intent.setData(content_url);
                try {
                    // If no installed app can handle the uri, the exception is only logged and the
                    // tap does nothing.
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtils.e("ad_link_log", "e  = " + e);
                }
            }
        });
        adContainer.addView(imageView);
        adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Implemented by the center slot's caller to render the custom ad from the configuration bean
     * itself.
     */
    public interface OnShelfAdListener {
        public void onPlayRun(ShelfAd2Bean bean);
    }
}

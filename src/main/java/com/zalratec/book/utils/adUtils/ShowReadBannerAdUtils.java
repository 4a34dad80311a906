/*
 * Picks, loads and places the banner ads on the reading screen: one entry method fills a bottom
 * slot and one fills a middle slot. Each entry method reads a JSON configuration from CacheManager
 * and asks CalculationAdRulesUtils which SDK to use. It turns that answer into a type code from
 * "1" to "4" and passes the FrameLayout to one of four loaders: the TTAdNative express loaders,
 * the UnifiedBannerView or NativeExpressAD views, the SspBannerView banner, or a plain clickable
 * image. The loaders fill or hide the frame from asynchronous SDK callbacks, so the frame's final
 * contents are set after the entry method returns. Static fields hold the last SDK objects created
 * and a rotation counter, and onDestroy releases the two banner views kept in fields.
 */
package com.zalratec.book.utils.adUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.gg.ssp.ggs.entity.SspError;
import com.gg.ssp.ggs.listener.OnSspBannerListener;
import com.gg.ssp.ggs.view.SspBannerView;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.TTAdManagerHolder;
import com.zalratec.book.base.Constant;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.ImageLoaderUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.ScreenUtils;
import com.zalratec.book.utils.adUtils.ad.BannerAdBean;
import com.zalratec.book.utils.adUtils.ad.ReadSuiAdBean;
import com.zalratec.book.view.magicindicator.buildins.UIUtil;

import java.util.List;

/**
 * Holds no instance state; every field is static, so the last ad object created by any caller
 * replaces the one before it.
 */
public class ShowReadBannerAdUtils {

    private static final String TAG = "adUtils_log";

    /**
     * Last express ad delivered by either TTAdNative load path. Each successful load overwrites
     * it, and it is only read right after being set.
     */
    static TTNativeExpressAd mTTAd;
    /**
     * Created anew from TTAdManagerHolder each time a type "1" ad is chosen. loadExpressAd and
     * loadAd read it without creating it, so they must run after that assignment.
     */
    static TTAdNative mTTAdNative;/*穿山甲*/
    /**
     * The single UnifiedBannerView kept for the bottom slot. getBanner destroys the previous one
     * before replacing it, and onDestroy releases and clears it.
     */
    static UnifiedBannerView bannerview;/*gdt*/
    /**
     * Set only by refreshAd. refreshAd2 declares a local of the same name, so the middle slot
     * never changes this field.
     */
    static NativeExpressAD nativeExpressAD;/*优量汇*/
    /**
     * Position in the middle slot's custom item list, kept across calls so each type "4" call of
     * ShowReadSuiAd shows the next item. It is reset to 0 once it reaches or passes the list size.
     */
    static int index = 0;
    /**
     * Shared media listener, attached only to NativeExpressAD views whose pattern type is 2. It
     * only logs and never changes the frame.
     */
    private static NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoLoading");
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
            Log.i(TAG, "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            Log.i(TAG, "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPageClose");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {

        }
    };
    /**
     * Most recent SspBannerView created by setTtAd for either slot. Every call overwrites it, and
     * onDestroy destroys only the one held here.
     */
    static SspBannerView mSspBannerView;/*聚合sdk广告*/

    /***********************穿山甲广告***********************/

    /*阅读界面底部广告*/
    public static void ShowReadBottomAd(Activity activity, FrameLayout frameLayout, UnifiedBannerADListener unifiedBannerADListener) {
        // When the bottom configuration string is empty, nothing happens and the frame keeps its
        // size and visibility. Otherwise the frame height is forced to 60 dp before the show
        // switch is read, so a switched-off slot keeps that height while hidden.
        if (!TextUtils.isEmpty(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Read_Ad_Bottom))) {
            frameLayout.getLayoutParams().height = ScreenUtils.dpToPxInt(60);

            // The parsed bean's type field is the fallback. The first switch overwrites it only
            // when the chosen SDK is initialised and has an id, and the second switch dispatches
            // on whatever type results.
            BannerAdBean bannerAd = GsonUtils.GsonToBean(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Read_Ad_Bottom), BannerAdBean.class);
            // Only the exact string "1" turns the slot on; any other show switch value hides the
            // frame.
            if (bannerAd.getShow_swicth().equals("1")) {
                // The rule result is matched against exact strings, and a value matching no case
                // leaves the configured type untouched. Example: if "广点通" comes back but
                // getGdt_ad_id() is empty, the type stays as configured. The second switch may
                // then still take another branch, or hide the frame if the type matches none.
                String sdk = CalculationAdRulesUtils.getAdRulesUtils(bannerAd.getAd_sdk_rule(), SharedPreferencesSign.Base_Read_Ad_Bottom,
                        bannerAd.getIs_overall_sdk());

                switch (sdk) {
                    case "tt":/*聚合*/
                        if (ReaderApplication.isTTInit && !TextUtils.isEmpty(bannerAd.getTt_ad_id())) {
                            bannerAd.setType("3");
                        }
                        break;
                    case "广点通":/*gdt*/
                        if (!TextUtils.isEmpty(bannerAd.getGdt_ad_id()) && ReaderApplication.isGdtInit) {
                            bannerAd.setType("2");
                        }
                        break;
                    case "穿山甲":
                        if (ReaderApplication.isItin && !TextUtils.isEmpty(bannerAd.getAd_id())) {
                            bannerAd.setType("1");
                        }
                        break;
                    case "自定义":
                        if (!TextUtils.isEmpty(bannerAd.getCus_external_path())) {
                            bannerAd.setType("4");
                        }
                        break;
                }

                // Each branch checks its own preconditions again, because the type may come
                // straight from the configuration rather than from the first switch. Any branch
                // whose checks fail hides the frame.
                switch (bannerAd.getType()) {
                    case "1":/*穿山甲*/
                        if (ReaderApplication.isItin) {
                            // Must be assigned before loadExpressAd or loadAd, because both read
                            // this field.
                            mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
                            // ad_type "1" goes to the banner express path and "2" to the native
                            // express path. Both pass ScreenUtils.dpToPx(25) as the second
                            // accepted-size value and ask for one ad.
                            if (!TextUtils.isEmpty(bannerAd.getAd_id())
                                    && bannerAd.getAd_type().equals("1")) {
                                frameLayout.setVisibility(View.VISIBLE);
                                loadExpressAd(activity, frameLayout, bannerAd.getAd_id(), ScreenUtils.dpToPx(25), 1);
                            } else if (!TextUtils.isEmpty(bannerAd.getAd_id())
                                    && bannerAd.getAd_type().equals("2")) {
                                frameLayout.setVisibility(View.VISIBLE);
                                loadAd(activity, frameLayout, bannerAd.getAd_id(), ScreenUtils.dpToPx(25), 1);
                            } else {
                                frameLayout.setVisibility(View.GONE);
                            }
                        } else {
                            frameLayout.setVisibility(View.GONE);
                        }
                        break;
                    case "2":/*gdt*/
                        if (!TextUtils.isEmpty(bannerAd.getGdt_ad_id()) && ReaderApplication.isGdtInit) {
                            frameLayout.setVisibility(View.VISIBLE);
                            // ad_type "1" uses the UnifiedBannerView from getBanner with the
                            // caller's listener, and "2" uses NativeExpressAD through refreshAd.
                            // loadAD starts the banner request only after getBanner has already
                            // added the view to the frame.
                            if (bannerAd.getAd_type().equals("1")){
                                getBanner(activity, frameLayout, bannerAd.getGdt_ad_id(), unifiedBannerADListener).loadAD();
                            }else if (bannerAd.getAd_type().equals("2")){
                                refreshAd(activity, frameLayout, bannerAd.getGdt_ad_id(),25);
                            }else {
                                frameLayout.setVisibility(View.GONE);
                            }
                        } else {
                            frameLayout.setVisibility(View.GONE);
                        }
                        break;
                    case "3":/*tt*/
                        if (ReaderApplication.isTTInit && !TextUtils.isEmpty(bannerAd.getTt_ad_id())) {
                            frameLayout.setVisibility(View.VISIBLE);
                            // The frame is shown before the banner arrives; setTtAd fills it only
                            // in its receive callback.
                            setTtAd(activity, frameLayout, bannerAd.getTt_ad_id());
                        } else {
                            frameLayout.setVisibility(View.GONE);
                        }
                        break;
                    case "4":/*自定义*/
                        // A custom ad needs both an image and a link. The first switch checked
                        // only the link, so this branch checks both.
                        if (!TextUtils.isEmpty(bannerAd.getCus_image_path()) && !TextUtils.isEmpty(bannerAd.getCus_external_path())) {
                            frameLayout.setVisibility(View.VISIBLE);
                            setCustomAd(activity, frameLayout, bannerAd.getCus_image_path(), bannerAd.getCus_external_path());
                        } else {
                            frameLayout.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        frameLayout.setVisibility(View.GONE);
                        break;
                }
            } else {
                frameLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests banner-style express ads from mTTAdNative and keeps only the first ad returned. It
     * binds bindAdListener to that ad and renders it, and the rendered view reaches the frame
     * through that listener. The frame is cleared at the start, so it stays empty until a render
     * succeeds.
     */
    private static void loadExpressAd(Activity activity, FrameLayout frameLayout, String codeId, float expressViewWidth, int adCount) {
        frameLayout.removeAllViews();
        Point screnn = new Point();
        Log.d("广告", "广告展示2");
        // getSize puts the display width in pixels into screnn.x, which is passed as the first
        // accepted-size value, with expressViewWidth as the second. Example: a 1080 px wide
        // display and a caller passing 75 give setExpressViewAcceptedSize(1080, 75).
        Display disp = activity.getWindowManager().getDefaultDisplay();
        disp.getSize(screnn);
        float expressViewHeight = screnn.x;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(adCount)
                .setExpressViewAcceptedSize(expressViewHeight, expressViewWidth)
                .setImageAcceptedSize(640, 180)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.d("广告", "load error : " + code + ", " + message);
                frameLayout.removeAllViews();
                frameLayout.setVisibility(View.GONE);
                if (adCount == 3) {
                    Constant.isAdShow = false;
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result returns without hiding the frame. The caller already made
                // the frame visible and this method cleared it, so it stays as an empty visible
                // area.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // The interaction listener is bound before render is called, so the render outcome
                // reaches the frame.
                bindAdListener(mTTAd, frameLayout);
                mTTAd.render();
            }
        });
    }

    /**
     * Same flow as loadExpressAd, but it calls loadNativeExpressAd, accepts 640x320 images and
     * binds bindAdListener2. Its error path never touches Constant.isAdShow.
     */
    private static void loadAd(Activity activity, FrameLayout frameLayout, String codeId, float expressViewWidth, int adCount) {
        frameLayout.removeAllViews();
        Point screnn = new Point();
        Log.d("广告", "广告展示3");
        Display disp = activity.getWindowManager().getDefaultDisplay();
        disp.getSize(screnn);
        float expressViewHeight = screnn.x;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(adCount)
                .setExpressViewAcceptedSize(expressViewHeight, expressViewWidth)
                .setImageAcceptedSize(640, 320)
                .build();

        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告", "load error : " + code + ", " + message);
                frameLayout.removeAllViews();
                frameLayout.setVisibility(View.GONE);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                bindAdListener2(frameLayout, mTTAd);
                mTTAd.render();
            }
        });
    }

    /**
     * Connects the rendered view to the frame. A successful render replaces the frame's children
     * with the SDK view, and a failed render empties and hides the frame. Clicks and shows are
     * only logged.
     */
    private static void bindAdListener(TTNativeExpressAd ad, FrameLayout frameLayout) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d("广告", "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d("广告", "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                frameLayout.removeAllViews();
                frameLayout.setVisibility(View.GONE);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d("广告", "渲染成功");
                frameLayout.removeAllViews();
                frameLayout.addView(view);
            }
        });

        // Download progress logging is added only for ads whose interaction type is a download.
        // All other ads return here with just the interaction listener set.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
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
                LogUtils.d( "下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                LogUtils.d("点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                LogUtils.d("安装完成，点击图片打开");
            }
        });
    }

    /**
     * Behaves like bindAdListener with the arguments in the other order. Render failures also log
     * the message and code before hiding the frame, and logging goes through Log.d instead of
     * LogUtils.
     */
    private static void bindAdListener2(FrameLayout frameLayout, TTNativeExpressAd mTTAd) {
        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d("广告", "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d("广告", "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d("广告", "render fail:" + (msg));
                Log.d("广告", "render fail:" + (code));
                frameLayout.removeAllViews();
                frameLayout.setVisibility(View.GONE);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d("广告", "渲染成功");
                frameLayout.removeAllViews();
                frameLayout.addView(view);
            }
        });
        if (mTTAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        mTTAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.d("广告", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("广告", "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("广告", "下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d("广告", "点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d("广告", "安装完成，点击图片打开");
            }
        });
    }

    /***********************穿山甲广告***********************/

    /***********************gdt广告***********************/

    /*阅读画面底部广告 / 公用*/
    private static UnifiedBannerView getBanner(Activity activity, FrameLayout frameLayout, String id, UnifiedBannerADListener unifiedBannerADListener) {
        // Only one UnifiedBannerView is kept. The previous one is removed from the frame passed in
        // now and destroyed before a new one is created. The new view is added to the frame, sized
        // by getUnifiedBannerLayoutParams, before the caller starts its load.
        if (bannerview != null) {
            frameLayout.removeView(bannerview);
            bannerview.destroy();
        }
        bannerview = new UnifiedBannerView(activity, id, unifiedBannerADListener);
        frameLayout.addView(bannerview, getUnifiedBannerLayoutParams(activity));
        return bannerview;
    }

    /**
     * Full display width, with the height UIUtil.dip2px returns for 60, matching the 60 dp height
     * set on the bottom frame.
     */
    private static FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity) {
        Point screnn = new Point();
        Display disp = activity.getWindowManager().getDefaultDisplay();
        disp.getSize(screnn);
        return new FrameLayout.LayoutParams(screnn.x, UIUtil.dip2px(activity, 60));
    }

    private static void refreshAd(Activity activity,FrameLayout frameLayout,String posID, float viewWidthDp) {
        // Requests a NativeExpressAD view 340 wide with automatic height for the given position
        // id. The new loader replaces the static nativeExpressAD field, so only the latest bottom
        // request stays referenced.
        nativeExpressAD = new NativeExpressAD(activity, new ADSize(340,ADSize.AUTO_HEIGHT), posID, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // When no ad is available the error is only logged; the frame stays visible and
                // keeps any earlier children.
                LogUtils.d("广告",adError.getErrorCode() + "," + adError.getErrorMsg());
            }
            @Override
            public void onADLoaded(List<NativeExpressADView> nativeExpressADViews) {
                Log.i(TAG, "onADLoaded: " + nativeExpressADViews.size());
                // Only the first view in the list is used. It is rendered first, then the frame is
                // cleared and the view added, so the new ad replaces the old one rather than
                // sitting beside it.
                NativeExpressADView nativeExpressADView = nativeExpressADViews.get(0);
                if (nativeExpressADView.getBoundData().getAdPatternType() == 2) { // 视频广告
                    nativeExpressADView.setMediaListener(mediaListener);
                }
                nativeExpressADView.render();
                if (frameLayout.getChildCount() > 0) {
                    frameLayout.removeAllViews();
                }
                frameLayout.addView(nativeExpressADView);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }
        });
        // Video options, muted auto play with auto play policy 0 and play policy AUTO, are set on
        // the loader before loadAD(1) asks for a single ad.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        nativeExpressAD.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);
        nativeExpressAD.loadAD(1);  // 1 条广告
    }

    /***********************gdt广告***********************/

    /***********************聚合广告***********************/
    /*阅读画面底部广告 / 公用*/
    private static void setTtAd(Activity activity, FrameLayout frameLayout,String adId) {
        // Each call makes a fresh SspBannerView and stores it in mSspBannerView. An earlier view
        // is destroyed later, in onReceiv, only if it is still a child of the frame being filled.
        // The frame itself changes only when onReceiv fires.
        final SspBannerView bannerView = new SspBannerView(activity);
        mSspBannerView = bannerView;
        bannerView.load(adId, new OnSspBannerListener() {
            @Override
            public void onError(SspError sspError) {
                LogUtils.e("book_store_tt_ad_log", "sspError  = " + sspError.getMsg());
                // An error is only logged; the load is not repeated.
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onReceiv() {
                // Earlier aggregated banners in this frame are destroyed and the frame is cleared,
                // so the received view replaces what was there.
                for (int i = 0; i < frameLayout.getChildCount(); i++) {
                    // The check against bannerView keeps the view about to be added from being
                    // destroyed along with the older ones.
                    View child = frameLayout.getChildAt(i);
                    if (child instanceof SspBannerView && child != bannerView) {
                        ((SspBannerView) child).onDestroy();
                    }
                }
                frameLayout.removeAllViews();
                frameLayout.addView(bannerView);
            }

        });
    }
    /***********************聚合广告***********************/

    /***********************自定义广告***********************/

    /*阅读画面底部广告 / 公用*/
    private static void setCustomAd(Activity activity, FrameLayout frameLayout,String imgUrl, String jumpUrl) {
        // Builds an ImageView 100 dp high, stretched with FIT_XY, loads imgUrl into it through
        // ImageLoaderUtils and opens jumpUrl when it is tapped.
        ImageView imageView = new ImageView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPxInt(100)));
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoaderUtils.loadImg2(imgUrl, imageView);
        LogUtils.e("book_store_tt_ad_log", imgUrl);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("book_store_tt_ad_log2", imgUrl);
                // An empty link makes the tap do nothing. Otherwise the link opens as an
                // ACTION_VIEW intent. If no activity handles the URI, ActivityNotFoundException is
                // caught and logged and the tap has no other effect.
                if (!TextUtils.isEmpty(jumpUrl)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(jumpUrl));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.e("ad_link_log", "e  = " + e);
                    }
                }
            }
        });
        // The frame is cleared first, so the image replaces any existing children.
        frameLayout.removeAllViews();
        frameLayout.addView(imageView);
        frameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same as setCustomAd except that the image is 250 dp high; the middle slot uses it for each
     * rotated custom item.
     */
    private static void setCustomAd2(Activity activity, FrameLayout frameLayout,String imgUrl, String jumpUrl) {
        ImageView imageView = new ImageView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPxInt(250)));
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoaderUtils.loadImg2(imgUrl, imageView);
        LogUtils.e("book_store_tt_ad_log", imgUrl);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("book_store_tt_ad_log2", imgUrl);
                if (!TextUtils.isEmpty(jumpUrl)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(jumpUrl));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.e("ad_link_log", "e  = " + e);
                    }
                }
            }
        });
        frameLayout.removeAllViews();
        frameLayout.addView(imageView);
        frameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Releases only the views held in the two banner fields. Views made by getBanner2 or
     * refreshAd2 are not reached here. Any exception is caught and logged; if the first destroy
     * throws, bannerview is left as it was.
     */
    public static void onDestroy() {
        try {
            if (mSspBannerView != null) {
                // mSspBannerView is destroyed and the field is cleared, so the view is not kept.
                mSspBannerView.onDestroy();
                mSspBannerView = null;
            }
            if (bannerview != null) {
                bannerview.destroy();
                bannerview = null;
            }
        } catch (Exception e) {
            LogUtils.e("adUtils_log", "e  = " + e);
        }
    }
    /***********************自定义广告***********************/

    /***********************阅读画面中部广告***********************/

    public static void ShowReadSuiAd(Activity activity, FrameLayout frameLayout) {
        // Middle-slot counterpart of ShowReadBottomAd, with the same two-step type selection. It
        // does not resize the frame, and an empty configuration string leaves the frame untouched.
        if (!TextUtils.isEmpty(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Read_Ad_Sui))) {
            ReadSuiAdBean readSuiAdBean = GsonUtils.GsonToBean(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Read_Ad_Sui), ReadSuiAdBean.class);
            // Any show switch other than "1" hides the middle frame.
            if (readSuiAdBean.getShow_swicth().equals("1")) {
                String sdk = CalculationAdRulesUtils.getAdRulesUtils(readSuiAdBean.getAd_sdk_rule(), SharedPreferencesSign.Base_Read_Ad_Sui,
                        readSuiAdBean.getIs_overall_sdk());

                switch (sdk) {
                    case "tt":/*聚合*/
                        if (ReaderApplication.isTTInit && !TextUtils.isEmpty(readSuiAdBean.getTt_ad_id())) {
                            readSuiAdBean.setType("3");
                        }
                        break;
                    case "广点通":/*gdt*/
                        if (!TextUtils.isEmpty(readSuiAdBean.getGdt_ad_id()) && ReaderApplication.isGdtInit) {
                            readSuiAdBean.setType("2");
                        }
                        break;
                    case "穿山甲":
                        if (ReaderApplication.isItin && !TextUtils.isEmpty(readSuiAdBean.getAd_id())) {
                            readSuiAdBean.setType("1");
                        }
                        break;
                    case "自定义":
                        // Here only the number of custom items is checked; each item's image and
                        // link are checked later, when that item is shown.
                        if (readSuiAdBean.getCus_items().size() != 0) {
                            readSuiAdBean.setType("4");
                        }
                        break;
                }

                switch (readSuiAdBean.getType()) {
                    case "1":/*穿山甲*/
                        if (ReaderApplication.isItin) {
                            mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
                            if (!TextUtils.isEmpty(readSuiAdBean.getAd_id())
                                    && readSuiAdBean.getAd_type().equals("1")) {
                                frameLayout.setVisibility(View.VISIBLE);
                                // With ad_type "1", three banner express ads are requested, with
                                // UIUtil.dip2px(activity, 250) as the second accepted size, yet
                                // only the first ad returned is shown. With ad_type "2", one
                                // native express ad is requested with the raw value 90.
                                loadExpressAd(activity, frameLayout, readSuiAdBean.getAd_id(), UIUtil.dip2px(activity, 250), 3);
                            } else if (!TextUtils.isEmpty(readSuiAdBean.getAd_id())
                                    && readSuiAdBean.getAd_type().equals("2")) {
                                frameLayout.setVisibility(View.VISIBLE);
                                loadAd(activity, frameLayout, readSuiAdBean.getAd_id(), 90, 1);
                            } else {
                                frameLayout.setVisibility(View.GONE);
                            }
                        } else {
                            frameLayout.setVisibility(View.GONE);
                        }
                        break;
                    case "2":/*gdt*/
                        if (!TextUtils.isEmpty(readSuiAdBean.getGdt_ad_id()) && ReaderApplication.isGdtInit) {
                            frameLayout.setVisibility(View.VISIBLE);
                            if (readSuiAdBean.getAd_type().equals("1")) {
                                // This banner comes from getBanner2, so it is not stored in
                                // bannerview. Its listener hides the frame when no ad arrives and
                                // ignores every other event.
                                getBanner2(activity, frameLayout, readSuiAdBean.getGdt_ad_id(), new UnifiedBannerADListener() {
                                    @Override
                                    public void onNoAD(AdError adError) {
                                        LogUtils.e("广告", adError.getErrorMsg());
                                        frameLayout.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onADReceive() {

                                    }

                                    @Override
                                    public void onADExposure() {

                                    }

                                    @Override
                                    public void onADClosed() {

                                    }

                                    @Override
                                    public void onADClicked() {

                                    }

                                    @Override
                                    public void onADLeftApplication() {

                                    }

                                    @Override
                                    public void onADOpenOverlay() {

                                    }

                                    @Override
                                    public void onADCloseOverlay() {

                                    }
                                }).loadAD();
                            } else if (readSuiAdBean.getAd_type().equals("2")) {
                                // NativeExpressAD path for the middle slot, passing 250 as
                                // viewWidthDp.
                                refreshAd2(activity, frameLayout, readSuiAdBean.getGdt_ad_id(), 250);
                            } else {
                                frameLayout.setVisibility(View.GONE);
                            }
                        } else {
                            frameLayout.setVisibility(View.GONE);
                        }
                        break;
                    case "3":/*tt*/
                        if (!TextUtils.isEmpty(readSuiAdBean.getTt_ad_id()) && ReaderApplication.isTTInit) {
                            frameLayout.setVisibility(View.VISIBLE);
                            setTtAd(activity, frameLayout, readSuiAdBean.getTt_ad_id());
                        } else {
                            frameLayout.setVisibility(View.GONE);
                        }
                        break;
                    case "4":/*自定义*/
                        // Example with three items: index 2 shows item 2 and becomes 3. The next
                        // call finds 3 >= 3, resets to 0 and shows item 0. If the list shrinks
                        // between calls, the same reset keeps index inside it.
                        if (readSuiAdBean.getCus_items().size() > 0) {
                            if (index >= readSuiAdBean.getCus_items().size()) {
                                index = 0;
                            }
                            List<ReadSuiAdBean.CusItemsBean> list = readSuiAdBean.getCus_items();
                            // An item missing either its image or its link hides the frame. The
                            // index moves on either way, so the next call tries the next item.
                            if (!TextUtils.isEmpty(list.get(index).getCus_image_path()) && !TextUtils.isEmpty(list.get(index).getCus_external_path())) {
                                frameLayout.setVisibility(View.VISIBLE);
                                LogUtils.e("ReadSuiAdBean_log", list.get(index).getCus_image_path());
                                setCustomAd2(activity, frameLayout, list.get(index).getCus_image_path(), list.get(index).getCus_external_path());
                            } else {
                                frameLayout.setVisibility(View.GONE);
                            }
                            index++;
                        }
                        break;
                    default:
                        frameLayout.setVisibility(View.GONE);
                        break;
                }
            } else {
                frameLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates and adds a new UnifiedBannerView on every call. The view is not kept in a field, and
     * earlier children of the frame stay in place.
     */
    private static UnifiedBannerView getBanner2(Activity activity, FrameLayout frameLayout, String id, UnifiedBannerADListener unifiedBannerADListener) {
        UnifiedBannerView bv = new UnifiedBannerView(activity, id, unifiedBannerADListener);
        frameLayout.addView(bv, getUnifiedBannerLayoutParams2(activity));
        return bv;
    }

    /**
     * Display width minus UIUtil.dip2px(activity, 30), with a height of UIUtil.dip2px(activity,
     * 180). Example: on a 1080 px wide display where dip2px returns 90 for 30 and 540 for 180, the
     * banner is 990 by 540 px.
     */
    private static FrameLayout.LayoutParams getUnifiedBannerLayoutParams2(Activity activity) {
        Point screnn = new Point();
        Display disp = activity.getWindowManager().getDefaultDisplay();
        disp.getSize(screnn);
        return new FrameLayout.LayoutParams(screnn.x - UIUtil.dip2px(activity, 30), UIUtil.dip2px(activity, 180));
    }

    /**
     * Same as refreshAd, but the loader stays local, so the static nativeExpressAD field keeps the
     * bottom slot's loader. With no ad, the error is only logged and the frame stays visible.
     */
    private static void refreshAd2(Activity activity,FrameLayout frameLayout,String posID, float viewWidthDp) {
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, new ADSize(340,ADSize.AUTO_HEIGHT), posID, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                LogUtils.d("广告",adError.getErrorCode() + "," + adError.getErrorMsg());
            }
            @Override
            public void onADLoaded(List<NativeExpressADView> nativeExpressADViews) {
                Log.i(TAG, "onADLoaded: " + nativeExpressADViews.size());
                NativeExpressADView nativeExpressADView = nativeExpressADViews.get(0);
                if (nativeExpressADView.getBoundData().getAdPatternType() == 2) { // 视频广告
                    nativeExpressADView.setMediaListener(mediaListener);
                }
                // Rendering happens before the frame is cleared, so the frame keeps its old
                // children until the new view is added right after.
                nativeExpressADView.render();
                if (frameLayout.getChildCount() > 0) {
                    frameLayout.removeAllViews();
                }
                frameLayout.addView(nativeExpressADView);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }
        });
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        nativeExpressAD.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);
        nativeExpressAD.loadAD(1);  // 1 条广告
    }
}

/*
 * Shows one banner ad for a placement type inside a caller's FrameLayout, driven by a JSON
 * configuration read from CacheManager. showBannerAd parses that configuration and picks a
 * provider through CalculationAdRulesUtils. It then hands off to one of four loaders: a template
 * express ad through TTAdNative, a UnifiedBannerView, an SspBannerView, or a clickable custom
 * image. State lives in static fields shared by every call, so only the latest SDK banner and
 * express ad are tracked and released by onDestroy. Loading is asynchronous, and most views reach
 * the container from SDK callbacks, not from showBannerAd itself.
 */
package com.zalratec.book.utils.adUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.gg.ssp.ggs.entity.SspError;
import com.gg.ssp.ggs.listener.OnSspBannerListener;
import com.gg.ssp.ggs.view.SspBannerView;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.TTAdManagerHolder;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.ImageLoaderUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.ScreenUtils;
import com.zalratec.book.utils.ToastUtils;
import com.zalratec.book.utils.adUtils.ad.BannerAdBean;

import java.util.List;

public class ShowBannerAdUtils {
    /**
     * Latest UnifiedBannerView. It is static so getBanner can remove and destroy the previous one
     * before creating a new one, and so onDestroy can release it.
     */
    static UnifiedBannerView bannerView;

    /**
     * A second call does nothing because the fields are cleared. Exceptions thrown by destroy are
     * ignored.
     */
    public static void onDestroy() {
        try {
            if (bannerView != null) {
                bannerView.destroy();
                bannerView = null;
            }
            if (mTTAd != null) {
                mTTAd.destroy();
                mTTAd = null;
            }
        } catch (Exception e) {
        }
    }


    /**
     * Configuration problems are reported through onBannerAdListener.onError: an empty
     * configuration, a provider that is not ready, or an unknown type. When the show switch is
     * anything other than "1", the method returns without showing anything and without calling
     * either listener.
     */
    public static void showBannerAd(Activity activity, String type, FrameLayout frameLayout, View view, UnifiedBannerADListener mGdttBannerLambda, ShowBannerAdUtils.OnBannerAdListener onBannerAdListener) {
        String str = CacheManager.getInstance().getAdConfigure(type);
        if (!TextUtils.isEmpty(str)) {
            BannerAdBean bannerAdBean = GsonUtils.GsonToBean(str, BannerAdBean.class);
            if (bannerAdBean.getShow_swicth().equals("1")) {
                // The rule result only overwrites the type when that provider's init flag is set
                // and its id is non-empty. Otherwise the type keeps whatever value came from the
                // parsed configuration. For example, a result of "tt" with isTTInit true and a
                // non-empty tt_ad_id sets type "3", which leads to setTtAd.
                switch (CalculationAdRulesUtils.getAdRulesUtils(bannerAdBean.getAd_sdk_rule(), type, bannerAdBean.getIs_overall_sdk())) {
                    case "穿山甲":
                        if (ReaderApplication.isItin && !TextUtils.isEmpty(bannerAdBean.getAd_id())) {
                            bannerAdBean.setType("1");
                        }
                        break;
                    case "tt":
                        if (ReaderApplication.isTTInit && !TextUtils.isEmpty(bannerAdBean.getTt_ad_id())) {
                            bannerAdBean.setType("3");
                        }
                        break;
                    case "广点通":
                        if (!TextUtils.isEmpty(bannerAdBean.getGdt_ad_id()) && ReaderApplication.isGdtInit) {
                            bannerAdBean.setType("2");
                        }
                        break;
                    case "自定义":
                        if (!TextUtils.isEmpty(bannerAdBean.getCus_external_path())) {
                            bannerAdBean.setType("4");
                        }
                        break;
                }
                LogUtils.e("showBannerAd", type + "  type = " + bannerAdBean.getType());
                // The same readiness checks are repeated here because the type may come straight
                // from the configuration rather than from the first switch.
                switch (bannerAdBean.getType()) {
                    case "1":
                        if (ReaderApplication.isItin && !TextUtils.isEmpty(bannerAdBean.getAd_id())) {
                            // loadExpressAd reads the static mTTAdNative, so it has to be created
                            // before that call.
                            mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
                            frameLayout.setVisibility(View.VISIBLE);
                            LogUtils.e("Ad_Sdk_log", bannerAdBean.getAd_id());
                            loadExpressAd(activity, frameLayout, bannerAdBean.getAd_id(), view);
                        } else {
                            onBannerAdListener.onError("广告配置错误 -1");
                        }
                        break;
                    case "2":
                        if (!TextUtils.isEmpty(bannerAdBean.getGdt_ad_id()) && ReaderApplication.isGdtInit) {
                            frameLayout.setVisibility(View.VISIBLE);
                            // The current static view is passed in so getBanner can detach and
                            // destroy it. The returned view replaces it, so at most one such
                            // banner is tracked.
                            bannerView = getBanner(activity, bannerView, frameLayout, bannerAdBean.getGdt_ad_id(), mGdttBannerLambda);
                            bannerView.loadAD();
                        } else {
                            onBannerAdListener.onError("广告配置错误 -1");
                        }
                        break;
                    case "3":
                        if (ReaderApplication.isTTInit && !TextUtils.isEmpty(bannerAdBean.getTt_ad_id())) {
                            setTtAd(activity, frameLayout, bannerAdBean.getTt_ad_id());
                        } else {
                            onBannerAdListener.onError("广告配置错误 -1");
                        }
                        break;
                    case "4":
                        // No check is made on the image path here. An empty external path only
                        // means the click does nothing.
                        setCustomAd(activity, frameLayout, bannerAdBean.getCus_image_path(), bannerAdBean.getCus_external_path());
                        break;
                    default:
                        onBannerAdListener.onError("广告配置错误 -2");
                        break;
                }
            }
        } else {
            onBannerAdListener.onError("未配置广告");
        }
    }


    /**
     * ************************************** 穿山甲模板banner******************************************
     */
    static TTAdNative mTTAdNative;
    static TTNativeExpressAd mTTAd;
    private static boolean mHasShowDownloadActive;

    /**
     * Asks for a single template ad sized to the full screen width. The ad view is added only
     * later, in onRenderSuccess.
     */
    private static void loadExpressAd(Activity activity, FrameLayout frameLayout, String ad_id, View view) {
        // Clears any previous ad at once, so the container stays empty if the request fails or
        // returns nothing.
        frameLayout.removeAllViews();
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        // The accepted size is the screen width in pixels by 90. A 1080-pixel-wide display gives
        // 1080 x 90.
        float expressViewWidth = point.x;
        float expressViewHeight = 90;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ad_id)
                .setSupportDeepLink(true)
                .setAdCount(1)
                //模板广告需要设置期望个性化模板广告的大小
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(640, 320)
                .build();
        //请求广告，加载到广告后绑定监听并渲染
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.d("load error : " + code + ", " + message);
                ToastUtils.showSingleToast(code + " banner " + message);
                frameLayout.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result is ignored, leaving the container already cleared above.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Keeps only the first ad, stored statically so onDestroy can destroy it. The
                // listeners must be bound before render so the render callbacks are received.
                mTTAd = ads.get(0);
                bindAdListener(activity, mTTAd, frameLayout, view);
                mTTAd.render();
            }
        });
    }


    /**
     * 绑定广告行为
     */
    private static void bindAdListener(Activity activity, TTNativeExpressAd ad, FrameLayout frameLayout, View view) {
        // A successful render replaces the container's content with the rendered view. A failed
        // render empties and hides the container.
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
                frameLayout.removeAllViews();
                frameLayout.setVisibility(View.GONE);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtils.d("渲染成功");
                frameLayout.removeAllViews();
                frameLayout.addView(view);
            }
        });
        //dislike设置
        bindDislike(activity, ad, frameLayout, view);
        // The download listener is attached only for ads whose interaction type is download. Every
        // other ad returns here.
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
                // The flag is static and only ever set to true here, so the "active" message is
                // logged on the first progress callback only.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    LogUtils.d("下载中，点击暂停");
                }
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
                LogUtils.d("安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                LogUtils.d("点击安装");
            }
        });
    }

    private static void bindDislike(Activity activity, TTNativeExpressAd ad, FrameLayout frameLayout, View view) {
        // Choosing a dislike reason removes the ad and hides the extra view passed in, if any.
        // Cancel only logs.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s) {
                Log.e("广告", "点击 " + s);
                frameLayout.removeAllViews();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancel() {
                Log.e("广告", "点击取消 ");
            }

            @Override
            public void onRefuse() {

            }
        });
    }


/*******************************广点通banner start***********************************************************************/

    private static UnifiedBannerView getBanner(Activity activity, UnifiedBannerView bv, FrameLayout adView, String posId, UnifiedBannerADListener mGdttBannerLambda) {

        // The old view is detached and destroyed first so the container never holds two
        // UnifiedBannerViews from this method.
        if (bv != null) {
            adView.removeView(bv);
            bv.destroy();
        }
        // Load results go to the caller-supplied listener. Loading starts only when showBannerAd
        // calls loadAD.
        bv = new UnifiedBannerView(activity, posId, mGdttBannerLambda);
        adView.addView(bv, getUnifiedBannerLayoutParams(activity));
        return bv;
    }

    /**
     * 获取 bannerView 的布局参数
     *
     * @return FrameLayout.LayoutParams
     */
    private static FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The height is the width divided by 6.4 and rounded. A 1080-pixel width gives 168.75,
        // which rounds to 169.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * Callback through which showBannerAd reports configuration errors with a short message.
     */
    public interface OnBannerAdListener {
        void onError(String msg);

        void onSuccess();
    }


/*******************************自定义start***********************************************************************/

    private static void setCustomAd(Activity activity, FrameLayout frameLayout, String
            cus_image_path, final String cus_external_path) {
        // Builds a full-width image 100 dp high with 10 dp side padding. FIT_XY stretches the
        // picture to fill that box regardless of its aspect ratio.
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPxInt(100))));
        imageView.setPadding(ScreenUtils.dpToPxInt(10), 0, ScreenUtils.dpToPxInt(10), 0);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoaderUtils.loadImg2(cus_image_path, imageView);
        LogUtils.e("book_store_tt_ad_log", cus_image_path);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("book_store_tt_ad_log2", cus_image_path);
                // 自定义点击事件
                if (!TextUtils.isEmpty(cus_external_path)) {//外链广告
                    Intent intent = new Intent();
                    // An ACTION_VIEW intent lets the system pick a handler for the link's URI,
                    // such as a browser for a web address.
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(cus_external_path));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.e("book_store_tt_ad_log", "no activity for " + cus_external_path);
                    }
                }
            }
        });
        // The container is cleared before the image is added.
        frameLayout.removeAllViews();
        frameLayout.addView(imageView);
        frameLayout.setVisibility(View.VISIBLE);// 显示出来

    }


   /*******************************SSP banner start***********************************************************************/

    private static void setTtAd(Activity activity, FrameLayout frameLayout, String tt_ad_id) {
        // The container is neither cleared nor made visible here. The SspBannerView is appended
        // only when onReceiv fires.
        final SspBannerView mSspBannerView = new SspBannerView(activity);
        // load中传入广告位ID和监听接收广告状态的Listener
        mSspBannerView.load(
                tt_ad_id,
                new OnSspBannerListener() {
                    @Override
                    public void onReceiv() {
                        frameLayout.addView(mSspBannerView);
                    }

                    @Override
                    public void onClicked() {

                    }

                    // 该广告请求异常，传出此次请求的错误信息
                    @Override
                    public void onError(SspError error) {
                        // Errors are only logged, and the caller's OnBannerAdListener is not
                        // notified.
                        LogUtils.e("book_store_tt_ad_log", "sspError  = " + error.getMsg());
                    }

                }

        );
    }

}

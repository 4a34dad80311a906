/*
 * Loads one full-screen video ad for an ad slot, opens it in a portrait or landscape activity, and
 * relays playback events to OnSspFullVideoListener. load checks its arguments and stores the
 * activity, slot id, orientation and listener. getAd then runs a BackgroundTask that first takes a
 * cached video from AdConfigManager and requests the ad from the network only when none is cached.
 * onSuccess checks the result step by step, accepts only styles "12" and "13", opens the matching
 * activity with sspSimpleCallback, and marks the cache as used when the data came from it. When
 * the video closes, the callback informs the listener and preloads the next video for the same
 * orientation; onDestroy cancels the task and drops the activity.
 */
package com.gg.ssp.ggs.view;

import android.app.Activity;

import com.gg.ssp.util.Logger2;
import com.gg.ssp.config.AdConfigManager;
import com.gg.ssp.config.AdErrors;
import com.gg.ssp.ggs.SspLandscapeActivity;
import com.gg.ssp.ggs.SspPortraitActivity;
import com.gg.ssp.ggs.entity.SspEntity;
import com.gg.ssp.ggs.entity.SspError;
import com.gg.ssp.ggs.listener.OnSspFullVideoListener;
import com.gg.ssp.ggs.listener.SspSimpleCallback;
import com.gg.ssp.net.AdRequester;
import com.gg.ssp.net.x.common.task.BackgroundTask;
import com.gg.ssp.net.x.TaskExecutor;

import java.util.List;

public class SspFullVideo {
    private Activity mActivity;

    //获取广告数据 task
    private BackgroundTask<SspEntity> mFullVideoTask;

    //是否横屏
    boolean isLandscape;
    //广告位
    private String adId;
    OnSspFullVideoListener mListener;


    /**
     * 加载并获取竖屏视频广告数据
     *
     * @param activity Context仅支持Activity
     * @param adId     广告位Id
     * @param listener 响应事件
     */
    public void load(Activity activity, String adId, OnSspFullVideoListener listener) {
        // Defaults to a portrait ad.
        load(activity, adId, listener, false);
    }

    /**
     * 加载并获取竖屏或横屏视频广告数据
     *
     * @param activity   Context仅支持Activity
     * @param adId       广告位Id
     * @param listener   响应事件
     * @param landscape 是否为横屏视频广告数据
     */
    public void load(Activity activity, String adId, OnSspFullVideoListener listener, boolean landscape) {
        // A null activity or id reports paramError and returns before any field is set, so state
        // from an earlier load stays.
        if (activity == null || adId == null) {
            if (listener != null) {
                listener.onError(AdErrors.paramError());
            }
            Logger2.log("fullVideo activity == null || adId == null");
            return;
        }

        this.adId = adId;
        this.isLandscape = landscape;
        this.mActivity = activity;
        this.mListener = listener;

        //获取广告数据
        getAd(adId);
    }


    private void getAd(final String adId) {
        // Only one task reference is kept, so a new load cancels the previous request before
        // replacing it.
        if (mFullVideoTask != null) {
            mFullVideoTask.cancel();
        }
        mFullVideoTask = new BackgroundTask<SspEntity>() {
            //是否视频缓冲的
            private boolean isCacheVideo;

            @Override
            protected SspEntity doBackground() {
                try {
                    //先取视频缓存，获取视频+数据
                    SspEntity bidsBean = AdConfigManager.getInstance().getCachedVideo("VIDEL_CACHE_FULL_KEY", isLandscape);
                    if (bidsBean != null) {
                        // A cache hit waits 300 ms on the background thread before returning; a
                        // cache miss goes straight to the network.
                        Thread.sleep(300);
                    }

                    if (bidsBean == null) {
                        return AdRequester.requestAd(adId);
                    } else {
                        //数据是缓存过的
                        isCacheVideo = true;

                        return bidsBean;
                    }
                } catch (Exception e) {
                    // Any exception, including an interrupted sleep, yields null, which onSuccess
                    // reports as requestFailed.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onSuccess(SspEntity sspEntity) {
                if (sspEntity != null) {
                    if (sspEntity.isSuccess()) {
                        List<SspEntity.BidsBean> bidsBeans = sspEntity.getBids();
                        if (bidsBeans == null) {
                            if (mListener != null) {
                                mListener.onError(AdErrors.requestFailed());
                            }
                            Logger2.log("fullVideo request Failed");
                        } else if (bidsBeans.size() == 0) {
                            if (mListener != null) {
                                mListener.onError(AdErrors.emptyAds());
                            }
                            Logger2.log("fullVideo request ads size is 0");
                        } else {
                            // Only the first bid is used; the rest of the list is ignored.
                            SspEntity.BidsBean sspSplash = bidsBeans.get(0);
                            if (sspSplash != null) {
                                // Reporting a default ad does not end processing, so the bid may
                                // still be opened.
                                if (sspSplash.isDefaultad()) {
                                    if (mListener != null) {
                                        mListener.onError(AdErrors.defaultAd());
                                    }
                                }
                                String source = sspSplash.getSource();
                                if ("sdk".equals(source)) {
                                    String alliance = sspSplash.getAlliance();
                                    // The alliance prefixes "2" and "3" each report their own
                                    // error; any other prefix reports nothing.
                                    if (alliance.startsWith("2")) {
                                        //广点通
                                        if (mListener != null) {
                                            mListener.onError(AdErrors.gdtAd());
                                        }
                                        Logger2.log("fullVideo response GDT");
                                    } else if (alliance.startsWith("3")) {
                                        //穿山甲
                                        if (mListener != null) {
                                            mListener.onError(AdErrors.csjAd());
                                        }
                                        Logger2.log("fullVideo response CSJ");
                                    }
                                } else {
                                    SspEntity.BidsBean.NativeBean nativeX = sspSplash.getNativeX();
                                    if (nativeX != null) {
                                        //仅支持styleId为12或13的视频广告
                                        String styleId = sspSplash.getStyleid();
                                        // Only style ids "12" and "13" are opened; any other
                                        // style, even with a native part, reports
                                        // unsupportedStyle.
                                        if ("12".equals(styleId) || "13".equals(styleId)) {
                                            setSspSplashVideo(sspSplash, isLandscape);
                                            // The cache is marked used only after a cached entry
                                            // has been passed to the activity, so network results
                                            // never mark it.
                                            if (isCacheVideo) {
                                                //使用了缓存的视频
                                                AdConfigManager.getInstance().onCachedVideoUsed("VIDEL_CACHE_FULL_KEY", isLandscape);
                                            }
                                        } else {
                                            if (mListener != null) {
                                                mListener.onError(AdErrors.unsupportedStyle());
                                            }
                                            Logger2.log("fullVideo response other styleId");
                                        }
                                    } else {
                                        if (mListener != null) {
                                            mListener.onError(AdErrors.emptyBids());
                                        }
                                        Logger2.log("fullVideo bids is null");
                                    }
                                }
                            } else {
                                if (mListener != null) {
                                    mListener.onError(AdErrors.emptyBids());
                                }
                                Logger2.log("fullVideo bids is null");
                            }
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onError(AdErrors.responseError(sspEntity.getCode(), sspEntity.getMessage()));
                        }
                    }
                } else {
                    if (mListener != null) {
                        mListener.onError(AdErrors.requestFailed());
                    }
                }
            }

            @Override
            protected void onError(Throwable ex, boolean isOnCallback) {
                if (mListener != null) {
                    mListener.onError(AdErrors.exceptionError(ex.getMessage()));
                }
            }
        };
        TaskExecutor.getTaskManager().start(mFullVideoTask);
    }

    final void setSspSplashVideo(SspEntity.BidsBean fullVideo, boolean isLandscape) {
        // The orientation chosen at load also picks the activity, and sspSimpleCallback is handed
        // over so that the activity's events reach the listener.
        if (isLandscape) {
            //打开横屏视频页面
            SspLandscapeActivity.openFullAd(mActivity, sspSimpleCallback, fullVideo);
        } else {
            //打开竖屏视频页面
            SspPortraitActivity.openFullAd(mActivity, sspSimpleCallback, fullVideo);
        }
    }

    /**
     * 预加载视频
     */
    final void preloadVideo() {
        // Uses the adId and orientation from the last successful load; only onVideoClose calls
        // this.
        AdConfigManager.getInstance().preloadVideo(adId, "VIDEL_CACHE_FULL_KEY", isLandscape);
    }

    /**
     * Each override calls super first, then forwards one event to mListener if it is set.
     */
    private SspSimpleCallback sspSimpleCallback = new SspSimpleCallback() {
        @Override
        public void onVideoStart() {
            super.onVideoStart();

            if (mListener != null) {
                mListener.onStart();
            }
        }

        @Override
        public void onVideoClose() {
            super.onVideoClose();

            if (mListener != null) {
                mListener.onClose();
            }

            // Preloading after close refills the cache that the next getAd checks first.
            preloadVideo();
        }

        @Override
        public void onVideoError(int paramInt, String msg) {
            super.onVideoError(paramInt, msg);
            if (mListener!=null){
                // The activity's error code and message are wrapped unchanged in a new SspError.
                mListener.onError(new SspError(paramInt,msg));
            }
        }

        @Override
        public void onVideoSkip() {
            super.onVideoSkip();
            if (mListener!=null){
                mListener.onSkip();
            }
        }

        @Override
        public void onVideoComplete() {
            super.onVideoComplete();
            if (mListener!=null){
                mListener.onComplete();
            }
        }

        @Override
        public void onClicked() {
            super.onClicked();
            if (mListener!=null){
                mListener.onClicked();
            }
        }
    };

    /**
     * The task field is nulled after cancelling, so a later load starts a new task without
     * cancelling anything.
     */
    public void onDestroy() {
        if (mFullVideoTask != null) {
            mFullVideoTask.cancel();
            mFullVideoTask = null;
        }
        if(mActivity!=null)
            mActivity=null;
    }
}

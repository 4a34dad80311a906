/*
 * A FrameLayout that requests a banner ad for one ad slot on a background task, shows the first
 * bid's image stretched over the whole view, and reports the outcome to OnSspBannerListener. load
 * stores the listener and slot id and calls getAd. The task result is then checked step by step
 * until it either reports an AdErrors value or hands the bid to setSspBanner, which builds an
 * ImageView, loads the image and, on success, fires onReceiv and the impression trackers. The view
 * passes itself as the SkipClickCallback to a SkipTouchListener, and click forwards clicks to
 * AdConfigManager. setRefresh can schedule a later reload through a Handler, onDestroy cancels the
 * task and pending callbacks, and the height is always measured as width / 6.4.
 */
package com.gg.ssp.ggs.view;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gg.ssp.util.Logger2;
import com.gg.ssp.config.AdErrors;
import com.gg.ssp.config.AdConfigManager;
import com.gg.ssp.config.TrackerManager;
import com.gg.ssp.ggs.entity.SspEntity;
import com.gg.ssp.ggs.listener.OnSspBannerListener;
import com.gg.ssp.ggs.listener.SspLoadImageListener;
import com.gg.ssp.net.AdRequester;
import com.gg.ssp.net.ImageLoader;
import com.gg.ssp.net.x.common.task.BackgroundTask;
import com.gg.ssp.net.x.TaskExecutor;
import com.gg.ssp.ui.widget.skip.SkipClickCallback;
import com.gg.ssp.ui.widget.skip.SkipTouchListener;

import java.util.List;

/**
 * 横幅广告，高度按宽度的 1/6.4 计算
 */

public class SspBannerView extends FrameLayout implements SkipClickCallback {

    private BackgroundTask<SspEntity> mBannerTask;     //获取广告数据 task
    /**
     * The bid currently on screen; click does nothing while it is null.
     */
    private SspEntity.BidsBean mBidsBean;

    /**
     * Created lazily by setRefresh and null until then, which is why onDestroy checks it.
     */
    Handler mHandler;
    OnSspBannerListener mListener;
    String mAdId;
    private int mRefresh;                               //刷新频率，单位：sec

    public SspBannerView(Context context) {
        super(context);

        init();
    }

    private void init() {
        //初始一些参数
        setOnTouchListener(new SkipTouchListener(this));     //点击事件
    }

    /**
     * 设置刷新频率（限制在30~120之间）
     * @param refresh  单位： sec
     */
    public void setRefresh(int refresh) {
        // A value of 0 leaves mRefresh and any already posted reload as they were, and negative
        // values fall through to the clamp. For example, 10 becomes 30, 200 becomes 120 and 60
        // stays 60.
        if (refresh==0) return;
        if (refresh<30)
            refresh=30;
        else if (refresh>120){
            refresh=120;
        }
        mRefresh = refresh;
        if(mHandler==null)
            mHandler=new Handler();
        // Only one reload is posted per call because refreshAdRunnable does not post itself again;
        // calling setRefresh twice leaves two pending reloads.
        mHandler.postDelayed(refreshAdRunnable,getRefreshTime());
    }

    final long getRefreshTime(){
        // The int product is widened to long: the clamped range of 30 to 120 gives 30,000 to
        // 120,000 ms.
        return mRefresh*1000;
    }

    Runnable refreshAdRunnable=new Runnable() {
        @Override
        public void run() {
            // A reload that fires before load has stored an id does nothing.
            if(mAdId!=null)
                getAd(mAdId);
        }
    };


    /**
     * 获取当前平台根据adid到后台去获取的广告配置信息
     */
    public void load(final String adId, OnSspBannerListener listener) {
        // Only null is rejected; an empty id goes on to the request. The listener is not stored on
        // this path.
        if (adId == null) {
            if (listener != null) {
                listener.onError(AdErrors.paramError());
            }
            Logger2.log("banner adId is null");
            return;
        }
        mListener = listener;
        mAdId=adId;
        //获取广告数据
        getAd(adId);
    }

    /**
     * 获取当前平台根据adid到后台去获取的广告配置信息
     */
    final void getAd(final String adId) {
        // Only one task reference is held, so the previous task is cancelled before it is
        // replaced; otherwise onDestroy could not reach it.
        if (mBannerTask != null) {
            mBannerTask.cancel();
        }
        mBannerTask = new BackgroundTask<SspEntity>() {

            @Override
            protected SspEntity doBackground() {
                try {
                    // Exceptions are swallowed here and become a null result, which onSuccess
                    // reports as requestFailed rather than through onError.
                    return AdRequester.requestAd(adId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onSuccess(SspEntity sspEntity) {
                if (sspEntity != null) {
                    // Only the first bid is used. It reaches setSspBanner when its source is not
                    // "sdk" and it has a native part.
                    if (sspEntity.isSuccess()) {
                        List<SspEntity.BidsBean> bidsBeans = sspEntity.getBids();
                        if (bidsBeans == null) {
                            if (mListener != null) {
                                mListener.onError(AdErrors.requestFailed());
                            }
                            Logger2.log("banner request Failed");
                        } else if (bidsBeans.size() == 0) {
                            if (mListener != null) {
                                mListener.onError(AdErrors.emptyAds());
                            }
                            Logger2.log("banner request ads size is 0");
                        } else {
                            SspEntity.BidsBean sspBanner = bidsBeans.get(0);
                            if (sspBanner != null) {

                                // Reporting a default ad does not stop processing, so the same bid
                                // may still be shown and the listener may then also get onReceiv.
                                if (sspBanner.isDefaultad()) {
                                    if (mListener != null) {
                                        mListener.onError(AdErrors.defaultAd());
                                    }
                                }
                                String source = sspBanner.getSource();
                                if ("sdk".equals(source)) {
                                    String alliance = sspBanner.getAlliance();
                                    // An "sdk" bid whose alliance starts with neither "2" nor "3"
                                    // reports nothing to the listener.
                                    if (alliance.startsWith("2")) {
                                        //广点通
                                        if (mListener != null) {
                                            mListener.onError(AdErrors.gdtAd());
                                        }
                                        Logger2.log("banner response GDT");
                                    } else if (alliance.startsWith("3")) {
                                        //穿山甲
                                        if (mListener != null) {
                                            mListener.onError(AdErrors.csjAd());
                                        }
                                        Logger2.log("banner response CSJ");
                                    }
                                } else {
                                    SspEntity.BidsBean.NativeBean nativeX = sspBanner.getNativeX();
                                    if (nativeX != null) {
                                        setSspBanner(sspBanner);
                                    } else {
                                        if (mListener != null) {
                                            mListener.onError(AdErrors.emptyBids());
                                        }
                                        Logger2.log("banner bids is null");
                                    }
                                }

                            } else {
                                if (mListener != null) {
                                    mListener.onError(AdErrors.emptyBids());
                                }
                                Logger2.log("banner bids is null");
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
        TaskExecutor.getTaskManager().start(mBannerTask);
    }

    final void setSspBanner(SspEntity.BidsBean sspBanner) {

        // Stored before the image loads, so a click is forwarded even if the image later fails.
        this.mBidsBean = sspBanner;

        Context context = getContext();
        // Clears the previous banner so that a refresh replaces the image instead of stacking
        // another ImageView.
        removeAllViews();
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(imageView, layoutParams);
        imageView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);

        final SspEntity.BidsBean.NativeBean nativeX = sspBanner.getNativeX();
        List<SspEntity.BidsBean.NativeBean.AssetsBean> assets = nativeX.getAssets();

        final List<SspEntity.BidsBean.NativeBean.AssetsBean> assets1 = AdConfigManager.getImageAssets(assets);//数组
        ImageLoader.loadImage(assets1, imageView, new SspLoadImageListener() {
            @Override
            public void onSuccess() {
                if (mListener != null) {
                    mListener.onReceiv();
                }
                // Impressions are reported only after the image has loaded, never when the image
                // fails.
                List<String> imptrackers = nativeX.getImptrackers();
                TrackerManager.getInstance().report(imptrackers);

                Logger2.log("banner load image success");
            }

            @Override
            public void onFailed() {
                if (mListener != null) {
                    mListener.onError(AdErrors.imageLoadFailed());
                }
                Logger2.log("banner load image failed");
            }
        });
    }


    //点击事件
    @Override
    public void click(String channelDown, String channelUp, String adDown, String adUp, String adDx, String adDy) {
        if (mBidsBean != null) {
            //处理广告点击跳转
            AdConfigManager.getInstance().onAdClick(getContext(), mBidsBean, channelDown, channelUp, adDown, adUp, adDx, adDy);
            if (mListener != null) {
                mListener.onClicked();
            }
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, final int heightMeasureSpec) {

        //宽高比固定为 6.4:1
        float k = 6.4F;

        int w=MeasureSpec.getSize(widthMeasureSpec);
        // The parent's height spec is ignored. A width of 1080 px gives 1080 / 6.4 = 168.75, which
        // is truncated to 168 px and passed as an EXACTLY spec.
        int h=(int)(((float) w)/k);

        int widthMeasureSpecWrapContent = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, widthMeasureSpecWrapContent);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // After every layout request, the view immediately measures and lays itself out again at
        // its current bounds. reLayout returns early while either dimension is zero, as before the
        // first layout.
        reLayout();
    }

    public void reLayout() {
        if (getWidth() <= 0 || getHeight() <= 0)
            return;
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getLeft() + getWidth(),
                getTop() + getHeight());
    }

    Runnable whRunnable = new Runnable() {
        public void run() {
            reLayout();
        }
    };

    /**
     * Removing all Handler callbacks also drops any pending reload posted by setRefresh.
     */
    public void onDestroy() {
        if (mBannerTask != null) {
            mBannerTask.cancel();
        }
        if (getChildCount() > 0)
            removeAllViews();
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

}

/*
 * Requests a banner-style ad for a slot and delivers either an image body view or a video view to
 * the listener, chosen by the first bid's styleid: "7" builds SspRectBodyView, "17" builds
 * SspRectVideoView, and any other value reports unsupportedStyle. The class is itself the
 * SkipClickCallback for image views, so a click uses the bid stored in mBidsBean when the image
 * view was set up. Video errors come back through mSspSimpleCallback and reach the listener as
 * SspError. onDestroy cancels the request task and releases the current video view.
 */
package com.gg.ssp.ggs.view;

import android.content.Context;

import com.gg.ssp.util.Logger2;
import com.gg.ssp.config.AdConfigManager;
import com.gg.ssp.config.AdErrors;
import com.gg.ssp.config.TrackerManager;
import com.gg.ssp.ggs.entity.SspEntity;
import com.gg.ssp.ggs.entity.SspEntity.BidsBean;
import com.gg.ssp.ggs.entity.SspEntity.BidsBean.NativeBean;
import com.gg.ssp.ggs.entity.SspError;
import com.gg.ssp.ggs.listener.OnSspRectListener;
import com.gg.ssp.ggs.listener.SspSimpleCallback;
import com.gg.ssp.net.AdRequester;
import com.gg.ssp.net.x.common.task.BackgroundTask;
import com.gg.ssp.net.x.TaskExecutor;
import com.gg.ssp.ui.view.SspRectBodyView;
import com.gg.ssp.ui.view.SspRectVideoView;
import com.gg.ssp.ui.widget.skip.SkipClickCallback;
import com.gg.ssp.ui.widget.skip.SkipTouchListener;

import java.util.List;

/**
 * 横幅
 */
public class SspRectGG implements SkipClickCallback {
    /**
     * A new load replaces the listener and cancels an earlier task that is still running.
     */
    OnSspRectListener mListener;
    private Context mContext;
    /**
     * Latest request task, cancelled by the next getAd or by onDestroy; no code path sets it back
     * to null.
     */
    private BackgroundTask<SspEntity> mRectTask;
    /**
     * Bid behind the image view, set only by setSspRectImageView; click does nothing while it is
     * null, and a video load leaves it unchanged.
     */
    private BidsBean mBidsBean;
    /**
     * Current video view, kept so the next video load and onDestroy can release it.
     */
    private SspRectVideoView mSspRectVideoView;
    /**
     * One callback instance shared by every video view this object creates; video errors reach the
     * listener as SspError with the same code and message, while onVideoStart only runs the base
     * behaviour.
     */
    private SspSimpleCallback mSspSimpleCallback = new SspSimpleCallback() {
        @Override
        public void onVideoStart() {
            super.onVideoStart();
        }

        @Override
        public void onVideoError(int code, String msg) {
            super.onVideoError(code, msg);
            if (mListener != null) {
                mListener.onError(new SspError(code, msg));
            }
        }
    };

    public SspRectGG(Context context) {
        this.mContext = context;
    }

    // 外部调用显示Rect
    public void load(String slotId, OnSspRectListener listener) {
        mListener = listener;
        getAd(slotId);
    }

    // 获取Rect广告
    private void getAd(final String slotId) {
        // The earlier task is cancelled before its reference is replaced, since nothing else here
        // could reach it afterwards.
        if (mRectTask != null) {
            mRectTask.cancel();
        }
        mRectTask = new BackgroundTask<SspEntity>() {
            @Override
            protected SspEntity doBackground() {
                try {
                    // Exceptions from requestAd are printed and become a null result, which the
                    // null branch of onSuccess reports as requestFailed.
                    return AdRequester.requestAd(slotId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onSuccess(SspEntity sspEntity) {
                if (sspEntity != null) {
                    if (sspEntity.isSuccess()) {
                        List<BidsBean> bids = sspEntity.getBids();
                        // A success flag with null bids reports requestFailed, and an empty list
                        // reports noAds; both return before any view is built.
                        if (bids == null) {
                            if (mListener != null) {
                                mListener.onError(AdErrors.requestFailed());
                            }
                            Logger2.log("Rect request Failed");
                            return;
                        }
                        if (bids.size() == 0) {
                            if (mListener != null) {
                                mListener.onError(AdErrors.noAds());
                            }
                            Logger2.log("Rect request ads size is 0");
                            return;
                        }

                        // Only the first bid is used; any others are ignored.
                        BidsBean bidsBean = bids.get(0);
                        if (bidsBean != null) {
                            // The defaultAd report does not return, so the bid still goes through
                            // the source and style checks below.
                            if (bidsBean.isDefaultad()) {
                                if (mListener != null) {
                                    mListener.onError(AdErrors.defaultAd());
                                }
                            }
                            // "sdk" bids are never rendered here: alliance starting with "2"
                            // reports gdtAd, with "3" reports csjAd, and any other value produces
                            // no callback and no log.
                            if ("sdk".equals(bidsBean.getSource())) {
                                String alliance = bidsBean.getAlliance();
                                if (alliance.startsWith("2")) {
                                    if (mListener != null) {
                                        mListener.onError(AdErrors.gdtAd());
                                    }
                                    Logger2.log("Rect response GDT");
                                } else if (alliance.startsWith("3")) {
                                    if (mListener != null) {
                                        mListener.onError(AdErrors.csjAd());
                                    }
                                    Logger2.log("Rect response CSJ");
                                }
                            } else {
                                if (bidsBean.getNativeX() != null) {
                                    // For example a styleid of "7" leads to the image view and
                                    // "17" to the video view, while "8" or null reports
                                    // unsupportedStyle; calling equals on the literal keeps a null
                                    // styleid from throwing.
                                    String styleid = bidsBean.getStyleid();
                                    if ("7".equals(styleid)) {
                                        setSspRectImageView(bidsBean);
                                        Logger2.log("Rect response image success");
                                    } else if ("17".equals(styleid)) {
                                        setSspRectVideoView(bidsBean);
                                        Logger2.log("Rect response video success");
                                    } else {
                                        if (mListener != null)
                                            mListener.onError(AdErrors.unsupportedStyle());
                                        Logger2.log("Rect response other styleId");
                                    }
                                } else {
                                    if (mListener != null) {
                                        mListener.onError(AdErrors.emptyBid());
                                    }
                                    Logger2.log("Rect response bids is null");
                                }
                            }
                        } else {
                            if (mListener != null) {
                                mListener.onError(AdErrors.emptyBid());
                            }
                            Logger2.log("Rect response bids is null");
                        }
                    } else {
                        if (mListener != null) {
                            // A non-success response forwards the server's code and message.
                            mListener.onError(AdErrors.serverError(sspEntity.getCode(), sspEntity.getMessage()));
                        }
                    }

                } else {
                    if (mListener != null) {
                        mListener.onError(AdErrors.requestFailed());
                    }
                }
            }

            @Override
            protected void onError(Throwable ex, boolean isCallbackError) {
                // Only the throwable's message is passed on; isCallbackError is not used.
                if (mListener != null) {
                    mListener.onError(AdErrors.requestError(ex.getMessage()));
                }
            }
        };
        TaskExecutor.getInstance().start(mRectTask);
    }

    // 设置原图Rect
    final void setSspRectImageView(BidsBean bidsBean) {
        if (bidsBean == null) return;
        NativeBean nativeBean = bidsBean.getNativeX();
        if (nativeBean == null) return;

        // A new body view is built on every image load and filled from the whole bid before being
        // delivered.
        SspRectBodyView sspBodyView = new SspRectBodyView(mContext);
        sspBodyView.setValue(bidsBean);
        if (mListener != null) mListener.onLoaded(sspBodyView);

        List<String> impArr = nativeBean.getImptrackers();
        // Impression trackers are sent once per image load, right after onLoaded, with no check
        // here that the view is visible.
        TrackerManager.getInstance().track(impArr);

        // Stored in a field rather than captured, because every image view's touch listener calls
        // click() on this same object; after a later image load, touches on an older view act on
        // the newest bid.
        mBidsBean = bidsBean;
        sspBodyView.setOnTouchListener(new SkipTouchListener(this));
    }

    @Override
    public void click(String downX, String downY, String clickX, String clickY, String conX, String conY) {
        // Null until the first image load, so touches before then are ignored.
        if (mBidsBean != null) {
            AdConfigManager.getInstance().handleClick(mContext, mBidsBean, downX, downY, clickX, clickY, conX, conY);
            if (mListener != null) mListener.onClicked();
        }
    }

    // 设置视频Rect
    final void setSspRectVideoView(BidsBean bidsBean) {
        // A second video load releases the earlier video view before replacing this reference.
        // Impression trackers are not sent in this method, because the view receives the
        // whole bid.
        if (mSspRectVideoView != null) {
            mSspRectVideoView.release();
        }
        mSspRectVideoView = new SspRectVideoView(mContext);
        mSspRectVideoView.setValue(bidsBean, mSspSimpleCallback);
        // onLoaded receives the same view object that a later video load or onDestroy releases.
        if (mListener != null) mListener.onLoaded(mSspRectVideoView);
    }

    //销毁广告
    public void onDestroy() {
        // Both references stay set after this, so a later video load calls release again on the
        // same video view before replacing it; the image body view has nothing released here.
        if (mRectTask != null) {
            mRectTask.cancel();
        }
        if (mSspRectVideoView != null) {
            mSspRectVideoView.release();
        }
    }
}

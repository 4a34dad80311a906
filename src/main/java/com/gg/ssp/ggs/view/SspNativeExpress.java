/*
 * Requests a native ad for a slot and, for a first bid that is not an "sdk" bid and has a native
 * part, builds a view showing its icon, title and description, then hands it to the listener. load
 * stores the listener and calls getAd, whose background task's onSuccess either calls
 * setSspNativeView or reports one AdErrors value. Once the view is delivered, impression trackers
 * are sent and a touch listener turns clicks into AdConfigManager.handleClick followed by
 * onClicked. One task is kept at a time; a new load or onDestroy cancels it, and onDestroy also
 * drops the reference.
 */
package com.gg.ssp.ggs.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gg.ssp.R;
import com.gg.ssp.util.Logger2;
import com.gg.ssp.config.AdConfigManager;
import com.gg.ssp.config.AdErrors;
import com.gg.ssp.config.TrackerManager;
import com.gg.ssp.ggs.entity.SspEntity;
import com.gg.ssp.ggs.listener.OnSspNativeExpressListener;
import com.gg.ssp.net.AdRequester;
import com.gg.ssp.net.ImageLoader;
import com.gg.ssp.net.x.common.task.BackgroundTask;
import com.gg.ssp.net.x.TaskExecutor;
import com.gg.ssp.ui.widget.skip.SkipClickCallback;
import com.gg.ssp.ui.widget.skip.SkipTouchListener;

import java.util.List;

/**
 * 原生
 */
public class SspNativeExpress {
    /**
     * Read at call time by the task callbacks and by the click handler, so the listener from the
     * latest load is the one notified.
     */
    OnSspNativeExpressListener mListener;
    /**
     * Current request task; onDestroy sets it back to null.
     */
    private BackgroundTask<SspEntity> mNativeExpressTask;
    Context mContext;

    public SspNativeExpress(Context context) {
        this.mContext = context;
    }

    // 外部调用显示原生广告
    public void load(String slotId, OnSspNativeExpressListener listener) {
        mListener = listener;
        getAd(slotId);
    }

    // 获取原生广告
    private void getAd(final String slotId) {
        // The earlier task is cancelled before its reference is overwritten, since after that
        // nothing here could reach it.
        if (mNativeExpressTask != null) {
            mNativeExpressTask.cancel();
        }
        mNativeExpressTask = new BackgroundTask<SspEntity>() {
            @Override
            protected SspEntity doBackground() {
                try {
                    // Exceptions from requestAd are printed and turned into a null result, which
                    // the null branch of onSuccess reports as requestFailed.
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
                        List<SspEntity.BidsBean> bids = sspEntity.getBids();
                        // A success flag with null bids is reported as requestFailed, the same
                        // error as a null response; an empty list below reports noAds instead.
                        if (bids == null) {
                            if (mListener != null) {
                                mListener.onError(AdErrors.requestFailed());
                            }
                            Logger2.log("native express request Failed");
                            return;
                        }
                        if (bids.size() == 0) {
                            if (mListener != null) {
                                mListener.onError(AdErrors.noAds());
                            }
                            Logger2.log("native express request ads size is 0");
                            return;
                        }

                        // Only the first bid is used; later bids are ignored.
                        SspEntity.BidsBean bidsBean = bids.get(0);
                        if (bidsBean != null) {
                            // Reporting defaultAd does not return, so the same bid still continues
                            // to the source check.
                            if (bidsBean.isDefaultad()) {
                                if (mListener != null) {
                                    mListener.onError(AdErrors.defaultAd());
                                }
                            }
                            // "sdk" bids are never rendered here; an alliance starting with "2"
                            // reports gdtAd, one starting with "3" reports csjAd, and any other
                            // value produces no callback and no log.
                            if ("sdk".equals(bidsBean.getSource())) {
                                String alliance = bidsBean.getAlliance();
                                if (alliance.startsWith("2")) {
                                    if (mListener != null) {
                                        mListener.onError(AdErrors.gdtAd());
                                    }
                                    Logger2.log("native express response GDT");
                                } else if (alliance.startsWith("3")) {
                                    if (mListener != null) {
                                        mListener.onError(AdErrors.csjAd());
                                    }
                                    Logger2.log("native express response CSJ");
                                }
                            } else {
                                if (bidsBean.getNativeX() != null) {
                                    setSspNativeView(bidsBean);
                                } else {
                                    if (mListener != null) {
                                        mListener.onError(AdErrors.emptyBid());
                                    }
                                    Logger2.log("native express bids is null");
                                }
                            }
                        } else {
                            if (mListener != null) {
                                mListener.onError(AdErrors.emptyBid());
                            }
                            Logger2.log("native express bids is null");
                        }
                    } else {
                        if (mListener != null) {
                            // A non-success response passes the server's code and message through.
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
                // Only the throwable's message reaches the listener; isCallbackError is not used.
                if (mListener != null) {
                    mListener.onError(AdErrors.requestError(ex.getMessage()));
                }
            }
        };
        TaskExecutor.getInstance().start(mNativeExpressTask);
    }

    // 设置原生广告视图
    final void setSspNativeView(final SspEntity.BidsBean bidsBean) {
        if (bidsBean == null) return;
        SspEntity.BidsBean.NativeBean nativeBean = bidsBean.getNativeX();
        if (nativeBean == null) return;
        // Inflated with a null parent, so the view is not attached anywhere; the receiver of
        // onLoaded decides where it goes.
        View sspNativeView = View.inflate(mContext, R.layout.ssp_native_express_layout, null);

        ImageView iconImageView = sspNativeView.findViewById(R.id.ssp_native_express_view_icon);
        TextView titleTextView = sspNativeView.findViewById(R.id.ssp_native_express_view_title);
        TextView descTextView = sspNativeView.findViewById(R.id.ssp_native_express_view_desc);

        List<SspEntity.BidsBean.NativeBean.AssetsBean> assets = nativeBean.getAssets();
        // The icon URL, title and description are all picked by AdConfigManager from the same
        // asset list; the icon is loaded into its ImageView through ImageLoader.
        String iconUrl = AdConfigManager.getIconUrl(nativeBean.getAssets());
        ImageLoader.load(iconUrl, iconImageView);
        titleTextView.setText(AdConfigManager.getTitle(assets));
        descTextView.setText(AdConfigManager.getDesc(assets));

        // onLoaded runs before the trackers are sent and before the touch listener is set, so at
        // the moment of the call the view has no click handling yet.
        if (mListener != null) mListener.onLoaded(sspNativeView);

        List<String> impArr = nativeBean.getImptrackers();
        // Impression trackers are sent once per setSspNativeView call, right after delivery, with
        // no check here that the view is on screen.
        TrackerManager.getInstance().track(impArr);

        // SkipTouchListener hands six coordinate strings to click; they are forwarded unchanged to
        // handleClick together with the bid captured by this closure.
        sspNativeView.setOnTouchListener(new SkipTouchListener(new SkipClickCallback() {
            @Override
            public void click(String downX, String downY, String clickX, String clickY, String conX, String conY) {
                // bidsBean is final and was checked for null at the top of the method, so this
                // check always passes.
                if (bidsBean != null) {
                    AdConfigManager.getInstance().handleClick(mContext, bidsBean, downX, downY, clickX, clickY, conX, conY);
                    if (mListener != null) {
                        mListener.onClicked();
                    }
                }
            }
        }));
    }

    // 销毁广告
    public void onDestroy() {
        // Cancelling and then clearing means a repeated onDestroy finds no task, and a later load
        // starts without an old one.
        if (mNativeExpressTask != null) {
            mNativeExpressTask.cancel();
            mNativeExpressTask = null;
        }
    }
}

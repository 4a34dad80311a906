/*
 * Requests an interstitial ad for a slot and, when the first bid is not an "sdk" bid and has a
 * native part, shows it in a dialog popup. load stores the listener and calls getAd, which starts
 * a background task; the task's onSuccess checks the response step by step and either calls
 * setSspInsertScreen or reports one AdErrors value to the listener. Only one request task is kept,
 * and a new load or onDestroy cancels it. The listener field is read at callback time by the task
 * and passed to the dialog, so the one stored by the latest load is the one notified.
 */
package com.gg.ssp.ggs.view;

import android.content.Context;

import com.gg.ssp.util.Logger2;
import com.gg.ssp.config.AdErrors;
import com.gg.ssp.ggs.entity.SspEntity;
import com.gg.ssp.ggs.listener.OnSspInteractionListener;
import com.gg.ssp.net.AdRequester;
import com.gg.ssp.net.x.common.task.BackgroundTask;
import com.gg.ssp.net.x.TaskExecutor;
import com.gg.ssp.ui.view.SspIInteractionDialog;
import com.gg.ssp.ui.widget.xpopup.enums.PopupAnimator;
import com.gg.ssp.ui.widget.xpopup.PopupBuilder;

import java.util.List;

/**
 * 插屏
 */
public class SspInterstitial {
    /**
     * Latest request task, kept so a new load or onDestroy can cancel it.
     */
    private BackgroundTask<SspEntity> mInsertScreenTask;
    /**
     * Package-private and read when a callback runs rather than captured, so task callbacks report
     * to whatever listener the latest load stored; every use checks it for null.
     */
    OnSspInteractionListener mListener;
    private Context mContext;

    public SspInterstitial(Context context) {
        this.mContext = context;
    }

    // 外部调用显示插屏
    public void load(String slotId, OnSspInteractionListener listener) {
        // Stored before getAd so the new task's callbacks and the dialog both use this listener.
        mListener = listener;
        getAd(slotId);
    }

    // 获取插屏广告
    private void getAd(final String slotId) {
        // The earlier task is cancelled before its reference is overwritten, since after that
        // nothing in this class could reach it.
        if (mInsertScreenTask != null) {
            mInsertScreenTask.cancel();
        }
        mInsertScreenTask = new BackgroundTask<SspEntity>() {
            @Override
            protected SspEntity doBackground() {
                try {
                    // Any exception from requestAd is printed and becomes a null result, which the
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
                        List<SspEntity.BidsBean> bids = sspEntity.getBids();
                        // A success flag does not guarantee usable bids: a null list reports
                        // requestFailed and an empty list reports noAds, both returning early.
                        if (bids == null) {
                            if (mListener != null) {
                                mListener.onError(AdErrors.requestFailed());
                            }
                            Logger2.log("insertAD request Failed");
                            return;
                        }
                        if (bids.size() == 0) {
                            if (mListener != null) {
                                mListener.onError(AdErrors.noAds());
                            }
                            Logger2.log("insertAD request ads size is 0");
                            return;
                        }

                        // Only the first bid is used; any later bids are ignored.
                        SspEntity.BidsBean bidsBean = bids.get(0);
                        if (bidsBean != null) {
                            // The defaultAd report does not return, so the same bid still goes
                            // through the source check below.
                            if (bidsBean.isDefaultad()) {
                                if (mListener != null) {
                                    mListener.onError(AdErrors.defaultAd());
                                }
                            }
                            // Bids with source "sdk" are never shown here; the first character of
                            // alliance picks the gdtAd or csjAd error, and any other first
                            // character leads to no callback and no log.
                            if ("sdk".equals(bidsBean.getSource())) {
                                String alliance = bidsBean.getAlliance();
                                if (alliance.startsWith("2")) {
                                    if (mListener != null) {
                                        mListener.onError(AdErrors.gdtAd());
                                    }
                                    Logger2.log("insertAD response GDT");
                                } else if (alliance.startsWith("3")) {
                                    if (mListener != null) {
                                        mListener.onError(AdErrors.csjAd());
                                    }
                                    Logger2.log("insertAD response CSJ");
                                }
                            } else {
                                if (bidsBean.getNativeX() != null) {
                                    setSspInsertScreen(bidsBean);
                                } else {
                                    if (mListener != null) {
                                        mListener.onError(AdErrors.emptyBid());
                                    }
                                    Logger2.log("insertAD response native is null");
                                }
                            }
                        } else {
                            if (mListener != null) {
                                mListener.onError(AdErrors.emptyBid());
                            }
                            Logger2.log("insertAD response Bids is null");
                        }
                    } else {
                        if (mListener != null) {
                            // A non-success response forwards the server's own code and message to
                            // the listener.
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
                // Errors raised by the task carry only the throwable's message; isCallbackError is
                // not used.
                if (mListener != null) {
                    mListener.onError(AdErrors.requestError(ex.getMessage()));
                }
            }
        };
        TaskExecutor.getInstance().start(mInsertScreenTask);
    }

    // 设置插屏广告内容
    final void setSspInsertScreen(SspEntity.BidsBean bidsBean) {
        if (bidsBean == null) return;
        // The dialog receives the bid and the current listener; dismissOnTouchOutside(false) keeps
        // taps outside the popup from closing it.
        new PopupBuilder(mContext)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimator.DialogShowAnimator)
                .asCustom(new SspIInteractionDialog(mContext, bidsBean, mListener))
                .show();
    }

    // 销毁广告
    public void onDestroy() {
        // Only cancels the request task; an already shown dialog is not dismissed here, and the
        // task reference stays set.
        if (mInsertScreenTask != null) {
            mInsertScreenTask.cancel();
        }
    }
}

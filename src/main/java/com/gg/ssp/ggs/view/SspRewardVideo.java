/*
 * Requests a slot's ads on the SDK's background pool, checks the answer on the main thread step by
 * step, and opens the full-screen page for the first bid. The page's SspSimpleCallback events are
 * then translated into OnSspRewardVideoListener calls. load must come first, because it stores the
 * activity and listener that show and the callback read later. onDestroy cancels any pending
 * request so that its result is never reported, and drops the activity.
 */
package com.gg.ssp.ggs.view;

import android.app.Activity;

import com.gg.ssp.config.AdErrors;
import com.gg.ssp.ggs.SspLandscapeActivity;
import com.gg.ssp.ggs.SspPortraitActivity;
import com.gg.ssp.ggs.entity.SspEntity;
import com.gg.ssp.ggs.entity.SspError;
import com.gg.ssp.ggs.listener.OnSspRewardVideoListener;
import com.gg.ssp.ggs.listener.SspSimpleCallback;
import com.gg.ssp.net.AdRequester;
import com.gg.ssp.net.x.TaskExecutor;
import com.gg.ssp.net.x.common.task.BackgroundTask;
import com.gg.ssp.util.Logger2;

import java.util.List;

/**
 * Reward video: loads the slot's first bid and plays it full screen (styleid "12" portrait, "13"
 * landscape) in the page that grants the reward only at the end. Errors are reported as by
 * SspFullVideo.
 */
public class SspRewardVideo {
    private Activity mActivity;
    private BackgroundTask<SspEntity> mTask;
    /**
     * Read by every forwarding method of the callback below; each checks it for null, so a null
     * listener only silences events.
     */
    OnSspRewardVideoListener mListener;

    public void load(Activity activity, final String adId, OnSspRewardVideoListener listener) {
        if (activity == null || adId == null) {
            if (listener != null) listener.onError(AdErrors.paramError());
            Logger2.log("rewardVideo activity == null || adId == null");
            return;
        }
        mActivity = activity;
        mListener = listener;
        // Cancelling the previous request means that a second load, made before the first answers,
        // reports only the second result, because BackgroundTask drops the results of cancelled
        // tasks.
        if (mTask != null) {
            mTask.cancel();
        }
        mTask = new BackgroundTask<SspEntity>() {
            @Override
            protected SspEntity doBackground() throws Exception {
                return AdRequester.requestAd(adId);
            }

            @Override
            protected void onSuccess(SspEntity entity) {
                show(entity);
            }

            @Override
            protected void onError(Throwable ex, boolean isCallbackError) {
                // Network, HTTP status and JSON failures from AdRequester.requestAd all end here
                // as an exception error carrying the exception's message.
                error(AdErrors.exceptionError(ex.getMessage()));
            }
        };
        TaskExecutor.getInstance().start(mTask);
    }

    private void error(SspError error) {
        if (mListener != null) mListener.onError(error);
    }

    private void show(SspEntity entity) {
        if (entity == null) {
            error(AdErrors.requestFailed());
            return;
        }
        if (!entity.isSuccess()) {
            error(AdErrors.responseError(entity.getCode(), entity.getMessage()));
            return;
        }
        List<SspEntity.BidsBean> bids = entity.getBids();
        if (bids == null) {
            error(AdErrors.requestFailed());
            return;
        }
        if (bids.isEmpty()) {
            error(AdErrors.emptyAds());
            return;
        }
        SspEntity.BidsBean bid = bids.get(0);
        // && binds tighter than ||, so this reads bid == null || (no native content && source is
        // not "sdk"); only "sdk" bids may lack native content.
        if (bid == null || bid.getNativeX() == null && !"sdk".equals(bid.getSource())) {
            error(AdErrors.emptyBids());
            return;
        }
        if (bid.isDefaultad()) error(AdErrors.defaultAd());
        // Bids served by another SDK are not played here: alliance prefix "2" reports gdtAd, "3"
        // reports csjAd, and any other prefix returns without a report.
        if ("sdk".equals(bid.getSource())) {
            if (bid.getAlliance().startsWith("2")) error(AdErrors.gdtAd());
            else if (bid.getAlliance().startsWith("3")) error(AdErrors.csjAd());
            return;
        }
        // Only styleid "12" and "13" are playable; for example a bid with styleid "12" opens
        // SspPortraitActivity, while "11" reports unsupportedStyle.
        if ("12".equals(bid.getStyleid())) {
            SspPortraitActivity.openFullAd(mActivity, callback, bid, true);
        } else if ("13".equals(bid.getStyleid())) {
            SspLandscapeActivity.openFullAd(mActivity, callback, bid, true);
        } else {
            error(AdErrors.unsupportedStyle());
        }
    }

    /**
     * One instance per SspRewardVideo, handed to whichever page opens; start, pause, mute and the
     * other events fall through to SspSimpleCallback's empty methods.
     */
    private final SspSimpleCallback callback = new SspSimpleCallback() {
        @Override
        public void onVideoComplete() {
            if (mListener != null) mListener.onComplete();
        }

        @Override
        public void onVideoReward() {
            if (mListener != null) mListener.onReward();
        }

        @Override
        public void onVideoClose() {
            if (mListener != null) mListener.onClose();
        }

        @Override
        public void onClicked() {
            if (mListener != null) mListener.onClicked();
        }

        @Override
        public void onVideoError(int code, String msg) {
            // Player errors reach the listener through the same path as load errors.
            error(new SspError(code, msg));
        }
    };

    /**
     * mListener is kept, so events from a page that is already open still arrive after this call.
     */
    public void onDestroy() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        mActivity = null;
    }
}

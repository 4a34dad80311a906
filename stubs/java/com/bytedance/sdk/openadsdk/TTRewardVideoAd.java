/* Stand-in for the outside ad SDK com.bytedance.sdk.openadsdk (no registry serves it): a plain placeholder that lets the app's code run. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.ads.AdStandIn;

/**
 * A loaded reward video: showRewardVideoAd opens a full-screen placeholder that "plays" for a few
 * seconds, then reports complete and a verified reward (the slot's name and amount); closing it
 * before the end reports a skip, and closing always reports close.
 */
public class TTRewardVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener listener;
    private boolean showing, complete;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        if (listener != null) AdStandIn.post(listener::onIdle);
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void showRewardVideoAd(Activity activity) {
        if (showing || activity == null || activity.isFinishing()) return;
        showing = true;
        final Runnable done = () -> {
            complete = true;
            if (listener == null) return;
            listener.onVideoComplete();
            listener.onRewardVerify(true, slot.getRewardAmount(), slot.getRewardName(), 0, "");
        };
        AdStandIn.dialog(activity, "AD", AdStandIn.TT_COLOR, true, v -> {
            if (listener != null) listener.onAdVideoBarClick();
        }, () -> {
            AdStandIn.cancel(done);
            showing = false;
            if (listener == null) return;
            if (!complete) listener.onSkippedVideo();
            listener.onAdClose();
        });
        if (listener != null) listener.onAdShow();
        AdStandIn.postDelayed(done, AdStandIn.VIDEO_SECONDS * 1000L);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}

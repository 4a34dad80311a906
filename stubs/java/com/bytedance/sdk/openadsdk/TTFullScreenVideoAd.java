/* Stand-in for the outside ad SDK com.bytedance.sdk.openadsdk (no registry serves it): a plain placeholder that lets the app's code run. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.ads.AdStandIn;

/**
 * A loaded full-screen video: showFullScreenVideoAd opens a full-screen placeholder that "plays"
 * for a few seconds; closing it before the end reports a skip, and closing always reports close.
 */
public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;
    private boolean showing, complete;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        if (listener != null) AdStandIn.post(listener::onIdle);
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (showing || activity == null || activity.isFinishing()) return;
        showing = true;
        final Runnable done = () -> {
            complete = true;
            if (listener != null) listener.onVideoComplete();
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

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}

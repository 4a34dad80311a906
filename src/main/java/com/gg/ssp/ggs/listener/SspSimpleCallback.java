package com.gg.ssp.ggs.listener;

/**
 * Video events of the SDK's players. Every method does nothing here; users override those they
 * need.
 */
public class SspSimpleCallback {
    public void onVideoStart() {
    }

    /** The user started the video with a tap (autoplay was not allowed). */
    public void onVideoClickStart() {
    }

    public void onVideoPause() {
    }

    public void onVideoComplete() {
    }

    /** Playback completed; the overlays are about to show. */
    public void onVideoCompleteGone() {
    }

    /** The video was watched to its end. */
    public void onVideoReward() {
    }

    public void onVideoError(int code, String msg) {
    }

    /** current is the position in ms, left the whole seconds that remain. */
    public void onVideoCountdown(int current, String left) {
    }

    public void onVideoSize(int width, int height) {
    }

    public void onVideoVolumeMute() {
    }

    public void onVideoVolumeUnMute() {
    }

    public void onVideoSkip() {
    }

    public void onVideoClose() {
    }

    public void onClicked() {
    }
}

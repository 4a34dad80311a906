/*
 * Starts playback of a fixed URL on a video view when the bound view is tapped, marking the start
 * as user-initiated and reporting "video_start" unless the view is in preload mode.
 */
package com.gg.ssp.ui.view;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

    final SspVideoView videoView;
    final String url;

    PlayClickListener(SspVideoView videoView, String url) {
        this.videoView = videoView;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // Set before playUrl so the later player start event skips the "video_start_auto" report.
        videoView.isClickStarted = true;
        videoView.playUrl(url);
        if (videoView.callback != null) {
            videoView.callback.onVideoClickStart();
        }
        if (!videoView.preload) {
            videoView.reportEvent("video_start");
        }
    }
}

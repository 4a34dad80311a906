/*
 * Adapts player callbacks for a rectangular video view. Click-start, start, complete and error
 * first run the base callback, then go to the view's listener when one is set. Pause runs only the
 * base callback. A size report resizes the video container to the given pixel size.
 */
package com.gg.ssp.ui.view;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gg.ssp.R;
import com.gg.ssp.ggs.listener.SspSimpleCallback;

class RectVideoCallback extends SspSimpleCallback {

    final SspRectVideoView view;

    RectVideoCallback(SspRectVideoView view) {
        this.view = view;
    }

    @Override
    public void onVideoClickStart() {
        super.onVideoClickStart();
        if (view.listener != null) {
            view.listener.onVideoClickStart();
        }
    }

    @Override
    public void onVideoStart() {
        super.onVideoStart();
        if (view.listener != null) {
            view.listener.onVideoStart();
        }
    }

    @Override
    public void onVideoComplete() {
        super.onVideoComplete();
        if (view.listener != null) {
            view.listener.onVideoComplete();
        }
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
    }

    @Override
    public void onVideoError(int error, String msg) {
        super.onVideoError(error, msg);
        if (view.listener != null) {
            view.listener.onVideoError(error, msg);
        }
    }

    @Override
    public void onVideoSize(int width, int height) {
        super.onVideoSize(width, height);
        // The lookup result is used without a null check, so the view's layout must contain this
        // id.
        FrameLayout videoContainerLayout = view.findViewById(R.id.ssp_ad_rect_video_layout);
        // Width and height are used directly as pixels; no aspect ratio or density scaling is
        // applied.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        videoContainerLayout.setLayoutParams(layoutParams);
    }
}

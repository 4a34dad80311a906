package com.gg.ssp.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gg.ssp.R;
import com.gg.ssp.config.AdConfigManager;
import com.gg.ssp.ggs.entity.SspEntity;
import com.gg.ssp.ggs.listener.SspSimpleCallback;
import com.gg.ssp.ui.widget.skip.SkipTouchListener;
import com.gg.ssp.util.DensityUtils;

import java.util.List;

/**
 * A rect video ad inside the app's page: the video (sized to the page's width in the video's
 * proportions) with the ad's title. The player's events go to the listener given to setValue; a
 * tap reports the click and opens the ad.
 */
public class SspRectVideoView extends FrameLayout {
    SspSimpleCallback listener;
    private final SspVideoView videoView;
    private final TextView title;
    private final RectVideoCallback videoCallback = new RectVideoCallback(this);

    public SspRectVideoView(Context context) {
        super(context);
        View.inflate(context, R.layout.ssp_rect_video_layout, this);
        videoView = findViewById(R.id.ssp_ad_rect_video_view);
        title = findViewById(R.id.ssp_ad_rect_video_title);
    }

    public void setValue(final SspEntity.BidsBean bidsBean, SspSimpleCallback callback) {
        this.listener = callback;
        List<SspEntity.BidsBean.NativeBean.AssetsBean> assets = bidsBean.getNativeX().getAssets();
        SspEntity.BidsBean.NativeBean.AssetsBean video = AdConfigManager.getVideo(assets);
        title.setText(AdConfigManager.getTitle(assets));
        setOnTouchListener(new SkipTouchListener((downX, downY, upX, upY, width, height) -> {
            AdConfigManager.getInstance().handleClick(getContext(), bidsBean, downX, downY, upX, upY, width, height);
            if (listener != null) listener.onClicked();
        }));
        if (video == null) {
            videoCallback.onVideoError(0, "no video in the ad");
            return;
        }
        // The layout's padding is 10dp on each side.
        int width = getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(20);
        if (video.getW() > 0 && video.getH() > 0) videoCallback.onVideoSize(width, width * video.getH() / video.getW());
        videoView.setBidInfo(bidsBean, false, true);
        videoView.setSspSimpleCallback(videoCallback);
        videoView.setImageUrl(AdConfigManager.getIconUrl(assets));
        videoView.prepare();
        videoView.playVideo(video.getUrl(), AdConfigManager.getInstance().getVideoCacheValidity());
    }

    public void release() {
        videoView.destroy();
        videoView.release();
    }
}

/*
 * Passes the bid and callback to a full-screen video page through static fields: open sets them
 * just before starting the activity, and onCreate takes them and clears them. The page wires its
 * layout's controls to the video view and routes the view's events through an inner callback,
 * which updates the controls and forwards each event to the app's callback. The closed flag lets a
 * close or an error end the page at most once. Subclasses change only the orientation.
 */
package com.gg.ssp.ggs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gg.ssp.R;
import com.gg.ssp.config.AdConfigManager;
import com.gg.ssp.config.AdErrors;
import com.gg.ssp.config.SpConfig;
import com.gg.ssp.ggs.entity.SspEntity;
import com.gg.ssp.ggs.listener.SspSimpleCallback;
import com.gg.ssp.ui.view.SspVideoView;
import com.gg.ssp.ui.widget.skip.SkipTouchListener;

import java.util.List;

/**
 * Plays a video ad full screen in portrait. A full video can be skipped after SKIP_AFTER_SECONDS;
 * a reward video only closes (the reward counts once it has played to the end). After the end a
 * close label shows. Skip, close and back end the page with onVideoClose (a skip reports
 * onVideoSkip first). A video that has not started within the buffer timeout the app set
 * (SspConfigurationBuilder.setBuffertimeout) ends the page with an error. Events go to the
 * callback given to openFullAd.
 */
public class SspPortraitActivity extends Activity {
    public static final int SKIP_AFTER_SECONDS = 5;

    /** The ad and callback for the page being opened (a callback cannot travel in an Intent). */
    static SspEntity.BidsBean pendingBid;
    static SspSimpleCallback pendingCallback;
    /**
     * The statics hold one pending page at a time, so two opens before the first onCreate leave
     * only the later bid.
     */
    static boolean pendingReward;

    private SspEntity.BidsBean bid;
    private SspSimpleCallback callback;
    /**
     * completed lets back end a reward page once playback is over. closed stops a second finish.
     * muted starts false, with the sound on.
     */
    private boolean reward, completed, closed, muted;
    private SspVideoView videoView;
    /**
     * A timeout takes the same path as a player error: the app's callback hears VIDEO_ERROR (1011)
     * and the page finishes. onVideoStart removes it.
     */
    private final Runnable bufferTimeout = () -> this.events.onVideoError(AdErrors.VIDEO_ERROR, "video start timed out");
    private TextView countdown, skip, close, sound;

    public static void openFullAd(Activity activity, SspSimpleCallback callback, SspEntity.BidsBean bid) {
        openFullAd(activity, callback, bid, false);
    }

    public static void openFullAd(Activity activity, SspSimpleCallback callback, SspEntity.BidsBean bid, boolean reward) {
        open(activity, SspPortraitActivity.class, callback, bid, reward);
    }

    static void open(Activity activity, Class<? extends SspPortraitActivity> page, SspSimpleCallback callback, SspEntity.BidsBean bid, boolean reward) {
        pendingBid = bid;
        pendingCallback = callback;
        pendingReward = reward;
        activity.startActivity(new Intent(activity, page));
    }

    protected int orientation() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bid = pendingBid;
        // A missing callback is replaced with a plain SspSimpleCallback, so the calls below need
        // no null checks.
        callback = pendingCallback != null ? pendingCallback : new SspSimpleCallback();
        reward = pendingReward;
        // Cleared so the statics no longer hold the bid and callback after this page has taken
        // them.
        pendingBid = null;
        pendingCallback = null;
        // Without a bid the page closes at once and tells the callback nothing.
        if (bid == null || bid.getNativeX() == null) {
            finish();
            return;
        }
        // The orientation comes from the subclass. requestWindowFeature has to run before
        // setContentView.
        setRequestedOrientation(orientation());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ssp_full_video_layout);
        videoView = findViewById(R.id.ssp_full_video_view);
        countdown = findViewById(R.id.ssp_full_video_countdown);
        skip = findViewById(R.id.ssp_full_video_skip);
        close = findViewById(R.id.ssp_full_video_close);
        sound = findViewById(R.id.ssp_full_video_sound);
        List<SspEntity.BidsBean.NativeBean.AssetsBean> assets = bid.getNativeX().getAssets();
        ((TextView) findViewById(R.id.ssp_full_video_title)).setText(AdConfigManager.getTitle(assets));
        // SkipTouchListener passes the tap's coordinates and the view's size as strings to click,
        // which forwards them to fill the click reports' marks.
        findViewById(R.id.ssp_full_video_detail).setOnTouchListener(new SkipTouchListener(this::click));
        // A skip reports onVideoSkip before closePage reports onVideoClose.
        skip.setOnClickListener(v -> {
            videoView.onSkip();
            callback.onVideoSkip();
            closePage();
        });
        close.setOnClickListener(v -> closePage());
        sound.setOnClickListener(v -> {
            muted = !muted;
            videoView.setVolume(!muted);
            sound.setText(muted ? R.string.ssp_sound_off : R.string.ssp_sound_on);
        });
        SspEntity.BidsBean.NativeBean.AssetsBean video = AdConfigManager.getVideo(assets);
        // An ad with no video asset reports error code 0 and finishes, without going through
        // closePage.
        if (video == null) {
            callback.onVideoError(0, "no video in the ad");
            finish();
            return;
        }
        videoView.setBidInfo(bid, false, false);
        videoView.setImageUrl(AdConfigManager.getIconUrl(assets));
        videoView.setSspSimpleCallback(events);
        videoView.playVideo(video.getUrl(), AdConfigManager.getInstance().getVideoCacheValidity());
        // A missing value or 0 means no timeout. Otherwise the value is the delay in milliseconds:
        // 8000 would end the page with an error 8 seconds after onCreate unless playback has
        // started by then.
        int timeout = SpConfig.getInstance().getInt("SP_VIDEO_TIMEOUT_BUFFER_KEY", 0);
        if (timeout > 0) videoView.postDelayed(bufferTimeout, timeout);
    }

    private void click(String downX, String downY, String upX, String upY, String width, String height) {
        AdConfigManager.getInstance().handleClick(this, bid, downX, downY, upX, upY, width, height);
        callback.onClicked();
    }

    private final SspSimpleCallback events = new SspSimpleCallback() {
        @Override
        public void onVideoStart() {
            videoView.removeCallbacks(bufferTimeout);
            callback.onVideoStart();
        }

        @Override
        public void onVideoCountdown(int current, String left) {
            // left is parsed as whole seconds for the label. current is compared in milliseconds,
            // so with SKIP_AFTER_SECONDS at 5 the skip label appears once current reaches 5000, on
            // non-reward videos only.
            countdown.setText(getString(R.string.ssp_seconds, Integer.parseInt(left)));
            if (!reward && current >= SKIP_AFTER_SECONDS * 1000 && skip.getVisibility() != View.VISIBLE) skip.setVisibility(View.VISIBLE);
        }

        @Override
        public void onVideoComplete() {
            // Marking completion lets back close a reward page from now on.
            completed = true;
            countdown.setVisibility(View.GONE);
            skip.setVisibility(View.GONE);
            close.setVisibility(View.VISIBLE);
            callback.onVideoComplete();
        }

        @Override
        public void onVideoReward() {
            callback.onVideoReward();
        }

        @Override
        public void onVideoError(int code, String msg) {
            // Errors that come after a close or an earlier error are ignored.
            if (closed) return;
            videoView.removeCallbacks(bufferTimeout);
            callback.onVideoError(code, msg);
            closed = true;
            finish();
        }
    };

    private void closePage() {
        // Guards against a skip, close and back all firing; only the first one reports
        // onVideoClose.
        if (closed) return;
        closed = true;
        videoView.onClose();
        callback.onVideoClose();
        finish();
    }

    @Override
    public void onBackPressed() {
        // With no video view (the page ended early), back works as usual. A non-reward page closes
        // on back, and a reward page closes only after playback completes; until then back is
        // ignored.
        if (videoView == null || completed || !reward) {
            if (videoView != null) closePage();
            else super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded so that playback follows the page's visibility.
        if (videoView != null) videoView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) videoView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The video view is null when the page finished before its layout was set.
        if (videoView != null) {
            videoView.destroy();
            videoView.release();
        }
        super.onDestroy();
    }
}

/*
 * Shows an ad screen on reactivation and closes itself once the ad flow ends. configViews relies
 * on initDatas having already set skipView and flAD, because both are handed to ShowSplashAdUtils.
 * It first asks ShowReadPageAdUtils whether to skip. If not, it loads a splash ad, and the
 * dismissal, failure and success callbacks close the page. A video ad instead passes through
 * onShowVideo into showVideo, and the handler loop refreshes a countdown label once per second.
 * Completion, skip, tap-through and success all call saveTime, which writes a new ConflictTime
 * into shared preferences.
 */
package com.zalratec.book.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.zalratec.book.R;
import com.zalratec.book.base.BaseActivity;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.utils.FileUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.MD5Utils;
import com.zalratec.book.utils.NetworkUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.adUtils.ShowReadPageAdUtils;
import com.zalratec.book.utils.adUtils.ShowSplashAdUtils;
import com.zalratec.book.utils.adUtils.ad.SplashAdBean;
import com.zalratec.book.view.CustomerVideoView;

/**
 * Registers itself as the video view's completion listener, so the end of playback saves the time
 * and closes the page.
 */
public class AppActiveAgainActivity extends BaseActivity implements MediaPlayer.OnCompletionListener {
    @Bind(R.id.video_view)
    CustomerVideoView mVideoView;
    @Bind(R.id.rl_video_view)
    RelativeLayout rl_video_view;
    @Bind(R.id.tv_video_skip)
    TextView tv_video_skip;
    @Bind(R.id.iv_bg)
    ImageView iv_bg;
    /**
     * Found in initDatas rather than bound; the splash ad utility receives it, and onADTick
     * rewrites its countdown text.
     */
    private TextView skipView;
    FrameLayout flAD;

    private int minSplashTimeWhenNoAD = 2000;
    private long fetchSplashADTime = 0;

    /**
     * Receives whole seconds from onADTick, after rounding.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_active_again;
    }

    @Override
    public void configViews() {
        try {
            LogUtils.e("baseActivity_log", "configViews");
            // Only onSkip reacts here; the other three callbacks are left empty.
            ShowReadPageAdUtils.judgeInitShowVideoAD(true, false, new ShowReadPageAdUtils.OnReadPageAdListener() {
                @Override
                public void onError(String message) {

                }

                @Override
                public void onSkip(boolean isSkip) {
                    LogUtils.e("baseActivity_log", "isSkip  =" + isSkip);
                    // The splash ad is requested only when the read-page check says not to skip;
                    // otherwise the page closes.
                    if (!isSkip) {
                        ShowSplashAdUtils.showSplashAd(AppActiveAgainActivity.this, false, SharedPreferencesSign.Base_Ad_App_Active_Again, flAD, skipView
                                , new SplashADListener() {
                                    @Override
                                    public void onADDismissed() {
                                        Log.i("AD_DEMO", "SplashADDismissed");
                                        finish();

                                    }

                                    @Override
                                    public void onNoAD(AdError error) {
                                        Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                                                error.getErrorMsg()));
                                        // 广告加载失败，直接关闭当前页面
                                        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//从拉广告开始到onNoAD已经消耗了多少时间
                                        // With 500 ms elapsed since fetchSplashADTime this yields
                                        // 2000 - 500 = 1500; with 2500 ms elapsed it yields 0.
                                        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD
                                                - alreadyDelayMills;
                                        finish();

                                    }

                                    @Override
                                    public void onADPresent() {
                                        Log.i("AD_DEMO", "SplashADPresent");

                                    }

                                    @Override
                                    public void onADClicked() {

                                    }

                                    @Override
                                    public void onADTick(long l) {
                                        Log.i("AD_DEMO", "SplashADTick " + l + "ms");
                                        // A tick of 2600 ms becomes 2.6f, which Math.round turns
                                        // into 3, so the label shows 3.
                                        skipView.setText(String.format(SKIP_TEXT, Math.round(l / 1000f)));
                                    }

                                    @Override
                                    public void onADExposure() {
                                        Log.i("AD_DEMO", "SplashADExposure");
                                    }

                                    @Override
                                    public void onADLoaded(long l) {

                                    }
                                }
                                , new ShowSplashAdUtils.OnSplashListener() {
                                    @Override
                                    public void onError(String message) {
                                        LogUtils.e("baseActivity_log", "error  =" + message);
                                        finish();

                                    }

                                    @Override
                                    public void onSuccess() {
                                        LogUtils.e("baseActivity_log", "onSuccess  =");
                                        // Records the next ConflictTime before closing, just as
                                        // the video paths do.
                                        saveTime(System.currentTimeMillis());
                                        finish();
                                    }

                                    @Override
                                    public void onShowVideo(SplashAdBean splashAdBean) {
                                        LogUtils.e("baseActivity_log", "onShowVideo  =");
                                        // Copies the ad's settings into fields that showVideo and
                                        // the countdown loop read later. Both numeric settings
                                        // arrive as strings and are parsed here.
                                        mApkPath = splashAdBean.getCus_external_path();
                                        skipTime = Integer.parseInt(splashAdBean.getCus_skip_sec());
                                        timeOut = Integer.parseInt(splashAdBean.getCus_timeout());
                                        // Only the exact string "1" makes the video skippable; any
                                        // other value sets false.
                                        isVideoSkip = splashAdBean.getCus_able_skip().equals("1");
                                        rl_video_view.setVisibility(View.VISIBLE);
                                        // Naming the cache file after the MD5 of the URL maps the
                                        // same URL to the same .mp4, so a later launch finds it
                                        // through isMp4FileExist.
                                        showVideo(splashAdBean.getCus_video_path(), MD5Utils.getMD5String(splashAdBean.getCus_video_path()) + ".mp4");
                                    }
                                });
                    } else {
                        finish();
                    }
                }

                @Override
                public void onShowAgain() {

                }

                @Override
                public void onShowFirst() {

                }
            });
        } catch (Exception e) {
            // Any exception raised during setup closes the page rather than leaving an empty
            // screen.
            finish();
        }

    }

    @Override
    public void initDatas() {
        skipView = (TextView) findViewById(R.id.skip_view);
        flAD = (FrameLayout) findViewById(R.id.flAD);

    }

    @Override
    public void initToolBar() {

    }

    /**
     * Static, so a link from an earlier instance stays set until onShowVideo overwrites it.
     * videoView reads it.
     */
    private static String mApkPath;
    int skipTime = 3; //时间超过多少才显示跳过按钮
    int timeOut = 3;//视频播放完成多久关闭当前窗



    private void showVideo(String videoUrl, String fileName) {
        // An empty URL returns without playing and without closing the page.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        boolean isSave = FileUtils.isMp4FileExist(fileName);
        Log.e("File_video_log", "isSave  =  " + isSave);
        // A cached file is played from local storage. Otherwise, with a network, the file is saved
        // and the URL is streamed at the same time. Offline with no cache, the page closes.
        if (isSave) {
            showVideoUrl(FileUtils.getVideoFiles(fileName));
        } else {
            if (NetworkUtils.isAvailable(this)) {
                FileUtils.saveVideoToFile(videoUrl, fileName);
                showVideoUrl(videoUrl);
            } else {
                finish();
            }
        }
    }

    private void showVideoUrl(String url) {

        mVideoView.setVideoPath(url);
        mVideoView.seekTo(0);

        mVideoView.requestFocus();
        // Completion is routed to this activity's onCompletion, which saves the time and closes.
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                try {
                    handler2.removeCallbacks(run);
                    finish();
                } catch (Exception e) {
                    LogUtils.e("video_time_log", "e  = " + e);
                }
                // Returning false tells MediaPlayer that the error was not handled, so it then
                // invokes the completion listener, and onCompletion runs as well.
                return false;
            }
        });

        mVideoView.start();

        // An uptime of 0 is already in the past, so the first tick runs on the next pass of the
        // message loop. After that, the finally block reposts it every second.
        handler2.postAtTime(run, 0);
    }

    @OnClick(R.id.video_view)
    void videoView(View view) {
        // Taps do nothing unless the ad supplied a link path.
        if (!TextUtils.isEmpty(mApkPath)) {
            isFinish = true;
            mVideoView.pause();
            saveTime(System.currentTimeMillis());
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(mApkPath);
            intent.setData(content_url);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils.e("ad_link_log", "e  = " + e);
            }
            // Closes the page whether or not any activity could handle the VIEW intent.
            finish();
        }
    }


    @OnClick(R.id.tv_video_skip)
    void videoSkip(View view) {
        mVideoView.pause();
        saveTime(System.currentTimeMillis());
        finish();
    }

    boolean isVideoSkip = true;//true 可以跳过  false 不可以跳过
    boolean isFinish = false;


    private Handler handler2 = new Handler();

    // 每秒刷新剩余时间，视频结束后倒数 timeOut 秒关闭页面
    private Runnable run = new Runnable() {

        int currentPosition;
        int duration;

        @Override
        public void run() {
            try {
                currentPosition = mVideoView.getCurrentPosition() / 1000;
                duration = mVideoView.getDuration() / 1000;
                // Whole seconds left. For example, a 15 s video at position 4 s gives time = 11.
                int time = duration - currentPosition;

                LogUtils.e("video_time_log", "time  = " + time);
                LogUtils.e("video_time_log", "currentPosition  = " + currentPosition);
                LogUtils.e("video_time_log", "duration  = " + duration);

                if (time > 0) {

                    iv_bg.setVisibility(View.GONE);

                    // Hides the skip hint during the first skipTime seconds. With duration 15 and
                    // skipTime 3, time 14 > 12 shows "14S", while time 11 shows "11S | 跳过".
                    String map = time > duration - skipTime ? "S" : "S | 跳过";
                    tv_video_skip.setText(time + map);
                } else {
                    // Counts ticks after playback reaches its end. Starting from timeOut = 3, the
                    // third such tick closes the page.
                    timeOut--;
                    if (timeOut <= 0) {
                        finish();
                        return;
                    }
                }
            } catch (Exception e) {

            } finally {
                // Runs even on the return path after finish(), so the loop keeps reposting until
                // onDestroy removes it.
                handler2.postDelayed(run, 1000);
            }

        }
    };

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        try {
            saveTime(System.currentTimeMillis());
            handler2.removeCallbacks(run);
            finish();
        } catch (Exception e) {
            LogUtils.e("video_time_log", "e  = " + e);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the once-per-second loop; the finally block in run would otherwise keep
        // rescheduling it.
        handler2.removeCallbacks(run);
        super.onDestroy();
    }


    private void saveTime(long endTime) {
        // Adds the stored interval to the end time. An interval of 600000 ms and an end time of
        // 1000 store 601000 under ConflictTime.
        long timeInterva = SharedPreferencesUtil.getInstance().getLong(SharedPreferencesSign.ConflictTimeInterva);
        SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.ConflictTime, endTime + timeInterva);

    }
}

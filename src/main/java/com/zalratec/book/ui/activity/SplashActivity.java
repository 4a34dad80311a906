/*
 * Shows the launch screen, picks and plays a launch ad, loads the app's remote configuration, and
 * then opens the main screen or the preference chooser. Two flags track the work: adInitFinish is
 * set when the ad side ends (shown, failed, skipped, video finished or clicked), and netInitFinish
 * is set when showApi2 accepts the configuration. Whichever side finishes last calls goHome and
 * finish, so each ad callback and the configuration path repeat the same combined check. The
 * configuration comes from a cached copy or the bundled openapp.json asset; it is decrypted,
 * parsed, and copied into Constant and shared preferences for later screens. setTTAd turns cached
 * ad rules into the stored lists that onCreate and the ad utilities read on later launches.
 */
package com.zalratec.book.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.google.gson.Gson;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.zalratec.book.R;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.base.Constant;
import com.zalratec.book.base.CrashHandler;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.ApiBean;
import com.zalratec.book.bean.ApiDataBean;
import com.zalratec.book.bean.BaiduGzBean;
import com.zalratec.book.bean.Basebean;
import com.zalratec.book.bean.SpareBean;
import com.zalratec.book.bean.TxtUrlBean;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.component.DaggerMainComponent;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.manager.SettingManager;
import com.zalratec.book.utils.AppSgin;
import com.zalratec.book.utils.EncryptUtils;
import com.zalratec.book.utils.FileUtils;
import com.zalratec.book.utils.GlideCacheUtil;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.MD5Utils;
import com.zalratec.book.utils.NetworkUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.TCUtils;
import com.zalratec.book.utils.TimeStampUtils;
import com.zalratec.book.utils.ToastUtils;
import com.zalratec.book.utils.WeakHandler;
import com.zalratec.book.utils.adUtils.ShowReadPageAdUtils;
import com.zalratec.book.utils.adUtils.ShowSplashAdUtils;
import com.zalratec.book.utils.adUtils.ad.AdSdkBean;
import com.zalratec.book.utils.adUtils.ad.AdTypeBean;
import com.zalratec.book.utils.adUtils.ad.ReadPageAdBean;
import com.zalratec.book.utils.adUtils.ad.SplashAdBean;
import com.zalratec.book.view.CustomerVideoView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 闪屏页
 */
public class SplashActivity extends Activity implements WeakHandler.IHandler, MediaPlayer.OnCompletionListener {
    /**
     * Message code matched in handleMsg; that case takes no action there.
     */
    private static final int MSG_GO_MAIN = 1;
    @Bind(R.id.tv_Tip)
    TextView tv_Tip;
    @Bind(R.id.not_network_layout)//显示无网络界面
    public RelativeLayout mViewNetWorkLayout;

    @Bind(R.id.not_network_btn)//显示重新连接按钮
    public TextView mViewNetWorkBtn;
    FrameLayout flAD;
    @Bind(R.id.video_view)
    CustomerVideoView mVideoView;
    @Bind(R.id.rl_video_view)
    RelativeLayout rl_video_view;
    @Bind(R.id.tv_video_skip)
    TextView tv_video_skip;
    @Bind(R.id.iv_bg)
    ImageView iv_bg;
    SplashAD splashAD;
    boolean isSkip = false;

    /**
     * Delivers messages to handleMsg through WeakHandler.IHandler.
     */
    private final WeakHandler mHandler = new WeakHandler(this);
    private boolean needStartDemoList = true;
    private TTAdNative mTTAdNative;
    private ViewGroup container;
    private RelativeLayout rr_splash_holder;

    /**
     * The two readiness flags; navigation needs both, and either side may finish first.
     */
    boolean adInitFinish = false;
    boolean netInitFinish = false;
    private TextView skipView;
    /**
     * Filled with whole seconds in onADTick; for example, 2600 ms becomes 2.6, which rounds to 3
     * and gives "点击跳过 3".
     */
    private static final String SKIP_TEXT = "点击跳过 %d";
    private static final int AD_TIME_OUT = 5000;

    public static void startActivity(Context context, String tagString) {
        context.startActivity(new Intent(context, SplashActivity.class).putExtra("from", tagString));
    }

    private static String mApkPath;

    private boolean mHasLoaded;
    /**
     * Only compared in onNoAD against the time since fetchSplashADTime.
     */
    private int minSplashTimeWhenNoAD = 2000;
    private long fetchSplashADTime = 0;
    /**
     * Defaults for the self-hosted video ad; onShowVideo replaces all three with values from the
     * ad config before playback starts.
     */
    int skipTime = 3;
    int timeOut = 3;
    boolean isVideoSkip = true;

    boolean isFinish = false;

    private Handler handler2 = new Handler();
    /**
     * One-second ticker for the video ad: it shows the seconds left, enables skipping, and ends
     * the splash after the video runs out. It posts itself again on every tick, so only
     * removeCallbacks in onDestroy, onCompletion or the error listener stops it.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            int currentPosition = mVideoView.getCurrentPosition();
            int duration = mVideoView.getDuration();
            // Whole seconds, truncated: a duration of 15000 ms and a position of 4200 ms give 15
            // and 4, so 11 seconds remain.
            currentPosition /= 1000;
            duration /= 1000;
            int time = duration - currentPosition;
            LogUtils.e("video_time_log", "time  = " + time);
            LogUtils.e("video_time_log", "currentPosition  = " + currentPosition);
            LogUtils.e("video_time_log", "duration  = " + duration);
            if (time > 0) {
                iv_bg.setVisibility(View.GONE);
                String skip = "S";
                // Remaining <= duration - skipTime means at least skipTime seconds have played;
                // with 15 s and skipTime 3 the skip label appears once 12 or fewer seconds remain.
                if (time <= (duration - skipTime)) {
                    if (isVideoSkip) {
                        //改为可跳过
                        adInitFinish = true;
                        skip = "S | 跳过";
                    }
                } else {
                    skip = "S";
                }
                tv_video_skip.setText(time + skip);
            } else {
                //倒计时小于0，就跳过视频
                timeOut--;
                if (timeOut <= 0) {
                    adInitFinish = true;
                    if (adInitFinish && netInitFinish) {
                        goHome();
                        finish();
                    }
                }
            }
            handler2.postDelayed(this, 1000);
        }
    };
    private static final int MaxConnectionErrorNum = 3;
    private int connectionErrorNum = 0;

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the ticker no longer reads the video view after the Activity
        // is gone.
        handler2.removeCallbacks(run);
        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Cleared before super.onCreate so the crash handler's restart flag is reset on every
        // launch through this screen.
        CrashHandler.APP_STATUS_FORCE_KILLED_RESTART_FLAG = false;
        super.onCreate(savedInstanceState);

        // 如果Activity不是任务栈的底部，即不是从桌面启动的程序
        if (!isTaskRoot()) {
            if (getIntent().hasExtra("book_id")) {
                //用户点击推送进入的应用
                BookDetailActivity3.startActivity(this,getIntent().getStringExtra("book_id"),"");
            }
            finish();
            return;
        }
        setContentView(R.layout.activity_splash2);
        //创建随机数
        double random = Math.random();
        // Math.random() is in [0, 1), so this gives an int from 1000 to 9998 that is stored in
        // Constant for other code to read.
        int imgRandom = (int) (random * 8999 + 1000);
        Constant.imgRandom = imgRandom;

        TCUtils.onEvent(SplashActivity.this, "启动页", "splash", "splash", "splash");

        LogUtils.e("ReadActivity_tt_ad", TimeStampUtils.getString4(System.currentTimeMillis() + ""));
        ButterKnife.bind(this);
        setupActivityComponent(ReaderApplication.getsInstance().getAppComponent());
        skipView = findViewById(R.id.skip_view);
        flAD = findViewById(R.id.flAD);

        // The default of "now" makes the first launch clear the image cache at once.
        long time = SharedPreferencesUtil.getInstance().getLong("com.lewenge.minread_Glide_clear_time", System.currentTimeMillis());
        if (System.currentTimeMillis() >= time) {
            GlideCacheUtil.getInstance().clearImageAllCache(this);
            //下次清除时间
            time = SharedPreferencesUtil.getInstance().getLong("com.lewenge.minread_Glide_clear_time_interval", 0);
            long sysTime = System.currentTimeMillis();
            sysTime += time;
            time = sysTime;
            LogUtils.d("Glide_log", "time  = " + sysTime);
            SharedPreferencesUtil.getInstance().putLong("com.lewenge.minread_Glide_clear_time", time);

        }
        //当前是第一个版块
        SharedPreferencesUtil.getInstance().putInt("MAIN_VIEWPAGER_FRAGMENT", 0);
        // A non-empty stored rule means setTTAd has built an ad SDK list earlier; one entry is
        // picked here for this launch and saved for the splash ad utilities.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Ad_Sdk_Rule))) {
            Constant.isSdkRule = true;
            //有就证明有广告配置
            AdTypeBean typeBean = GsonUtils.GsonToBean(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Ad_Sdk_Rule), AdTypeBean.class);
            List<String> list = typeBean.getAdList();
            int total = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Ad_Sdk_Rule_Total, 0);
            //ruleType  = 0就是依次加载  ruleType = 1就是随机显示
            int ruleType = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Ad_Sdk_Rule_Type, 0);
            int index = 0;
            // Sequential mode: the stored index advances by one and wraps at total, so a stored -1
            // (the reset value from setTTAd) gives 0, and 4 with total 5 gives 5, which wraps to
            // 0.
            if (ruleType == 0) {
                index = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Ad_Sdk_Rule_Index, -1);
                index++;
                if (index >= total) {
                    index = 0;
                }
                LogUtils.e("Ad_Sdk_log", "total  = " + total);


            } else {
                //随机加载广告
                Random random1 = new Random();
                LogUtils.e("Ad_Sdk_log", "list.size()  = " + list.size());
                // Random mode draws without replacement from the working list; once every entry
                // has been used, the list is refilled from the full list saved by setTTAd.
                if (list.size() == 0) {
                    //这一轮用完了广告需要从新获取一轮
                    AdTypeBean listBean = GsonUtils.GsonToBean(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Ad_Sdk_Rule_List), AdTypeBean.class);
                    LogUtils.e("Ad_Sdk_log", "list.size()  = " + listBean.getAdList().size());
                    list.addAll(listBean.getAdList());
                }
                index = random1.nextInt(list.size());
                LogUtils.e("Ad_Sdk_log", "index  = " + index);

            }
            // total can be larger than the list, because setTTAd floors each share; for example
            // total 10 with 9 entries can give index 9, which is clamped to 8.
            if (list.size() <= index) {
                index = list.size() - 1;
            }
            String type = list.get(index);
            // The saved index is what the next sequential launch advances from, and Base_Ad_Sdk
            // names the SDK chosen for this launch.
            SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.Base_Ad_Sdk_Rule_Index, index);
            SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.Base_Ad_Sdk, type);
            LogUtils.e("Ad_Sdk_log", "notExpireList  = " + typeBean.getAdList().toString());
            // In random mode the chosen entry is removed and the shorter list saved, so later
            // launches draw only from what is left of this round.
            if (ruleType == 1) {
                list.remove(index);
                typeBean = new AdTypeBean();
                typeBean.setAdList(list);
                LogUtils.e("Ad_Sdk_log", "notExpireList  = " + typeBean.getAdList().toString());
                SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.Base_Ad_Sdk_Rule, GsonUtils.GsonToString(typeBean));
            }
        } else {
            Constant.isSdkRule = false;
        }

        // The ad decision runs first, and the finally block always loads the configuration
        // afterwards, even if the ad setup throws.
        try {
            ShowReadPageAdUtils.judgeInitShowVideoAD(true, false, new ShowReadPageAdUtils.OnReadPageAdListener() {
                @Override
                public void onShowFirst() {

                }

                @Override
                public void onShowAgain() {

                }

                @Override
                public void onError(String msg) {

                }

                @Override
                public void onSkip(boolean isSkip) {
                    LogUtils.e("ReadActivity_time_log", "isSkip  = " + isSkip);
                    LogUtils.e("video_time_log", "netInitFinish  = " + netInitFinish);
                    // When skipping is not allowed, a splash ad is shown in flAD with skipView as
                    // its countdown; every exit path below marks the ad side finished.
                    if (!isSkip) {
                        //不能跳过显示开屏广告

                        ShowSplashAdUtils.showSplashAd(SplashActivity.this, true, SharedPreferencesSign.Base_Splash_Ad, flAD, skipView, new SplashADListener() {
                            @Override
                            public void onADDismissed() {
                                Log.i("AD_DEMO", "SplashADDismissed");
                                adInitFinish = true;
                                if (adInitFinish && netInitFinish) {
                                    goHome();
                                    LogUtils.i("mTTAdNative", "geHome  === 6");
                                    finish();
                                }
                            }

                            @Override
                            public void onNoAD(AdError error) {
                                Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(), error.getErrorMsg()));
                                if (System.currentTimeMillis() - fetchSplashADTime > minSplashTimeWhenNoAD) {

                                } else {
                                    int delayTime = minSplashTimeWhenNoAD;
                                }
                                // With or without an ad, a load failure only ends the ad side;
                                // navigation still waits for the configuration.
                                adInitFinish = true;
                                if (adInitFinish && netInitFinish) {
                                    goHome();
                                    LogUtils.i("mTTAdNative", "geHome  === 7");
                                    finish();
                                }
                            }

                            @Override
                            public void onADPresent() {
                                Log.i("AD_DEMO", "SplashADPresent");


                            }

                            @Override
                            public void onADClicked() {

                            }

                            @Override
                            public void onADExposure() {
                                Log.i("AD_DEMO", "SplashADExposure");
                            }

                            @Override
                            public void onADTick(long millisUntilFinished) {
                                Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
                                // Updates the countdown text on every tick from the ad SDK.
                                skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
                            }

                            @Override
                            public void onADLoaded(long l) {

                            }
                        }, new ShowSplashAdUtils.OnSplashListener() {
                            @Override
                            public void onSuccess() {
                                adInitFinish = true;
                                LogUtils.e("video_time_log", "videoSkip  = ");

                                // Records when the splash ad succeeded; saveTime turns this into
                                // the ConflictTime deadline.
                                saveTime(System.currentTimeMillis());
                                if (adInitFinish && netInitFinish) {
                                    LogUtils.e("video_time_log", "videoSkip  = ");

                                    goHome();
                                    finish();
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                adInitFinish = true;
                                LogUtils.e("video_time_log", "adInitFinish  = " + adInitFinish);
                                LogUtils.e("video_time_log", "netInitFinish  = " + netInitFinish);
                                if (adInitFinish && netInitFinish) {
                                    LogUtils.e("video_time_log", "videoSkip  = ");

                                    goHome();
                                    finish();
                                }
                            }

                            @Override
                            public void onShowVideo(SplashAdBean splashAdBean) {
                                // The config fields arrive as strings; Integer.parseInt throws
                                // NumberFormatException on non-numeric skip or timeout values, and
                                // cus_able_skip must be exactly "1" to allow skipping.
                                mApkPath = splashAdBean.getCus_external_path();
                                skipTime = Integer.parseInt(splashAdBean.getCus_skip_sec());
                                timeOut = Integer.parseInt(splashAdBean.getCus_timeout());
                                isVideoSkip = splashAdBean.getCus_able_skip().equals("1");
                                rl_video_view.setVisibility(View.VISIBLE);
                                // Naming the cached file by the MD5 of its URL lets a repeat
                                // launch find the same video on disk instead of downloading it
                                // again.
                                showVideo(splashAdBean.getCus_video_path(), MD5Utils.getMD5String(splashAdBean.getCus_video_path()) + ".mp4");

                            }

                        });

                    } else {
                        // Skipping the ad still only completes the ad side; if the configuration
                        // is not ready yet, showApi2 navigates later from its own combined check.
                        adInitFinish = true;
                        if (adInitFinish && netInitFinish) {
                            goHome();
                            LogUtils.i("mTTAdNative", "geHome  === 6");
                            finish();
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.i("video_time_log", "e  = " + e);

            // Any exception during ad setup counts as the ad side finishing, so the splash cannot
            // wait on an ad forever.
            adInitFinish = true;
            if (adInitFinish && netInitFinish) {
                goHome();
                LogUtils.i("mTTAdNative", "geHome  === 6");
                finish();
            }
        } finally {
            Log.i("sign_sha1_log", AppSgin.getSha1(this));
            Log.i("sign_sha1_log", "SHA256 = " + AppSgin.getSHA256(this));
            getApi();
        }


    }

    /**
     * Chooses a local file, the remote stream, or no video at all; the last two cases without a
     * playable source end the ad side at once.
     */
    private void showVideo( String url, String fileName) {
        if (!TextUtils.isEmpty(url)) {
            //有就显示文件，没有就下载文件，显示
            boolean isSave = FileUtils.isMp4FileExist( fileName);
            Log.e("File_video_log", "isSave  =  " + isSave);
            if (isSave) {
                String fileUrl = FileUtils.getVideoFiles(fileName);
                //显示文件
                showVideoUrl(fileUrl);
            } else {
                //判断网络是否可用
                if (NetworkUtils.isAvailable(this)) {
                    //保存文件
                    FileUtils.saveVideoToFile(url, fileName);
                    // The file is saved and the remote URL is streamed in the same launch, so a
                    // later launch can play it from disk.
                    showVideoUrl(url);
                } else {
                    //网络不可用，又没有视频文件，直接跳过
                    adInitFinish = true;
                    if (adInitFinish && netInitFinish) {
                        LogUtils.e("video_time_log", "videoSkip  = ");

                        goHome();
                        finish();
                    }
                }
            }
        } else {
            adInitFinish = true;
            if (adInitFinish && netInitFinish) {
                goHome();
                finish();
            }
        }
    }

    /**
     * Listeners are set before start so that both completion and error end the video; the error
     * listener returns false, and on Android that also makes the player call onCompletion, where
     * goHome's isSkip guard keeps a second screen from opening.
     */
    private void showVideoUrl(String fileUrl) {

        mVideoView.setVideoPath(fileUrl);
        mVideoView.seekTo(0);
        mVideoView.requestFocus();
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                try {
                    handler2.removeCallbacks(run);
                    adInitFinish = true;
                    LogUtils.e("video_time_log", "onCompletion  = " + adInitFinish);
                    LogUtils.e("video_time_log", "onCompletion  = " + netInitFinish);
                    if (adInitFinish && netInitFinish) {
                        goHome();
                        finish();
                    }
                } catch (Exception e) {
                    LogUtils.e("video_time_log", "e  = " + e);

                }
                return false;
            }
        });
        mVideoView.start();
        // An uptime of 0 is already in the past, so the first tick runs on the next pass of the
        // main looper.
        handler2.postAtTime(run, 0);
    }

    /**
     * Tapping the video opens mApkPath with ACTION_VIEW and then leaves the splash whether or not
     * any app could open the link; an empty path makes the tap do nothing.
     */
    @OnClick(R.id.rl_video_view)
    void videoView(View view) {
        //点击跳到外包浏览器
        if (!TextUtils.isEmpty(mApkPath)) {
            isFinish = true;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(mApkPath));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils.e("ad_link_log", "e  = " + e);
            }
            adInitFinish = true;
            if (adInitFinish && netInitFinish) {
                LogUtils.e("video_time_log", "videoSkip  = ");
                goHome();
                finish();
            }
        }
    }

    @OnClick(R.id.tv_video_skip)
    void videoSkip(View view) {
        LogUtils.e("video_time_log", adInitFinish + "videoSkip  = " + netInitFinish + "  " + isVideoSkip);
        // isVideoSkip is checked again because adInitFinish may also have come from the video
        // running out.
        if (adInitFinish && netInitFinish && isVideoSkip) {
            LogUtils.e("video_time_log", "videoSkip  = ");
            goHome();
            finish();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            // Stops the ticker first so it cannot reach its own timeout path after the video has
            // already ended.
            handler2.removeCallbacks(run);
            adInitFinish = true;
            LogUtils.e("video_time_log", "onCompletion  = " + adInitFinish);
            LogUtils.e("video_time_log", "onCompletion  = " + netInitFinish);
            if (adInitFinish && netInitFinish) {
                goHome();
                finish();
            }
        } catch (Exception e) {
            LogUtils.e("video_time_log", "e  = " + e);

        }
    }

    /**
     * Injects this Activity through the Dagger main component built on the application component.
     */
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerMainComponent.builder()
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    /**
     * On the first launch ever, the bundled openapp.json asset is used and the first-open flag is
     * saved as 1; later launches prefer the cached configuration and fall back to the asset when
     * it is empty.
     */
    private void getApi() {

        if (SharedPreferencesUtil.getInstance().getInt("com.lewenge.minreadfirst_open_app", 0) == 0) {
            //第一次打开，需要加载本地数据
            SharedPreferencesUtil.getInstance().putInt("com.lewenge.minreadfirst_open_app", 1);
            getLocalData();

        } else {
            //不是第一次，判断是否有缓存
            if (!TextUtils.isEmpty(CacheManager.getInstance().getOpenAppFile())) {
                //缓存不为空
                showApi(new Gson().fromJson(CacheManager.getInstance().getOpenAppFile(), Basebean.class), false);
            } else {
                //读本地数据
                getLocalData();
            }
        }
    }

    /**
     * If the asset is missing or empty, nothing happens, so netInitFinish stays false and the
     * splash keeps waiting.
     */
    private void getLocalData() {
        //读本地数据
        String json = getJson("openapp.json");
        if (!TextUtils.isEmpty(json)) {
            showApi(new Gson().fromJson(json, Basebean.class), false);
        }
    }

    /**
     * Reads a whole asset as text; lines are joined with no separator, which is fine for JSON but
     * drops line breaks. Any IOException, including a missing file, gives an empty string.
     */
    private String getJson(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            LogUtils.e("SplashActivity_log", "e  = " + e.toString());
            return "";
        } finally {
            // The reader is closed in finally so it is released on both the normal and the error
            // path.
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    LogUtils.e("SplashActivity_log", "e  = " + e.toString());
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 点击网络连接也开始刷新
     */
    @OnClick(R.id.not_network_btn)
    public void ClickNotNetWorkBtn() {
        // Hides the no-network view and resets the error count before loading the configuration
        // again.
        mViewNetWorkLayout.setVisibility(View.GONE);
        connectionErrorNum = 0;
        getApi();

    }

    /**
     * Shows the no-network layout behind a dialog that explains the failure; both stay until the
     * user acts.
     */
    public void showApiJsonParseError(String error) {
        mViewNetWorkLayout.setVisibility(View.VISIBLE);
        showVideoADDialog(error);
    }

    /**
     * Builds a full-width dialog at the bottom of the screen that cannot be cancelled by back or
     * an outside tap; only its button closes it. A non-empty error text is added on a second line
     * under the fixed message.
     */
    protected void showVideoADDialog(String openApiError) {
        final Dialog mVideoADDialog = new Dialog(this, R.style.MyDialog);
        mVideoADDialog.setContentView(R.layout.dialog_open_app_error);
        mVideoADDialog.setCancelable(false);
        mVideoADDialog.setCanceledOnTouchOutside(false);
        Window window = mVideoADDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        TextView tvSuerVideo = mVideoADDialog.findViewById(R.id.tv_see_video);
        tvSuerVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoADDialog.dismiss();
            }
        });
        TextView tv_hint_content = mVideoADDialog.findViewById(R.id.tv_hint_content);
        if (TextUtils.isEmpty(openApiError)) {
            tv_hint_content.setText("本APP无法使用，请联系运营人员");
        } else {
            tv_hint_content.setText("本APP无法使用，请联系运营人员" + "\n" + "错误信息：" + openApiError);
        }
        mVideoADDialog.show();
    }

    /**
     * Falls back in order: cached configuration, then the bundled asset, then the no-network
     * layout as the last resort.
     */
    private void requestApi() {

        if (!TextUtils.isEmpty(CacheManager.getInstance().getOpenAppFile())) {
            //缓存不为空
            showApi(new Gson().fromJson(CacheManager.getInstance().getOpenAppFile(), Basebean.class), false);
        } else {
            //读取缓存失败，显示离线包数据
            String json = getJson("openapp.json");
            if (!TextUtils.isEmpty(json)) {
                showApi(new Gson().fromJson(json, Basebean.class), false);
            } else {
                //显示无网络页面，需有人为操作
                mViewNetWorkLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * isSkip turns this into a one-shot: only the first call starts a screen, and every later call
     * from the other callbacks does nothing. A book_id extra is passed on to the main screen.
     */
    private void goHome() {
        LogUtils.i("start_activity", "geHome  === " + System.currentTimeMillis());
        if (!isSkip) {
            if (getIntent().hasExtra("book_id")) {
                String book_id = getIntent().getStringExtra("book_id");
                startActivity(new Intent(this, MainActivity2.class).putExtra("book_id",book_id));
            } else {
                // A reader who has not chosen a preference yet chooses it first (ChangeSexActivity opens MainActivity2).
                startActivity(new Intent(this, SettingManager.getInstance().isUserChooseSex() ? MainActivity2.class : ChangeSexActivity.class));
            }
        }
        isSkip = true;


    }

    /**
     * Shows the cache when there is one; otherwise it tries the fallback load until
     * connectionErrorNum reaches MaxConnectionErrorNum (3), and after that shows errorText.
     */
    private void retry(int errorText) {
        if (!TextUtils.isEmpty(CacheManager.getInstance().getOpenAppFile())) {
            //缓存不为空   显示已有缓存
            showApi(new Gson().fromJson(CacheManager.getInstance().getOpenAppFile(), Basebean.class), false);
        } else {
            if (connectionErrorNum < MaxConnectionErrorNum) {
                requestApi();
            } else {
                ToastUtils.showSingleToast(errorText);
                tv_Tip.setText(errorText);
                mViewNetWorkLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Takes the response envelope, saves it again as the cached configuration, and accepts only
     * codes 1 and 200. The data field is Base64 AES ciphertext, and its plain JSON is parsed into
     * ApiBean.
     */
    public void showApi(Basebean convertBean, boolean isSaveUpdateTime) {
        Gson gs = new Gson();
        String json = gs.toJson(convertBean);
        LogUtils.i("lgh_json", "json = " + json);
        //保存加密后的接口
        CacheManager.getInstance().saveOpenAppFile(json);
        int code = convertBean.getCode();
        if (code == 1 || code == 200) {
            String data = convertBean.getData();
            //解密
            String dataStr = EncryptUtils.decryptBase64AES(data, "NOVELS2019031200");
            LogUtils.d("splashactivity_log", "dataStr  = " + dataStr);
            LogUtils.d("splashactivity_log", "------------");
            try {


                ApiBean apiBean = GsonUtils.GsonToBean(dataStr, ApiBean.class);

                // Any exception while parsing or applying the decrypted data falls back to the
                // bundled asset through getLocalData.
                showApi2(apiBean, isSaveUpdateTime);

            } catch (Exception e) {
                LogUtils.d("splashactivity_log", "E = " + e);
                getLocalData();
            }
        } else {
            //缓存里读取数据
            if (!TextUtils.isEmpty(CacheManager.getInstance().getOpenAppFile())) {
                Basebean bb = new Gson().fromJson(CacheManager.getInstance().getOpenAppFile(), Basebean.class);
                if (bb.getCode() == 1 || bb.getCode() == 200) {
                    showApi2(GsonUtils.GsonToBean(EncryptUtils.decryptBase64AES(bb.getData(), "NOVELS2019031200"), ApiBean.class), isSaveUpdateTime);
                } else {
                    //弹窗提示
                    ToastUtils.showSingleToast(R.string.open_app_net_error);
                    mViewNetWorkLayout.setVisibility(View.VISIBLE);
                }
            } else {
                //弹窗提示
                ToastUtils.showSingleToast(R.string.open_app_net_error);
                mViewNetWorkLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    public void showApi2(ApiBean bean, boolean isSaveUpdateTime) {
        // A null bean means the decrypted text did not parse into ApiBean, so the error dialog is
        // shown and netInitFinish stays false.
        if (bean == null) {
            showApiJsonParseError("数据解析出错");
            return;
        }
        // Set first; the error branches below clear it again.
        netInitFinish = true;
        ApiBean.SystemBean system = bean.getSystem();
        // These hosts go into Constant and are read by later screens as the base of their URLs.
        Constant.Base_IMG_URL = system.getFile_host();
        Constant.Base_TEXT_URL = system.getTxt_host();
        Constant.NewApkUrl = system.getDownload_host();
        Constant.Base_AVATAR_URL = system.getAvatar_host();

        Constant.max = system.getChapterMax();
        Constant.min = system.getChapterMin();

        //配置文件夹清理时间
        long clearTime = system.getClearDay();
        // clearDay is multiplied by 1000 as if in seconds; for example, 86400 gives 86,400,000 ms,
        // one day between image cache clears.
        long cleat_time = clearTime * 1000L;
        SharedPreferencesUtil.getInstance().putLong("com.lewenge.minread_Glide_clear_time_interval", cleat_time);
        // Without an image host or a text host, the configuration is replaced by the bundled
        // asset.
        if (TextUtils.isEmpty(Constant.Base_IMG_URL)) {
            //加载本地数据
            getLocalData();
        } else if (TextUtils.isEmpty(Constant.Base_TEXT_URL)) {
            getLocalData();
        } else {

            Constant.isShowCommread = system.getComments_switch().equals("1");
            //获取备用域名的列表
            TxtUrlBean txtUrlBean = new TxtUrlBean(system.getTxt_host_list());
            CacheManager.getInstance().saveTxtUrlFile(GsonUtils.GsonToString(txtUrlBean));
            SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.Base_Encry_Type, system.getEncry_type());
            String log_switch = system.getLog_switch();
            try {
                // A non-numeric log switch is stored as 0.
                int log = Integer.parseInt(log_switch);
                SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.Base_Log_Switch, log);
            } catch (Exception e) {
                SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.Base_Log_Switch, 0);
            }
            //获取备用接口
            SpareBean spareBean = new SpareBean(system.getReserve());
            CacheManager.getInstance().saveSpareApiFile(GsonUtils.GsonToString(spareBean));
            String refresh_time = system.getRefresh_time();


            // refresh_time is in seconds; 3600 becomes 3,600,000 ms. A non-numeric value throws
            // out of this method, and in showApi that sends the flow to getLocalData.
            long time = Long.parseLong(refresh_time);
            time *= 1000L;

            SharedPreferencesUtil.getInstance().putLong("open_app_Refresh_time", time);

            //再获取url列表
            try {
                // Any exception while copying the endpoint URLs, including a missing field, is
                // treated as a bad url_list: the ready flag is cleared again and the error dialog
                // shown.
                getUrlList(system.getUrl_list());
            } catch (Exception e) {
                netInitFinish = false;
                showApiJsonParseError("url_list字段有误，请联系客服！");
                return;
            }
            if (isSaveUpdateTime) {
                //更新接口接口时间
                SharedPreferencesUtil.getInstance().putLong("OPENAPP_TIME", System.currentTimeMillis() + time);
                LogUtils.i("SplashActivity_log", "更新缓存时间 ");
            }

            Constant.notice = system.getNotice();

            //书架目录
            Constant.BASE_BOOK_ROOM = system.getApp_book_room();
            // Constant.item becomes the index of the shelf room that matches the chosen
            // preference: id 1 when none is chosen yet or for "male", id 2 for "female". If
            // several rooms match, the last one wins; if none match, Constant.item keeps its
            // earlier value.
            if (Constant.BASE_BOOK_ROOM != null && Constant.BASE_BOOK_ROOM.size() > 0) {
                //对其进行默认对应用户选择的性别对参数保存

                for (int i = 0; i < Constant.BASE_BOOK_ROOM.size(); i++) {

                    if (!SettingManager.getInstance().isUserChooseSex()) {//没有选择过，就选的男频
                        if (Constant.BASE_BOOK_ROOM.get(i).getId() == 1) {
                            Constant.item = i;

                        }
                    } else if ("male".equals(SettingManager.getInstance().getUserChooseSex()) && Constant.BASE_BOOK_ROOM.get(i).getId() == 1) {
                        Constant.item = i;
                    } else if ("female".equals(SettingManager.getInstance().getUserChooseSex()) && Constant.BASE_BOOK_ROOM.get(i).getId() == 2) {
                        Constant.item = i;

                    }
                }

                String Room = GsonUtils.GsonToString(Constant.BASE_BOOK_ROOM);
                SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.BASE_BOOK_ROOM, Room);

                //分类数据配
                Constant.BASE_BOOK_CLASSIFY = system.getClassify();
                // The first item in each classify group is preselected before the list is saved;
                // an empty classify list is treated as fatal.
                if (Constant.BASE_BOOK_CLASSIFY != null && Constant.BASE_BOOK_CLASSIFY.size() > 0) {
                    //预先默认分类全选
                    for (int i = 0; i < Constant.BASE_BOOK_CLASSIFY.size(); i++) {
                        List<ApiBean.SystemBean.ClassifyBean.DataBean> data = Constant.BASE_BOOK_CLASSIFY.get(i).getData();
                        if (data.size() != 0) {
                            data.get(0).setSelected(true);
                        }

                    }
                    String string = GsonUtils.GsonToString(Constant.BASE_BOOK_CLASSIFY);
                    SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.BASE_BOOK_CLASSIFY, string);
                } else {
                    netInitFinish = false;
                    showApiJsonParseError("classify字段为空");
                    return;
                }

                // The offline package is optional; a failure here is only logged.
                try {
                    if (system.getOfflinepackage() != null) {
                        getYuYinbao(system.getOfflinepackage());
                    }
                } catch (Exception e) {
                    LogUtils.e("splashactivity_log", "e  = " + e);
                }
                // A failure while applying the ad rules does not block startup; the combined check
                // below still runs.
                try {
                    setTTAd();


                } catch (Exception e) {
                    if (adInitFinish && netInitFinish) {
                        goHome();

                        finish();
                    }
                }
                //微信分享
                ApiBean.SystemBean.WeixinShareBean weixin_share = system.getWeixin_share();


                // Navigates now only if the ad side has already finished; otherwise the last ad
                // callback does it.
                if (adInitFinish && netInitFinish) {
                    goHome();

                    finish();
                }
            } else {
                netInitFinish = false;
                showApiJsonParseError("app_book_room字段为空");
            }

        }
    }

    //语音包地址
    private void getYuYinbao(BaiduGzBean baiduGzBean) throws Exception {
        Constant.armeabi = baiduGzBean.getArmeabi();
        Constant.OfflineYuyinBao = baiduGzBean.getOfflineyuyinbao();
        LogUtils.e("yuyinbao_log", "armeabi  = " + Constant.armeabi);
        LogUtils.e("yuyinbao_log", "OfflineYuyinBao  = " + Constant.OfflineYuyinBao);


    }


    /**
     * 广告规则配置
     */
    private void setTTAd() throws Exception {
        if (!TextUtils.isEmpty(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Ad_App_Active_Again))) {
            SplashAdBean splashAdBean = GsonUtils.GsonToBean(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Ad_App_Active_Again), SplashAdBean.class);
            if (splashAdBean.getShow_swicth().equals("1")) {
                // stop_time is in seconds; 30 becomes 30,000 ms.
                SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.Base_Ad_App_Active_Again_Time, Long.parseLong(splashAdBean.getStop_time()) * 1000);
            }
        }
        if (!TextUtils.isEmpty(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Ad_SDK))) {
            //获取广告sdk的加载规则
            AdSdkBean sdkBean = GsonUtils.GsonToBean(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Ad_SDK), AdSdkBean.class);
            //根据版本号获取是否需要更新
            int ad_sdk_version = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.ad_sdk_version, 0);
            // A version of 0 means nothing is stored yet, so the first config is always applied;
            // after that only a higher version replaces it.
            if (ad_sdk_version == 0 || Integer.parseInt(sdkBean.getVersion()) > ad_sdk_version) {
                //配置信息更新
                SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.ad_sdk_version, Integer.parseInt(sdkBean.getVersion()));
                //需要初始化index
                SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.Base_Ad_Sdk_Rule_Index, -1);
                //0顺序1随机
                SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.Base_Ad_Sdk_Rule_Type, sdkBean.getRule());
                //获取广告展示总数
                int total = sdkBean.getTotal();
                SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.Base_Ad_Sdk_Rule_Total, total);

                List<AdSdkBean.SdkItemsBean> sdkList = sdkBean.getSdkList();
                List<String> orderList = new ArrayList<>();//顺序加载数据
                //按照规定比列插入数据
                for (int i = 0; i < sdkList.size(); i++) {
                    AdSdkBean.SdkItemsBean bean = sdkList.get(i);
                    double singleTotal = total;
                    double scale = bean.getScale();
                    //按照比例将对应的广告数插入list列表
                    double showTimes = Math.floor(singleTotal * scale);
                    for (int j = 0; j < showTimes; j++) {
                        orderList.add(bean.getName());
                    }
                }

                AdTypeBean adTypeBean = new AdTypeBean();
                adTypeBean.setAdList(orderList);
                LogUtils.e(adTypeBean.toString());

                // Rule_List keeps the full round for refills, while Rule is the working copy that
                // random mode in onCreate uses up.
                SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.Base_Ad_Sdk_Rule_List, GsonUtils.GsonToString(adTypeBean));


                //有更新就直接替换
                SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.Base_Ad_Sdk_Rule, GsonUtils.GsonToString(adTypeBean));


            }


        }

        if (!TextUtils.isEmpty(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Read_Page_Ad))) {
            ReadPageAdBean readPageAdBean = GsonUtils.GsonToBean(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Read_Page_Ad), ReadPageAdBean.class);
            if (readPageAdBean.getShow_swicth().equals("1")) {
                ReadPageAdBean.RuleBean rule = readPageAdBean.getRule();
                // These settings are written only when the config's show switch is exactly "1".
                SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.Base_Read_Page_Ad_Dialog_Type, Integer.parseInt(rule.getDialog_type()));
                if (!TextUtils.isEmpty(rule.getShow_after_days())) {
                    Constant.isSetTTAD = true;
                    int ad_version = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.ad_version, 0);
                    LogUtils.e("tt_gg", "adSettingBean.getAd_version()  = " + rule.getVersion());
                    LogUtils.e("tt_gg", "ad_version  = " + ad_version);
                    if (ad_version == 0 || Integer.parseInt(rule.getVersion()) > ad_version) {
                        // The old day count and the old first period are read before they are
                        // overwritten just below, because the differences between old and new
                        // values are needed further down.
                        int ad_day = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.ad_day, 0);
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.ad_day, Integer.parseInt(rule.getShow_after_days()));
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.ad_page, Integer.parseInt(rule.getFirst_page()));
                        int ad_time = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.ad_time, Integer.parseInt(rule.getFirst_period_minute()));
                        int time = Integer.parseInt(rule.getFirst_period_minute());
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.ad_time, time);
                        if (rule.getAgain_type().equals("2")) {
                            SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.ad_again_time, Integer.parseInt(rule.getAgain_period_minute()));
                        } else {
                            SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.ad_again_page, Integer.parseInt(rule.getAgain_page()));
                        }
                        SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.ad_show_again_type, rule.getAgain_type());
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.ad_show_again_loop, Integer.parseInt(rule.getAgain_times()));
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.ad_version, Integer.parseInt(rule.getVersion()));
                        long currentTime = System.currentTimeMillis();
                        if (!SharedPreferencesUtil.getInstance().getBoolean(SharedPreferencesSign.IsFirstShowAD, false)) {
                            // With version_days "0", the stored start day moves by the change in
                            // show_after_days; going from 3 to 5 days adds 2 × 86,400,000 ms.
                            // Otherwise the start is reset to now plus the full number of days.
                            if (rule.getVersion_days().equals("0")) {
                                int next_day = Integer.parseInt(rule.getShow_after_days()) - ad_day;
                                LogUtils.e("day_log", "day  = " + next_day);
                                long show_day = SharedPreferencesUtil.getInstance().getLong(SharedPreferencesSign.init_show_day, currentTime);
                                SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.init_show_day, show_day + next_day * 24L * 60 * 60 * 1000);

                                LogUtils.e("day_log", "day  = " + SharedPreferencesUtil.getInstance().getLong(SharedPreferencesSign.init_show_day, 0));
                            } else {
                                SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.init_show_day, currentTime + Integer.parseInt(rule.getShow_after_days()) * 24L * 60 * 60 * 1000);

                            }

                            long firstReadTime = SharedPreferencesUtil.getInstance().getLong(SharedPreferencesSign.FirstReadTime, -1);
                            //以此来判断第一次是否加载过请求
                            int ccu = (time - ad_time) * 60 * 1000;
                            if (firstReadTime == -1) {
                                SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.FirstReadTime, Integer.parseInt(rule.getFirst_period_minute()) * 60 * 1000);
                            } else {
                                SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.FirstReadTime, firstReadTime + ccu);
                            }
                        }


                        SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.AgainReadTime, Integer.parseInt(rule.getAgain_period_minute()) * 60 * 1000);
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.FirstAdTimeType, Integer.parseInt(rule.getFirst_time_type()));
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.AgainAdTimeType, Integer.parseInt(rule.getAgain_time_type()));
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.FirstShowADPage, Integer.parseInt(rule.getFirst_page()));
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.AgainShowADPage, Integer.parseInt(rule.getAgain_page()));

                        List<String> adList = new ArrayList<>();
                        //插入列表
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.AgainLoopRule, Integer.parseInt(rule.getAgain_rule_type()));
                        // Rule type "1" builds a fixed pattern of again_times entries:
                        // first_ad_num entries of ad_str, then second_ad_num entries of the other
                        // type, repeated. Type "1" with counts 2 and 1 over 6 times gives
                        // [1,1,2,1,1,2].
                        if (rule.getAgain_rule_type().equals("1")) {
                            //规则加载

                            ReadPageAdBean.RuleBean.AgainRuleLoopBean loopBean = rule.getAgain_rule_loop();
                            //规则
                            String ad_str = loopBean.getAd_type();
                            //其余的类型
                            String ad_type = ad_str.equals("1") ? "2" : "1";
                            //配置轮询规则
                            int ad_num_1 = 0;
                            int ad_num_2 = 0;
                            for (int i = 0; i < Integer.parseInt(rule.getAgain_times()); i++) {

                                if (ad_num_1 < Integer.parseInt(loopBean.getFirst_ad_num())) {//第一条规则
                                    adList.add(ad_str);
                                    ad_num_1++;
                                    if (ad_num_1 == Integer.parseInt(loopBean.getFirst_ad_num())) {
                                        ad_num_2 = 0;
                                    }

                                } else {
                                    if (ad_num_2 < Integer.parseInt(loopBean.getSecond_ad_num())) {
                                        adList.add(ad_type);
                                        ad_num_2++;
                                        if (ad_num_2 == Integer.parseInt(loopBean.getSecond_ad_num())) {
                                            ad_num_1 = 0;
                                        }
                                    }
                                }

                            }
                        } else {
                            //概率加载
                            float scale = Float.parseFloat(rule.getAgain_rule_scale());
                            //设置另外一个广告的轮询概率
                            double gdt_num = Double.parseDouble(rule.getAgain_times()) * scale;
                            double showTimes = Math.floor(gdt_num);
                            //循环次数
                            double total = Integer.parseInt(rule.getAgain_times());
                            double tt_num = total - showTimes;
                            for (int j = 0; j < showTimes; j++) {
                                adList.add("1");
                            }
                            if (tt_num > 0) {
                                for (int j = 0; j < tt_num; j++) {
                                    adList.add("2");
                                }
                            }
                        }
                        AdTypeBean adTypeBean = new AdTypeBean();
                        adTypeBean.setAdList(adList);
                        LogUtils.e("ReadActivity_time_log", "adList  = " + adList.toString());
                        //重置列表索引
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.AgainLoopRuleListIndex, -1);
                        SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.AgainLoopRuleList, GsonUtils.GsonToString(adTypeBean));
                        SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.AgainLoopRuleListNotExpire, GsonUtils.GsonToString(adTypeBean));
                        ReadPageAdBean.RuleBean.ConflictRuleBean conflict_rule = rule.getConflict_rule();
                        long time1 = Long.parseLong(conflict_rule.getConflict_time());
                        // The conflict time is in minutes; 10 becomes 600,000 ms, the interval
                        // that saveTime adds to the ad success time.
                        time1 = time1 * 60L * 1000L;
                        SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.ConflictTimeInterva, time1);
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.ConflictRuleType, Integer.parseInt(conflict_rule.getType()));

                        //开屏广告延时策略
                        ReadPageAdBean.RuleBean.ConflictRuleBean.RuleBeanX rule1 = conflict_rule.getRule();
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.ConflictRuleDelayType, Integer.parseInt(rule1.getType()));
                        // delay_time is stored exactly as parsed, with no unit conversion.
                        SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.ConflictRuleTime, Integer.parseInt(rule1.getDelay_time()));
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.ConflictRulePage, Integer.parseInt(rule1.getDelay_page()));


                    }
                } else {
                    Constant.isSetTTAD = false;
                }
            }
        }
    }

    /**
     * Copies each endpoint path from the configuration into Constant; Hot_Search also gets the app
     * id path segment and the ".op" suffix added.
     */
    private void getUrlList(ApiDataBean apiDataBean) throws Exception {
        Constant.User_Register = apiDataBean.getApi_user_api_register();
        Constant.User_Login = apiDataBean.getApi_user_api_login();
        Constant.Add_BookShelf = apiDataBean.getApi_shelf_api_addShelf();
        Constant.Delete_BookShelf = apiDataBean.getApi_shelf_api_removeShelf();
        Constant.Sync_BookShelf = apiDataBean.getApi_shelf_api_syncShelf();
        Constant.Download_BookShelf = apiDataBean.getApi_shelf_api_bookshelfdownload();
        Constant.BookShelf_Refresh = apiDataBean.getApi_shelf_api_refreshShelf();
        Constant.Novel_Search = apiDataBean.getApi_search_book_search();
        Constant.BookSearch_num = apiDataBean.getApi_book_api_search_num();
        Constant.BookHot = apiDataBean.getApi_book_api_hot();
        Constant.EditUserPassToOld = apiDataBean.getApi_user_api_editUserPassToOld();

        Constant.GETFeedbackHistoryList = apiDataBean.getApi_message_gethistorymessage();
        Constant.GETNewMessage = apiDataBean.getApi_message_getmessage();
        Constant.GETReplyMessage = apiDataBean.getApi_message_replymessage();
        Constant.GETDelreply = apiDataBean.getApi_message_delreply();
        Constant.GETDYnamic = apiDataBean.getApi_dynamic_info();
        Constant.GETCommread = apiDataBean.getComments_receive_comments_list();
        Constant.GETReceive = apiDataBean.getComments_receive_index();
        Constant.GETFEEDBACK_RECEIVE = apiDataBean.getApi_feedback_receive();

        Constant.GETBaiduYuYin = apiDataBean.getApi_yuyinbao_getbaiduyuyin();
        Constant.Book_Rank = apiDataBean.getApi_systemoption_topped();
        Constant.Book_City = apiDataBean.getApi_systemoption_book_city();
        Constant.Book_Classify_List = apiDataBean.getApi_systemoption_book_type();
        Constant.Hot_Search = apiDataBean.getApi_systemoption_book_search() + "/app_id/" + Constant.URL_APP_ID + ".op";
        Constant.BookRecommend = apiDataBean.getApi_systemoption_recommend();
        Constant.GET_UpdateList = apiDataBean.getApi_updatelist_list();
        Constant.EditAvatar = apiDataBean.getApi_user_api_editavatar();
        //刷新书城的数据的控制
        long api_RefreshDay = SharedPreferencesUtil.getInstance().getLong("open_app_Refresh_time", 0);

        // A refresh_time other than "0" is read as days: 2 gives 172,800,000 ms. If it is not a
        // number, the default is kept. A null field throws, and showApi2 reports that as a
        // url_list error.
        if (!apiDataBean.getRefresh_time().equals("0")) {
            //根据时间来刷新数据
            try {
                long refreshTime = Long.parseLong(apiDataBean.getRefresh_time());
                api_RefreshDay = refreshTime * 24 * 60 * 60 * 1000;
            } catch (Exception e) {
                LogUtils.e("splashactivity_log", "e  = " + e);
                SharedPreferencesUtil.getInstance().putLong("other_Refresh_time", api_RefreshDay);
            }
        }


        SharedPreferencesUtil.getInstance().putLong("other_Refresh_time", api_RefreshDay);


    }

    /**
     * Sets ConflictTime to now plus the stored conflict interval; with an interval of 600,000 ms
     * the deadline is ten minutes after the splash ad succeeded.
     */
    private void saveTime(long currentTime) {

        //保存开始时间
        long conflicTimeInterva = SharedPreferencesUtil.getInstance().getLong(SharedPreferencesSign.ConflictTimeInterva);
        SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.ConflictTime, currentTime + conflicTimeInterva);

    }

    /**
     * Gets messages posted through mHandler; the only case, MSG_GO_MAIN, takes no action.
     */
    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {

            case MSG_GO_MAIN:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 开屏页面屏蔽回退按键
    }


}

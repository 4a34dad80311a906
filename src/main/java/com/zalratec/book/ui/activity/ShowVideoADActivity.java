/*
 * Shows a full-screen ad picked from cached configuration and returns result code 202 to the
 * caller. The ad comes from one of three SDKs (com.bytedance, com.qq.e, com.gg.ssp) or is a
 * self-hosted MP4 played in a CustomerVideoView. configViews first picks the video variant
 * (full-screen or reward) from lists kept in SharedPreferences. It then resolves the ad source
 * through CalculationAdRulesUtils and the stored bean type, and dispatches to setCsj,
 * loadRewardVideoGdtAd, setTtAd or the custom-video path. SDK callbacks set the shared `run` flag,
 * which a 10-second watchdog checks before stepping in. For custom video, runAd ticks once a
 * second on handler2 until skip, completion, timeout or finish removes it.
 */
package com.zalratec.book.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.gg.ssp.ggs.entity.SspError;
import com.gg.ssp.ggs.listener.OnSspFullVideoListener;
import com.gg.ssp.ggs.listener.OnSspRewardVideoListener;
import com.gg.ssp.ggs.view.SspFullVideo;
import com.gg.ssp.ggs.view.SspRewardVideo;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.zalratec.book.R;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.TTAdManagerHolder;
import com.zalratec.book.base.BaseActivity;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.utils.FileUtils;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.MD5Utils;
import com.zalratec.book.utils.NetworkUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.XClickUtil;
import com.zalratec.book.utils.adUtils.CalculationAdRulesUtils;
import com.zalratec.book.utils.adUtils.ad.AdTypeBean;
import com.zalratec.book.utils.adUtils.ad.ReadPageAdBean;
import com.zalratec.book.view.CustomerVideoView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Implements OnCompletionListener so showVideoUrl can register the activity itself on the video
 * view and show the end background when playback finishes.
 */
public class ShowVideoADActivity extends BaseActivity implements MediaPlayer.OnCompletionListener {
    @Bind(R.id.rl_video_view)
    RelativeLayout rl_video_view;
    @Bind(R.id.rl_video)
    RelativeLayout rlVideo;
    @Bind(R.id.rl_video_bg)
    RelativeLayout rl_video_bg;
    @Bind(R.id.video_view)
    CustomerVideoView videoView;
    @Bind(R.id.tv_video_skip)
    TextView tvVideoSkip;
    @Bind(R.id.iv_close)
    ImageView ivClose;

    @Bind(R.id.tv_download)
    TextView tv_download;
    @Bind(R.id.tv_read)
    TextView tv_read;

    private final Handler handler = new Handler();

    /**
     * Set to true by ad callbacks and by paths that need no fallback. The 10-second watchdog in
     * configViews acts only while this is still false. finish also sets it, so a pending watchdog
     * does nothing after close.
     */
    boolean run = false;
    int type = 0;//0 是显示广告，其他不显示

    /**
     * Link of the chosen custom item, opened with ACTION_VIEW when the video area is tapped; while
     * it is empty, tapping does nothing.
     */
    private String mApkPath = "";
    /**
     * Remote URL of the chosen custom video; its MD5 plus ".mp4" names the local cache file.
     */
    private String mMP4Path = "";
    /**
     * When true, configViews skips the variant rotation and adVideoType stays 1, the full-screen
     * variant.
     */
    boolean isFirst = false;
    int adType = 0;//1 穿山甲，2 广点通，3 tt，4 自定义
    /**
     * Cleared by the watchdog for type 1, so a com.bytedance ad cached after the 10 seconds is no
     * longer shown.
     */
    boolean isShow = true;
    /**
     * Seconds of playback before the skip label appears; replaced by cus_skip_sec for custom ads.
     */
    int skipTime = 3;
    /**
     * Number of runAd ticks allowed while the remaining time is not positive, before the custom
     * video is hidden; replaced by cus_time_out.
     */
    int timeOut = 3;
    /**
     * Together with adInitFinish, gates videoSkip; cus_able_skip sets it, and the end or timeout
     * of the video forces it true.
     */
    boolean isVideoSkip = true;
    boolean isFinish = false;

    /**
     * Becomes true once the skip threshold is passed, the video ends or the timeout runs out;
     * videoSkip does nothing before that.
     */
    boolean adInitFinish = false;

    /**
     * Drives the runAd countdown; every stop path removes runAd from this handler so it no longer
     * reschedules itself.
     */
    private Handler handler2 = new Handler();


    /**
     * Opens the screen for a result with request code 202 and ignores rapid repeat taps via
     * XClickUtil. The context is cast to Activity, so it must be one.
     */
    public static void startActivity(Context context, int type, boolean isFirst) {
        if (!XClickUtil.isFastClick()) {
            ((Activity) context).startActivityForResult(new Intent(context, ShowVideoADActivity.class)
                    .putExtra("type", type)
                    .putExtra("isFirst", isFirst), 202);
        }
    }

    /**
     * Sets the layout-fullscreen and light-status-bar flags and the white status bar color as side
     * effects before returning the layout.
     */
    @Override
    public int getLayoutId() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        statusBarColor = ContextCompat.getColor(this, R.color.white);
        return R.layout.activity_show_video;
    }

    /**
     * Both tv_read and iv_close return result 202 with the "type" extra set to "已阅读" and then
     * close. iv_close is also bound to videoSkip.
     */
    @OnClick({R.id.tv_read, R.id.iv_close})
    public void OnClick() {
        Intent intent = new Intent();
        intent.putExtra("type", "已阅读");
        setResult(202, intent);
        finish();
    }

    @Override
    public void configViews() {
        // Registers with the application's activity list; finish makes the matching exit(this)
        // call.
        ReaderApplication.getsInstance().addActivity(this);

        type = getIntent().getIntExtra("type", 0);
        isFirst = getIntent().getBooleanExtra("isFirst", false);
        // With no network, it returns before any ad is chosen and before the watchdog is posted,
        // so the screen stays until the user closes it.
        if (!NetworkUtils.isAvailable(ShowVideoADActivity.this)) {
            return;
        }
        // 1 selects the full-screen or interstitial variant in setCsj, loadRewardVideoGdtAd and
        // setTtAd; any other value selects the reward variant.
        int adVideoType = 1;
        if (!isFirst) {
            List<String> list = new ArrayList<>();
            int selectIndex = 0;
            // Round-robin mode: the stored index advances by one and wraps at the list end.
            // Example: list ["1","2"] with stored -1 gives index 0 and type 1, the next call gives
            // index 1 and type 2, and the call after that wraps back to 0.
            if (SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.AgainLoopRule, 0) == 1) {
                selectIndex = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.AgainLoopRuleListIndex, -1);

                AdTypeBean adTypeBean = GsonUtils.GsonToBean(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.AgainLoopRuleList), AdTypeBean.class);
                list = adTypeBean.getAdList();
                selectIndex = (selectIndex + 1) >= list.size() ? 0 : selectIndex + 1;
                adVideoType = Integer.parseInt(list.get(selectIndex));
                SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.AgainLoopRuleListIndex, selectIndex);

                LogUtils.e("ReadActivity_time_log", "adList  = " + list.toString());
                LogUtils.e("ReadActivity_time_log", "Index  = " + selectIndex);
                LogUtils.e("ReadActivity_time_log", "adVideoType  = " + adVideoType);
            } else {
                // Random draw without replacement: one entry of the not-expired list is taken at
                // random, removed, and the rest saved back. When that list is empty it is refilled
                // from the full list. Example: full ["1","2"] and empty remainder, random 1 picks
                // type 2, and ["1"] is stored.
                AdTypeBean adTypeBean3 = GsonUtils.GsonToBean(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.AgainLoopRuleListNotExpire), AdTypeBean.class);
                List<String> notExpireList = adTypeBean3.getAdList();
                LogUtils.e("ReadActivity_time_log", "notExpireList  = " + notExpireList.toString());
                if (notExpireList.size() == 0) {
                    AdTypeBean adTypeBean = GsonUtils.GsonToBean(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.AgainLoopRuleList), AdTypeBean.class);
                    notExpireList = adTypeBean.getAdList();
                    LogUtils.e("ReadActivity_time_log", "notExpireList  = " + notExpireList.toString());
                }
                selectIndex = new Random().nextInt(notExpireList.size());

                adVideoType = Integer.parseInt(notExpireList.get(selectIndex));

                LogUtils.e("ReadActivity_time_log", "notExpireList  = " + notExpireList.toString());
                LogUtils.e("ReadActivity_time_log", "Index  = " + selectIndex);
                LogUtils.e("ReadActivity_time_log", "adVideoType  = " + adVideoType);
                // Removes by position (int overload), not by value, so duplicate entries are drawn
                // one at a time.
                notExpireList.remove(selectIndex);
                AdTypeBean addTypeBean = new AdTypeBean();
                addTypeBean.setAdList(notExpireList);
                LogUtils.e("ReadActivity_time_log", "notExpireList  = " + addTypeBean.getAdList().toString());

                SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.AgainLoopRuleListNotExpire, GsonUtils.GsonToString(addTypeBean));

            }
        }


        if (type == 0) {
            // Does nothing unless a cached Base_Read_Page_Ad configuration exists; the watchdog is
            // still posted below.
            if (!TextUtils.isEmpty(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Read_Page_Ad))) {
                ReadPageAdBean bean = GsonUtils.GsonToBean(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Read_Page_Ad), ReadPageAdBean.class);
                //激励 先综合规则，根据规则标识相应的参数
                if (bean.getShow_swicth().equals("1")) {
                    // Loading dialog; ad callbacks, failure branches or the watchdog dismiss it.
                    showDialog();
                    //激励  综合规则入口
                    String type_sdk = CalculationAdRulesUtils.getAdRulesUtils(bean.getAd_sdk_rule(), SharedPreferencesSign.Base_Read_Page_Ad, bean.getIs_overall_sdk());
                    // Overrides the bean type only when the chosen source is usable: its SDK is
                    // initialised and its ids are non-empty, or custom items exist. Otherwise the
                    // type from the configuration stays, and the second switch dispatches on that.
                    switch (type_sdk) {
                        case "自定义":
                            if (bean.getCus_items().size() != 0) {
                                bean.setType("4");
                            }
                            break;
                        case "广点通":
                            if (!TextUtils.isEmpty(bean.getGdt_excitation_ad_id()) && ReaderApplication.isGdtInit) {
                                bean.setType("2");

                            }
                            break;
                        case "tt":
                            if (ReaderApplication.isTTInit && !TextUtils.isEmpty(bean.getTt_ad_id()) && !TextUtils.isEmpty(bean.getTt_excitation_ad_id())) {
                                bean.setType("3");

                            }
                            break;
                        case "穿山甲":
                            if (ReaderApplication.isItin && !TextUtils.isEmpty(bean.getAd_id()) && !TextUtils.isEmpty(bean.getExcitation_ad_id())) {
                                bean.setType("1");
                            }
                            break;
                    }
                    switch (bean.getType()) {
                        case "1"://穿山甲
                            adType = 1;
                            // Checked again because the bean type may come straight from
                            // configuration without passing the first switch's checks.
                            if (ReaderApplication.isItin) {
                                setCsj(adVideoType, bean.getAd_id(), bean.getExcitation_ad_id());
                            } else {
                                dismissDialog();
                                // Marks the case as handled so the watchdog does not act on an ad
                                // that was never requested.
                                run = true;
                            }
                            break;
                        case "2"://广点通
                            adType = 2;
                            if (!TextUtils.isEmpty(bean.getGdt_excitation_ad_id()) && ReaderApplication.isGdtInit) {
                                loadRewardVideoGdtAd(adVideoType, bean.getGdt_ad_id(), bean.getGdt_excitation_ad_id());
                            } else {
                                run = true;
                                dismissDialog();
                            }
                            break;
                        case "3"://tt
                            adType = 3;
                            if (ReaderApplication.isTTInit) {
                                setTtAd(adVideoType, bean.getTt_ad_id(), bean.getTt_excitation_ad_id());

                                LogUtils.d("tt_gg", "开启广告");
                            } else {
                                // run stays false here, so after 10 seconds the watchdog
                                // relaunches the screen with type 1 and closes this one.
                                dismissDialog();
                            }
                            break;
                        case "4"://自定义
                            adType = 4;
                            // The custom video container is shown at once; if no item qualifies
                            // below, it stays visible until the watchdog hides it.
                            rlVideo.setVisibility(View.VISIBLE);
                            //显示自定义广告
                            if (bean.getCus_items().size() != 0) {
                                // Rotates through custom items with a stored index that resets to
                                // 0 past the end and is saved as index+1. Example: 3 items with
                                // stored 3 gives index 0, and 1 is saved.
                                int index = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Read_Page_Ad_ItmeIndex, 0);
                                if (index >= bean.getCus_items().size()) {
                                    index = 0;
                                }
                                List<ReadPageAdBean.CusItemsBean> list2 = bean.getCus_items();
                                // The video URL and the link must both be non-empty, or nothing
                                // plays for this item.
                                if (!TextUtils.isEmpty(list2.get(index).getCus_video_path()) && !TextUtils.isEmpty(list2.get(index).getCus_external_path())) {
                                    mApkPath = list2.get(index).getCus_external_path();
                                    mMP4Path = list2.get(index).getCus_video_path();

                                    // These values are parsed with parseInt, so non-numeric
                                    // configuration throws here.
                                    skipTime = Integer.parseInt(bean.getCus_skip_sec());
                                    timeOut = Integer.parseInt(bean.getCus_time_out());
                                    isVideoSkip = bean.getCus_able_skip().equals("1");
                                    // Names the cache file from the MD5 of the URL, so the same
                                    // URL always maps to the same local file.
                                    showVideo(mMP4Path, MD5Utils.getMD5String(mMP4Path) + ".mp4");
                                    SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.Base_Read_Page_Ad_ItmeIndex, index + 1);
                                }
                            }

                            break;
                    }
                }
            }
            // Watchdog, 10 seconds after setup: if no callback has set run, it falls back per ad
            // type.
            tv_read.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e("tt_gg", "run  + " + System.currentTimeMillis());
                    if (!run) {
                        switch (adType) {
                            case 0:
                                break;
                            // Stops a later onFullScreenVideoCached or onRewardVideoCached from
                            // showing the ad.
                            case 1:
                                dismissDialog();
                                isShow = false;
                                break;
                            case 2:
                                dismissDialog();
                                break;
                            case 3:
                                // Launches a fresh instance with type 1, which loads no ad. It
                                // then closes any open SspPortraitActivity and finishes this one.
                                startActivity(ShowVideoADActivity.this, 1, false);
                                // Collects live activities by reflection, because the SDK's
                                // activity is not reachable through normal references.
                                List<Activity> list = getAllActivitys();
                                if (list != null && list.size() > 0) {
                                    for (Activity activity : list) {
                                        LogUtils.e("tt_gg", "activity" + activity.getLocalClassName());
                                        if ("com.gg.ssp.ggs.SspPortraitActivity".equals(activity.getLocalClassName())) {
                                            activity.finish();
                                            LogUtils.e("tt_gg", "关闭SspPortraitActivity");
                                        }
                                    }
                                } else {
                                    LogUtils.e("tt_gg", "activity为空");
                                }
                                finish();
                                break;
                            case 4:
                                // Hides the custom video container when no playback has set run.
                                rlVideo.setVisibility(View.GONE);
                                break;
                        }
                    }
                }
            }, 1000 * 10);

        } else {
            LogUtils.d("tt_gg", "已关闭广告");
        }
    }

    /**
     * Listener for the com.gg.ssp full-screen video. Every callback sets run; onError and onStart
     * also dismiss the loading dialog.
     */
    private OnSspFullVideoListener sspFullVideoListener = new OnSspFullVideoListener() {
        @Override
        public void onError(SspError error) {
            dismissDialog();
            Toast.makeText(ShowVideoADActivity.this, error.getMsg(), Toast.LENGTH_SHORT).show();
            LogUtils.e("tt_gg", error.getMsg() + error.getCode());
            run = true;
        }

        @Override
        public void onStart() {
            LogUtils.e("tt_gg", "开始播放");
            dismissDialog();
            run = true;
        }

        @Override
        public void onComplete() {
            LogUtils.e("tt_gg", "播放完成");
            run = true;
        }

        @Override
        public void onSkip() {
            LogUtils.e("tt_gg", "点击了跳过");
            run = true;
        }

        @Override
        public void onClose() {
            LogUtils.e("tt_gg", "点击了关闭");
            run = true;
        }

        @Override
        public void onClicked() {
            run = true;

        }
    };
    SspFullVideo sspFullVideo;

    /**
     * Listener for the com.gg.ssp reward video. Every callback sets run; onError and onComplete
     * also dismiss the dialog.
     */
    private OnSspRewardVideoListener onSspRewardVideoListener = new OnSspRewardVideoListener() {
        @Override
        public void onError(SspError error) {
            Toast.makeText(ShowVideoADActivity.this, error.getMsg(), Toast.LENGTH_SHORT).show();
            LogUtils.e("tt_gg", error.getMsg() + error.getCode());
            dismissDialog();
            run = true;

        }

        @Override
        public void onComplete() {
            LogUtils.e("tt_gg", "播放完成");
            dismissDialog();
            run = true;
        }

        @Override
        public void onReward() {
            LogUtils.e("tt_gg", "onReward");
            run = true;
        }

        @Override
        public void onClose() {
            LogUtils.e("tt_gg", "点击了关闭");
            run = true;

        }

        @Override
        public void onClicked() {
            LogUtils.e("tt_gg", "点击了关闭");
            run = true;

        }

    };
    SspRewardVideo sspRewardVideo;
    /**
     * Static, so it is shared across instances; finish destroys it and sets it to null.
     */
    static UnifiedInterstitialAD iad;
    RewardVideoAD rewardVideoAD;

    /**
     * Type 1 loads a com.qq.e full-screen interstitial with full_id and shows it as soon as it is
     * received. Any other type loads a reward video with excitation_id and shows it once cached.
     * The interstitial path never sets run, so the watchdog still dismisses the dialog after 10
     * seconds.
     */
    private void loadRewardVideoGdtAd(int type, String full_id, String excitation_id) {
        if (type == 1) {
            iad = new UnifiedInterstitialAD(this, full_id, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    dismissDialog();
                    // iad is static and finish nulls it, hence the check before showing.
                    if (iad != null) iad.showFullScreenAD(ShowVideoADActivity.this);
                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onNoAD(AdError adError) {
                    dismissDialog();
                    Log.i("ReadActivity_time_log", String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
                            adError.getErrorCode(), adError.getErrorMsg()));
                }

                @Override
                public void onADOpened() {

                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADClicked() {

                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADClosed() {

                }
            });
            // Builds the video option with auto-play muting turned off before loading.
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(false)
                    .build();
            iad.setVideoOption(videoOption);
            iad.loadFullScreenAD();
        } else {
            // 1. 初始化激励视频广告
            rewardVideoAD = new RewardVideoAD(ShowVideoADActivity.this, excitation_id, new RewardVideoADListener() {
                @Override
                public void onADLoad() {

                }

                @Override
                public void onVideoCached() {
                    // Marks the ad as handled before showing, so the watchdog leaves it alone.
                    run = true;
                    rewardVideoAD.showAD(ShowVideoADActivity.this);
                }

                @Override
                public void onADShow() {
                    dismissDialog();
                }

                @Override
                public void onADExpose() {

                }

                @Override
                public void onReward() {

                }

                @Override
                public void onADClick() {

                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onADClose() {

                }

                @Override
                public void onError(AdError adError) {
                    LogUtils.e("ReadActivity_time_log", "adError  = " + adError.getErrorMsg());
                    dismissDialog();
                }
            });
            // 2. 加载激励视频广告广告数据
            rewardVideoAD.loadAD();
        }
    }

    /**
     * Type 1 loads the com.gg.ssp full-screen video, which reports through sspFullVideoListener.
     * Otherwise it loads the reward video and sets run right after the request, so the watchdog
     * never acts for that variant.
     */
    private void setTtAd(int type, String Ad_full_id, String Ad_reward_id) {
        if (type == 1) {
            sspFullVideo = new SspFullVideo();
            LogUtils.d("tt_gg", "TTADCODE_SETTING  = " + SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.TTADCODE_SETTING));
            sspFullVideo.load(ShowVideoADActivity.this, Ad_full_id, sspFullVideoListener);
            LogUtils.e("tt_gg", "run  + " + System.currentTimeMillis());
        } else {
            sspRewardVideo = new SspRewardVideo();
            sspRewardVideo.load(ShowVideoADActivity.this, Ad_reward_id, onSspRewardVideoListener);
            run = true;
        }

    }

    TTAdNative mTTAdNative;

    /**
     * Creates the ad loader from the SDK manager with mContext from BaseActivity. Type 1 requests
     * a vertical full-screen video; any other type requests a reward video.
     */
    private void setCsj(int type, String Ad_full_id, String Ad_reward_id) {

        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
        if (type == 1) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(Ad_full_id)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920) // 这个参数设置即可，不影响模版广告的大小
                    .setOrientation(TTAdConstant.VERTICAL)
                    .build();

            mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    dismissDialog();
                    Toast.makeText(ShowVideoADActivity.this, message, Toast.LENGTH_SHORT).show();
                    LogUtils.e("video_ad_log", message + code);
                    run = true;
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    LogUtils.e("video_ad_log", "onFullScreenVideoAdLoad");
                    // Kept in a field because onFullScreenVideoCached, a separate callback, reads
                    // it to show the ad.
                    mttFullVideoAd = ad;
                    mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            LogUtils.e("video_ad_log", "onAdShow");
                            run = true;
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            LogUtils.e("video_ad_log", "onAdVideoBarClick");
                            run = true;
                        }

                        @Override
                        public void onAdClose() {
                            LogUtils.e("video_ad_log", "onAdClose");
                            run = true;
                        }

                        @Override
                        public void onVideoComplete() {
                            LogUtils.e("video_ad_log", "onVideoComplete");
                            run = true;
                        }

                        @Override
                        public void onSkippedVideo() {
                            LogUtils.e("video_ad_log", "onSkippedVideo");
                            run = true;
                        }
                    });
                }

                @Override
                public void onFullScreenVideoCached() {
                    LogUtils.e("video_ad_log", "onFullScreenVideoCached");
                    // Shows only if the watchdog has not yet cleared isShow.
                    if (isShow) {
                        dismissDialog();
                        mttFullVideoAd.showFullScreenVideoAd(ShowVideoADActivity.this);
                    }
                }
            });
        } else {
            // No callback in this branch sets run. So unless the screen finishes first, the
            // watchdog clears isShow after 10 seconds, and a reward video cached after that is not
            // shown.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(Ad_reward_id)
                    .setSupportDeepLink(true)
                    .setAdCount(2)
                    .setExpressViewAcceptedSize(500, 500) //期望模板广告view的size,单位dp
                    .setImageAcceptedSize(1080, 1920)//这个参数设置即可，不影响模版广告的大小
                    .setRewardName("1") //奖励的名称
                    .setRewardAmount(1)  //奖励的数量
                    .setOrientation(TTAdConstant.VERTICAL)//设置期望视频播放的方向，为TTAdConstant.HORIZONTAL或TTAdConstant.VERTICAL
                    .build();

            // Loads the reward ad; its interaction and download listeners below only log.
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    dismissDialog();
                    LogUtils.e("video_ad_log", code + "   -  " + message);
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    mttRewardVideoAd = ad;
                    mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            LogUtils.e("video_ad_log", "onAdShow");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            LogUtils.e("video_ad_log", "onAdVideoBarClick");
                        }

                        @Override
                        public void onAdClose() {
                            LogUtils.e("video_ad_log", "onAdClose");
                        }

                        @Override
                        public void onVideoComplete() {
                            LogUtils.e("video_ad_log", "onVideoComplete");
                        }

                        @Override
                        public void onVideoError() {
                            LogUtils.e("video_ad_log", "onVideoError");
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {


                        }

                        @Override
                        public void onSkippedVideo() {
                            LogUtils.e("video_ad_log", "onSkippedVideo");
                        }
                    });
                    mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            LogUtils.e("video_ad_log", "onIdle");
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            LogUtils.e("video_ad_log", "onDownloadActive");
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            LogUtils.e("video_ad_log", "onDownloadPaused");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            LogUtils.e("video_ad_log", "onDownloadFailed");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            LogUtils.e("video_ad_log", "onDownloadFinished");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            LogUtils.e("video_ad_log", "onInstalled");
                        }
                    });
                }

                @Override
                public void onRewardVideoCached() {
                    LogUtils.e("video_ad_log", "onRewardVideoCached");
                    // Same isShow gate as the full-screen branch.
                    if (isShow) {
                        dismissDialog();
                        mttRewardVideoAd.showRewardVideoAd(ShowVideoADActivity.this);
                    }
                }
            });
        }
    }

    TTRewardVideoAd mttRewardVideoAd;
    TTFullScreenVideoAd mttFullVideoAd;

    /**
     * 显示视频广告
     */

    private void showVideo(String path, String name) {
        if (!TextUtils.isEmpty(path)) {
            boolean isSave = FileUtils.isMp4FileExist(name);
            Log.e("File_video_log", "isSave  =  " + isSave);
            if (isSave) {
                showVideoUrl(FileUtils.getVideoFiles(name));
            } else {
                if (!NetworkUtils.isAvailable(ShowVideoADActivity.this)) {
                    dismissDialog();
                    rlVideo.setVisibility(View.GONE);
                    return;
                }
                FileUtils.saveVideoToFile(path, name);
                showVideoUrl(path);
            }
        }
    }

    /**
     * Starts playback and the once-a-second countdown; the error and completion listeners stop the
     * countdown again.
     */
    private void showVideoUrl(String path) {
        videoView.setVideoPath(path);
        videoView.seekTo(0);
        videoView.requestFocus();
        //播放完成时显示结束背景
        videoView.setOnCompletionListener(this);
        //播放错误时关闭弹窗
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                try {
                    dismissDialog();
                    rlVideo.setVisibility(View.GONE);
                    handler2.removeCallbacks(runAd);
                } catch (Exception e) {
                }
                return false;
            }
        });
        videoView.start();
        // An uptime of 0 is already past, so runAd runs at the next pass of the message queue.
        handler2.postAtTime(runAd, 0);//加入消息队列
    }

    /**
     * 更新时间
     */
    private Runnable runAd = new Runnable() {
        int currentPosition, duration;

        @Override
        public void run() {
            dismissDialog();
            // Integer division by 1000 turns milliseconds into whole seconds.
            currentPosition = videoView.getCurrentPosition() / 1000;//当前位置
            duration = videoView.getDuration() / 1000;//总时长

            // Example: duration 15 and position 4 give time 11. With skipTime 3, 11 <= 12, so the
            // label reads "11S | 跳过" when skipping is allowed. At position 0, 15 > 12 shows only
            // "15S".
            int time = duration - currentPosition;
            LogUtils.e("video_time_log", "time  = " + time);
            LogUtils.e("video_time_log", "currentPosition  = " + currentPosition);
            LogUtils.e("video_time_log", "duration  = " + duration);

            if (time > 0) {
                run = true;
                String str = "S";
                if (time <= duration - skipTime && isVideoSkip) {
                    adInitFinish = true;
                    str = "S | 跳过";
                }
                tvVideoSkip.setText(time + str);
                if (currentPosition == duration) {
                    videoView.pause();
                    adInitFinish = true;
                    isVideoSkip = true;
                    tvVideoSkip.setVisibility(View.GONE);
                    rl_video_bg.setVisibility(View.VISIBLE);
                    handler2.removeCallbacks(runAd);
                    return;
                }
            } else {
                // Reached while the duration is not yet known or playback has ended. Example:
                // duration and position both 0 give time 0, and with timeOut 3 the third such tick
                // hides the video.
                timeOut = timeOut - 1;
                if (timeOut <= 0) {
                    adInitFinish = true;
                    isVideoSkip = true;
                    rlVideo.setVisibility(View.GONE);
                    rl_video_bg.setVisibility(View.VISIBLE);

                    handler2.removeCallbacks(runAd);
                    return;
                }
            }
            // Re-posts itself, so the countdown continues until a removeCallbacks call or one of
            // the returns above.
            handler2.postDelayed(runAd, 1 * 1000);
        }
    };

    /**
     * Tapping the video or download icon stops the countdown, hides the video and opens the item
     * link. A missing handler for the link is logged, not thrown.
     */
    @OnClick({R.id.rl_video, R.id.iv_download})
    void videoView(View view) {
        if (!TextUtils.isEmpty(mApkPath)) {
            isFinish = true;
            rlVideo.setVisibility(View.GONE);
            handler2.removeCallbacks(runAd);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(mApkPath);
            intent.setData(content_url);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils.e("ad_link_log", "e  = " + e);
            }
        }
    }

    /**
     * Skipping works only after adInitFinish and isVideoSkip are both true; before that, taps on
     * the label or close icon leave the video running.
     */
    @OnClick({R.id.tv_video_skip, R.id.iv_close})
    void videoSkip(View view) {
        if (adInitFinish && isVideoSkip) {
            LogUtils.e("video_time_log", "videoSkip  = ");
            rlVideo.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            rl_video_bg.setVisibility(View.GONE);
            handler2.removeCallbacks(runAd);
        }
    }

    /**
     * Stops the countdown, allows skipping, hides the time label and shows the end background.
     */
    public void onCompletion(MediaPlayer mp) {
        try {
            handler2.removeCallbacks(runAd);
            adInitFinish = true;
            isVideoSkip = true;
            tvVideoSkip.setVisibility(View.GONE);
            rl_video_bg.setVisibility(View.VISIBLE);
            LogUtils.e("video_time_log", "onCompletion  = " + adInitFinish);
        } catch (Exception e) {
            LogUtils.e("video_time_log", "e  = " + e);
        }
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initDatas() {

    }

    /**
     * Besides closing, sets run so the pending watchdog does nothing and stops the countdown. It
     * also destroys the com.gg.ssp full-screen video and the static interstitial, then calls the
     * application's exit with this activity. Errors during cleanup are only logged.
     */
    public void finish() {
        super.finish();
        run = true;
        try {
            handler2.removeCallbacks(runAd);
            if (sspFullVideo != null) {
                sspFullVideo.onDestroy();
                sspFullVideo = null;
                LogUtils.e("tt_gg", "sspFullVideo.onDestroy();");
            }

            if (iad != null) {
                iad.destroy();
                iad = null;
            }
            ReaderApplication.getsInstance().exit(ShowVideoADActivity.this);
        } catch (Exception e) {
            LogUtils.e("tt_gg", "e  = " + e.toString());
        }
    }

    //通过反射获取所有activity
    public List<Activity> getAllActivitys() {
        List<Activity> mList = new ArrayList<>();
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method m = activityThreadClass.getDeclaredMethod("currentActivityThread");
            m.setAccessible(true);
            Object currentActivityThread = m.invoke(null);
            Field mActivities = activityThreadClass.getDeclaredField("mActivities");
            mActivities.setAccessible(true);

            Map<Object, Object> activities = (Map<Object, Object>) mActivities.get(currentActivityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field activityField = activityRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityRecord);
                mList.add(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mList;
    }

}

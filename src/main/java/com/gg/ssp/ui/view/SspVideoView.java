/*
 * Plays an ad video in a frame that stacks player, cover image, loading spinner and download ring,
 * turning player, download and visibility events into UI changes, callbacks and tracker reports.
 * Callers set bid info, image URL and callback, may call prepare() to apply the device autoplay
 * setting, then playVideo() gets a URL from the shared video controller and either plays or shows
 * a tap-to-play button. The flags isReady, isCompleted and pausedBySystem gate every automatic
 * pause and resume from window visibility, on-screen area or host lifecycle. reportEvent fills
 * placeholders in the bid's tracker URLs with play state.
 */
package com.gg.ssp.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;

import com.gg.ssp.R;
import com.gg.ssp.util.DensityUtils;
import com.gg.ssp.util.DeviceUtils;
import com.gg.ssp.util.Logger2;
import com.gg.ssp.config.AdConfigManager;
import com.gg.ssp.config.TrackerManager;
import com.gg.ssp.ggs.entity.SspEntity;
import com.gg.ssp.ggs.listener.SspSimpleCallback;
import com.gg.ssp.net.ImageLoader;
import com.gg.ssp.ui.widget.SspRoundProgressBar;
import com.gg.ssp.video.cache.VideoController;
import com.gg.ssp.video.cache.VideoDownloadListener;
import com.gg.ssp.video.videoview.entity.VideoDataSource;
import com.gg.ssp.video.videoview.listener.OnErrorEventListener;
import com.gg.ssp.video.videoview.listener.OnPlayerEventListener;
import com.gg.ssp.video.videoview.widget.BaseVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SspVideoView extends FrameLayout implements VideoDownloadListener, OnErrorEventListener, OnPlayerEventListener {
  private BaseVideoView videoView;
  private VideoController videoController;
  private ProgressBar loadingBar;
  private SspRoundProgressBar roundProgress;
  private ImageView coverImage;
  private ImageView playButton;
  /**
   * Hidden when playVideo runs and faded back in when playback completes.
   */
  private List<View> overlayViews;
  private boolean isReady = false;
  private boolean isCompleted = false;
  /**
   * Set by the first system pause and cleared only by resetState, so after any pause, reports use
   * TYPE "2" and the last resume position as begin time.
   */
  private boolean isPaused;
  /**
   * Records that the window went hidden, so each hide or show transition triggers at most one
   * pause or resume.
   */
  private boolean windowHidden = false;
  /**
   * True from pauseVideo until resumeVideo; it blocks a second pause and is required for a resume.
   */
  private boolean pausedBySystem;
  /**
   * Counts pauses but is capped at 2, so the pause report's TYPE is "1" after the first pause and
   * "2" after any later one.
   */
  private int pauseCount;
  private int pauseIndex;
  /**
   * Stays true through the first pause and turns false at the second, so only the first pause
   * report uses begin time 0 and first frame "1".
   */
  private boolean isFirstPlay = true;
  /**
   * Playback position in whole seconds at the last pause, e.g. 12500 ms gives 12.
   */
  private int pausePosition;
  private int pauseReplayTime;
  /**
   * Guards the start-time impression report so it fires once; resetState does not clear it, so it
   * fires once per view.
   */
  private boolean isHidden;
  boolean isClickStarted = false;
  /**
   * Timestamps in milliseconds of the first mute and first unmute since the last reset; 0 means
   * none yet.
   */
  private long muteTime,unMuteTime;
  SspSimpleCallback callback;
  /**
   * Set once loading views are hidden, so later download progress no longer shows the ring.
   */
  private boolean hasStarted;
  private boolean initialized;
  private boolean autoPlayAllowed;
  /**
   * Preload mode skips cover loading, visibility-driven pause and resume, and the "video_start"
   * report, and sets the tracker scene to "2".
   */
  boolean preload;
  private String imageUrl;
  private SspEntity.BidsBean bid;
  /**
   * Map from event name to tracker URL templates, fetched from the bid on the first report and
   * cached.
   */
  private Map<String, List<String>> trackerUrls;
  private boolean nativeMode;



  /**
   * The list is created lazily; views added here are hidden and shown by playVideo and
   * onPlayComplete.
   */
  public void addOverlayView(View view) {
    if (overlayViews == null) {
      overlayViews = new ArrayList<>();
    }
    overlayViews.add(view);
  }

  public SspVideoView(Context context) {
    this(context, (AttributeSet)null);
  }

  public SspVideoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SspVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.initViews();
  }

  /**
   * Children are added in drawing order, so the spinner and ring sit above the cover, which covers
   * the player until playback starts.
   */
  private void initViews() {
    this.videoView = new BaseVideoView(this.getContext());
    LayoutParams videoLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    videoLayoutParams.gravity = Gravity.CENTER;
    this.addView(this.videoView, videoLayoutParams);
    this.coverImage = new ImageView(this.getContext());
    this.coverImage.setScaleType(ScaleType.FIT_XY);
    LayoutParams coverLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    coverLayoutParams.gravity = Gravity.CENTER;
    this.addView(this.coverImage, coverLayoutParams);
    this.loadingBar = new ProgressBar(this.getContext());
    this.loadingBar.setIndeterminateDrawable(this.getResources().getDrawable(R.drawable.ssp_loading_anim));
    LayoutParams loadLayoutParams = new LayoutParams(DensityUtils.dpToPx(35f), DensityUtils.dpToPx(15f));
    loadLayoutParams.gravity = Gravity.CENTER;
    this.addView(this.loadingBar, loadLayoutParams);
    this.roundProgress = new SspRoundProgressBar(this.getContext());
    this.roundProgress.setRoundWidth(DensityUtils.dpToPxFloat(3f));
    // Progress values from the download listener are drawn against this maximum of 70.
    this.roundProgress.setMax(70);
    this.roundProgress.setVisibility(View.GONE);
    int dp45 = DensityUtils.dpToPx(45f);
    LayoutParams progressLayoutParams = new LayoutParams(dp45, dp45);
    progressLayoutParams.gravity = Gravity.CENTER;
    this.addView(this.roundProgress, progressLayoutParams);
    this.videoView.setOnErrorEventListener(this);
    this.videoView.setOnPlayerEventListener(this);
  }

  /**
   * Without this call startOrShowPlay always plays at once; with it, the device autoplay check
   * decides whether a play button is shown.
   */
  public void prepare() {
    this.initialized = true;
    this.autoPlayAllowed = DeviceUtils.canAutoPlay(this.getContext());
  }

  public void setSspSimpleCallback(SspSimpleCallback callback) {
    this.callback = callback;
  }

  /**
   * State is reset before the new source is registered so flags from an earlier video do not
   * affect countdown, pause or report values.
   */
  public void playVideo(String localPath, long expireTime) {
    this.resetState();
    this.videoController = AdConfigManager.getInstance().getVideoController();
    // Registering with the local path lets the controller deliver download progress for this file
    // to onDownloadProgress.
    this.videoController.registerListener(this, localPath);
    String videoUrl = this.videoController.getPlayUrl(localPath, expireTime);
    this.startOrShowPlay(videoUrl);
    this.loadCoverImage();
    if (this.overlayViews != null) {
      Iterator iterator = this.overlayViews.iterator();

      while(iterator.hasNext()) {
        View view = (View)iterator.next();
        view.setVisibility(View.GONE);
      }
    }
  }

  public void setImageUrl(String doc) {
    this.imageUrl = doc;
  }

  @Override
  public void onDownloadProgress(File videoCacheFile, String url, int progress) {
    if (this.roundProgress != null) {
      if (!this.hasStarted && this.roundProgress.getVisibility() != View.VISIBLE) {
        this.roundProgress.setVisibility(View.VISIBLE);
      }

      // Hides the spinner as soon as real progress arrives, so the ring replaces it.
      if (this.loadingBar != null && this.loadingBar.getVisibility() != View.GONE) {
        this.loadingBar.setVisibility(View.GONE);
      }

      this.roundProgress.setProgress(progress);
    }

  }

  /**
   * Clears play and mute state but leaves pausedBySystem, windowHidden, hasStarted and isHidden as
   * they were.
   */
  private void resetState() {
    this.isPaused = false;
    this.isReady = false;
    this.isCompleted = false;
    this.isFirstPlay = true;
    this.isClickStarted = false;
    this.pauseIndex = 0;
    this.pauseCount = 0;
    this.muteTime = 0;
    this.unMuteTime = 0;
  }


  /**
   * Without autoplay, a full-size play button is added only once. Its listener is rebound to the
   * URL of each later call, and the button is shown again.
   */
  private void startOrShowPlay(String url) {
    if (this.initialized) {
      if (this.autoPlayAllowed) {
        this.playUrl(url);
      } else if (this.playButton == null) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        this.playButton = new ImageView(this.getContext());
        this.playButton.setScaleType(ScaleType.CENTER);
        this.playButton.setBackgroundResource(R.drawable.ssp_shape_trans_gray_bg);
        this.playButton.setImageResource(R.drawable.ssp_video_play);
        this.playButton.setOnClickListener(new PlayClickListener(this, url));
        this.addView(this.playButton, layoutParams);
      } else {
        this.playButton.setOnClickListener(new PlayClickListener(this, url));
        this.playButton.setVisibility(View.VISIBLE);
      }
    } else {
      this.playUrl(url);
    }

  }

  /**
   * Hides the tap-to-play button first so it cannot be tapped again during playback; failures
   * while setting the source or starting are printed and otherwise ignored.
   */
  final void playUrl(String url) {
    if (this.playButton != null && this.playButton.getVisibility() != View.GONE) {
      this.playButton.setVisibility(View.GONE);
    }

    try {
      VideoDataSource videoBean = new VideoDataSource();
      videoBean.setData(url);
      this.videoView.setDataSource(videoBean);
      this.videoView.start();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public void setVolume(boolean enabled) {
    this.setMute(enabled, true);
  }

  /**
   * The second argument decides whether callback and tracker report happen; reports are sent only
   * when a callback is set.
   */
  public void setMute(boolean enabled, boolean callcallback) {
    try {
      if (this.videoView != null) {
        if (enabled) {
          // Only the first unmute time since reset is kept, so repeated toggles report the
          // earliest timestamp.
          if (this.unMuteTime==0)
            this.unMuteTime = System.currentTimeMillis();
          this.videoView.setVolume(1.0F, 1.0F);
          if (callcallback && this.callback != null) {
            this.callback.onVideoVolumeUnMute();
            this.reportEvent("video_unmute");
          }
        } else {
          if (this.muteTime==0)
            this.muteTime = System.currentTimeMillis();
          this.videoView.setVolume(0.0F, 0.0F);
          if (callcallback && this.callback != null) {
            this.callback.onVideoVolumeMute();
            this.reportEvent("video_mute");
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public long getMuteTime() {
    return muteTime;
  }

  public long getUnMuteTime() {
    return unMuteTime;
  }

  /**
   * Called on start and on completion; it also sets hasStarted so the progress ring stays hidden
   * afterwards.
   */
  private void hideLoadingViews() {
    this.hasStarted = true;
    if (this.loadingBar != null && this.loadingBar.getVisibility() != 8) {
      this.loadingBar.setVisibility(View.GONE);
    }

    if (this.roundProgress != null && this.roundProgress.getVisibility() != 8) {
      this.roundProgress.setVisibility(View.GONE);
    }

    if (this.coverImage != null && this.coverImage.getVisibility() != 8) {
      this.coverImage.setVisibility(View.GONE);
    }

  }



  @Override
  public void onException(Throwable throwable) {
  }

  @Override
  public void onError(int status, Bundle js) {
    if (this.callback != null) {
      this.callback.onVideoError(status, js.toString());
    }
    if (this.videoView != null) {
      this.videoView.stop();
    }

  }

  @Override
  public void onPlayerEvent(int what, Bundle js) {
    switch(what) {
      // On this event the current and total times are read from the bundle; e.g. current 4000 and
      // total 15000 give a countdown text of (15000-4000)/1000 = "11".
      case -99019:
        this.isReady = true;
        if (!this.isCompleted) {
          int current = js.getInt("int_arg1");
          int total = js.getInt("int_arg2");
          if (this.callback != null) {
            this.callback.onVideoCountdown(current, String.valueOf((total - current) / 1000));
          }

          // Each progress tick also rechecks how much of the view is on screen and pauses or
          // resumes to match.
          this.updatePlayByVisibility();
        }
        break;
      case -99016:
        this.hideLoadingViews();
        this.onPlayComplete();
        break;
      // On this event the start is reported as automatic only when no play-button tap set
      // isClickStarted.
      case -99015:
        this.isReady = true;
        this.hideLoadingViews();
        if (this.callback != null) {
          this.callback.onVideoStart();
        }

        if (!this.isClickStarted) {
          this.reportEvent("video_start_auto");
        }
        break;
      default:
        break;
    }

  }

  /**
   * Overlays fade in over 600 ms, the cover is shown and reloaded over the last frame, and
   * isCompleted is set before callbacks so no automatic pause or resume follows.
   */
  private void onPlayComplete() {
    if (this.overlayViews != null) {
      Iterator iterator = this.overlayViews.iterator();

      while(iterator.hasNext()) {
        View view = (View)iterator.next();
        view.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F}).setDuration(600L).start();
      }
    }

    if (this.callback != null) {
      this.callback.onVideoCompleteGone();
    }

    if (this.coverImage != null) {
      if (this.coverImage.getVisibility() != View.VISIBLE) {
        this.coverImage.setVisibility(View.VISIBLE);
      }

      this.loadCoverImage();
    }

    this.isCompleted = true;
    if (this.callback != null) {
      this.callback.onVideoComplete();
      this.callback.onVideoReward();
    }

    this.reportEvent("video_over_play");

  }

  /**
   * Nothing loads in preload mode or when no image URL was set.
   */
  private void loadCoverImage() {
    if (this.preload) {
      return;
    }
    if (!TextUtils.isEmpty(this.imageUrl)) {
      ImageLoader.load(this.imageUrl, this.coverImage);
    }

  }

  /**
   * Returns 0 when the player is missing or throws; reportEvent divides this value by 1000 to get
   * seconds.
   */
  public int getDuration() {
    int duration = 0;

    try {
      if (this.videoView != null) {
        duration = this.videoView.getDuration();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return duration;
  }

  public int getCurDuration() {
    int duration = 0;

    try {
      if (this.videoView != null) {
        duration = this.videoView.getCurrentPosition();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return duration;
  }

  public boolean isPlaying() {
    return this.videoView != null ? this.videoView.isPlaying() : false;
  }

  public boolean isPaused() {
    return this.isPaused;
  }

  public boolean isCompleted() {
    return this.isCompleted;
  }

  public int getPauseCount() {
    return this.pauseCount;
  }

  private int getPauseRepalyTime() {
    return this.pauseReplayTime;
  }

  /**
   * Also decides the behaviour value in tracker URLs: "2" when a tap is needed, else "1".
   */
  public boolean needsTapToPlay() {
    return this.initialized && !this.autoPlayAllowed;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    if (this.isReady && !this.isCompleted) {
      if (visibility == 0) {
        if (this.windowHidden) {
          this.windowHidden = false;
          this.resumeOnShown();
        }
      } else if (!this.windowHidden) {
        this.windowHidden = true;
        this.pauseOnHidden();
      }
    }

  }

  public void release() {
    if (this.videoView != null) {
      this.videoView.release();
    }

  }

  /**
   * Host lifecycle hooks route through the same guarded pause and resume as visibility changes, so
   * repeated calls are harmless.
   */
  public void onPause() {
    this.pauseOnHidden();
  }

  public void onResume() {
    this.resumeOnShown();
  }

  /**
   * In preload mode, or while the window is hidden, on-screen area is not checked, so window
   * visibility alone controls playback.
   */
  private void updatePlayByVisibility() {
    if (!this.preload && !this.windowHidden) {
      if (this.isViewVisible()) {
        this.pauseOnHidden();
      } else {
        this.resumeOnShown();
      }
    }

  }

  private void pauseOnHidden() {
    if (this.isReady && !this.isCompleted && !this.pausedBySystem) {
      this.pauseVideo();
    }

  }

  /**
   * Resumes only when the view is mostly on screen and the last pause came from pauseVideo.
   */
  private void resumeOnShown() {
    if (this.isReady && !this.isCompleted && !this.isViewVisible() && this.pausedBySystem) {
      this.resumeVideo();
    }

  }

  /**
   * pausedBySystem is set before the state check, so a player already in state 6 still counts as
   * paused by the system and can later be resumed.
   */
  private void pauseVideo() {
    this.pausedBySystem = true;
    if (this.videoView != null) {
      if (this.videoView.getState() == 6) {
        return;
      }

      // When the player cannot be paused it is stopped, and resumeVideo then replays from the
      // current position.
      if (this.videoView.isInPlaybackState()) {
        this.videoView.pause();
      } else {
        this.videoView.stop();
      }

      this.isPaused = true;
      ++this.pauseCount;
      if (this.pauseCount >= 2) {
        this.pauseCount = 2;
      }

      if (this.callback != null) {
        this.callback.onVideoPause();
      }

      if (this.pauseIndex == 1) {
        this.isFirstPlay = false;
      }

      ++this.pauseIndex;
      this.pausePosition = this.getCurDuration() / 1000;
      this.reportEvent("video_pause");
    }

  }

  private void resumeVideo() {
    this.pausedBySystem = false;
    if (this.videoView != null) {
      if (this.videoView.getState() == 6) {
        return;
      }

      if (this.videoView.isInPlaybackState()) {
        this.videoView.resume();
      } else {
        this.videoView.rePlay(this.getCurDuration());
      }

      // The resume point reported by later events is the position saved at the last pause, not the
      // current player position.
      this.pauseReplayTime = this.pausePosition;
    }

  }

  /**
   * Setting isCompleted makes every later pause, resume and countdown path do nothing; the
   * controller listener is removed so download progress stops arriving.
   */
  public void destroy() {
    this.isCompleted = true;
    if (this.videoView != null) {
      this.videoView.stopPlayback();
    }

    if (this.overlayViews != null) {
      this.overlayViews.clear();
      this.overlayViews = null;
    }

    if (this.videoController != null) {
      this.videoController.unregisterListener(this);
    }

  }

  public void setBidInfo(SspEntity.BidsBean bid, boolean preload, boolean nativeMode) {
    this.bid = bid;
    this.preload = preload;
    this.nativeMode = nativeMode;
  }

  /**
   * Each call sends the URLs stored for one event after replacing placeholders; events without
   * stored URLs send nothing, and any exception is printed and dropped.
   */
  protected void reportEvent(String event) {
    Logger2.log("===event===="+event);
    try {
      String scene;
      if (preload) {
        scene = "2";
      } else {
        scene = "1";
      }
      // Seconds from the player; on the call that first fills the tracker map this becomes the
      // duration from the bid's assets instead.
      int vtime = getDuration() / 1000;
      try {
        if (trackerUrls == null && bid != null) {

          trackerUrls = AdConfigManager.getTrackerUrls(bid, nativeMode);
          if (bid.getNativeX() != null) {
            vtime = AdConfigManager.getVideoDuration(bid.getNativeX().getAssets());
          }

        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      String status = "0";
      // Current position in whole seconds, e.g. 7800 ms gives "7".
      String endtime = getCurDuration() != 0 ? String.valueOf((getCurDuration() / 1000)) : "0";

      if (trackerUrls != null && trackerUrls.size() > 0) {
        List<String> urls = null;
        List<String> track = trackerUrls.get(event);
        if (track != null && track.size() > 0) {
          urls = new ArrayList<>();
          for (String url : track) {
            // Placeholders shared by all events are replaced first; each branch below fills the
            // ones that depend on the event.
            url = url.replace("__VIDEO_TIME__", String.valueOf(vtime)).replace("__SCENE__", scene).replace("__BEAVIOR__", needsTapToPlay() ? "2" : "1").replace("__STATUS__", status);
            if ("video_start_auto".equals(event) || "video_start".equals(event)) {
              url = url.replace("__BEGIN_TIME__", "0")
                  .replace("__END_TIME__", "0")
                  .replace("__TYPE__", "1")
                  .replace("__PLAY_FIRST_FRAME__", "1")
                  .replace("__PLAY_LAST_FRAME__", "0");
              // The bid's impression trackers go out with the first start report only, so autoplay
              // and tap starts together count one impression.
              if (bid != null&&!isHidden) {
                isHidden = true;
                SspEntity.BidsBean.NativeBean nativeBean = bid.getNativeX();
                if (nativeBean != null) {
                  List<String> imptrackers = nativeBean.getImptrackers();
                  TrackerManager.getInstance().report(imptrackers);
                }
              }
            } else if ("video_pause".equals(event)) {
              // The first pause reports from 0; later pauses report from the position saved at the
              // previous resume.
              String startime = isFirstPlay ? "0" : String.valueOf(this.getPauseRepalyTime());
              String endTime = String.valueOf(endtime);
              String firstFrame = isFirstPlay ? "1" : "0";
              url = url.replace("__BEGIN_TIME__", startime)
                  .replace("__END_TIME__", endTime)
                  .replace("__TYPE__", String.valueOf(this.getPauseCount()))
                  .replace("__PLAY_FIRST_FRAME__", firstFrame)
                  .replace("__PLAY_LAST_FRAME__", isCompleted() ? "1" : "0");
            } else if ("video_over_play".equals(event)) {
              String startime = this.isPaused() ? String.valueOf(this.getPauseRepalyTime()) : "0";
              String endTime = String.valueOf(endtime);
              String firstFrame = this.isPaused() ? "0" : "1";
              url = url.replace("__BEGIN_TIME__", startime)
                  .replace("__END_TIME__", endTime)
                  .replace("__TYPE__", this.isPaused() ? "2" : "1")
                  .replace("__PLAY_FIRST_FRAME__", firstFrame)
                  .replace("__PLAY_LAST_FRAME__", "1");
            } else if ("video_close".equals(event)) {
              String startime = this.isPaused() ? String.valueOf(this.getPauseRepalyTime()) : "0";
              String endTime = String.valueOf(endtime);
              String firstFrame = this.isPaused() ? "0" : "1";
              url = url.replace("__BEGIN_TIME__", startime)
                  .replace("__END_TIME__", endTime)
                  .replace("__TYPE__", this.isPaused() ? "2" : "1")
                  .replace("__PLAY_FIRST_FRAME__", firstFrame)
                  .replace("__PLAY_LAST_FRAME__", isCompleted() ? "1" : "0");
            } else if ("video_mute".equals(event)) {
              String startime = this.isPaused() ? String.valueOf(this.getPauseRepalyTime()) : "0";
              String firstFrame = this.isPaused() ? "0" : "1";
              url = url.replace("__BEGIN_TIME__", startime)
                  .replace("__END_TIME__", "0")
                  .replace("__STARTTIME__", String.valueOf(getMuteTime()))
                  .replace("__TYPE__", this.isPaused() ? "2" : "1")
                  .replace("__PLAY_FIRST_FRAME__", firstFrame)
                  .replace("__PLAY_LAST_FRAME__", isCompleted() ? "1" : "0");
            } else if ("video_unmute".equals(event)) {
              String startime = this.isPaused() ? String.valueOf(this.getPauseRepalyTime()) : "0";
              String firstFrame = this.isPaused() ? "0" : "1";
              url = url.replace("__BEGIN_TIME__", startime)
                  .replace("__END_TIME__", "0")
                  .replace("__TYPE__", this.isPaused() ? "2" : "1")
                  .replace("__PLAY_FIRST_FRAME__", firstFrame)
                  .replace("__STARTTIME__",String.valueOf(getUnMuteTime()))
                  .replace("__PLAY_LAST_FRAME__", isCompleted() ? "1" : "0");
            } else {
              String firstFrame = this.isPaused() ? "0" : "1";
              url = url.replace("__TYPE__", this.isPaused() ? "2" : "1")
                  .replace("__PLAY_FIRST_FRAME__", firstFrame)
                  .replace("__PLAY_LAST_FRAME__", isCompleted() ? "1" : "0");

            }
            urls.add(url);
          }
        }
        // Nothing is sent when no URL template matched the event.
        if (!TextUtils.isEmpty(event) && urls != null && urls.size() > 0) {
          TrackerManager.getInstance().report(urls);
        }

      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void onSkip() {
    this.reportEvent("skip");
  }

  public void onClose() {
    this.reportEvent("video_close");
  }

  // Returns true when less than 70% of the width or height is visible on screen.
  protected boolean isViewVisible() {
    boolean visible = false;
    Rect bounds = new Rect();
    boolean globalVisible = this.getGlobalVisibleRect(bounds);
    if (globalVisible) {
      if (bounds.width() >= this.getMeasuredWidth() * 0.7 && bounds.height() >= this.getMeasuredHeight() * 0.7) {
        visible = globalVisible;
      }
    }
    return !visible;
  }
}

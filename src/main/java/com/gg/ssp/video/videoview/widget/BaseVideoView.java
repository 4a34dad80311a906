package com.gg.ssp.video.videoview.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.gg.ssp.video.videoview.entity.VideoDataSource;
import com.gg.ssp.video.videoview.listener.OnErrorEventListener;
import com.gg.ssp.video.videoview.listener.OnPlayerEventListener;

/**
 * A video player view on Android's VideoView (MediaPlayer). It keeps a state (the STATE_ codes)
 * and reports render start, a timer update each second while playing, completion and errors to
 * its listeners.
 */
public class BaseVideoView extends FrameLayout {
    public static final int STATE_ERROR = -1, STATE_IDLE = 0, STATE_INITIALIZED = 1, STATE_PREPARED = 2,
            STATE_STARTED = 3, STATE_PAUSED = 4, STATE_STOPPED = 5, STATE_PLAYBACK_COMPLETE = 6;

    private final VideoView video;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnErrorEventListener errorListener;
    private OnPlayerEventListener playerListener;
    private MediaPlayer player;
    private VideoDataSource source;
    private int state = STATE_IDLE;
    private boolean rendered;
    private float leftVolume = 1f, rightVolume = 1f;

    private final Runnable timer = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_STARTED) return;
            if (player != null) {
                Bundle b = new Bundle();
                b.putInt("int_arg1", getCurrentPosition());
                b.putInt("int_arg2", getDuration());
                event(OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE, b);
            }
            handler.postDelayed(this, 1000);
        }
    };

    public BaseVideoView(Context context) {
        super(context);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        video.setOnPreparedListener(mp -> {
            player = mp;
            applyVolume();
            if (state == STATE_INITIALIZED) state = STATE_PREPARED;
            else if (state == STATE_STARTED) renderStart();
        });
        video.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) renderStart();
            return false;
        });
        video.setOnCompletionListener(mp -> {
            state = STATE_PLAYBACK_COMPLETE;
            handler.removeCallbacks(timer);
            event(OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE, new Bundle());
        });
        video.setOnErrorListener((mp, what, extra) -> {
            state = STATE_ERROR;
            handler.removeCallbacks(timer);
            Bundle b = new Bundle();
            b.putInt("int_arg1", what);
            b.putInt("int_arg2", extra);
            if (errorListener != null) errorListener.onError(OnErrorEventListener.ERROR_EVENT_COMMON, b);
            return true;
        });
    }

    /** The first frame of the current source, reported once. */
    private void renderStart() {
        if (rendered) return;
        rendered = true;
        event(OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START, new Bundle());
    }

    private void event(int code, Bundle b) {
        if (playerListener != null) playerListener.onPlayerEvent(code, b);
    }

    private void applyVolume() {
        try {
            if (player != null) player.setVolume(leftVolume, rightVolume);
        } catch (IllegalStateException ignored) {
            // the player was released
        }
    }

    public void setOnErrorEventListener(OnErrorEventListener listener) {
        this.errorListener = listener;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        this.playerListener = listener;
    }

    public void setDataSource(VideoDataSource dataSource) {
        source = dataSource;
        player = null;
        rendered = false;
        state = STATE_INITIALIZED;
        video.setVideoPath(dataSource.getData());
    }

    public int getState() {
        return state;
    }

    public boolean isInPlaybackState() {
        return state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED || state == STATE_PLAYBACK_COMPLETE;
    }

    public void start() {
        if (source == null) return;
        video.start();
        state = STATE_STARTED;
        handler.removeCallbacks(timer);
        handler.post(timer);
        // VideoView plays once prepared; when it already is, playing starts now.
        if (player != null) renderStart();
    }

    public void pause() {
        video.pause();
        if (state == STATE_STARTED) state = STATE_PAUSED;
        handler.removeCallbacks(timer);
    }

    public void resume() {
        if (state == STATE_PAUSED) start();
    }

    /** Plays the source again from msec; this is no new first frame. */
    public void rePlay(int msec) {
        if (source == null) return;
        boolean wasRendered = rendered;
        setDataSource(source);
        rendered = wasRendered;
        video.seekTo(msec);
        start();
    }

    public void stop() {
        video.stopPlayback();
        state = STATE_STOPPED;
        handler.removeCallbacks(timer);
    }

    public void stopPlayback() {
        stop();
    }

    public void release() {
        stop();
        player = null;
        state = STATE_IDLE;
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        applyVolume();
    }

    public int getDuration() {
        return isInPlaybackState() ? video.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? video.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return video.isPlaying();
    }
}

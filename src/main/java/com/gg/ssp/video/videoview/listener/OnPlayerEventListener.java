package com.gg.ssp.video.videoview.listener;

import android.os.Bundle;

/**
 * Player events by code. The timer update comes each second while playing, with the position and
 * the length in ms as "int_arg1" and "int_arg2".
 */
public interface OnPlayerEventListener {
    int PLAYER_EVENT_ON_TIMER_UPDATE = -99019;
    int PLAYER_EVENT_ON_PLAY_COMPLETE = -99016;
    int PLAYER_EVENT_ON_VIDEO_RENDER_START = -99015;

    void onPlayerEvent(int eventCode, Bundle bundle);
}

package com.gg.ssp.ggs.listener;

import com.gg.ssp.ggs.entity.SspError;

public interface OnSspRewardVideoListener {
    void onClose();

    void onClicked();

    void onComplete();

    /** The video played to its end, so the user earned the reward. */
    void onReward();

    void onError(SspError error);
}

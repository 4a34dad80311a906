package com.gg.ssp.ggs.listener;

import com.gg.ssp.ggs.entity.SspError;

public interface OnSspSplashListener {
    /** The splash picture is shown. */
    void onLoad();

    void onError(SspError error);

    void onClicked();

    /** The splash ended: its time ran out or the user skipped it. */
    void onDismissed();

    void onTick(long millisUntilFinished);
}

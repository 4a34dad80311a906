/*
 * Callbacks the app gets from a full-screen video ad: start, close, click, completion, error and
 * skip.
 */
package com.gg.ssp.ggs.listener;

import com.gg.ssp.ggs.entity.SspError;

public interface OnSspFullVideoListener {
    void onStart();

    void onClose();

    void onClicked();

    void onComplete();

    void onError(SspError error);

    void onSkip();
}

package com.gg.ssp.ggs.listener;

import android.view.View;

import com.gg.ssp.ggs.entity.SspError;

public interface OnSspNativeExpressListener {
    void onError(SspError error);

    /** The ad's view, for the app to add to a container. */
    void onLoaded(View view);

    void onClicked();
}

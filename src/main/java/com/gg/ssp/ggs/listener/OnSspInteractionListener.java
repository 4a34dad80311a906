package com.gg.ssp.ggs.listener;

import com.gg.ssp.ggs.entity.SspError;

public interface OnSspInteractionListener {
    void onError(SspError error);

    /** The interstitial's picture has loaded and is shown. */
    void onReceiv();

    void onClicked();
}

package com.gg.ssp.ggs.listener;

import com.gg.ssp.ggs.entity.SspError;

public interface OnSspBannerListener {
    /** The banner's image has loaded and is shown. */
    void onReceiv();

    void onClicked();

    void onError(SspError error);
}

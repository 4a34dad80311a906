/*
 * Reports whether ImageLoader.loadImage set the ad picture on its view or failed to load it.
 */
package com.gg.ssp.ggs.listener;

public interface SspLoadImageListener {
    void onSuccess();

    void onFailed();
}

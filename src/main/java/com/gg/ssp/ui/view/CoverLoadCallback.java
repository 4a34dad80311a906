/*
 * Turns the result of a cover image load into dialog state. On success it hides the dialog's
 * loading view, shows its content view, notifies the dialog listener and reports the native bean's
 * impression trackers. On failure it hides the loading view and passes an image-load error to the
 * listener, leaving the content view untouched. The other load stages do nothing.
 */
package com.gg.ssp.ui.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.gg.ssp.config.AdErrors;
import com.gg.ssp.config.TrackerManager;
import com.gg.ssp.ggs.entity.SspEntity;
import com.gg.ssp.net.x.callback.LoadCallback;
import com.gg.ssp.net.x.callback.LoadInfo;

import java.util.List;

class CoverLoadCallback implements LoadCallback<Drawable> {

    final SspIInteractionDialog dialog;
    final SspEntity.BidsBean.NativeBean nativeBean;

    CoverLoadCallback(SspIInteractionDialog dialog, SspEntity.BidsBean.NativeBean nativeBean) {
        this.dialog = dialog;
        this.nativeBean = nativeBean;
    }

    @Override
    public void onLoadSuccess(Drawable drawable) {
        if (dialog.loadingView != null) {
            dialog.loadingView.setVisibility(View.GONE);
        }
        if (dialog.contentView != null) {
            dialog.contentView.setVisibility(View.VISIBLE);
        }
        if (dialog.listener != null) {
            dialog.listener.onReceiv();
        }

        // Impressions are counted only once the cover has loaded, so a failed load reports none.
        if ( nativeBean != null) {
            List<String> imptrackers = nativeBean.getImptrackers();
            TrackerManager.getInstance().report(imptrackers);
        }
    }

    @Override
    public void onLoadFailure(Throwable e) {
        if (dialog.loadingView != null) {
            dialog.loadingView.setVisibility(View.GONE);
        }
        if (dialog.listener != null) {
            dialog.listener.onError(AdErrors.getImageLoadError());
        }
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadProgress(long current, long total, boolean parsing) {

    }

    @Override
    public void onLoadInfo(LoadInfo info) {

    }

    @Override
    public void onLoadCancel() {

    }

    @Override
    public void onLoadFinish() {

    }
}

/*
 * The constructor builds the whole dialog: it sets the layout, wires close and click, and starts
 * the picture load, whose CoverLoadCallback receives the dialog and the native content. Nothing
 * here shows the dialog; the caller does that. A click both reports itself and dismisses the
 * dialog.
 */
package com.gg.ssp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.gg.ssp.R;
import com.gg.ssp.config.AdConfigManager;
import com.gg.ssp.ggs.entity.SspEntity;
import com.gg.ssp.ggs.listener.OnSspInteractionListener;
import com.gg.ssp.net.ImageLoader;
import com.gg.ssp.ui.widget.skip.SkipTouchListener;

import java.util.List;

/**
 * The interstitial popup: a spinner until the ad's picture has loaded (CoverLoadCallback), then
 * the picture. A tap on it reports the click and opens the ad; the close label dismisses it.
 */
public class SspIInteractionDialog extends Dialog {
    final View loadingView;
    final View contentView;
    final OnSspInteractionListener listener;

    public SspIInteractionDialog(Context context, final SspEntity.BidsBean bidsBean, OnSspInteractionListener listener) {
        super(context);
        this.listener = listener;
        // The feature has to be requested before setContentView, because Android rejects feature
        // requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ssp_interaction_dialog);
        Window window = getWindow();
        // Color 0 is fully transparent, so only the layout's own background is seen.
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(0));
        loadingView = findViewById(R.id.ssp_interaction_loading);
        contentView = findViewById(R.id.ssp_interaction_content);
        ImageView image = findViewById(R.id.ssp_interaction_image);
        findViewById(R.id.ssp_interaction_close).setOnClickListener(v -> dismiss());
        image.setOnTouchListener(new SkipTouchListener((downX, downY, upX, upY, width, height) -> {
            AdConfigManager.getInstance().handleClick(getContext(), bidsBean, downX, downY, upX, upY, width, height);
            if (this.listener != null) this.listener.onClicked();
            dismiss();
        }));
        // The bid must carry native content, because getNativeX is used directly.
        SspEntity.BidsBean.NativeBean nativeBean = bidsBean.getNativeX();
        List<SspEntity.BidsBean.NativeBean.AssetsBean> images = AdConfigManager.getImageAssets(nativeBean.getAssets());
        // With no image asset, the icon URL is loaded instead.
        String url = images.isEmpty() ? AdConfigManager.getIconUrl(nativeBean.getAssets()) : images.get(0).getUrl();
        ImageLoader.load(url, image, new CoverLoadCallback(this, nativeBean));
    }
}

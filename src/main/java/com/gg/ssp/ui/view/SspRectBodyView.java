/*
 * Inflates its layout into itself and fills the picture, title and description from a bid's native
 * assets in setValue.
 */
package com.gg.ssp.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gg.ssp.R;
import com.gg.ssp.config.AdConfigManager;
import com.gg.ssp.ggs.entity.SspEntity;
import com.gg.ssp.net.ImageLoader;

import java.util.List;

/** A rect picture ad: the main picture, with the ad's title and description under it. */
public class SspRectBodyView extends FrameLayout {
    private final ImageView image;
    private final TextView title, desc;

    public SspRectBodyView(Context context) {
        super(context);
        // Using this view as the root attaches the layout's views to it, so the findViewById calls
        // below find them.
        View.inflate(context, R.layout.ssp_rect_body_layout, this);
        image = findViewById(R.id.ssp_rect_body_image);
        title = findViewById(R.id.ssp_rect_body_title);
        desc = findViewById(R.id.ssp_rect_body_desc);
    }

    public void setValue(SspEntity.BidsBean bidsBean) {
        // The bid must carry native content, because getNativeX is used directly.
        List<SspEntity.BidsBean.NativeBean.AssetsBean> assets = bidsBean.getNativeX().getAssets();
        List<SspEntity.BidsBean.NativeBean.AssetsBean> images = AdConfigManager.getImageAssets(assets);
        // The first image asset is loaded, or the icon URL when the bid has no image asset;
        // ImageLoader may serve it from its cache.
        ImageLoader.load(images.isEmpty() ? AdConfigManager.getIconUrl(assets) : images.get(0).getUrl(), image);
        title.setText(AdConfigManager.getTitle(assets));
        desc.setText(AdConfigManager.getDesc(assets));
    }
}

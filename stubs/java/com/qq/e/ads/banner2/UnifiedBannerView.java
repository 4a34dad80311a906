/* Stand-in for the outside ad SDK com.qq.e (no registry serves it): a plain placeholder that lets the app's code run. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import standin.ads.AdStandIn;

/** Banner view: loadAD fills it with a placeholder box; nothing is reported after destroy. */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStandIn.post(() -> {
            if (destroyed || listener == null) return;
            if (AdStandIn.isEmpty(posId)) {
                listener.onNoAD(AdError.noPosId());
                return;
            }
            View box = AdStandIn.box(getContext(), "AD", AdStandIn.QQ_COLOR);
            box.setOnClickListener(v -> listener.onADClicked());
            removeAllViews();
            addView(box);
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}

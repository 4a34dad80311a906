/* Stand-in for the outside ad SDK com.qq.e (no registry serves it): a plain placeholder that lets the app's code run. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import standin.ads.AdStandIn;

/**
 * Interstitial ad: loadAD / loadFullScreenAD report a received ad, show() opens a placeholder
 * popup and showFullScreenAD a full-screen one; closing it reports onADClosed.
 */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private VideoOption videoOption;
    private boolean loaded;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    private void load(final boolean video) {
        AdStandIn.post(() -> {
            // No request is made: any non-empty posId yields a received ad in a posted callback,
            // whereas the real SDK fetches one over the network and can fail for other reasons.
            if (AdStandIn.isEmpty(posId)) {
                listener.onNoAD(AdError.noPosId());
                return;
            }
            loaded = true;
            listener.onADReceive();
            if (video) listener.onVideoCached();
        });
    }

    public void show() {
        open(activity, false);
    }

    public void showFullScreenAD(Activity activity) {
        open(activity, true);
    }

    private void open(Activity a, boolean fullScreen) {
        if (!loaded || dialog != null || a == null || a.isFinishing()) return;
        dialog = AdStandIn.dialog(a, "AD", AdStandIn.QQ_COLOR, fullScreen, v -> listener.onADClicked(), () -> {
            dialog = null;
            loaded = false;
            listener.onADClosed();
        });
        listener.onADOpened();
        listener.onADExposure();
    }

    public void destroy() {
        loaded = false;
        if (dialog != null) {
            Dialog d = dialog;
            dialog = null;
            d.setOnDismissListener(null);
            d.dismiss();
        }
    }
}

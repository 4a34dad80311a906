/* Stand-in for the outside ad SDK com.qq.e (no registry serves it): a plain placeholder that lets the app's code run. */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import standin.ads.AdStandIn;

/**
 * Reward video: loadAD reports load and cache; showAD opens a full-screen placeholder that
 * "plays" for a few seconds, then reports complete and reward; closing it reports onADClose.
 */
public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded, showing;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStandIn.post(() -> {
            if (AdStandIn.isEmpty(posId)) {
                listener.onError(AdError.noPosId());
                return;
            }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        showAD(context instanceof Activity ? (Activity) context : null);
    }

    public void showAD(Activity activity) {
        if (!loaded || showing || activity == null || activity.isFinishing()) return;
        showing = true;
        final Runnable done = () -> {
            listener.onVideoComplete();
            listener.onReward();
        };
        AdStandIn.dialog(activity, "AD", AdStandIn.QQ_COLOR, true, v -> listener.onADClick(), () -> {
            AdStandIn.cancel(done);
            showing = false;
            loaded = false;
            listener.onADClose();
        });
        listener.onADShow();
        listener.onADExpose();
        AdStandIn.postDelayed(done, AdStandIn.VIDEO_SECONDS * 1000L);
    }
}

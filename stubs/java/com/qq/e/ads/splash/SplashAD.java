/* Stand-in for the outside ad SDK com.qq.e (no registry serves it): a plain placeholder that lets the app's code run. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.ads.AdStandIn;

/**
 * Splash ad: fetchAndShowIn puts a placeholder box into the container, then ticks every second and
 * dismisses itself after its time (fetchDelay ms, or 5 s when that is 0). A tap on the skip view
 * dismisses it at once, a tap on the box reports a click.
 */
public class SplashAD {
    private final Activity activity;
    private final View skipContainer;
    private final String posId;
    private final SplashADListener listener;
    private final long showMillis;
    private long left;
    private boolean dismissed;

    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.listener = listener;
        this.showMillis = fetchDelay > 0 ? fetchDelay : AdStandIn.VIDEO_SECONDS * 1000L;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (dismissed) return;
            left -= 1000;
            if (left <= 0) {
                dismiss();
            } else {
                listener.onADTick(left);
                AdStandIn.postDelayed(this, 1000);
            }
        }
    };

    private void dismiss() {
        if (dismissed) return;
        dismissed = true;
        AdStandIn.cancel(tick);
        listener.onADDismissed();
    }

    public void fetchAndShowIn(final ViewGroup container) {
        AdStandIn.post(() -> {
            if (AdStandIn.isEmpty(posId)) {
                listener.onNoAD(AdError.noPosId());
                return;
            }
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
            View box = AdStandIn.box(activity, "AD", AdStandIn.QQ_COLOR);
            box.setOnClickListener(v -> listener.onADClicked());
            container.removeAllViews();
            container.addView(box);
            if (skipContainer != null) skipContainer.setOnClickListener(v -> dismiss());
            listener.onADPresent();
            listener.onADExposure();
            left = showMillis;
            listener.onADTick(left);
            AdStandIn.postDelayed(tick, 1000);
        });
    }
}

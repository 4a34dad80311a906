/* Stand-in for the outside ad SDK com.bytedance.sdk.openadsdk (no registry serves it): a plain placeholder that lets the app's code run. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.ads.AdStandIn;

/**
 * Ad loader bound to a context. Each load answers on the main looper: an empty code id gives
 * onError, otherwise the placeholder ad(s) the slot asks for.
 */
public class TTAdNative {
    /** Error code for a request with no code id. */
    public static final int ERROR_EMPTY_CODE_ID = 40006;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    private boolean failed(AdSlot slot, ErrorListener l) {
        if (slot == null || AdStandIn.isEmpty(slot.getCodeId())) {
            l.onError(ERROR_EMPTY_CODE_ID, "代码位ID为空");
            return true;
        }
        return false;
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener l, final boolean interstitial) {
        AdStandIn.post(() -> {
            if (failed(slot, l)) return;
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) ads.add(new TTNativeExpressAd(context, interstitial));
            l.onNativeExpressAdLoad(ads);
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener l) {
        loadExpress(slot, l, false);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener l) {
        loadExpress(slot, l, false);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener l) {
        loadExpress(slot, l, true);
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener l) {
        AdStandIn.post(() -> {
            if (failed(slot, l)) return;
            l.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            l.onFullScreenVideoCached();
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener l) {
        AdStandIn.post(() -> {
            if (failed(slot, l)) return;
            l.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            l.onRewardVideoCached();
        });
    }

    /** timeout (ms) is the time the caller waits at most; the stand-in answers at once. */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener l, int timeout) {
        AdStandIn.post(() -> {
            if (failed(slot, l)) return;
            l.onSplashAdLoad(new TTSplashAd(context));
        });
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}

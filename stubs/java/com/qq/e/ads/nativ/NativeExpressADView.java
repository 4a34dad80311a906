/* Stand-in for the outside ad SDK com.qq.e (no registry serves it): a plain placeholder that lets the app's code run. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.ads.AdStandIn;

/** One native express ad: render() draws the placeholder box and reports render and exposure. */
public class NativeExpressADView extends FrameLayout {
    /** Pattern type of a picture ad (2 is a video); the stand-in serves pictures only. */
    public static final int PATTERN_PICTURE = 1;

    private final NativeExpressAD.NativeExpressADListener listener;
    private final AdData data = new AdData(PATTERN_PICTURE);
    private NativeExpressMediaListener mediaListener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public AdData getBoundData() {
        return data;
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void render() {
        View box = AdStandIn.box(getContext(), "AD", AdStandIn.QQ_COLOR);
        box.setOnClickListener(v -> listener.onADClicked(this));
        removeAllViews();
        addView(box);
        AdStandIn.post(() -> {
            listener.onRenderSuccess(this);
            listener.onADExposure(this);
        });
    }

    /** What the ad shows. */
    public static class AdData {
        private final int adPatternType;

        AdData(int adPatternType) {
            this.adPatternType = adPatternType;
        }

        public int getAdPatternType() {
            return adPatternType;
        }
    }
}

/* Stand-in for the outside ad SDK com.bytedance.sdk.openadsdk (no registry serves it): a plain placeholder that lets the app's code run. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.ads.AdStandIn;

/**
 * A loaded splash ad. Its view is a placeholder box with a countdown label; once the view is
 * attached it reports its show, counts down a few seconds and reports the time over. A tap on
 * the label skips, a tap on the box reports a click.
 */
public class TTSplashAd {
    private final FrameLayout view;
    private final TextView skip;
    private AdInteractionListener listener;
    private int left = AdStandIn.VIDEO_SECONDS;
    private boolean ended;

    TTSplashAd(Context context) {
        view = new FrameLayout(context);
        View box = AdStandIn.box(context, "AD", AdStandIn.TT_COLOR);
        box.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, getInteractionType());
        });
        view.addView(box);
        skip = new TextView(context);
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0x99000000);
        skip.setPadding(24, 12, 24, 12);
        skip.setOnClickListener(v -> end(true));
        view.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (ended) return;
                skip.setText(left + " 跳过");
                AdStandIn.post(() -> {
                    if (listener != null) listener.onAdShow(view, getInteractionType());
                });
                AdStandIn.postDelayed(tick, 1000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                AdStandIn.cancel(tick);
            }
        });
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (ended) return;
            left--;
            if (left <= 0) {
                end(false);
            } else {
                skip.setText(left + " 跳过");
                AdStandIn.postDelayed(this, 1000);
            }
        }
    };

    private void end(boolean skipped) {
        if (ended) return;
        ended = true;
        AdStandIn.cancel(tick);
        if (listener == null) return;
        if (skipped) listener.onAdSkip();
        else listener.onAdTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        if (listener != null) AdStandIn.post(listener::onIdle);
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}

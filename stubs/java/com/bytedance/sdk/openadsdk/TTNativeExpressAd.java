/* Stand-in for the outside ad SDK com.bytedance.sdk.openadsdk (no registry serves it): a plain placeholder that lets the app's code run. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.ads.AdStandIn;

/**
 * A loaded express ad. render() builds the placeholder box and reports render success (the view
 * for the caller to add) and its show; a tap reports a click. An interstitial is shown with
 * showInteractionExpressAd and reports onAdDismiss when closed. With a dislike callback set, the
 * box carries a "×" that reports the user's dislike.
 */
public class TTNativeExpressAd {
    private final Context context;
    private final boolean interstitial;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private View view;
    private Dialog dialog;

    TTNativeExpressAd(Context context, boolean interstitial) {
        this.context = context;
        this.interstitial = interstitial;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislike = callback;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        if (listener != null) AdStandIn.post(listener::onIdle);
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void render() {
        FrameLayout root = new FrameLayout(context);
        View box = AdStandIn.box(context, "AD", AdStandIn.TT_COLOR);
        box.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, getInteractionType());
        });
        root.addView(box);
        if (dislike != null && !interstitial) {
            TextView x = new TextView(context);
            x.setText("×");
            x.setTextColor(Color.WHITE);
            x.setPadding(16, 0, 16, 0);
            x.setOnClickListener(v -> dislike.onSelected(0, "不感兴趣"));
            root.addView(x, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        view = root;
        AdStandIn.post(() -> {
            if (listener == null) return;
            listener.onRenderSuccess(view, -1, -2);
            if (!interstitial) listener.onAdShow(view, getInteractionType());
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        if (dialog != null || activity == null || activity.isFinishing()) return;
        dialog = AdStandIn.dialog(activity, "AD", AdStandIn.TT_COLOR, false, v -> {
            if (listener != null) listener.onAdClicked(v, getInteractionType());
        }, () -> {
            dialog = null;
            if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
        });
        if (listener != null) listener.onAdShow(view, getInteractionType());
    }

    public void destroy() {
        listener = null;
        if (dialog != null) dialog.dismiss();
        view = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}

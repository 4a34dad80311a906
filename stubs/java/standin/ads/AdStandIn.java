/* Stand-in helper for the outside ad SDKs com.qq.e and com.bytedance.sdk.openadsdk (no registry serves them): placeholder ad views and main-looper callbacks. */
package standin.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in helper shared by the stand-ins for the two outside ad SDKs (com.qq.e.* and
 * com.bytedance.sdk.openadsdk.*), which no registry serves. It draws plain placeholder ads (a solid
 * coloured box with a word on it) and posts SDK callbacks on the main looper, as the SDKs do.
 */
public final class AdStandIn {
    /** Box colours, one per SDK stand-in, so the two are told apart on screen. */
    public static final int QQ_COLOR = 0xFF2E7D32, TT_COLOR = 0xFF1565C0;
    /** Seconds a stand-in video "plays" before it counts as complete. */
    public static final int VIDEO_SECONDS = 5;

    private static Handler handler;

    private AdStandIn() {
    }

    private static Handler handler() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    public static void post(Runnable r) {
        handler().post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        handler().postDelayed(r, delayMillis);
    }

    public static void cancel(Runnable r) {
        handler().removeCallbacks(r);
    }

    /** A solid box with a centred word, filling its parent. */
    public static TextView box(Context context, String word, int color) {
        TextView tv = new TextView(context);
        tv.setText(word);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(20);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(color);
        tv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return tv;
    }

    /**
     * Shows an ad box in a dialog (full screen or a square popup) with a close label in its
     * corner. A tap on the box calls onClick; closing the dialog in any way calls onClose once.
     */
    public static Dialog dialog(Activity activity, String word, int color, boolean fullScreen,
                                View.OnClickListener onClick, final Runnable onClose) {
        final Dialog dialog = new Dialog(activity, fullScreen ? android.R.style.Theme_Black_NoTitleBar_Fullscreen
                : android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(activity);
        TextView ad = box(activity, word, color);
        ad.setOnClickListener(onClick);
        root.addView(ad);
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x99000000);
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        int side = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (300 * activity.getResources().getDisplayMetrics().density);
        dialog.setContentView(root, new ViewGroup.LayoutParams(side, side));
        dialog.setOnDismissListener(d -> {
            if (onClose != null) onClose.run();
        });
        dialog.show();
        return dialog;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}

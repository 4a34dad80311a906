/*
 * Collects a popup's options through chained setters, each returning the builder, then applies
 * them to the dialog given by asCustom when show is called, so asCustom must come first.
 */
package com.gg.ssp.ui.widget.xpopup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Window;

import com.gg.ssp.ui.widget.xpopup.enums.PopupAnimator;

/** Sets up and shows one of the SDK's popups (a dialog). */
public class PopupBuilder {
    private final Context context;
    /**
     * True by default, so a touch outside closes the popup unless this is turned off.
     */
    private boolean dismissOnTouchOutside = true;
    /**
     * Null keeps the dialog's own window animation.
     */
    private PopupAnimator animator;
    private Dialog popup;

    public PopupBuilder(Context context) {
        this.context = context;
    }

    public PopupBuilder dismissOnTouchOutside(boolean dismiss) {
        this.dismissOnTouchOutside = dismiss;
        return this;
    }

    public PopupBuilder popupAnimation(PopupAnimator animator) {
        this.animator = animator;
        return this;
    }

    public PopupBuilder asCustom(Dialog popup) {
        this.popup = popup;
        return this;
    }

    /** Shows the popup, unless its activity is already finishing. */
    public Dialog show() {
        // A finishing activity can no longer host a dialog, so the dialog is returned unshown.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return popup;
        popup.setCanceledOnTouchOutside(dismissOnTouchOutside);
        Window window = popup.getWindow();
        if (window != null) {
            if (animator != null) window.setWindowAnimations(animator.windowAnimations);
            // setStatusBarColor exists only from API 21, so older devices keep their colour.
            if (PopupStyle.statusColor != 0 && Build.VERSION.SDK_INT >= 21) window.setStatusBarColor(PopupStyle.statusColor);
        }
        popup.show();
        return popup;
    }
}

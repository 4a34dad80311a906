package com.gg.ssp.ui.widget.xpopup.enums;

/** How a popup enters and leaves, as a window animation style. */
public enum PopupAnimator {
    /** Grows and fades in like a system dialog. */
    DialogShowAnimator(android.R.style.Animation_Dialog);

    public final int windowAnimations;

    PopupAnimator(int windowAnimations) {
        this.windowAnimations = windowAnimations;
    }
}

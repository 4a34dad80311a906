package com.gg.ssp.ui.widget.xpopup;

/** Looks shared by the SDK's popups. */
public final class PopupStyle {
    /** Status bar colour while a popup shows; 0 keeps the app's. */
    public static int statusColor;

    private PopupStyle() {
    }
}

/* Stand-in for the outside ad SDK com.bytedance.sdk.openadsdk (no registry serves it): a plain placeholder that lets the app's code run. */
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    /** Interaction types: 4 is an ad that downloads an app. */
    public static final int INTERACTION_TYPE_LANDING_PAGE = 3, INTERACTION_TYPE_DOWNLOAD = 4;
    /** Portrait video. */
    public static final int VERTICAL = 1;

    private TTAdConstant() {
    }
}

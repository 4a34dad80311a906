/* Stand-in for the outside ad SDK com.bytedance.sdk.openadsdk (no registry serves it): a plain placeholder that lets the app's code run. */
package com.bytedance.sdk.openadsdk;

/** The user's "not interested" choice on an ad. */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}

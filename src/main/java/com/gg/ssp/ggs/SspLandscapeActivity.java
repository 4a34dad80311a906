/*
 * The same full-screen video ad page as its parent, locked to landscape. The openFullAd overloads
 * pass this class to the shared open helper, and the parent's onCreate applies the orientation
 * override.
 */
package com.gg.ssp.ggs;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.gg.ssp.ggs.entity.SspEntity;
import com.gg.ssp.ggs.listener.SspSimpleCallback;

/** The full-screen video ad page in landscape; otherwise as SspPortraitActivity. */
public class SspLandscapeActivity extends SspPortraitActivity {

    /**
     * Opens a non-reward video.
     */
    public static void openFullAd(Activity activity, SspSimpleCallback callback, SspEntity.BidsBean bid) {
        openFullAd(activity, callback, bid, false);
    }

    public static void openFullAd(Activity activity, SspSimpleCallback callback, SspEntity.BidsBean bid, boolean reward) {
        open(activity, SspLandscapeActivity.class, callback, bid, reward);
    }

    @Override
    protected int orientation() {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }
}

package com.gg.ssp.util;

import android.content.res.Resources;

/** dp to pixel conversion with the device's display density. */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static float dpToPxFloat(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dpToPx(float dp) {
        return Math.round(dpToPxFloat(dp));
    }
}

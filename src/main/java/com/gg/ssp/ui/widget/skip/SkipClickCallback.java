package com.gg.ssp.ui.widget.skip;

/**
 * A tap on an ad. The values are pixels as text: where the finger went down and came up, relative
 * to the ad view, and the view's width and height.
 */
public interface SkipClickCallback {
    void click(String downX, String downY, String upX, String upY, String width, String height);
}

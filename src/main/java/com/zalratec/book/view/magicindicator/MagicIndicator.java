/*
 * Hosts one CommonNavigator that fills the frame and forwards the three pager callbacks to it.
 * Each forward does nothing until setNavigator has run. The pixel offset of onPageScrolled is not
 * passed on, because the navigator takes only the position and the fractional offset.
 */
package com.zalratec.book.view.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zalratec.book.view.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Holds a CommonNavigator and passes it the pager's events (see ViewPagerHelper.bind).
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;

    public MagicIndicator(Context context) {
        this(context, null);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        // Removing all views first leaves the new navigator as the only child when this is called
        // again.
        removeAllViews();
        this.navigator = navigator;
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }
}

package com.zalratec.book.view.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the selected title of a CommonNavigator.
 */
public interface IPagerIndicator {
    /** Bounds of every title, in the indicator's coordinates, after each layout. */
    void onTitleBounds(List<Rect> bounds);

    /** As ViewPager.OnPageChangeListener.onPageScrolled: between page position and the next. */
    void onPageScrolled(int position, float positionOffset);
}

/*
 * Registers a listener on the pager that forwards each page-change callback to the indicator. It
 * then pushes the pager's current item once, so the indicator matches the pager before any scroll
 * happens.
 */
package com.zalratec.book.view.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Connects a MagicIndicator to a ViewPager.
 */
public final class ViewPagerHelper {
    private ViewPagerHelper() {
    }

    /** The indicator follows the pager from now on, starting at its current page. */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // The listener fires only on later changes. A CommonNavigator starts in the idle scroll
        // state, so this call also sets its title colours and its indicator.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}

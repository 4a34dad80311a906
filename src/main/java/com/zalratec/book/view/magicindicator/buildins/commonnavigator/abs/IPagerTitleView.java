package com.zalratec.book.view.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title of a CommonNavigator.
 */
public interface IPagerTitleView {
    /**
     * How far this title's page is selected: 1 when it is the current page, 0 when another page
     * is, in between while the pager scrolls to or from it.
     */
    void onSelectedFraction(float fraction);
}

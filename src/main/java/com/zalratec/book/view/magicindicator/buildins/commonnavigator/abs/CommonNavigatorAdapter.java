package com.zalratec.book.view.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Builds the titles and the indicator of a CommonNavigator.
 */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}

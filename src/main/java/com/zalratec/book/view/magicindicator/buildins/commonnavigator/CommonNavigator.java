/*
 * Builds a scroll view around a frame that stacks the adapter's indicator behind a horizontal row
 * of title views. Page events arrive through onPageScrolled, onPageSelected and
 * onPageScrollStateChanged. Scrolling sets each title's selected fraction and moves the indicator,
 * and selection records the index and centres its title. A layout listener on the title row gives
 * the indicator fresh title bounds after each layout, so the indicator draws from the row's
 * geometry. Title views must be Views that implement IPagerTitleView; the indicator is added to
 * the frame only when it is a View.
 */
package com.zalratec.book.view.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zalratec.book.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zalratec.book.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zalratec.book.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrollable row of titles built by a CommonNavigatorAdapter, with the adapter's indicator
 * behind them. A MagicIndicator feeds it the pager's scroll events.
 */
public class CommonNavigator extends FrameLayout {
    private final HorizontalScrollView scrollView;
    private final FrameLayout content;
    private final LinearLayout titleContainer;
    private IPagerIndicator indicator;
    /**
     * currentIndex survives setAdapter, so a new adapter starts on the same page. scrollState
     * tells onPageSelected whether scroll events will follow.
     */
    private int currentIndex, scrollState = ViewPager.SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the content frame, and with it the indicator, to at least the
        // visible width when the titles are narrower.
        scrollView.setFillViewport(true);
        content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        content.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The title row and the indicator both sit at the origin of the content frame, so title
        // bounds measured in the row are also valid in the indicator's coordinates.
        titleContainer.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (indicator != null) {
                // A new list is built on each layout and handed over; LinePagerIndicator keeps it
                // as it is.
                List<Rect> bounds = new ArrayList<>();
                for (int i = 0; i < titleContainer.getChildCount(); i++) {
                    View title = titleContainer.getChildAt(i);
                    bounds.add(new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
                }
                indicator.onTitleBounds(bounds);
            }
        });
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        titleContainer.removeAllViews();
        // The old indicator view is taken out before the adapter is asked for a new one, and the
        // titles are rebuilt for every index.
        if (indicator instanceof View) {
            content.removeView((View) indicator);
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            titleContainer.addView((View) adapter.getTitleView(getContext(), i),
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            // Index 0 puts the indicator before the title row in drawing order, so it is painted
            // behind the titles.
            content.addView((View) indicator, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Clamps the kept index to the new count. With currentIndex 5 and 3 titles it starts at 2,
        // and with no titles at 0.
        onPageScrolled(Math.min(currentIndex, Math.max(0, adapter.getCount() - 1)), 0);
    }

    public void onPageScrolled(int position, float positionOffset) {
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            // During a swipe from page 2 towards page 3 at offset 0.3, title 2 gets 0.7, title 3
            // gets 0.3 and every other title gets 0.
            float fraction = i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0;
            ((IPagerTitleView) titleContainer.getChildAt(i)).onSelectedFraction(fraction);
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset);
        }
    }

    public void onPageSelected(int position) {
        currentIndex = position;
        // a jump without scrolling sends no scroll events, so the titles are set here
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            onPageScrolled(position, 0);
        }
        // getChildAt returns null for an index outside the titles, so an unknown page only updates
        // currentIndex.
        View title = titleContainer.getChildAt(position);
        if (title != null) {
            // Lines up the title's centre with the scroller's centre. For example, a title at 400
            // that is 100 wide, in a scroller 360 wide, gives 450 - 180 = 270.
            // HorizontalScrollView clamps targets that fall outside its range, so titles near the
            // edges stop at the ends.
            scrollView.smoothScrollTo(title.getLeft() + title.getWidth() / 2 - scrollView.getWidth() / 2, 0);
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }
}

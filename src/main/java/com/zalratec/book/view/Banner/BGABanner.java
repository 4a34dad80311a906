/*
 * A RelativeLayout that stacks a ViewPager with a tip line over its bottom edge. setData builds
 * one item view per model and installs a PagerAdapter that fills each view through the Adapter
 * when the pager instantiates it and routes its clicks to the Delegate. A page-change listener
 * keeps the tip in step with the page. One Runnable posted on the view's queue turns the pages; it
 * stops on touch down and on detach, and it restarts on release and on attach only once
 * startAutoPlay has set the flag.
 */
package com.zalratec.book.view.Banner;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratec.book.view.magicindicator.buildins.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through one item view per model (filled by the Adapter, e.g. loading an image), shows the
 * tip of the current page at the bottom when it is not empty, turns the pages by itself after
 * startAutoPlay and reports taps to the Delegate.
 */
public class BGABanner extends RelativeLayout {
    /**
     * Milliseconds between page turns, and also the wait before the first turn after each start.
     */
    private static final long AUTO_PLAY_INTERVAL = 3000;

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, @Nullable M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, @Nullable M model, int position);
    }

    private final ViewPager viewPager;
    private final TextView tipView;
    /**
     * views and models are matched by index: page i shows views.get(i) filled with models.get(i).
     */
    private final List<View> views = new ArrayList<>();
    private List<?> models = new ArrayList<>();
    private List<String> tips;
    private Adapter adapter;
    private Delegate delegate;
    /**
     * Set by startAutoPlay and never cleared in this class, so after the first call, a touch
     * release, an attach and new data all restart turning.
     */
    private boolean autoPlay;
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one page the task does not post itself again, so the chain ends until
            // the next startAutoPlay. For example, with 3 pages on page 2, the next page is (2 +
            // 1) % 3 = 0.
            if (views.size() > 1) {
                // setCurrentItem fires onPageSelected, which updates the tip for the new page.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size());
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        // Semi-transparent black behind white text, so the page stays visible under the tip.
        tipView.setBackgroundColor(0x66000000);
        tipView.setSingleLine();
        tipView.setEllipsize(TextUtils.TruncateAt.END);
        int padding = UIUtil.dip2px(context, 6);
        tipView.setPadding(padding, padding, padding, padding);
        // Hidden until showTip finds a non-empty tip for the current page.
        tipView.setVisibility(GONE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(tipView, tipParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTip(position);
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** One item view inflated from layoutResId per model. */
    public void setData(@LayoutRes int layoutResId, List<?> models, List<String> tips) {
        List<View> items = new ArrayList<>();
        // Passing the pager with false gives the view the pager's layout params without attaching
        // it; instantiateItem attaches it later.
        for (int i = 0; i < models.size(); i++) {
            items.add(LayoutInflater.from(getContext()).inflate(layoutResId, viewPager, false));
        }
        setItems(items, models, tips);
    }

    /** One ImageView per model. */
    public void setData(List<?> models, List<String> tips) {
        List<View> items = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            items.add(image);
        }
        setItems(items, models, tips);
    }

    /**
     * Replaces views and models together and installs a new PagerAdapter each time, so the pager
     * starts again from page 0. models is kept by reference, so later changes to the caller's list
     * show up in fill and click calls.
     */
    private void setItems(List<View> items, List<?> models, List<String> tips) {
        views.clear();
        views.addAll(items);
        this.models = models;
        this.tips = tips;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @SuppressWarnings("unchecked")
            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // The same view object serves a position every time it is instantiated, so
                // fillBannerItem runs again when a destroyed page comes back.
                final View item = views.get(position);
                if (adapter != null) {
                    adapter.fillBannerItem(BGABanner.this, item, BGABanner.this.models.get(position), position);
                }
                // The click reads models at tap time, not the model that was current when the item
                // was filled.
                item.setOnClickListener(v -> {
                    if (delegate != null) {
                        delegate.onBannerItemClick(BGABanner.this, item, BGABanner.this.models.get(position), position);
                    }
                });
                container.addView(item);
                return item;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Sets the tip for page 0 directly, because installing an adapter does not fire
        // onPageSelected for the first page.
        showTip(0);
        if (autoPlay) {
            startAutoPlay();
        }
    }

    private void showTip(int position) {
        // A null tips list, a list shorter than the pages, or a null or empty entry all hide the
        // tip line.
        String tip = tips != null && position < tips.size() ? tips.get(position) : null;
        tipView.setText(tip);
        tipView.setVisibility(TextUtils.isEmpty(tip) ? GONE : VISIBLE);
    }

    /** Turns to the next page every few seconds, from the last back to the first. */
    public void startAutoPlay() {
        autoPlay = true;
        // Removing any pending task first keeps a single chain, so repeated calls do not make the
        // pages turn faster.
        removeCallbacks(autoPlayTask);
        postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // no page turns by itself while a finger is on the banner
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(autoPlayTask);
        } else if (autoPlay && (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
            // Restarting on release or cancel means the next turn comes a full interval after the
            // finger lifts.
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes turning on reattach, because onDetachedFromWindow removed the pending task.
        if (autoPlay) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this removal, the task would keep posting itself while the view is off the
        // window.
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }
}

// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout, a pull-to-refresh layout that no
// registry here serves. Written from the app's callers: a layout around one content view; pulling
// the content down past the header height calls onRefresh, pulling it up past the footer height
// calls onLoadMore, and finishRefresh / finishLoadMore put the content back.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;
    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshLoadMoreListener listener;
    private boolean enableRefresh = true, enableLoadMore = true, noMoreData;
    private int headerHeight, footerHeight, mode = IDLE;
    private float downY, offset;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = dp(60);
        footerHeight = dp(50);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        RefreshHeader h = null;
        RefreshFooter f = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                h = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter) {
                f = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
        setRefreshHeader(h != null ? h : new ClassicsHeader(getContext()));
        setRefreshFooter(f != null ? f : new TextFooter(getContext()));
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        removeView(newHeader.getView()); // one named in the layout is already a child
        header = newHeader;
        addView(newHeader.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
        moveTo(offset);
    }

    public void setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        removeView(newFooter.getView()); // one named in the layout is already a child
        footer = newFooter;
        addView(newFooter.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight, Gravity.BOTTOM));
        moveTo(offset);
    }

    /** Height in dp the content must be pulled down to refresh. */
    public void setHeaderHeight(float heightDp) {
        headerHeight = dp(heightDp);
        if (header != null) {
            header.getView().getLayoutParams().height = headerHeight;
            header.getView().requestLayout();
        }
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    /** Shows the header as refreshing and calls onRefresh at once. */
    public boolean autoRefresh() {
        if (mode != IDLE) {
            return false;
        }
        mode = REFRESHING;
        // The content jumps to the refresh position and onRefresh runs at once, where the real
        // library first animates the header open.
        moveTo(headerHeight);
        if (listener != null) {
            listener.onRefresh(this);
        }
        return true;
    }

    @Override
    public void finishRefresh() {
        if (mode == REFRESHING) {
            // The content goes back in one step, without the animation the real library plays when
            // a refresh or load ends.
            reset();
        }
    }

    @Override
    public void finishLoadMore() {
        if (mode == LOADING) {
            reset();
        }
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        finishLoadMore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startPull(ev.getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startPull(ev.getY())) {
                    // the content follows the finger at half its speed
                    float dy = (ev.getY() - downY) / 2;
                    moveTo(mode == PULL_DOWN ? Math.max(0, dy) : Math.min(0, dy));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Decides on a pull once the finger has moved past the touch slop; true while pulling. */
    private boolean startPull(float y) {
        if (mode != IDLE || content == null) {
            return mode == PULL_DOWN || mode == PULL_UP;
        }
        float dy = y - downY;
        if (dy > touchSlop && enableRefresh && !canScroll(content, -1)) {
            mode = PULL_DOWN;
        } else if (dy < -touchSlop && enableLoadMore && !canScroll(content, 1)) {
            mode = PULL_UP;
        } else {
            return false;
        }
        downY = y;
        return true;
    }

    private void release() {
        if (mode == PULL_DOWN && offset >= headerHeight) {
            mode = IDLE;
            autoRefresh();
        } else if (mode == PULL_UP && -offset >= footerHeight && !noMoreData) {
            mode = LOADING;
            // As with refresh, the content jumps straight to the load position with no animation,
            // unlike the real library.
            moveTo(-footerHeight);
            if (listener != null) {
                listener.onLoadMore(this);
            }
        } else if (mode == PULL_DOWN || mode == PULL_UP) {
            reset();
        }
    }

    private void reset() {
        mode = IDLE;
        moveTo(0);
    }

    /** Moves the content by off pixels (down when positive) and updates header and footer. */
    private void moveTo(float off) {
        offset = off;
        if (content != null) {
            content.setTranslationY(off);
        }
        if (header != null) {
            place(header.getView(), header.getSpinnerStyle(), Math.max(0, off), headerHeight, true);
            header.onStateChanged(mode == REFRESHING ? STATE_LOADING
                    : mode == PULL_DOWN && off >= headerHeight ? STATE_RELEASE : STATE_PULL);
        }
        if (footer != null) {
            place(footer.getView(), footer.getSpinnerStyle(), Math.max(0, -off), footerHeight, false);
            footer.onStateChanged(mode == LOADING ? STATE_LOADING : noMoreData ? STATE_NO_MORE
                    : mode == PULL_UP && -off >= footerHeight ? STATE_RELEASE : STATE_PULL);
        }
    }

    private static void place(View v, SpinnerStyle style, float pulled, int size, boolean top) {
        v.setVisibility(pulled > 0 ? VISIBLE : INVISIBLE);
        v.setTranslationY(style == SpinnerStyle.Translate ? (top ? pulled - size : size - pulled) : 0);
        v.setPivotY(top ? 0 : size);
        v.setScaleY(style == SpinnerStyle.Scale ? Math.min(1f, pulled / size) : 1f);
    }

    private static boolean canScroll(View v, int direction) {
        if (v.getVisibility() != VISIBLE) {
            return false;
        }
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Footer used when the layout names none: a text line telling the load-more state. */
    private static class TextFooter extends TextView implements RefreshFooter {
        TextFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public SpinnerStyle getSpinnerStyle() {
            return SpinnerStyle.Translate;
        }

        @Override
        public void onStateChanged(int state) {
            setText(state == STATE_NO_MORE ? "没有更多数据了" : state == STATE_RELEASE ? "释放立即加载"
                    : state == STATE_LOADING ? "正在加载..." : "上拉加载更多");
        }
    }
}

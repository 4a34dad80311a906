/*
 * Shows the load-more state of a SmartRefreshLayout as one centred line of text: the layout
 * reports each state change through onStateChanged, which picks the label, and uses getView and
 * getSpinnerStyle to host and move the footer.
 */
package com.zalratec.book.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * The load-more footer of a SmartRefreshLayout: a text line telling the load-more state.
 */
public class ClassicsFooter extends TextView implements RefreshFooter {
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Sets the starting label before any state is reported; any state other than no-more,
        // release or loading also falls back to this "上拉加载更多" label.
        onStateChanged(RefreshLayout.STATE_PULL);
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public void onStateChanged(int state) {
        setText(state == RefreshLayout.STATE_NO_MORE ? "没有更多数据了" : state == RefreshLayout.STATE_RELEASE ? "释放立即加载"
                : state == RefreshLayout.STATE_LOADING ? "正在加载..." : "上拉加载更多");
    }
}

/*
 * Shows text cut to three lines, with a toggle under it when the full text is longer. setText
 * marks the view for a fresh check. The next measure pass then lays the text out without a limit
 * to count its lines, and only when there are more than three does it show the toggle and apply
 * the collapsed or expanded limit. Clicks on either child flip the state only while the toggle is
 * visible, so short text ignores taps.
 */
package com.zalratec.book.view.expandable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text shown collapsed to a few lines, with a "展开" / "收起" toggle under it when it is longer.
 * Tapping the text or the toggle expands or collapses it. Takes android:textSize and
 * android:textColor from its layout for the text.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_COLLAPSED_LINES = 3;
    private static final int[] TEXT_ATTRS = {android.R.attr.textSize, android.R.attr.textColor};
    private final TextView contentView;
    private final TextView toggleView;
    private boolean collapsed = true;
    private boolean relayout;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        toggleView = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
        // Size is applied only when the layout sets android:textSize, so a missing attribute keeps
        // the TextView default rather than 0 px.
        if (a.hasValue(0)) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(0, 0));
        }
        ColorStateList color = a.getColorStateList(1);
        if (color != null) {
            contentView.setTextColor(color);
        }
        a.recycle();
        toggleView.setGravity(Gravity.END);
        toggleView.setVisibility(GONE);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(toggleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView.setOnClickListener(this);
        toggleView.setOnClickListener(this);
    }

    /** Shows text collapsed. */
    public void setText(CharSequence text) {
        // New text always starts collapsed, and relayout makes the next onMeasure count its lines
        // again.
        collapsed = true;
        relayout = true;
        contentView.setText(text);
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        if (toggleView.getVisibility() != VISIBLE) {
            return;
        }
        collapsed = !collapsed;
        applyState();
    }

    private void applyState() {
        contentView.setMaxLines(collapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        toggleView.setText(collapsed ? "展开" : "收起");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without new text, or while the view is gone, the last state is kept and measurement is
        // the normal one.
        if (!relayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // measure the whole text once to learn whether it needs the toggle
        relayout = false;
        toggleView.setVisibility(GONE);
        contentView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The unrestricted line count decides. With 5 lines, the toggle shows and, while
        // collapsed, the text is limited to 3 lines under "展开". With 3 lines, the toggle stays
        // gone and the text keeps its full length.
        if (contentView.getLineCount() > MAX_COLLAPSED_LINES) {
            toggleView.setVisibility(VISIBLE);
            applyState();
            // Measured again because showing the toggle and cutting the lines both change the size
            // from the first pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

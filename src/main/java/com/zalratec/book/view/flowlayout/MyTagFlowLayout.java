/*
 * Gives every child added to this layout a click listener that reports the child's index to the
 * listener set through setOnTagClickListener. That listener is read at click time, so it may be
 * set before or after the tags are added.
 */
package com.zalratec.book.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout of tags that reports which tag was tapped.
 */
public class MyTagFlowLayout extends FlowLayout {
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private OnTagClickListener onTagClickListener;

    public MyTagFlowLayout(Context context) {
        super(context);
    }

    public MyTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // This replaces any click listener the child already had. The index is looked up at click
        // time, so removing earlier tags shifts the positions of later ones. The boolean the
        // listener returns is not used.
        child.setOnClickListener(v -> {
            if (onTagClickListener != null) {
                onTagClickListener.onTagClick(v, indexOfChild(v), this);
            }
        });
    }
}

/*
 * Shows a list of strings as stacked single-line text rows; setOptionStrList rebuilds every row,
 * and a click on a row reports its position and view to the current listener.
 */
package com.zalratec.book.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.book.view.magicindicator.buildins.UIUtil;

import java.util.List;

/**
 * A vertical list of text options (the search history); tapping one reports its index.
 */
public class OptionListView extends LinearLayout {
    public interface viewOnClickListener {
        void onClick(int index, TextView textView);
    }

    private viewOnClickListener listener;

    public OptionListView(Context context) {
        this(context, null);
    }

    public OptionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Replaces the shown options with options. */
    public void setOptionStrList(List<String> options) {
        // Clearing first makes each call replace the rows instead of appending, so indices always
        // match the new list.
        removeAllViews();
        int padding = UIUtil.dip2px(getContext(), 10);
        for (int i = 0; i < options.size(); i++) {
            // Copied into a final local so each click lambda keeps its own row's index.
            final int index = i;
            final TextView option = new TextView(getContext());
            option.setText(options.get(i));
            option.setTextColor(Color.DKGRAY);
            option.setSingleLine();
            option.setPadding(padding, padding, padding, padding);
            option.setOnClickListener(v -> {
                // The listener is read at click time, so setListener works before or after the
                // rows are built.
                if (listener != null) {
                    listener.onClick(index, option);
                }
            });
            addView(option, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setListener(viewOnClickListener listener) {
        this.listener = listener;
    }
}

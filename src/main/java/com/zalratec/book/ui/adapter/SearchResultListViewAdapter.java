/*
 * Binds a caller-owned list of search results to a ListView-style widget, one inflated layoutId
 * row per item, with the book title in text_title. getView passes each title through highlight
 * with the current tip and the adp_selected colour, so the highlight is rebuilt on every bind.
 */
package com.zalratec.book.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalratec.book.R;
import com.zalratec.book.bean.SearchResust;

import java.util.List;

/**
 * Search results over the caller's list, one title per row; the searched words (setTip) are
 * drawn in the highlight colour.
 */
public class SearchResultListViewAdapter extends BaseAdapter {
    private final List<SearchResust.ListBean> list;
    private final Context context;
    private final int layoutId;
    /**
     * Empty until setTip is called, which makes highlight return titles unchanged.
     */
    private String tip = "";

    public SearchResultListViewAdapter(List<SearchResust.ListBean> list, Context context, int layoutId) {
        this.list = list;
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Does not redraw anything; rows bound after the call use the new tip, so the caller refreshes
     * the list to update rows already shown. Null is stored as empty.
     */
    public void setTip(String tip) {
        this.tip = tip == null ? "" : tip;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public SearchResust.ListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        SearchResust.ListBean bean = list.get(position);
        SmartViewHolder.setText(convertView, R.id.text_title,
                highlight(bean.getBook_title(), tip, ContextCompat.getColor(context, R.color.adp_selected)));
        return convertView;
    }

    /**
     * Colours every occurrence of key in text.
     */
    static CharSequence highlight(String text, String key, int color) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        // Matches are exact, case-sensitive and non-overlapping, because the next search starts
        // after the whole key: text "aaaa" with key "aa" gets spans at 0-2 and 2-4.
        for (int i = text.indexOf(key); i >= 0; i = text.indexOf(key, i + key.length())) {
            span.setSpan(new ForegroundColorSpan(color), i, i + key.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}

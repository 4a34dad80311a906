/*
 * Binds search-suggestion titles. Each bind passes the title, the current tip and the highlight
 * colour to the shared highlight helper.
 */
package com.zalratec.book.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.zalratec.book.R;
import com.zalratec.book.bean.SearchResust;

/**
 * Suggestions while typing: one title per row, the typed words (setTip) highlighted.
 */
public class PopSearchAdapter extends BaseRecyclerAdapter<SearchResust.ListBean> {
    Context context;
    /**
     * Starts empty, so titles are passed with an empty tip until setTip is called.
     */
    private String tip = "";

    public PopSearchAdapter(Context context) {
        super(R.layout.item_pop_search);
        this.context = context;
    }

    public void setTip(String tip) {
        // A null tip is stored as "", so the helper never gets null. setTip does not refresh, so
        // only rows bound afterwards use the new tip.
        this.tip = tip == null ? "" : tip;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, SearchResust.ListBean bean, int position) {
        // The colour is read from the row's own context, so it does not depend on the stored
        // field.
        holder.text(R.id.text_title, SearchResultListViewAdapter.highlight(bean.getBook_title(), tip,
                ContextCompat.getColor(holder.itemView.getContext(), R.color.adp_selected)));
    }
}

/*
 * Numbers hot-search titles by their place in the adapter and colours the rank by that place. The
 * ranks follow the list's current order, not any field of the bean.
 */
package com.zalratec.book.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.zalratec.book.R;
import com.zalratec.book.bean.HotSearch;

/**
 * Hot search list: rank number and title; the first three ranks are drawn in the highlight
 * colour.
 */
public class HotSearchAdapter extends BaseRecyclerAdapter<HotSearch.DataBean.BoyBean> {
    Context context;

    public HotSearchAdapter(Context context) {
        super(R.layout.item_hot_search);
        this.context = context;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, HotSearch.DataBean.BoyBean bean, int position) {
        TextView rank = holder.findViewById(R.id.tv_rank);
        // The rank is 1-based: position 0 shows "1" and position 9 shows "10".
        rank.setText(String.valueOf(position + 1));
        // Positions 0, 1 and 2, which are ranks 1 to 3, get the highlight colour. Every later rank
        // gets the secondary colour.
        rank.setTextColor(ContextCompat.getColor(rank.getContext(), position < 3 ? R.color.adp_selected : R.color.adp_text_sub));
        holder.text(R.id.text_title, bean.getBook_title());
    }
}

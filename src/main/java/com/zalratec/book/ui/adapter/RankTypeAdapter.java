/*
 * Draws chips from each bean's isSelector flag and reports a tap with the bean's ids string
 * instead of its position. The layout comes from the caller and must contain tv_type. The caller
 * updates the flags and rebinds to move the highlight.
 */
package com.zalratec.book.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.zalratec.book.R;
import com.zalratec.book.bean.RankTypeBean;

/**
 * Rank chips (channel, sort, period) in the layout the caller passes. The selected chip is drawn
 * in the highlight colours; a tap reports the chip's ids value.
 */
public class RankTypeAdapter extends BaseRecyclerAdapter<RankTypeBean> {

    public interface OnItemTypeClickListener {
        void onClick(String ids);
    }

    /**
     * Null means taps are ignored. It is looked up when each tap happens.
     */
    private OnItemTypeClickListener onItemTypeClickListener;

    public RankTypeAdapter(int layoutId) {
        super(layoutId);
    }

    public void setOnItemTypeClickListener(OnItemTypeClickListener listener) {
        onItemTypeClickListener = listener;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, final RankTypeBean bean, int position) {
        TextView name = holder.findViewById(R.id.tv_type);
        name.setText(bean.getName());
        // The selected state drives state-based drawables, and the explicit colour on the next
        // line also follows it.
        name.setSelected(bean.isSelector());
        name.setTextColor(ContextCompat.getColor(name.getContext(), bean.isSelector() ? R.color.adp_selected : R.color.adp_text_sub));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemTypeClickListener != null) {
                    // Only the ids string is passed on. The caller has to match it back to a chip
                    // or a query itself.
                    onItemTypeClickListener.onClick(bean.getIds());
                }
            }
        });
    }
}

/*
 * Binds second-level classify entries into a fixed adapter_second_type row, taking text colour,
 * selected state and row background from each bean's isSelected flag, and forwards taps to an
 * optional listener.
 */
package com.zalratec.book.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.zalratec.book.R;
import com.zalratec.book.bean.ApiBean;

/**
 * Second-level classify list. The selected entry is drawn highlighted; a tap reports the entry's
 * id (not its position), which the caller uses as the data type.
 */
public class SecondTypeAdapter extends BaseRecyclerAdapter<ApiBean.SystemBean.ClassifyBean.DataBean> {

    /**
     * Despite the parameter name, onClick receives the tapped bean's getId().
     */
    public interface OnItemTypeClickListener {
        void onClick(int position);
    }

    private OnItemTypeClickListener onItemTypeClickListener;

    public SecondTypeAdapter() {
        super(R.layout.adapter_second_type);
    }

    public void setOnItemTypeClickListener(OnItemTypeClickListener listener) {
        onItemTypeClickListener = listener;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, final ApiBean.SystemBean.ClassifyBean.DataBean bean, int position) {
        TextView name = holder.findViewById(R.id.tv_type);
        name.setText(bean.getName());
        name.setSelected(bean.isSelected());
        name.setTextColor(ContextCompat.getColor(name.getContext(), bean.isSelected() ? R.color.adp_selected : R.color.adp_text_main));
        holder.itemView.setBackgroundResource(bean.isSelected() ? R.color.adp_white : R.color.adp_unselected_bg);
        // The tap only reports the id and never changes isSelected, so the caller updates the
        // beans and refreshes to move the highlight. Setting a listener on itemView replaces the
        // one SmartViewHolder installs, so the row's tap goes here instead of to the adapter's
        // item click listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemTypeClickListener != null) {
                    onItemTypeClickListener.onClick(bean.getId());
                }
            }
        });
    }
}

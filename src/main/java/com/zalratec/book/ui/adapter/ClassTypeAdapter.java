/*
 * Draws classify tabs from each bean's isSelected flag and reports taps by adapter position
 * through a small listener interface. The caller flips the flags and rebinds to move the
 * highlight.
 */
package com.zalratec.book.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.zalratec.book.R;
import com.zalratec.book.bean.ApiBean;

/**
 * Top-level classify tabs. The selected tab is drawn in the highlight colour; a tap reports its
 * position.
 */
public class ClassTypeAdapter extends BaseRecyclerAdapter<ApiBean.SystemBean.ClassifyBean.TypeBean> {

    public interface OnItemTypeClickListener {
        void onClick(int position);
    }

    /**
     * Null means taps do nothing. It is read at tap time.
     */
    private OnItemTypeClickListener onItemTypeClickListener;

    public ClassTypeAdapter(int layoutId) {
        super(layoutId);
    }

    public void setOnItemTypeClickListener(OnItemTypeClickListener listener) {
        onItemTypeClickListener = listener;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, ApiBean.SystemBean.ClassifyBean.TypeBean bean, final int position) {
        TextView name = holder.findViewById(R.id.tv_type);
        name.setText(bean.getName());
        name.setSelected(bean.isSelected());
        name.setTextColor(ContextCompat.getColor(name.getContext(), bean.isSelected() ? R.color.adp_selected : R.color.adp_text_sub));
        // INVISIBLE keeps the underline's space, so tab text does not shift when the selection
        // changes.
        holder.visible(R.id.view_line, bean.isSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemTypeClickListener != null) {
                    onItemTypeClickListener.onClick(position);
                }
            }
        });
    }
}

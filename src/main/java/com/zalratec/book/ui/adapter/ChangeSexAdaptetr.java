/*
 * Backs a ListView of preference choices from a list the caller owns. The drawn state comes only
 * from each bean's isClick, so the caller changes the beans and then calls notifyDataSetChanged to
 * move the selection.
 */
package com.zalratec.book.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratec.book.R;
import com.zalratec.book.bean.ChangeSexBean;

import java.util.List;

/**
 * The reading preference choices (male / female novels); the chosen one (isClick) is drawn
 * selected.
 */
public class ChangeSexAdaptetr extends BaseAdapter {
    private final List<ChangeSexBean> list;
    private final Context context;

    public ChangeSexAdaptetr(List<ChangeSexBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows nothing. getItem and getView then stay unused.
        return list == null ? 0 : list.size();
    }

    @Override
    public ChangeSexBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so selection, colour and background are all set in both directions
        // below. Otherwise a recycled row could keep an old selected look.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_change_sex, parent, false);
        }
        ChangeSexBean bean = list.get(position);
        TextView name = convertView.findViewById(R.id.tv_name);
        name.setText(bean.getName());
        // Setting selected lets state-based drawables react too, next to the explicit colour and
        // background.
        name.setSelected(bean.isClick());
        name.setTextColor(ContextCompat.getColor(context, bean.isClick() ? R.color.adp_white : R.color.adp_text_main));
        // Selected rows get the selected background drawable and the others get the unselected
        // one.
        name.setBackgroundResource(bean.isClick() ? R.drawable.adp_bg_selected : R.drawable.adp_bg_unselected);
        return convertView;
    }
}

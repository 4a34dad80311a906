/*
 * Backs a ListView of book rows from a list the caller owns. Any layout id may be passed, as long
 * as it holds every view id that getView fills. Each call reuses the row, loads the cover and sets
 * five text fields through the shared SmartViewHolder.setText helper.
 */
package com.zalratec.book.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalratec.book.R;
import com.zalratec.book.bean.FootPrintBeanLocal;
import com.zalratec.book.utils.ImageLoaderUtils;

import java.util.List;

/**
 * Book rows (cover, title, author, intro, type and serial state) over the caller's list.
 */
public class ClassifySecondListViewAdapter extends BaseAdapter {
    private final List<FootPrintBeanLocal.DataBean> list;
    private final Context context;
    /**
     * The layout is inflated for every row. It needs img_book, text_title, text_author, text_desc,
     * book_type and text_status.
     */
    private final int layoutId;

    public ClassifySecondListViewAdapter(List<FootPrintBeanLocal.DataBean> list, Context context, int layoutId) {
        this.list = list;
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list gives an empty view, and getItem and getView are then never reached.
        return list == null ? 0 : list.size();
    }

    @Override
    public FootPrintBeanLocal.DataBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused only when no view is passed in. Every field is set again below, so
        // nothing carries over from a previous row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        FootPrintBeanLocal.DataBean bean = list.get(position);
        // The cover is loaded on every call, including calls for recycled views.
        ImageLoaderUtils.loadImg(bean.getBook_img(), (ImageView) convertView.findViewById(R.id.img_book));
        // The static helper writes a text by id into the given row. That lets a ListView row use
        // the same setter as the recycler holders.
        SmartViewHolder.setText(convertView, R.id.text_title, bean.getBook_title());
        SmartViewHolder.setText(convertView, R.id.text_author, bean.getBook_author());
        SmartViewHolder.setText(convertView, R.id.text_desc, bean.getBook_desc());
        SmartViewHolder.setText(convertView, R.id.book_type, bean.getBook_type());
        // book_status 1 is ongoing, any other value completed, as elsewhere in the app.
        SmartViewHolder.setText(convertView, R.id.text_status, "1".equals(String.valueOf(bean.getBook_status())) ? "连载中" : "已完结");
        return convertView;
    }
}

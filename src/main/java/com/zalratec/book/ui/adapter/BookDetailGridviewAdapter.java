/*
 * Binds a caller-owned list of books to grid cells built from the given layout, which must contain
 * img_book and text_title views. The list is held, not copied, so the caller's changes show after
 * notifyDataSetChanged; a null list gives an empty grid.
 */
package com.zalratec.book.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalratec.book.R;
import com.zalratec.book.bean.ThreeClassifyBean;
import com.zalratec.book.utils.ImageLoaderUtils;

import java.util.List;

/**
 * Grid of books of the same type: cover and title over the caller's list.
 */
public class BookDetailGridviewAdapter extends BaseAdapter {
    private final List<ThreeClassifyBean.DataBean> list;
    private final Context context;
    private final int layoutId;

    public BookDetailGridviewAdapter(List<ThreeClassifyBean.DataBean> list, Context context, int layoutId) {
        this.list = list;
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ThreeClassifyBean.DataBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Cells are reused by the grid; only a fresh cell is inflated, with attachToRoot false
            // so the grid adds it itself.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        // Both views are set on every bind, so a reused cell keeps nothing from its previous book.
        ThreeClassifyBean.DataBean bean = list.get(position);
        ImageLoaderUtils.loadImg(bean.getBook_img(), (ImageView) convertView.findViewById(R.id.img_book));
        SmartViewHolder.setText(convertView, R.id.text_title, bean.getBook_title());
        return convertView;
    }
}

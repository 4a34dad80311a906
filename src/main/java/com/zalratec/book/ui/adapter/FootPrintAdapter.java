/*
 * Binds one footprint row per bean. onBindViewHolder loads the cover, then sets the title and the
 * author.
 */
package com.zalratec.book.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zalratec.book.R;
import com.zalratec.book.bean.ClassifySecondbean;
import com.zalratec.book.utils.ImageLoaderUtils;

/**
 * The "My" page's latest footprints: cover, title and author.
 */
public class FootPrintAdapter extends BaseRecyclerAdapter<ClassifySecondbean.DataBean> {
    Context context;

    public FootPrintAdapter(Context context) {
        super(R.layout.item_footprint);
        this.context = context;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, ClassifySecondbean.DataBean bean, int position) {
        // The image view is looked up each time, because the holder keeps no field for it.
        ImageView img = holder.findViewById(R.id.img_book);
        ImageLoaderUtils.loadImg(bean.getBook_img(), img);
        // Only title and author are set, so the layout needs just these text ids besides img_book.
        holder.text(R.id.text_title, bean.getBook_title())
                .text(R.id.text_author, bean.getBook_author());
    }
}

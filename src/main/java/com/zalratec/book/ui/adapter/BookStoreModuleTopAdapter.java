/*
 * Fills one fixed row layout for each top-list book. onBindViewHolder loads the cover, then sets
 * four text fields.
 */
package com.zalratec.book.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zalratec.book.R;
import com.zalratec.book.bean.BookStore;
import com.zalratec.book.utils.ImageLoaderUtils;

/**
 * Module 8 top list: one row per book with cover, title, intro, author and type.
 */
public class BookStoreModuleTopAdapter extends BaseRecyclerAdapter<BookStore.DataBean.ListBean> {
    Context context;

    public BookStoreModuleTopAdapter(Context context) {
        // The layout is fixed here, so it has to contain every id that the bind below sets.
        super(R.layout.item_book_store_module_top);
        this.context = context;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, BookStore.DataBean.ListBean bean, int position) {
        ImageView img = holder.findViewById(R.id.img_book);
        ImageLoaderUtils.loadImg(bean.getBook_img(), img);
        // Each text call returns the holder, which lets the four fields be set in one chain.
        holder.text(R.id.text_title, bean.getBook_title())
                .text(R.id.text_desc, bean.getBook_desc())
                .text(R.id.text_author, bean.getBook_author())
                .text(R.id.book_type, bean.getBook_type());
    }
}

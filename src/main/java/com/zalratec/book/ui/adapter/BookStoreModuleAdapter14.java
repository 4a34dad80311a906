/*
 * Fills a RecyclerArrayAdapter with one fixed layout. For each bound item, an anonymous holder
 * loads the cover and sets the title.
 */
package com.zalratec.book.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalratec.book.R;
import com.zalratec.book.bean.BookStore;
import com.zalratec.book.utils.ImageLoaderUtils;
import com.zalratec.book.view.recyclerview.adapter.BaseViewHolder;
import com.zalratec.book.view.recyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * Module 14: a horizontal row of covers with titles. The module's header shows the tapped book.
 */
public class BookStoreModuleAdapter14 extends RecyclerArrayAdapter<BookStore.DataBean.ListBean> {

    public BookStoreModuleAdapter14(Context context, List<BookStore.DataBean.ListBean> data) {
        super(context, data);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The anonymous holder has no fields of its own, so it finds its views again each time
        // setData runs.
        return new BaseViewHolder<BookStore.DataBean.ListBean>(parent, R.layout.item_book_store_module_list_14) {
            @Override
            public void setData(BookStore.DataBean.ListBean bean) {
                // The cover is loaded with loadImg, the same loader the other store adapters use.
                ImageLoaderUtils.loadImg(bean.getBook_img(), (ImageView) itemView.findViewById(R.id.img_book));
                SmartViewHolder.setText(itemView, R.id.text_title, bean.getBook_title());
            }
        };
    }
}

package com.zalratec.book.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zalratec.book.R;
import com.zalratec.book.bean.BookStore;
import com.zalratec.book.utils.ImageLoaderUtils;

/**
 * Book store grid cells in the layout the module passes: item_book_store_module_list_3 (cover,
 * title and author) or item_book_store_module_list_4 (cover and title).
 */
public class BookStoreModuleAdapter2 extends BaseRecyclerAdapter<BookStore.DataBean.ListBean> {
    Context context;

    public BookStoreModuleAdapter2(Context context, int layoutId) {
        super(layoutId);
        this.context = context;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, BookStore.DataBean.ListBean bean, int position) {
        ImageView img = holder.findViewById(R.id.img_book);
        ImageLoaderUtils.loadImg(bean.getBook_img(), img);
        holder.text(R.id.text_title, bean.getBook_title())
                .text(R.id.text_author, bean.getBook_author());
    }
}

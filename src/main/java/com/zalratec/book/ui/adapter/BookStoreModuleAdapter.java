/*
 * Shows book-store module books in a RecyclerArrayAdapter. One adapter-wide view type, not a
 * per-item one, picks the layout. OnCreateViewHolder maps that type to a layout and BookHolder
 * fills the shared view ids from each bean.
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
 * Book store module books. View type 1 (the default) draws list rows with cover, title, intro,
 * author and type; view type 2 draws grid cells with cover and title.
 */
public class BookStoreModuleAdapter extends RecyclerArrayAdapter<BookStore.DataBean.ListBean> {
    /**
     * Applies to every row. setViewType does not refresh, so set it before items are bound, or
     * refresh afterwards.
     */
    private int viewType = 1;

    public BookStoreModuleAdapter(Context context, List<BookStore.DataBean.ListBean> data) {
        super(context, data);
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getViewType(int position) {
        // The position is ignored, so all rows share one type and one layout.
        return viewType;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 2 selects the grid layout. Any other value, such as 1 or 0, falls back to the list
        // layout.
        return new BookHolder(parent, viewType == 2 ? R.layout.item_book_store_module_list_2 : R.layout.item_book_store_module_list_1);
    }

    /**
     * Static, so it keeps no reference to the adapter. Both layouts have to supply the ids that
     * setData looks up.
     */
    static class BookHolder extends BaseViewHolder<BookStore.DataBean.ListBean> {
        BookHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void setData(BookStore.DataBean.ListBean bean) {
            // Views are found again on every bind rather than cached in the holder.
            ImageLoaderUtils.loadImg(bean.getBook_img(), (ImageView) itemView.findViewById(R.id.img_book));
            SmartViewHolder.setText(itemView, R.id.text_title, bean.getBook_title());
            SmartViewHolder.setText(itemView, R.id.text_desc, bean.getBook_desc());
            SmartViewHolder.setText(itemView, R.id.text_author, bean.getBook_author());
            SmartViewHolder.setText(itemView, R.id.book_type, bean.getBook_type());
        }
    }
}

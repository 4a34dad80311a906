package com.zalratec.book.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zalratec.book.R;
import com.zalratec.book.bean.HotSearch;
import com.zalratec.book.utils.ImageLoaderUtils;

/**
 * The "popular books" batch on the search page: cover and title in the layout the caller passes.
 */
public class SearchHotGridviewAdapter extends BaseRecyclerAdapter<HotSearch.DataBean.CollectionsBean> {
    Context context;

    public SearchHotGridviewAdapter(Context context, int layoutId) {
        super(layoutId);
        this.context = context;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, HotSearch.DataBean.CollectionsBean bean, int position) {
        ImageView img = holder.findViewById(R.id.img_book);
        ImageLoaderUtils.loadImg(bean.getBook_img(), img);
        holder.text(R.id.text_title, bean.getBook_title());
    }
}

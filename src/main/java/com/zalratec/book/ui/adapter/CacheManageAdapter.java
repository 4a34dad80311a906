package com.zalratec.book.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zalratec.book.R;
import com.zalratec.book.db.BookDownLoadInfo;
import com.zalratec.book.utils.ImageLoaderUtils;

/**
 * The "My" page's cache row: cover, title and how many chapters are cached. The image is a full
 * URL (the caller prepends the image host).
 */
public class CacheManageAdapter extends BaseRecyclerAdapter<BookDownLoadInfo> {
    Context context;

    public CacheManageAdapter(Context context) {
        super(R.layout.item_cache_manage);
        this.context = context;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, BookDownLoadInfo bean, int position) {
        ImageView img = holder.findViewById(R.id.img_book);
        ImageLoaderUtils.loadImg2(bean.getImg(), img);
        holder.text(R.id.text_title, bean.getBook_title())
                .text(R.id.tv_progress, "3".equals(bean.getDownload_state()) ? "已缓存"
                        : "已缓存" + bean.getDownloaded_count() + (TextUtils.isEmpty(bean.getChapter_count()) ? "" : "/" + bean.getChapter_count()));
    }
}

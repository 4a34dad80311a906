/*
 * Binds classification book entries to rows of the item_book_classify_list2 layout: the base
 * adapter inflates that layout for each row and passes each DataBean to onBindViewHolder, which
 * fills in the cover and the title.
 */
package com.zalratec.book.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.book.R;
import com.zalratec.book.bean.ThreeClassifyBean;
import com.zalratec.book.utils.ImageLoaderUtils;
import com.zalratec.book.utils.ScreenUtils;

public class BookClassifyAdapter extends BaseRecyclerAdapter<ThreeClassifyBean.DataBean> {
    Context context;

    public BookClassifyAdapter(Context context) {
        super(R.layout.item_book_classify_list2);
        this.context = context;
    }

    /**
     * Views are looked up by id on every bind. The cover goes to ImageLoaderUtils with the bean's
     * image URL, and the title text is replaced so a reused row shows no stale title.
     */
    @Override
    protected void onBindViewHolder(SmartViewHolder holder, ThreeClassifyBean.DataBean bean, int position) {
        ImageView img = holder.itemView.findViewById(R.id.img_book);
        ImageLoaderUtils.loadImg(bean.getBook_img(), img);
        TextView title = holder.itemView.findViewById(R.id.text_title);
        title.setText(bean.getBook_title());
    }

    private void setImgParams(ImageView img) {
        int width = (ScreenUtils.getScreenWidth() * 60) / 275;
        int height = (ScreenUtils.getScreenWidth() * 84) / 275;
        img.getLayoutParams().width = width;
        img.getLayoutParams().height = height;
    }
}

/*
 * Binds classification book entries to item_book_classify_list rows: a cover sized from the screen
 * width, the title, a status label and one type string shared by every row, copied at each bind.
 */
package com.zalratec.book.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.book.R;
import com.zalratec.book.bean.ThreeClassifyBean;
import com.zalratec.book.utils.ImageLoaderUtils;
import com.zalratec.book.utils.ScreenUtils;

public class BookClassifyAdapter2 extends BaseRecyclerAdapter<ThreeClassifyBean.DataBean> {
    Context context;
    String Type = "";

    public BookClassifyAdapter2(Context context) {
        super(R.layout.item_book_classify_list);
        this.context = context;
    }

    /**
     * Null becomes an empty string, so the type label is cleared rather than set to null.
     */
    public void setType(String type) {
        Type = type == null ? "" : type;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, ThreeClassifyBean.DataBean bean, int position) {
        holder.setIsRecyclable(false);
        ImageView img = holder.itemView.findViewById(R.id.img_book);
        setImgParams(img);
        ImageLoaderUtils.loadImg(bean.getBook_img(), img);
        TextView title = holder.itemView.findViewById(R.id.text_title);
        title.setText(bean.getBook_title());
        TextView author = holder.itemView.findViewById(R.id.text_author);
        // Only a status of 1 shows the ongoing label (连载中); any other value, 0 included, shows the
        // finished label (已完结).
        if (bean.getBook_status() == 1) {
            author.setText("连载中");
        } else {
            author.setText("已完结");
        }

        TextView Book_type = holder.itemView.findViewById(R.id.book_type);
        Book_type.setText(Type);
    }

    /**
     * Multiplies before dividing so integer math keeps precision. On a 1080-pixel-wide screen the
     * width is 1080*40/275 = 157 and the height is 1080*55/275 = 216, a 40:55 cover.
     */
    private void setImgParams(ImageView img) {
        int width = (ScreenUtils.getScreenWidth() * 40) / 275;
        int height = (ScreenUtils.getScreenWidth() * 55) / 275;
        img.getLayoutParams().width = width;
        img.getLayoutParams().height = height;
    }
}

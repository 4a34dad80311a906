/*
 * Binds rank-list rows. The rank number comes from the row's position, and the cover and four text
 * fields come from the bean.
 */
package com.zalratec.book.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.book.R;
import com.zalratec.book.bean.ClassifySecondbean;
import com.zalratec.book.utils.ImageLoaderUtils;

/**
 * Rank list rows: rank number (top three highlighted), cover, title, author, intro and type.
 */
public class RankListAdapter extends BaseRecyclerAdapter<ClassifySecondbean.DataBean> {
    Context context;

    public RankListAdapter(Context context) {
        super(R.layout.item_rank_list);
        this.context = context;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, ClassifySecondbean.DataBean bean, int position) {
        TextView rank = holder.findViewById(R.id.tv_rank);
        // The rank is position + 1, so the first row reads "1", whatever the bean holds.
        rank.setText(String.valueOf(position + 1));
        // Ranks 1 to 3 (positions 0 to 2) use the highlight colour. Rank 4 and below use the
        // secondary colour.
        rank.setTextColor(ContextCompat.getColor(rank.getContext(), position < 3 ? R.color.adp_selected : R.color.adp_text_sub));
        ImageView img = holder.findViewById(R.id.img_book);
        // The cover goes through loadImg, like the other book lists.
        ImageLoaderUtils.loadImg(bean.getBook_img(), img);
        holder.text(R.id.text_title, bean.getBook_title())
                .text(R.id.text_author, bean.getBook_author())
                .text(R.id.text_desc, bean.getBook_desc())
                .text(R.id.book_type, bean.getBook_type());
    }
}

/*
 * Binds comment rows. onBindViewHolder loads the avatar with loadImg3, then sets the nickname and
 * the comment text.
 */
package com.zalratec.book.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zalratec.book.R;
import com.zalratec.book.bean.CommreadBean;
import com.zalratec.book.utils.ImageLoaderUtils;

/**
 * Book comments: the writer's avatar and nickname, and the comment.
 */
public class CommreadListAdapter extends BaseRecyclerAdapter<CommreadBean.DataBean> {
    Context context;

    public CommreadListAdapter(Context context) {
        super(R.layout.item_commread_list);
        this.context = context;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, CommreadBean.DataBean bean, int position) {
        ImageView head = holder.findViewById(R.id.img_head);
        // Avatars go through loadImg3, unlike book covers, which use loadImg.
        ImageLoaderUtils.loadImg3(bean.getUser_img(), head);
        // The text calls are chained because each one returns the holder.
        holder.text(R.id.tv_name, bean.getNickname())
                .text(R.id.tv_content, bean.getContent());
    }
}

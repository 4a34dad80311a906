package com.zalratec.book.ui.adapter;

import android.content.Context;
import android.view.View;

import com.zalratec.book.R;
import com.zalratec.book.bean.FeedbackBean;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

/**
 * Customer service conversation, oldest message first. Messages of type 1 come from customer
 * service and sit on the left; the user's own (type 0) sit on the right. A message shows its time
 * when more than five minutes lie between it and the message above it; the first row is compared
 * with the time (in seconds) given to setTime, so 0 always shows it.
 */
public class FeedbackAdapter extends BaseRecyclerAdapter<FeedbackBean.DataBean> {
    private static final long TIME_GAP_SECONDS = 5 * 60;
    Context context;
    private long time = 0;

    public FeedbackAdapter(Context context) {
        super(R.layout.item_feedback);
        this.context = context;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Older messages: inserted above the rows already shown, in the given order.
     */
    public void loadMore2(Collection<FeedbackBean.DataBean> collection) {
        mList.addAll(0, collection);
        notifyDataSetChanged();
    }

    /**
     * Newer messages: appended below the rows already shown.
     */
    public void loadMore3(Collection<FeedbackBean.DataBean> collection) {
        loadMore(collection);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, FeedbackBean.DataBean bean, int position) {
        boolean service = bean.getType() == 1;
        long previous = position == 0 ? time : mList.get(position - 1).getAdd_time();
        boolean showTime = bean.getAdd_time() - previous > TIME_GAP_SECONDS;
        holder.visible(R.id.ll_left, service ? View.VISIBLE : View.GONE)
                .visible(R.id.ll_right, service ? View.GONE : View.VISIBLE)
                .text(service ? R.id.tv_left_content : R.id.tv_right_content, bean.getContent())
                .text(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(bean.getAdd_time() * 1000)))
                .visible(R.id.tv_time, showTime ? View.VISIBLE : View.GONE);
    }
}

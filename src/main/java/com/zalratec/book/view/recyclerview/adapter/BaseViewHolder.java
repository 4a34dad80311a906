package com.zalratec.book.view.recyclerview.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A row of a RecyclerArrayAdapter: inflates its layout and binds one item in setData.
 */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {
    /** This holder; subclasses reach the view helpers through it. */
    protected final BaseViewHolder<M> holder;

    public BaseViewHolder(View itemView) {
        super(itemView);
        holder = this;
    }

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        this(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    /** Binds one item to the row. */
    public void setData(M data) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(@IdRes int id) {
        return (T) itemView.findViewById(id);
    }

    public <T extends View> T getView(@IdRes int id) {
        return $(id);
    }

    public BaseViewHolder<M> setText(@IdRes int id, CharSequence text) {
        TextView textView = $(id);
        textView.setText(text);
        return this;
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}

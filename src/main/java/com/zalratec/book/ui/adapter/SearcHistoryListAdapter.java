/*
 * Adapts a caller-owned list of search history strings to a ListView-style widget: each row is an
 * inflated item_search_history view whose tv_name shows one entry, and a null list counts as
 * empty.
 */
package com.zalratec.book.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalratec.book.R;

import java.util.List;

/**
 * Search history words over the caller's list, one per row.
 */
public class SearcHistoryListAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> list;

    public SearcHistoryListAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row handed back for reuse keeps its inflated view and only gets new text; inflating
        // with attachToRoot false leaves adding the row to the list widget.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
        }
        SmartViewHolder.setText(convertView, R.id.tv_name, list.get(position));
        return convertView;
    }
}

/*
 * Backs the reader's chapter ListView from a list the caller owns. A public index marks the
 * chapter being read. setPosition stores that index and redraws, getView highlights the row whose
 * index matches it, and a tap sends the row's 1-based number as a string.
 */
package com.zalratec.book.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratec.book.R;
import com.zalratec.book.read.model.bean.BookChapterBean;

import java.util.List;

/**
 * The reader's chapter drawer over the caller's list, in its current order. The row at position
 * is the chapter being read and is highlighted; a tap reports the row's 1-based number as a
 * string.
 */
public class ReadChapterAdapter extends BaseAdapter {

    public interface OnItemTypeClickListener {
        void onClick(String ids);
    }

    private final Context context;
    private final List<BookChapterBean> list;
    /**
     * Null means taps do nothing. It is read when each tap happens.
     */
    private OnItemTypeClickListener onItemTypeClickListener;
    /**
     * This is a 0-based row index. Writing it directly skips the redraw that setPosition does.
     */
    public int position = 0;

    public ReadChapterAdapter(Context context, List<BookChapterBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemTypeClickListener(OnItemTypeClickListener listener) {
        onItemTypeClickListener = listener;
    }

    /**
     * The redraw is what moves the highlight. Without it, the old row stays coloured until the
     * list next rebinds.
     */
    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no chapters.
        return list == null ? 0 : list.size();
    }

    @Override
    public BookChapterBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The parameter hides the field of the same name, so the field is reached as this.position
     * below.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_read_chapter, parent, false);
        }
        TextView title = convertView.findViewById(R.id.tv_chapter_title);
        title.setText(list.get(position).getTitle());
        // Only the row whose index equals the stored one is highlighted. Because recycled rows get
        // their colour set again, the old highlight is cleared.
        title.setTextColor(ContextCompat.getColor(context, position == this.position ? R.color.adp_selected : R.color.adp_text_main));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemTypeClickListener != null) {
                    // A 0-based row becomes a 1-based string: row 0 sends "1" and row 41 sends
                    // "42".
                    onItemTypeClickListener.onClick(String.valueOf(position + 1));
                }
            }
        });
        return convertView;
    }
}

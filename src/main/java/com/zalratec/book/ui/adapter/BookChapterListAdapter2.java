package com.zalratec.book.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratec.book.R;
import com.zalratec.book.bean.BookChapterList3;
import com.zalratec.book.manager.CacheManager;

import java.util.List;

/**
 * Chapter list of one book. The list is the caller's own, shown in its current order; the row at
 * the 1-based currentChapter is drawn in the highlight colour, and chapters in the download cache
 * are marked.
 */
public class BookChapterListAdapter2 extends BaseAdapter {
    private final Context context;
    private final List<BookChapterList3.DataBean> list;
    private final String bookId;
    private int currentChapter;

    public BookChapterListAdapter2(Context context, List<BookChapterList3.DataBean> list, String bookId, int currentChapter) {
        this.context = context;
        this.list = list;
        this.bookId = bookId;
        this.currentChapter = currentChapter;
    }

    public void setCurrentChapter(int currentChapter) {
        this.currentChapter = currentChapter;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public BookChapterList3.DataBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_book_chapter_list, parent, false);
        }
        BookChapterList3.DataBean bean = list.get(position);
        TextView title = convertView.findViewById(R.id.tv_chapter_title);
        title.setText(bean.getChapter_name());
        title.setTextColor(ContextCompat.getColor(context,
                position + 1 == currentChapter ? R.color.adp_selected : R.color.adp_text_main));
        convertView.findViewById(R.id.tv_chapter_cached).setVisibility(isCached(bean) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * A chapter counts as cached when the download cache holds its file for this book.
     */
    private boolean isCached(BookChapterList3.DataBean bean) {
        try {
            return CacheManager.getInstance().getChapterFile(bookId, Integer.parseInt(String.valueOf(bean.getChapter_id()))) != null;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}

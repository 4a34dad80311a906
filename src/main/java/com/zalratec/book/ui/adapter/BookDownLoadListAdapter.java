/*
 * Binds a caller-owned list of download records to rows showing cover, title, cached chapter
 * count, a state label and an edit checkbox. Row events go back to the owner through
 * OnItemClickListener: opening a book, starting a paused download, and checkbox changes. setEdit
 * switches every row between reading and selecting, and setListView must be called before
 * updateItemView can refresh a single row in place.
 */
package com.zalratec.book.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.book.R;
import com.zalratec.book.db.BookDownLoadInfo;
import com.zalratec.book.utils.ImageLoaderUtils;

import java.util.List;

/**
 * Cached and caching books. download_state: "0" paused, "1" waiting, "2" downloading, "3" done.
 * Outside edit mode a row opens the book and the state button starts a paused book; in edit mode
 * a checkbox marks the row for deletion (kept on the bean and reported to the listener).
 */
public class BookDownLoadListAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onClick(String boolId, boolean isCheck);

        void OnReadActivity(String bookId);

        void onDownLoad(int position, int start);
    }

    private final Context context;
    private final List<BookDownLoadInfo> list;
    private OnItemClickListener listener;
    /**
     * Only used by updateItemView to find the on-screen row; without it single-row refreshes do
     * nothing.
     */
    private ListView listView;
    private boolean isEdit = false;

    public BookDownLoadListAdapter(Context context, List<BookDownLoadInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    /**
     * Rebinds only the row of this position, if it is on screen, so progress updates don't redraw
     * the whole list.
     */
    public void updateItemView(int position) {
        if (listView == null) {
            return;
        }
        // Maps a data position to a child index: position 5, first visible 3 and one header give
        // child 3; rows scrolled off fall outside 0..childCount and are skipped.
        int index = position - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount();
        if (index >= 0 && index < listView.getChildCount()) {
            getView(position, listView.getChildAt(index), listView);
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public BookDownLoadInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_book_download_list, parent, false);
        }
        // Final so the click handlers below act on this record; they are set again on each bind,
        // so a reused row never acts on an old one.
        final BookDownLoadInfo info = list.get(position);
        ImageLoaderUtils.loadImg2(info.getImg(), (ImageView) convertView.findViewById(R.id.img_book));
        SmartViewHolder.setText(convertView, R.id.text_title, info.getBook_title());
        // With downloaded_count 12 and chapter_count "40" this reads 已缓存 12/40 章; an empty count
        // drops the "/40" part.
        SmartViewHolder.setText(convertView, R.id.tv_progress, "已缓存 " + info.getDownloaded_count()
                + (TextUtils.isEmpty(info.getChapter_count()) ? "" : "/" + info.getChapter_count()) + " 章");

        String state = info.getDownload_state();
        TextView tvState = convertView.findViewById(R.id.tv_state);
        // Any state other than "1", "2" or "3", null included, gets the start label; only "0" is
        // highlighted.
        tvState.setText("3".equals(state) ? "已完成" : "2".equals(state) ? "缓存中" : "1".equals(state) ? "等待中" : "开始缓存");
        tvState.setTextColor(ContextCompat.getColor(context, "0".equals(state) ? R.color.adp_selected : R.color.adp_text_sub));
        tvState.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        // The state is read again at click time, so a change to the record after binding decides
        // whether the tap starts it.
        tvState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a paused book starts; cached chapters are skipped, so it starts at chapter 1.
                if (listener != null && !isEdit && "0".equals(info.getDownload_state())) {
                    listener.onDownLoad(position, 1);
                }
            }
        });

        CheckBox checkBox = convertView.findViewById(R.id.checkbox);
        checkBox.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Cleared before setChecked so a reused row's listener, still tied to its previous record,
        // doesn't fire and flip or report that record.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(info.is_checked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                info.setIs_checked(isChecked);
                if (listener != null) {
                    listener.onClick(info.getBook_id(), isChecked);
                }
            }
        });
        final CheckBox box = checkBox;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    // In edit mode a row tap goes through the checkbox, so its change handler
                    // updates the record and tells the listener.
                    box.toggle();
                } else if (listener != null) {
                    listener.OnReadActivity(info.getBook_id());
                }
            }
        });
        return convertView;
    }
}

/*
 * Backs a ListView of download fonts from a list the caller owns and keeps by reference. getView
 * reuses the row view, chooses between the sample image and the name, turns the bean's state
 * string into a button label and colour, and sends taps through one listener. The listener is read
 * when a tap happens, so it can be set before or after the list is shown. After editing the list,
 * the caller has to call notifyDataSetChanged.
 */
package com.zalratec.book.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.book.R;
import com.zalratec.book.bean.user.BookFontList;
import com.zalratec.book.utils.ImageLoaderUtils;

import java.util.List;

/**
 * Reading fonts: each row shows the font's sample image (or its name when it has none) and a
 * button for its state: "empty" download, "downloading", "loaded" use, "using" in use. A tap on
 * the row or the button goes to the item click listener with the row's position.
 */
public class BookFontAdapter extends BaseAdapter {
    private final Context context;
    private final List<BookFontList.DataBean> list;
    /**
     * Null means taps are ignored. It may be replaced at any time, because each click reads the
     * current value.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    public BookFontAdapter(Context context, List<BookFontList.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // A null list shows as empty. getItem and getView index the list directly, so they rely on
        // getCount having kept them away from it.
        return list == null ? 0 : list.size();
    }

    @Override
    public BookFontList.DataBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A recycled row keeps whatever the last row set on it. That is why both visibilities, the
        // text, the colour and the listener are set again on every call below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_book_font, parent, false);
        }
        BookFontList.DataBean bean = list.get(position);
        ImageView img = convertView.findViewById(R.id.img_font);
        TextView name = convertView.findViewById(R.id.tv_font_name);
        // An image value that is null or empty counts as no image, so the name is shown instead.
        boolean hasImg = !TextUtils.isEmpty(bean.getImg());
        img.setVisibility(hasImg ? View.VISIBLE : View.GONE);
        name.setVisibility(hasImg ? View.GONE : View.VISIBLE);
        // The name is set even when it is hidden, so a recycled row never shows an old name once
        // the image is gone.
        name.setText(bean.getFontname());
        if (hasImg) {
            ImageLoaderUtils.loadImg2(bean.getImg(), img);
        }

        TextView state = convertView.findViewById(R.id.tv_font_state);
        String s = bean.getState();
        // Any state that is unknown or null falls through to the download label. For example,
        // "loaded" becomes "使用" and "foo" becomes "下载".
        state.setText("using".equals(s) ? "使用中" : "loaded".equals(s) ? "使用" : "downloading".equals(s) ? "下载中" : "下载");
        // Only "using" gets the highlight colour. Every other state, downloading included, uses
        // the main text colour.
        state.setTextColor(ContextCompat.getColor(context, "using".equals(s) ? R.color.adp_selected : R.color.adp_text_main));
        // This final copy of the row is what the anonymous listener captures and passes on as the
        // clicked view.
        final View row = convertView;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // A parent that is not an AdapterView is passed as null. The position is
                    // passed again as the id, which matches getItemId.
                    onItemClickListener.onItemClick(parent instanceof AdapterView ? (AdapterView<?>) parent : null, row, position, position);
                }
            }
        };
        // The button and the row share one listener, so the receiver cannot tell which one was
        // tapped and has to decide from the bean's state.
        state.setOnClickListener(click);
        convertView.setOnClickListener(click);
        return convertView;
    }
}

/*
 * Binds a list of PageStyle values as oval swatches filled with each style's background colour,
 * and shows the view_selected ring only on the row whose position equals selected.
 */
package com.zalratec.book.ui.easyadapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.zalratec.book.R;
import com.zalratec.book.read.widget.page.PageStyle;
import com.zalratec.book.ui.adapter.BaseRecyclerAdapter;
import com.zalratec.book.ui.adapter.SmartViewHolder;

import java.util.List;

/**
 * Reading themes as colour swatches of each style's background; the selected one carries a ring.
 */
public class ReadThemeAdapter2 extends BaseRecyclerAdapter<PageStyle> {
    Context context;
    /**
     * Position of the chosen style in the list; a value outside it leaves every ring hidden.
     */
    private int selected;

    public ReadThemeAdapter2(Context context, List<PageStyle> list, int selected) {
        super(list, R.layout.item_read_theme);
        this.context = context;
        this.selected = selected;
    }

    public void select(int position) {
        selected = position;
        // Rebinds every row so the old ring hides and the new one shows.
        notifyDataSetChanged();
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PageStyle style, int position) {
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(ContextCompat.getColor(context, style.getBgColor()));
        swatch.setStroke(1, ContextCompat.getColor(context, R.color.adp_divider));
        holder.findViewById(R.id.view_theme).setBackground(swatch);
        // INVISIBLE rather than GONE keeps the ring's space, so a row keeps one size whether it is
        // selected or not.
        holder.visible(R.id.view_selected, position == selected ? View.VISIBLE : View.INVISIBLE);
    }
}

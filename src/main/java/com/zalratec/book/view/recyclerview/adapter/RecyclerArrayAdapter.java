/*
 * Orders adapter positions as headers first, then the items in mObjects, then footers, and
 * converts an adapter position to an item index by subtracting the header count. Header and footer
 * rows get view types counted up from two fixed negative bases, so onCreateViewHolder can tell
 * them from item types and build their holders from the matching ItemView. Item rows are created
 * by the subclass's OnCreateViewHolder and bound through OnBindViewHolder with the item index.
 * add, addAll, remove and clear change mObjects and send the matching range notification; changes
 * made directly to the list from getAllData send none.
 */
package com.zalratec.book.view.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, with optional header and footer rows before and
 * after them. The list handed to the constructor is kept, not copied. Positions given to
 * getItem, getViewType, OnBindViewHolder and the click listeners count items only; adapter
 * positions include the headers.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Header i gets type HEADER_TYPE + i and footer j gets FOOTER_TYPE + j. Item types from
     * getViewType must stay outside these ranges, or item rows would be taken for headers or
     * footers.
     */
    private static final int HEADER_TYPE = -2000000, FOOTER_TYPE = -1000000;

    /** A header or footer row. */
    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        /** True when the long press is consumed. */
        boolean onItemLongClick(int position);
    }

    protected final Context mContext;
    protected List<T> mObjects;
    private final List<ItemView> headers = new ArrayList<>();
    private final List<ItemView> footers = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /** View type of the item at position; 0 unless overridden. */
    public int getViewType(int position) {
        return 0;
    }

    @SuppressWarnings("unchecked")
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    public void addHeader(ItemView view) {
        headers.add(view);
        // A new header goes after the earlier ones, at adapter position headers.size() - 1.
        notifyItemInserted(headers.size() - 1);
    }

    public void addFooter(ItemView view) {
        footers.add(view);
        // getItemCount already includes the new footer, so the new footer is at the last adapter
        // position.
        notifyItemInserted(getItemCount() - 1);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    public void add(T object) {
        mObjects.add(object);
        // The new item's index, mObjects.size() - 1, is shifted by the number of headers.
        notifyItemInserted(headers.size() + mObjects.size() - 1);
    }

    public void addAll(Collection<? extends T> collection) {
        int start = headers.size() + mObjects.size();
        mObjects.addAll(collection);
        // start is taken before addAll, so it is the first new position; for example, 1 header and
        // 4 items make the new rows start at position 5.
        notifyItemRangeInserted(start, collection.size());
    }

    public void remove(T object) {
        // Only the first equal element is removed, and an object that is not in the list changes
        // nothing.
        int index = mObjects.indexOf(object);
        if (index >= 0) {
            mObjects.remove(index);
            notifyItemRemoved(headers.size() + index);
        }
    }

    public void clear() {
        int count = mObjects.size();
        mObjects.clear();
        // The items' adapter positions start after the headers; an empty list sends a range of
        // length zero.
        notifyItemRangeRemoved(headers.size(), count);
    }

    public List<T> getAllData() {
        return mObjects;
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    /** Number of items, without headers and footers. */
    public int getCount() {
        return mObjects.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    /** For a GridLayoutManager of maxCount columns: headers and footers take a whole row. */
    public GridLayoutManager.SpanSizeLookup obtainGridSpanSizeLookUp(final int maxCount) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers and footers span all maxCount columns, and each item takes one column.
                int index = position - headers.size();
                return index < 0 || index >= mObjects.size() ? maxCount : 1;
            }
        };
    }

    @Override
    public int getItemCount() {
        return headers.size() + mObjects.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers, 3 items and 1 footer: positions 0 and 1 get HEADER_TYPE + 0 and
        // HEADER_TYPE + 1, positions 2 to 4 are items 0 to 2, and position 5 gets FOOTER_TYPE + 0.
        int index = position - headers.size();
        if (index < 0) {
            return HEADER_TYPE + position;
        }
        return index < mObjects.size() ? getViewType(index) : FOOTER_TYPE + index - mObjects.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders are plain BaseViewHolders and get no click listeners.
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
            return new BaseViewHolder(headers.get(viewType - HEADER_TYPE).onCreateView(parent));
        }
        if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footers.size()) {
            return new BaseViewHolder(footers.get(viewType - FOOTER_TYPE).onCreateView(parent));
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, so rows moved by later inserts still report the
            // right item. The range check drops headers, footers and rows with NO_POSITION (-1).
            int index = holder.getAdapterPosition() - headers.size();
            if (itemClickListener != null && index >= 0 && index < mObjects.size()) {
                itemClickListener.onItemClick(index);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int index = holder.getAdapterPosition() - headers.size();
            // With no listener, or for a row outside the items, the long press is not consumed.
            return itemLongClickListener != null && index >= 0 && index < mObjects.size()
                    && itemLongClickListener.onItemLongClick(index);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int index = position - headers.size();
        if (index < 0) {
            // For a header, the adapter position is the same as the header's index.
            headers.get(position).onBindView(holder.itemView);
        } else if (index >= mObjects.size()) {
            footers.get(index - mObjects.size()).onBindView(holder.itemView);
        } else {
            OnBindViewHolder(holder, index);
        }
    }
}

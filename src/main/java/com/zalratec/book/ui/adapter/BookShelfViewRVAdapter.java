/*
 * Shows the bookshelf as list rows or grid cells; the viewType field picks one mode for the whole
 * list, with one holder class per mode. An entry whose book id is "-1" is drawn as an add-book
 * placeholder instead of a book. In edit mode each real book shows a checkbox. A toggle writes
 * is_checked back into its BookShelfInfo and then fires the shared click listener with a null
 * view. List mode can also host a native express ad at the position given to setShowAdIndex,
 * loaded with a slot id read from shared preferences.
 */
package com.zalratec.book.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gg.ssp.ggs.entity.SspError;
import com.gg.ssp.ggs.listener.OnSspNativeExpressListener;
import com.gg.ssp.ggs.view.SspNativeExpress;
import com.zalratec.book.R;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.db.BookShelfInfo;
import com.zalratec.book.manager.SettingManager;
import com.zalratec.book.read.model.local.BookRepository;
import com.zalratec.book.utils.ImageLoaderUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.TimeStampUtils;
import com.zalratec.book.view.recyclerview.adapter.BaseViewHolder;
import com.zalratec.book.view.recyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class BookShelfViewRVAdapter extends RecyclerArrayAdapter<BookShelfInfo> {
    /**
     * Read during binding. setEditState changes it without a refresh, so the caller must notify
     * the adapter before visible rows show or hide their checkboxes.
     */
    boolean isEdit = false;
    /**
     * Called with a null view after every checkbox toggle. It is used without a null check, so it
     * must be set before any book can be toggled.
     */
    View.OnClickListener onClickListener;
    private int View_Type_List = 1;
    private int View_Type_Grid = 2;
    /**
     * Starts as list. getViewType treats any value other than View_Type_List as grid.
     */
    private int viewType = View_Type_List;
    private int showAdP = 0;
    /**
     * Adapter position that hosts the ad in list mode; -1 means no row shows it.
     */
    private int showAdIndex = -1;


    public BookShelfViewRVAdapter(Context context, List<BookShelfInfo> data) {
        super(context, data);
    }


    /**
     * notifyDataSetChanged rebinds every row, so the ad moves to the new position. Passing -1
     * hides the ad container on every row.
     */
    public void setShowAdIndex(int showAdIndex) {
        this.showAdIndex = showAdIndex;
        LogUtils.d("setShowAdIndex", "showAdIndex  = " + showAdIndex);
        notifyDataSetChanged();
    }

    /**
     * Returns the same type for every position and ignores the position argument, so a list never
     * mixes row and cell layouts.
     */
    @Override
    public int getViewType(int position) {
        if (viewType == View_Type_List) {
            return View_Type_List;
        } else {
            return View_Type_Grid;
        }
    }

    /**
     * No refresh happens here. The new mode applies only after the caller notifies the adapter and
     * holders are recreated with the new type.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Receives the value returned by getViewType: 1 builds a list row, and any other value builds
     * a grid cell.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == View_Type_List) {
            return new BookShelfListViewHolder(parent);
        } else {
            return new BookShelfGridViewHolder(parent);
        }
    }

    public void setEditState(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    class BookShelfListViewHolder extends BaseViewHolder<BookShelfInfo> {

        public BookShelfListViewHolder(ViewGroup parent) {
            super(parent, R.layout.adapter_bookshelf_listview);
        }

        @Override
        public void setData(BookShelfInfo bean) {
            LinearLayout llDetail = holder.getView(R.id.ll_detail);
            Log.e("lgh_adapter", "bean.getBook_id() = " + bean.getBook_id());
            // Keeps list holders out of the reuse pool, so a row's ad container and visibility
            // changes are not carried over to another position.
            holder.setIsRecyclable(false);
            if (bean.getBook_id().equals("-1")) {
                ImageView img = holder.getView(R.id.img_book);
                img.setScaleType(ImageView.ScaleType.CENTER);
                img.setImageResource(R.drawable.icon_add_book_shelf_null);
                // The placeholder hides the detail block in both modes. Edit mode also hides the
                // add icon; normal mode hides the checkbox instead.
                if (isEdit) {
                    img.setVisibility(View.GONE);
                    llDetail.setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.checkbox).setVisibility(View.GONE);
                    llDetail.setVisibility(View.GONE);
                }
            } else {
                llDetail.setVisibility(View.VISIBLE);
                TextView tv_recommed = holder.getView(R.id.tv_recommend);
                if (isEdit) {
                    holder.getView(R.id.checkbox).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.checkbox).setVisibility(View.GONE);
                }
                // Together the two clauses reduce to isRecommend(), so the recommend badge wins
                // whatever isUpdate holds. The update badge shows only for a book that is not
                // recommended and has isUpdate "1". For example, recommend=false with isUpdate="1"
                // shows 更新, while recommend=false with isUpdate="0" hides the badge.
                if (bean.isRecommend() && ("1").equals(bean.getIsUpdate()) || bean.isRecommend() && !("1").equals(bean.getIsUpdate())) {
                    tv_recommed.setVisibility(View.VISIBLE);
                    tv_recommed.setText("推荐");
                    tv_recommed.setBackgroundResource(R.drawable.shape_book_shelf_bg_2);
                } else if (!bean.isRecommend() && ("1").equals(bean.getIsUpdate())) {
                    tv_recommed.setVisibility(View.VISIBLE);
                    tv_recommed.setText("更新");
                    tv_recommed.setBackgroundResource(R.drawable.shape_book_shelf_status_bg_1);
                } else {
                    tv_recommed.setVisibility(View.GONE);
                }
                ImageView img = holder.getView(R.id.img_book);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoaderUtils.loadImg(bean.getBook_img(), img);

                SettingManager.getInstance().getReadProgress(bean.getBook_id());
                // Default last-read label. It stays when the record lookup throws or gives an
                // empty chapter name.
                String chapterName = "未阅读";
                // Any exception while fetching the book record or its chapter name is swallowed,
                // so a failed lookup never stops the row from binding.
                try {

                    chapterName  = BookRepository.getInstance().getBookRecord(bean.getBook_id()).getChapterName();
                    if (TextUtils.isEmpty(chapterName)){
                        chapterName = "未阅读";
                    }
                } catch (Exception e) {
                } finally {
                    // Placed in finally so the texts, the checkbox and the ad slot are bound
                    // whether or not the lookup threw.
                    holder.setText(R.id.text_title, bean.getBook_title())
                            .setText(R.id.text_chapter_name, bean.getNew_chapter())
                            .setText(R.id.text_time, TimeStampUtils.getString2(bean.getUpdate_time()))
                            .setText(R.id.text_chapter_name_read, chapterName);

                    CheckBox checkBox = holder.getView(R.id.checkbox);
                    // The old listener is detached before the saved state is restored. Otherwise
                    // setChecked would fire the listener from an earlier bind and write a checked
                    // state that came from the bean, not from the user.
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.setChecked(bean.is_checked());
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            bean.setIs_checked(isChecked);
                            onClickListener.onClick(null);
                        }
                    });

                    final FrameLayout frameLayout = holder.getView(R.id.banner_layout);
                    // Hidden first, so only the row at showAdIndex ends up showing the container.
                    frameLayout.setVisibility(View.GONE);

                    LogUtils.d("setShowAdIndex", "holder.getPosition()  = " + holder.getPosition());
                    if (showAdIndex != -1) {
                        LogUtils.d("setShowAdIndex", "showAdIndex2  = " + showAdIndex);
                        // The ad loads only at the matching position and only when a non-empty
                        // slot id is stored. Every bind of that row starts a fresh load.
                        if (holder.getPosition() == showAdIndex && !TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.ShowBookTtAdSui))) {
                            frameLayout.setVisibility(View.VISIBLE);
                            new SspNativeExpress(mContext).load(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.ShowBookTtAdSui), new OnSspNativeExpressListener() {
                                @Override
                                public void onLoaded(final View ad) {
                                    //判断是否包含children
                                    if (frameLayout.getChildCount() > 0) {
                                        // Drops an ad added by an earlier load of this row, so one
                                        // ad is shown instead of a stack.
                                        frameLayout.removeAllViews();
                                    }
                                    frameLayout.addView(ad);

                                }

                                @Override
                                public void onClicked() {

                                }

                                // A failed load surfaces only as a short toast with the SDK's
                                // message; the container stays visible but empty.
                                @Override
                                public void onError(SspError error) {
                                    //广告加载失败的回调
                                    Toast.makeText(mContext, "native express error =" + error.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }

                }

            }
        }
    }

    /**
     * Grid cell with cover, title, author, badge and checkbox; it has no chapter, time or ad
     * views.
     */
    class BookShelfGridViewHolder extends BaseViewHolder<BookShelfInfo> {

        public BookShelfGridViewHolder(ViewGroup parent) {
            super(parent, R.layout.adapter_bookshelf_gridview);
        }

        @Override
        public void setData(BookShelfInfo bean) {
            // The grid placeholder clears the title and hides the checkbox. Edit mode hides the
            // icon.
            if (bean.getBook_id().equals("-1")) {
                ImageView img = holder.getView(R.id.img_book);
                img.setScaleType(ImageView.ScaleType.CENTER);
                img.setImageResource(R.drawable.icon_add_book_shelf_null);
                holder.setText(R.id.text_title, "");
                CheckBox checkBox = holder.getView(R.id.checkbox);
                // Cleared because this holder stays recyclable and may still carry a listener
                // bound to a book it showed before.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setVisibility(View.GONE);
                if (isEdit) {
                    img.setVisibility(View.GONE);
                } else {
                    img.setVisibility(View.VISIBLE);
                }
            } else {
                // A real book sets every view the placeholder branch changes, because a holder
                // reused from a placeholder may come with a hidden icon and checkbox.
                if (isEdit) {
                    holder.getView(R.id.checkbox).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.checkbox).setVisibility(View.GONE);
                }
                TextView tv_recommed = holder.getView(R.id.tv_recommend);

                // Same badge rule as the list row: recommendation wins, and the update badge needs
                // isUpdate equal to "1".
                if (bean.isRecommend() && ("1").equals(bean.getIsUpdate()) || bean.isRecommend() && !("1").equals(bean.getIsUpdate())) {
                    tv_recommed.setVisibility(View.VISIBLE);
                    tv_recommed.setText("推荐");
                    tv_recommed.setBackgroundResource(R.drawable.shape_book_shelf_bg_2);
                } else if (!bean.isRecommend() && ("1").equals(bean.getIsUpdate())) {
                    tv_recommed.setVisibility(View.VISIBLE);
                    tv_recommed.setText("更新");
                    tv_recommed.setBackgroundResource(R.drawable.shape_book_shelf_status_bg_1);
                } else {
                    tv_recommed.setVisibility(View.GONE);
                }

                ImageView img = holder.getView(R.id.img_book);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoaderUtils.loadImg(bean.getBook_img(), img);
                img.setVisibility(View.VISIBLE);
                holder.setText(R.id.text_title, bean.getBook_title());
                holder.setText(R.id.text_author, bean.getBook_author());
                CheckBox checkBox = holder.getView(R.id.checkbox);
                // Detached before setChecked, so restoring the saved state does not fire a
                // listener left from an earlier bind.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(bean.is_checked());
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        bean.setIs_checked(isChecked);
                        onClickListener.onClick(null);
                    }
                });
            }
        }
    }


}

/*
 * Shows the user's bookshelf: a recommended book picked at random for a header card, the user's
 * own books in a list or a three-column grid, and two banner ad slots. Three lists hold the shared
 * state: bookShelfLists has every entry, bookShelfListsTop has the recommended ones, and
 * bookShelfListsBottom has the own books plus a trailing placeholder with id "-1" for the adapter.
 * Shelf data is first read from CacheManager in configViews. Presenter callbacks (showRefresh,
 * showBookRecommend, syncBookShelfCompleted) and EventBus messages later replace it, and most of
 * these paths save the result back to the cache before redrawing. Edit mode lets the user check
 * books for deletion and reports the selection to the host through OnBottomViewChange.
 */
package com.zalratec.book.ui.fragment;

import android.content.DialogInterface;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;
import com.zalratec.book.R;
import com.zalratec.book.base.BaseFragment;
import com.zalratec.book.base.Constant;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.BookChapterList3;
import com.zalratec.book.bean.BookRecommendBean;
import com.zalratec.book.bean.BookShelfSync;
import com.zalratec.book.bean.Recommend;
import com.zalratec.book.bean.SyncBook;
import com.zalratec.book.bean.support.DownloadChapterList;
import com.zalratec.book.bean.support.DownloadMessage;
import com.zalratec.book.bean.support.DownloadProgress;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.component.DaggerMainComponent;
import com.zalratec.book.db.BookDownLoadInfo;
import com.zalratec.book.db.BookShelfInfo;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.manager.SettingManager;
import com.zalratec.book.read.model.bean.BookRecordBean;
import com.zalratec.book.read.model.bean.CollBookBean;
import com.zalratec.book.read.model.local.BookRepository;
import com.zalratec.book.ui.activity.BookDownLoadListActivity;
import com.zalratec.book.ui.activity.FootPrintActivity;
import com.zalratec.book.ui.activity.LoginActivity;
import com.zalratec.book.ui.activity.MainActivity2;
import com.zalratec.book.ui.activity.ReadActivity;
import com.zalratec.book.ui.activity.RegisterActivity;
import com.zalratec.book.ui.activity.SearchActivity2;
import com.zalratec.book.ui.adapter.BookShelfViewRVAdapter;
import com.zalratec.book.ui.contract.BookShelfContract;
import com.zalratec.book.ui.presenter.BookShelfPresenter;
import com.zalratec.book.utils.FileUtils;
import com.zalratec.book.utils.GetApiUtil;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.ImageLoaderUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.NetworkUtils;
import com.zalratec.book.utils.ScreenUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.TCUtils;
import com.zalratec.book.utils.TimeStampUtils;
import com.zalratec.book.utils.ToastUtils;
import com.zalratec.book.utils.UMengPushUtils;
import com.zalratec.book.utils.UserUtils;
import com.zalratec.book.utils.adUtils.ShowShelfAdUtils;
import com.zalratec.book.utils.adUtils.ad.ShelfAd2Bean;
import com.zalratec.book.view.dialog.ToLoginDtialog;
import com.zalratec.book.view.easypopup.EasyPopup;
import com.zalratec.book.view.recyclerview.adapter.RecyclerArrayAdapter;
import com.zalratec.book.view.recyclerview.decoration.DividerDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view for BookShelfPresenter and as the listener for the top banner ad.
 * BaseFragment hooks such as setupActivityComponent, initDatas and configViews set it up.
 */
public class BookShelfFragment extends BaseFragment implements BookShelfContract.View, UnifiedBannerADListener {

    /**
     * Filled by the Dagger component built in setupActivityComponent, and null until that
     * injection has run.
     */
    @Inject
    BookShelfPresenter bookShelfPresenter;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.ll_nobook)
    LinearLayout ll_nobook;
    @Bind(R.id.rl_bookshelf_topview)
    LinearLayout rl_bookshelf_topview;
    @Bind(R.id.rl_bookshelf_topview_edit)
    RelativeLayout rl_bookshelf_topview_edit;
    @Bind(R.id.ll_complete)
    LinearLayout ll_complete;
    @Bind(R.id.iv_more)
    TextView iv_more;
    @Bind(R.id.ll_all_select)
    LinearLayout ll_all_select;
    @Bind(R.id.iv_book_img)
    ImageView iv_book_img;
    @Bind(R.id.tv_book_title)
    TextView tv_book_title;
    @Bind(R.id.tv_book_author)
    TextView tv_book_author;
    @Bind(R.id.tv_read_book)
    TextView tv_read_book;

    @Bind(R.id.topview)
    View top_view;

    @Bind(R.id.banner_layout)
    FrameLayout banner_layout;
    @Bind(R.id.banner_layout2)
    FrameLayout banner_layout2;

    /**
     * Created in configViews after the lists are filled. Every method that calls
     * notifyDataSetChanged or setViewType on it expects configViews to have run first.
     */
    BookShelfViewRVAdapter bookShelfViewRVAdapter;

    /**
     * Light gray divider, 1 unit thick. changeShelfStyle removes it when switching to the grid.
     */
    DividerDecoration divider = new DividerDecoration(Color.LTGRAY, 1);
    /**
     * Holds own books and recommended books alike. This is the list written through
     * CacheManager.saveBookShelfInfos, so it is what the next launch reads back.
     */
    List<BookShelfInfo> bookShelfLists = new ArrayList<>();
    /**
     * Download rows that getDownLoadInfo builds for the own books. The download EventBus handlers
     * below update them in place.
     */
    ArrayList<BookDownLoadInfo> bookDownLoadInfos = new ArrayList<>();
    /**
     * True while checkboxes are shown. Item taps then toggle selection instead of opening the
     * reader.
     */
    boolean isEdit = false;
    /**
     * The value the next "select all" press writes to every bottom item. It flips after each
     * press, so presses alternate between checking and unchecking everything.
     */
    boolean all_select_state = true;
    OnBottomViewChange onBottomViewChange;
    /**
     * When true, the next syncBookShelfCompleted clears it and returns without rebuilding the
     * lists.
     */
    boolean isSilentSync = false;
    /**
     * "0" selects the linear list layout and any other value selects the three-column grid.
     * initDatas loads it from the cache.
     */
    String bookShelfSyle = "0";
    /**
     * Set once sendPushInfo gets past its checks, so the "push_token" event does not send the
     * shelf ids a second time.
     */
    private boolean mIsPushToken = false;
    ToLoginDtialog toLoginDtialog;
    /**
     * Recommended entries only; showBookShelf picks the header book from this list.
     */
    List<BookShelfInfo> bookShelfListsTop = new ArrayList<>();
    /**
     * Own books followed by the "-1" placeholder. This instance is passed to the adapter, so the
     * code always clears and refills it in place rather than assigning a new list.
     */
    List<BookShelfInfo> bookShelfListsBottom = new ArrayList<>();
    /**
     * Index of the next custom ad item that setCustomAd2 will show. It wraps to zero past the end
     * of the item list.
     */
    int itemsIndex = 0;
    Handler handlerAD = new Handler();
    /**
     * Copied from ShowShelfAdUtils.adType after each center-ad request. refreshAd and runnableAD
     * both test it.
     */
    int adType;
    /**
     * Parsed from the ad's cus_show_type field. Value 2 means timed reloads by runnableAD; values
     * 1 and 3 are matched in refreshAd.
     */
    int refreshType;
    /**
     * Reload gap in milliseconds, computed as cus_show_gap_sec times 1000; for example "30" gives
     * 30000.
     */
    long refreshTime;
    /**
     * Reloads the center ad and reposts itself every refreshTime ms while adType is 4 and
     * refreshType is 2. As soon as either value changes it stops reposting, which ends the cycle.
     */
    Runnable runnableAD = new Runnable() {
        @Override
        public void run() {
            try {
                if (adType == 4 && refreshType == 2 && refreshTime != 0) {
                    // Passing true stops onPlayRun from posting another runnable, so only this
                    // self-reposting chain stays active.
                    setNewAd2(true);
                    handlerAD.postDelayed(this, refreshTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Dagger fills bookShelfPresenter here; attachView then links the presenter to this view.
        DaggerMainComponent.builder()
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public void getImmersionBar() {
        // Has ImmersionBar use top_view as the status-bar spacer. The window is then laid out full
        // screen behind the status bar with stable insets. The cast assumes the host activity is
        // MainActivity2.
        ImmersionBar.setStatusBarView(getActivity(), top_view);
        ((MainActivity2) activity).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void attachView() {
        // Presenter results come back through the BookShelfContract.View methods below.
        bookShelfPresenter.attachView(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bookshelf;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Type 1 reloads the center ad on resume when adType is 3, or when adType is 4 with
        // refreshType 3.
        refreshAd(1);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check skips detaching when the presenter was never injected.
        if (bookShelfPresenter != null) {
            bookShelfPresenter.detachView();
        }
        // Balances the register call in initDatas, so the bus stops delivering events to a view
        // that no longer exists.
        EventBus.getDefault().unregister(BookShelfFragment.this);
    }

    @Override
    public void initDatas() {
        // Registering here lets the @Subscribe methods below receive download progress and shelf
        // messages.
        EventBus.getDefault().register(BookShelfFragment.this);
        try {
            // If reading the style throws, the default "0" (the list layout) is kept.
            bookShelfSyle = CacheManager.getInstance().getBookShelfStyle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setVisibleHint(boolean isVisibleToUser) {
        super.setVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, a new header book is drawn at random, the center ad
        // may reload, and a visit event is logged. Exceptions are swallowed so a failure here
        // never blocks showing the tab.
        if (isVisibleToUser) {
            try {
                showBookShelf();
                refreshAd(1);
                TCUtils.onEvent(mContext, "书架", "BookShelf", "BookShelf", "BookShelf");
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void configViews() {
        try {
            // Ad setup sits in try so the finally block still loads the shelf when ad setup
            // throws; the error is only logged.
            setNewAd();
            setNewAd2(false);
        } catch (Exception e) {
            LogUtils.e("BookShelf_ad_log", "e  = " + e);
        } finally {
            // Splits the cached entries: all go into bookShelfLists, recommended ones into the top
            // list, and own books into the bottom list. A null or empty cache leaves the lists as
            // they are.
            List<BookShelfInfo> bookShelfList = CacheManager.getInstance().getBookShelfInfos();
            if (bookShelfList != null && bookShelfList.size() != 0) {
                Log.i("lgh_h", "--bookShelfList!=null&&bookShelfList.size()>0" + bookShelfList.size());
                bookShelfLists.clear();
                for (int i = 0; i < bookShelfList.size(); i++) {
                    bookShelfLists.add(bookShelfList.get(i));
                    if (bookShelfList.get(i).isRecommend()) {
                        bookShelfListsTop.add(bookShelfList.get(i));
                    } else {
                        bookShelfListsBottom.add(bookShelfList.get(i));
                    }
                }
            }
            // The server refresh runs only when a network is available and the current time is
            // past the stored BookShelfRefreshTime. When nothing is stored, the default 0 lets it
            // run.
            if (NetworkUtils.isAvailable(getContext()))
                if (System.currentTimeMillis() > SharedPreferencesUtil.getInstance().getLong(SharedPreferencesSign.BookShelfRefreshTime, 0)) {
                    refreshBookShelf();
                }
            // The placeholder with id "-1" ends the bottom list. Tapping it switches the host to
            // another tab, and selection and long press skip it.
            BookShelfInfo noBook = new BookShelfInfo();
            noBook.setBook_id("-1");
            bookShelfListsBottom.add(noBook);
            // Push info is sent only when a device token is already known. Otherwise the
            // "push_token" event sends it later.
            if (!UMengPushUtils.GetInstance(mContext).mPushDeviceToken.equals("")) {
                sendPushInfo();
            }
            showBookShelf();
            // The adapter must exist before setShelfStyle, because that method calls setViewType
            // on it.
            bookShelfViewRVAdapter = new BookShelfViewRVAdapter(getActivity(), bookShelfListsBottom);
            bookShelfViewRVAdapter.setOnClickListener(onCheckBoxListener);
            bookShelfViewRVAdapter.setOnItemClickListener(onItemClickListener);
            bookShelfViewRVAdapter.setOnItemLongClickListener(onItemLongClickListener);
            setShelfStyle();
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(bookShelfViewRVAdapter);
            // Only pull-to-refresh is used; load-more is turned off and its callback is empty.
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    // When no request goes out, the refresh indicator is finished here. When one
                    // does, showRefresh or showError finishes it after the reply.
                    if (NetworkUtils.isAvailable(getContext())) {
                        if (System.currentTimeMillis() > SharedPreferencesUtil.getInstance().getLong(SharedPreferencesSign.BookShelfRefreshTime, 0)) {
                            refreshBookShelf();
                        } else {
                            refreshLayout.finishRefresh();
                        }
                    } else {
                        refreshLayout.finishRefresh();
                    }
                }
            });
            // Chooses between the empty-shelf view and the list based on the bottom list just
            // built.
            changeNoBookView();
            // Starts the cleanup of stale cached book files on a background thread.
            checkDeleteCacheBook();
        }
    }

    /**
     * 设置书架顶部广告
     */
    private void setNewAd() {
        // The top banner reports to this fragment's UnifiedBannerADListener methods, and those
        // methods only log.
        ShowShelfAdUtils.ShowTopAd(getActivity(), banner_layout, this);
    }

    /**
     * 设置书架中部广告
     */
    private void setNewAd2(final boolean isRefresh) {
        // onPlayRun is called when the center slot should show custom items. It reads the reload
        // settings, then draws the current item into banner_layout2.
        ShowShelfAdUtils.ShowCenterAd(getActivity(), banner_layout2, this, new ShowShelfAdUtils.OnShelfAdListener() {
            @Override
            public void onPlayRun(ShelfAd2Bean shelfAd2Bean) {
                refreshType = Integer.parseInt(shelfAd2Bean.getCus_show_type());
                // For example, cus_show_gap_sec "15" gives a refreshTime of 15000 ms.
                refreshTime = Long.parseLong(shelfAd2Bean.getCus_show_gap_sec()) * 1000;
                setCustomAd2(banner_layout2, shelfAd2Bean.getCus_items());//添加自定义自投
                // The timed chain starts only on the first load (isRefresh false), with
                // refreshType 2 and a non-zero gap. Later reloads leave the running chain alone,
                // so runnables never pile up.
                if (refreshType == 2) {
                    if (refreshTime != 0) {
                        if (!isRefresh) {
                            handlerAD.postDelayed(runnableAD, refreshTime);
                        }
                    }
                }
            }
        });
        // Read right after the request, so adType holds whatever ShowShelfAdUtils set during
        // ShowCenterAd.
        adType = ShowShelfAdUtils.adType;
    }

    /**
     * 是否刷新中部广告
     *
     * @param type
     */
    private void refreshAd(int type) {
        // adType 3 always reloads. adType 4 reloads only when refreshType matches the caller's
        // type: refreshType 1 with type 0, or refreshType 3 with type 1. refreshType 2 is left to
        // runnableAD.
        if (adType == 3 || (adType == 4 && refreshType == 1 && type == 0) || (adType == 4 && refreshType == 3 && type == 1)) {
            setNewAd2(true);
        }
    }

    /**
     * 设置自定义广告
     *
     * @param banner_layout2
     * @param cus_items
     */
    private void setCustomAd2(FrameLayout banner_layout2, final List<ShelfAd2Bean.CusItemsBean> cus_items) {

        // Inflates a fresh ad view on every call. The previous view is removed from banner_layout2
        // below before this one is added, so the slot holds one item at a time.
        LinearLayout view_ad2 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_custom_ad, null);
        banner_layout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ImageView imageView = (ImageView) view_ad2.findViewById(R.id.img_book);
        LogUtils.e("shelf_ad_log", "cus_items   = " + cus_items.size());
        // Wraps the rotation. With three items, itemsIndex 3 resets to 0, so items show in the
        // order 0, 1, 2, 0.
        if (itemsIndex >= cus_items.size()) {
            itemsIndex = 0;
        }
        // Captured before itemsIndex is incremented at the end, so a tap opens the link of the
        // item actually on screen rather than the next one.
        final int shownIndex = itemsIndex;
        ImageLoaderUtils.loadImg2(cus_items.get(itemsIndex).getCus_image_path(), imageView);

        setText(R.id.tv_ad_title, cus_items.get(itemsIndex).getCus_title(), view_ad2);
        setText(R.id.tv_ad_content, cus_items.get(itemsIndex).getCus_desc(), view_ad2);

        view_ad2.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                // Items without an external path do nothing when tapped.
                if (!TextUtils.isEmpty(cus_items.get(shownIndex).getCus_external_path())) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(cus_items.get(shownIndex).getCus_external_path());
                    intent.setData(content_url);
                    // If no installed app can handle the link, the exception is logged and the tap
                    // is ignored.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.e("ad_link_log", "e  = " + e);
                    }
                }

            }

        });
        if (banner_layout2.getChildCount() > 0) {
            banner_layout2.removeAllViews();
        }
        banner_layout2.addView(view_ad2);
        banner_layout2.setVisibility(View.VISIBLE);
        // Advances so the next reload shows the following item.
        itemsIndex++;
    }

    /**
     * 设置文本
     *
     * @param id
     * @param text
     * @param view
     */
    private void setText(int id, String text, LinearLayout view) {
        TextView textView = (TextView) view.findViewById(id);
        // Empty text leaves whatever the layout already shows in that TextView.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * Index into bookShelfListsTop of the header book, or -1 when there is none. The ll_shelf_book
     * click opens a book only when this is at least 0.
     */
    int topPosition = -1;

    // 随机展示一本推荐书，没有推荐书时 topPosition 为 -1
    private void showBookShelf() {
        try {
            // Math.random() lies in [0, 1), so the index falls in 0 to size-1; with size 3 and
            // random 0.7 the index is 2. With an empty top list the index is 0, get throws, and
            // the catch sets -1 while the header keeps its old content.
            double random = Math.random();
            topPosition = (int) (random * bookShelfListsTop.size());
            ImageLoaderUtils.loadImg(bookShelfListsTop.get(topPosition).getBook_img(), iv_book_img);
            tv_book_title.setText(bookShelfListsTop.get(topPosition).getBook_title());
            tv_book_author.setText(bookShelfListsTop.get(topPosition).getBook_author());
        } catch (Exception e) {
            topPosition = -1;
        }
    }

    boolean block = false;
    /**
     * Positions here index bookShelfListsBottom, the list given to the adapter.
     */
    RecyclerArrayAdapter.OnItemClickListener onItemClickListener = new RecyclerArrayAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int newPosition) {
            try {
                if (!isEdit) {
                    // The "-1" placeholder switches the host activity to another tab instead of
                    // opening a reader.
                    if (bookShelfListsBottom.get(newPosition).getBook_id().equals("-1")) {
                        ((MainActivity2) getActivity()).changeItem2();
                    } else {
                        int[] readProgress = SettingManager.getInstance().getReadProgress(bookShelfListsBottom.get(newPosition).getBook_id());
                        if (readProgress[0] == 1) {
                            if (!TextUtils.isEmpty(String.valueOf(readProgress[0]))) {
                                if (readProgress[0] > 1) {
                                    SettingManager.getInstance().saveReadProgress(bookShelfListsBottom.get(newPosition).getBook_id(), readProgress[0], 0, 0, 1);
                                }
                            }
                        }
                        Recommend.RecommendBooks recommendBooks = new Recommend.RecommendBooks();
                        recommendBooks._id = bookShelfListsBottom.get(newPosition).getBook_id();
                        recommendBooks.title = bookShelfListsBottom.get(newPosition).getBook_title();
                        BookShelfInfo collBookBean = bookShelfListsBottom.get(newPosition);
                        // The reader input is built from the shelf entry. The update flag is
                        // passed as true only when the entry's isUpdate is "1".
                        CollBookBean collBookBean1 = new CollBookBean(String.valueOf(bookShelfListsBottom.get(newPosition).getBook_id()),
                                bookShelfListsBottom.get(newPosition).getBook_title(),
                                bookShelfListsBottom.get(newPosition).getBook_author(),
                                bookShelfListsBottom.get(newPosition).getBook_title(), bookShelfListsBottom.get(newPosition).getBook_img(),
                                true, 60213, 22.87,
                                bookShelfListsBottom.get(newPosition).getNew_chapter(), bookShelfListsBottom.get(newPosition).getNew_chapter(), 4, "", bookShelfListsBottom.get(newPosition).getIsUpdate().equals("1"), false);
                        // The cover URL is the base image URL followed by the stored image path.
                        ReadActivity.startActivity(mContext, collBookBean1, true, false, Constant.Base_IMG_URL + bookShelfListsBottom.get(newPosition).getBook_img());

                        // After 500 ms the entry's update flag is cleared and the lists are
                        // reloaded from the cache. newPosition must still point at the same book
                        // in the bottom list at that moment.
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                changeShelfTopToDB(newPosition);
                            }
                        }, 500);
                    }
                } else {
                    // In edit mode, a tap toggles the check mark on any item except the
                    // placeholder.
                    if (!bookShelfListsBottom.get(newPosition).getBook_id().equals("-1")) {
                        bookShelfListsBottom.get(newPosition).setIs_checked(!bookShelfListsBottom.get(newPosition).getIs_checked());
                        bookShelfViewRVAdapter.notifyDataSetChanged();
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                LogUtils.i("e == " + e.toString());
            }
        }
    };
    RecyclerArrayAdapter.OnItemLongClickListener onItemLongClickListener = new RecyclerArrayAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(int position) {
            // A long press on a book enters edit mode. On the placeholder, or when already
            // editing, it does nothing. True is returned either way, so the press is always
            // consumed.
            if (!bookShelfListsBottom.get(position).getBook_id().equals("-1")) {
                if (!isEdit) {
                    setEditState();
                }
            }
            return true;
        }
    };

    View.OnClickListener onCheckBoxListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Counts checked entries in the full list and sends the count to the host as a string,
            // such as "2". The view argument is never read, so callers may pass null.
            int size = 0;
            for (int i = 0; i < bookShelfLists.size(); i++) {
                if (bookShelfLists.get(i).is_checked()) {
                    size++;
                }
            }
            // Expects setOnBottomViewChange to have been called before any selection happens.
            onBottomViewChange.change(String.valueOf(size));
        }
    };

    /**
     * Type 0 asks for the server's shelf and reading progress; any other type uploads the local
     * ones. Either way the reply arrives in syncBookShelfCompleted.
     */
    public void syncBook(int type) {
        SyncBook syncBook = new SyncBook();
        List<SyncBook.DataBean> dataBeanList = new ArrayList<>();
        // Only own books are sent, each with its id, sync time and reading position.
        for (int i = 0; i < bookShelfLists.size(); i++) {
            if (!bookShelfLists.get(i).isRecommend()) {
                SyncBook.DataBean dataBean = new SyncBook.DataBean();
                dataBean.setBook_id(bookShelfLists.get(i).getBook_id());
                try {
                    // The reading position comes from the local record. If reading it throws, page
                    // and chapter fall back to "0".
                    BookRecordBean bookRecordBean = BookRepository.getInstance().getBookRecord(bookShelfLists.get(i).getBook_id());
                    dataBean.setRead_page(bookRecordBean.getPagePos() + "");
                    dataBean.setRead_chapter_id(bookRecordBean.getChapter() + "");
                } catch (Exception e) {
                    dataBean.setRead_page("0");
                    dataBean.setRead_chapter_id("0");
                }
                dataBean.setSync_time(bookShelfLists.get(i).getSync_time());
                dataBeanList.add(dataBean);
            }
        }
        if (UserUtils.isLogin()) {
            syncBook.setUid(UserUtils.getUserId());
            syncBook.setData(dataBeanList);
            // The request is sent unless the uid is empty and there are no books. A logged-in user
            // with an empty shelf still sends one, just without a data parameter.
            if (TextUtils.isEmpty(syncBook.getUid()) && syncBook.getData().size() <= 0) {
            } else {
                String books = GsonUtils.GsonToString(syncBook.getData());
                // params alternates keys and values: app_id, token and user_id, plus data when
                // there are books.
                List<String> params = new ArrayList<>();
                params.add("app_id");
                params.add(Constant.URL_APP_ID);
                params.add("token");
                params.add(UserUtils.getUserToken());
                params.add("user_id");
                params.add(UserUtils.getUserId());
                if (syncBook.getData().size() > 0) {
                    params.add("data");
                    params.add(books);
                }
                String syncUrl = null;
                if (type == 0) {
                    syncUrl = GetApiUtil.getUrl(Constant.Download_BookShelf, params);
                } else {
                    syncUrl = GetApiUtil.getUrl(Constant.Sync_BookShelf, params);
                }
                bookShelfPresenter.syncBookShelf(syncUrl, type);
            }
        } else {
            // When not logged in, only the progress dialog is dismissed and nothing is sent.
            dismissDialog();
        }
    }

    public void refreshBookShelf() {
        // Joins own-book ids. For ids 12 and 34 the loop builds ",12,34", and the leading comma is
        // cut to give "12,34". With no own books the string stays empty.
        String idList = "";
        for (BookShelfInfo bookShelfInfo : bookShelfLists) {
            if (!bookShelfInfo.isRecommend()) {
                idList = idList + "," + bookShelfInfo.getBook_id();
            }
        }
        if (idList.contains(",")) {
            idList = idList.substring(1);
        }
        List<String> params = new ArrayList<>();
        params.add("app_id");
        params.add(Constant.URL_APP_ID);
        params.add("ids");
        params.add(idList);
        String refreshurl = GetApiUtil.getUrl(Constant.BookShelf_Refresh, params);
        // The reply arrives in showRefresh, or in showError on failure.
        bookShelfPresenter.refreshBookShelf(refreshurl);
    }

    @Override
    public void removeBookComplete() {

    }

    @Override
    public void syncBookShelfCompleted(BookShelfSync bookShelfSyncBean) {
        dismissDialog();
        // The toast is shown before the silent check, so silent syncs show it too.
        ToastUtils.showToast("操作成功");
        if (isSilentSync) {
            isSilentSync = false;
            return;
        } else {
            // Codes 1 and 200 count as success. Other codes leave the lists unchanged, though the
            // views are still refreshed below.
            if (bookShelfSyncBean.getCode() == 1 || bookShelfSyncBean.getCode() == 200) {
                // tempList keeps the previous entries so update flags and chapter counts can be
                // carried over by book id.
                List<BookShelfInfo> tempList = new ArrayList<>();
                tempList.addAll(bookShelfLists);
                bookShelfLists.clear();
                bookShelfListsBottom.clear();
                for (int i = 0; i < bookShelfSyncBean.getData().size(); i++) {
                    BookShelfInfo bean = new BookShelfInfo();
                    bean.setBook_id(bookShelfSyncBean.getData().get(i).getBook_id());
                    bean.setBook_title(bookShelfSyncBean.getData().get(i).getBook_title());
                    bean.setBook_img(bookShelfSyncBean.getData().get(i).getBook_img());
                    bean.setNew_chapter(bookShelfSyncBean.getData().get(i).getNew_chapter());
                    bean.setUpdate_time(bookShelfSyncBean.getData().get(i).getNew_time());
                    String sync_time = bookShelfSyncBean.getData().get(i).getSync_time();
                    String read_chapter_id = bookShelfSyncBean.getData().get(i).getRead_chapter_id();
                    String read_page = bookShelfSyncBean.getData().get(i).getRead_page();
                    // A missing reading position defaults to "1" on the shelf entry but to 0 in
                    // the saved BookRecordBean.
                    bean.setRead_in_chapter(TextUtils.isEmpty(read_chapter_id) ? "1" : read_chapter_id);
                    bean.setRead_in_page(TextUtils.isEmpty(read_page) ? "1" : read_page);
                    if (TextUtils.isEmpty(sync_time)) {
                        sync_time = TimeStampUtils.getStamp10();
                    }
                    bean.setSync_time(sync_time);
                    // Stores the server's reading position locally, replacing whatever the reader
                    // had saved for that book.
                    BookRecordBean recordBean = new BookRecordBean();
                    recordBean.setBookId(bookShelfSyncBean.getData().get(i).getBook_id());
                    recordBean.setChapter(TextUtils.isEmpty(read_chapter_id) ? 0 : Integer.parseInt(read_chapter_id));
                    recordBean.setPagePos(TextUtils.isEmpty(read_page) ? 0 : Integer.parseInt(read_page));
                    BookRepository.getInstance().saveBookRecord(recordBean);
                    for (int k = 0; k < tempList.size(); k++) {
                        BookShelfInfo tempBean = tempList.get(k);
                        // For a book already on the shelf, a newer server time marks it updated
                        // ("1"); otherwise its old flag and chapter count are kept. Old "100" and
                        // new "200" marks it. If either value fails to parse, new_time ends up no
                        // larger than old_time and the book is not marked.
                        if (bean.getBook_id().equals(tempBean.getBook_id())) {
                            long new_time = 0;
                            long old_time = 0;
                            try {
                                old_time = new Long(tempBean.getUpdate_time());
                                new_time = new Long(bean.getUpdate_time());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (new_time > old_time) {
                                bean.setIsUpdate("1");
                            } else {
                                bean.setIsUpdate(tempBean.getIsUpdate());
                                bean.setChapter_count(tempBean.getChapter_count());
                            }
                        }
                    }
                    bookShelfLists.add(bean);
                    bookShelfListsBottom.add(bean);
                }
                // Recommended entries from before the sync are appended after the server's books,
                // so they survive it.
                for (int j = 0; j < tempList.size(); j++) {
                    if (tempList.get(j).isRecommend()) {
                        bookShelfLists.add(tempList.get(j));
                    }
                }
                CacheManager.getInstance().saveBookShelfInfos(bookShelfLists);
                BookShelfInfo noBook = new BookShelfInfo();
                noBook.setBook_id("-1");
                bookShelfListsBottom.add(noBook);
            }
        }
        // Runs on every path except the silent return above.
        bookShelfViewRVAdapter.notifyDataSetChanged();
        showBookShelf();
        changeNoBookView();
    }

    @Override
    public void showRefresh(BookShelfSync bookShelfSyncBean) {
        // Clears both the progress dialog and the pull indicator before the reply is read.
        dismissDialog();
        refreshLayout.finishRefresh();
        // On success the shelf is rebuilt from the reply. Own books missing from the reply drop
        // out of every list and out of the saved cache.
        if (bookShelfSyncBean.getCode() == 1 || bookShelfSyncBean.getCode() == 200) {
            // The previous own books are kept aside so matching reply entries can reuse those
            // objects.
            List<BookShelfInfo> tempList = new ArrayList<>();
            for (int i = 0; i < bookShelfLists.size(); i++) {
                if (!bookShelfLists.get(i).isRecommend()) {
                    Log.d("lgh_book", "bookShelfLists.get(i).getBook_title()  = " + bookShelfLists.get(i).getBook_title());
                    tempList.add(bookShelfLists.get(i));
                }
            }
            bookShelfLists.clear();
            bookShelfListsTop.clear();
            bookShelfListsBottom.clear();
            for (int i = 0; i < bookShelfSyncBean.getData().size(); i++) {
                BookShelfSync.DataBean bean = bookShelfSyncBean.getData().get(i);
                if (bean != null) {
                    // Per-book share settings from the reply are stored in preferences under keys
                    // built from the book id.
                    SharedPreferencesUtil.getInstance().putInt(bean.getBook_id() + "_Need_to_share", bean.getShare());
                    SharedPreferencesUtil.getInstance().putLong(bean.getBook_id() + "_share_Day", bean.getDay());
                    SharedPreferencesUtil.getInstance().putInt(bean.getBook_id() + "_Need_to_share_Chapter", bean.getValue());
                    SharedPreferencesUtil.getInstance().putInt(bean.getBook_id() + "_share_Chapter", bean.getCapter());
                    // Counts previous own books whose id differs from this entry. When it equals
                    // tempList.size(), the entry matched none of them.
                    int plit_size = 0;
                    for (int j = 0; j < tempList.size(); j++) {
                        BookShelfInfo bookShelfInfo = tempList.get(j);
                        // A match reuses the existing object, updating its time and latest
                        // chapter, and sets isUpdate to "1" when the new time is larger. A flag
                        // that is already set is never cleared here.
                        if (bookShelfInfo.getBook_id().equals(bean.getBook_id())) {
                            long new_time = 0;
                            long old_time = 0;
                            try {
                                old_time = new Long(bookShelfInfo.getUpdate_time());
                                new_time = new Long(bean.getNew_time());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (new_time > old_time) {
                                bookShelfInfo.setIsUpdate("1");
                            }
                            bookShelfInfo.setUpdate_time(bean.getNew_time());
                            bookShelfInfo.setNew_chapter(bean.getNew_chapter());
                            LogUtils.i("Chapter_count", "Chapter_count  = " + bookShelfInfo.getChapter_count());
                            bookShelfListsBottom.add(bookShelfInfo);
                            bookShelfLists.add(bookShelfInfo);
                        } else {
                            plit_size++;
                        }
                    }
                    // An unmatched entry becomes a recommended top entry only when getRecommend()
                    // holds an element equal to its id; otherwise it is dropped. For example, with
                    // own books 1 and 2 and reply entries 1 and 5, book 5 is added only if it is
                    // in the recommend list.
                    if (tempList.size() == plit_size) {
                        for (int j = 0; j < bookShelfSyncBean.getRecommend().size(); j++) {
                            if (bean.getBook_id().equals(bookShelfSyncBean.getRecommend().get(j))) {
                                BookShelfInfo info = new BookShelfInfo();
                                info.setIsRecommend(true);
                                info.setBook_author(bean.getBook_author());
                                info.setBook_title(bean.getBook_title());
                                info.setBook_img(bean.getBook_img());
                                info.setBook_id(bean.getBook_id());
                                info.setBook_type(bean.getBook_type());
                                info.setUpdate_time(bean.getNew_time());
                                info.setNew_chapter(bean.getNew_chapter());
                                bookShelfListsTop.add(info);
                                bookShelfLists.add(info);
                            }
                        }
                    }
                }
            }
            CacheManager.getInstance().saveBookShelfInfos(bookShelfLists);
            // The placeholder is appended after the bottom list is rebuilt.
            BookShelfInfo info = new BookShelfInfo();
            info.setBook_id("-1");
            bookShelfListsBottom.add(info);
        }
        bookShelfViewRVAdapter.notifyDataSetChanged();
        showBookShelf();
        changeNoBookView();
    }

    @Override
    public void showBookRecommend(BookRecommendBean recommendBean) {
        dismissDialog();
        refreshLayout.finishRefresh();
        // Old recommended entries are removed from the full list and the top list is cleared, so
        // the reply fully replaces them.
        List<BookShelfInfo> tempList = new ArrayList<>();
        for (int i = 0; i < bookShelfLists.size(); i++) {
            if (bookShelfLists.get(i).isRecommend()) {
                tempList.add(bookShelfLists.get(i));
            }
        }
        bookShelfLists.removeAll(tempList);
        bookShelfListsTop.clear();
        tempList.clear();
        // An empty reply leaves no header book.
        if (recommendBean.getData().size() == 0) {
            topPosition = -1;
        } else {
            List<BookShelfInfo> tempList2 = new ArrayList<>();
            for (int i = 0; i < recommendBean.getData().size(); i++) {
                BookRecommendBean.DataBean bean = recommendBean.getData().get(i);
                BookShelfInfo bookShelfInfo = new BookShelfInfo();
                bookShelfInfo.setBook_id(String.valueOf(bean.getBook_id()));
                bookShelfInfo.setBook_img(bean.getBook_img());
                bookShelfInfo.setBook_title(bean.getBook_title());
                bookShelfInfo.setBook_type(bean.getBook_type());
                bookShelfInfo.setBook_author(bean.getBook_author());
                bookShelfInfo.setNew_chapter(bean.getNew_chapter());
                bookShelfInfo.setUpdate_time(TextUtils.isEmpty(String.valueOf(bean.getNew_time())) ? TimeStampUtils.getStamp10() : String.valueOf(bean.getNew_time()));
                bookShelfInfo.setSync_time(TimeStampUtils.getStamp10());
                bookShelfInfo.setIsRecommend(true);
                tempList2.add(bookShelfInfo);
                // Reply books whose id is already in bookShelfLists are collected into tempList
                // and removed afterwards, so they are not listed twice.
                for (int j = 0; j < bookShelfLists.size(); j++) {
                    if (bookShelfLists.get(j).getBook_id().equals(String.valueOf(bean.getBook_id()))) {
                        tempList.add(bookShelfInfo);
                    }
                }

            }
            tempList2.removeAll(tempList);
            // At most three recommendations are kept. With five new ones, the first three go to
            // the front of both lists; with three or fewer, all are added at the front.
            if (tempList2.size() > 3) {
                bookShelfLists.add(0, tempList2.get(0));
                bookShelfLists.add(1, tempList2.get(1));
                bookShelfLists.add(2, tempList2.get(2));
                bookShelfListsTop.add(tempList2.get(0));
                bookShelfListsTop.add(tempList2.get(1));
                bookShelfListsTop.add(tempList2.get(2));
            } else {
                bookShelfLists.addAll(0, tempList2);
                bookShelfListsTop.addAll(0, tempList2);
            }
            CacheManager.getInstance().saveBookShelfInfos(bookShelfLists);
            showBookShelf();
            changeNoBookView();
        }
        // Once recommendations load, the shelf itself is refreshed under the same network and time
        // checks used in configViews.
        if (NetworkUtils.isAvailable(getContext()))
            if (System.currentTimeMillis() > SharedPreferencesUtil.getInstance().getLong(SharedPreferencesSign.BookShelfRefreshTime, 0)) {
                refreshBookShelf();
            }
    }

    @Override
    public void showError() {
        // Shared failure path for requests: it clears both the pull indicator and the progress
        // dialog.
        ToastUtils.showToast("请检查网络...");
        refreshLayout.finishRefresh();
        dismissDialog();
    }

    @OnClick({R.id.iv_more, R.id.ll_to_bookstore, R.id.ll_complete, R.id.tv_search, R.id.ll_all_select, R.id.iv_recently, R.id.ll_shelf_book})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_shelf_book:
                // Opens the header book chosen by showBookShelf; nothing happens while topPosition
                // is -1.
                if (topPosition >= 0) {
                    CollBookBean collBookBean = new CollBookBean(String.valueOf(bookShelfListsTop.get(topPosition).getBook_id()),
                            bookShelfListsTop.get(topPosition).getBook_title(),
                            bookShelfListsTop.get(topPosition).getBook_author(),
                            bookShelfListsTop.get(topPosition).getBook_title(), bookShelfListsTop.get(topPosition).getBook_img(),
                            true, 60213, 22.87,
                            bookShelfListsTop.get(topPosition).getNew_chapter(), bookShelfListsTop.get(topPosition).getNew_chapter(), 4, "", false, false);
                    ReadActivity.startActivity(mContext, collBookBean, true, true, Constant.Base_IMG_URL + bookShelfListsTop.get(topPosition).getBook_img());
                }
                break;
            case R.id.iv_recently:
                FootPrintActivity.startActivity(getActivity());
                break;
            case R.id.iv_more:
                showQQPop();
                break;
            case R.id.ll_all_select:
                // Writes all_select_state to every bottom item, the placeholder included, then
                // flips the state for the next press.
                for (int i = 0; i < bookShelfListsBottom.size(); i++) {
                    bookShelfListsBottom.get(i).setIs_checked(all_select_state);
                }
                all_select_state = !all_select_state;
                bookShelfViewRVAdapter.notifyDataSetChanged();
                // Re-runs the count listener registered with the adapter, passing null, so the
                // host's count matches the new selection.
                bookShelfViewRVAdapter.getOnClickListener().onClick(null);
                break;
            case R.id.ll_complete:
                setNormalState();
                break;
            case R.id.tv_search:
                SearchActivity2.startActivity(getActivity());
                break;
            case R.id.ll_to_bookstore:
                ((MainActivity2) getActivity()).changeItem(1);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changDownLoadList(DownloadProgress progress) {
        String message = progress.message;
        LogUtils.e("book_down_log", "theProgress  = " + message);
        if (message.contains("正在缓存") || message.contains("已缓存过")) {
            // Takes the text after the last "(" and up to the "/". A message ending in "(5/20)"
            // yields "5" as current_count.
            message = message.substring(message.lastIndexOf("(") + 1);
            int index = message.indexOf("/");
            String current_count = message.substring(0, index);
            for (int i = 0; i < bookShelfLists.size(); i++) {
                if (progress.bookId.equals(bookShelfLists.get(i).getBook_id())) {
                    // Stores the total chapter count on the matching shelf entries, then saves the
                    // shelf.
                    bookShelfLists.get(i).setChapter_count(String.valueOf(progress.chapter_count));
                }
            }
            CacheManager.getInstance().saveBookShelfInfos(bookShelfLists);
            LogUtils.e("book_down_log", "progress.bookId  = " + progress.bookId);
            for (int i = 0; i < bookDownLoadInfos.size(); i++) {
                if (progress.bookId.equals(bookDownLoadInfos.get(i).getBook_id())) {
                    bookDownLoadInfos.get(i).setChapter_count(String.valueOf(progress.chapter_count));
                    bookDownLoadInfos.get(i).setDownloaded_count(String.valueOf(progress.count));
                    // When current_count equals the row's chapter count, the row gets state "3"
                    // and the whole download list refreshes. Otherwise the row gets state "2"
                    // unless it is "0", and only that row is redrawn. With 20 chapters, "20"
                    // matches and "5" does not.
                    if (current_count.equals(bookDownLoadInfos.get(i).getChapter_count())) {
                        bookDownLoadInfos.get(i).setDownload_state("3");
                        // The download list refreshes only while BookDownLoadListActivity exposes
                        // an adapter.
                        if (BookDownLoadListActivity.getDownLoadAdapter() != null) {
                            BookDownLoadListActivity.getDownLoadAdapter().notifyDataSetChanged();
                        }
                    } else {
                        LogUtils.e("book_down_log", "bookDownLoadInfos.get(i).getDownload_state()  = " + bookDownLoadInfos.get(i).getDownload_state());
                        if (!"0".equals(bookDownLoadInfos.get(i).getDownload_state())) {
                            bookDownLoadInfos.get(i).setDownload_state("2");
                        }
                        LogUtils.e("book_down_log", "bookDownLoadInfos.get(i).getDownload_state()  = " + bookDownLoadInfos.get(i).getDownload_state());
                        if (BookDownLoadListActivity.getDownLoadAdapter() != null) {
                            BookDownLoadListActivity.getDownLoadAdapter().updateItemView(i);
                        }
                    }
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changDownLoadChapterList(DownloadChapterList download) {
        for (int i = 0; i < bookDownLoadInfos.size(); i++) {
            if (download.bookId.equals(bookDownLoadInfos.get(i).getBook_id())) {
                bookDownLoadInfos.get(i).setChapter_count(String.valueOf(download.chapter_count));
                // The download rows are saved once for each matching row.
                savaDownLoadIfo();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changDownLoadList(DownloadMessage progress) {
        String message = progress.message;
        // The copy is taken on the main thread, so the background save writes a fixed snapshot
        // while bookDownLoadInfos keeps changing.
        final ArrayList<BookDownLoadInfo> tempList = new ArrayList<>(bookDownLoadInfos);
        // Saving runs on a new thread. Failures are ignored, and only the elapsed time is logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                try {
                    CacheManager.getInstance().saveDownloadInfos(tempList);
                } catch (Exception e) {
                }
                LogUtils.d("time_log", System.currentTimeMillis() - time);
                LogUtils.d("time_log", "=====================");
            }
        }).start();
    }

    public void setEditState() {
        // Swaps the normal header for the edit header, turns on the adapter's checkboxes and asks
        // the host to show its bottom bar.
        isEdit = true;
        rl_bookshelf_topview.setVisibility(View.GONE);
        rl_bookshelf_topview_edit.setVisibility(View.VISIBLE);
        bookShelfViewRVAdapter.setEditState(true);
        bookShelfViewRVAdapter.notifyDataSetChanged();
        onBottomViewChange.change("show_bottom");
    }

    public void setNormalState() {
        isEdit = false;
        // Clears every check mark, restores the normal header and asks the host to hide its bottom
        // bar.
        for (int i = 0; i < bookShelfLists.size(); i++) {
            bookShelfLists.get(i).setIs_checked(false);
        }
        rl_bookshelf_topview.setVisibility(View.VISIBLE);
        rl_bookshelf_topview_edit.setVisibility(View.GONE);
        bookShelfViewRVAdapter.setEditState(false);
        // Re-adds the placeholder if the bottom list was left empty.
        if (bookShelfListsBottom.size() == 0) {
            BookShelfInfo noBook = new BookShelfInfo();
            noBook.setBook_id("-1");
            bookShelfListsBottom.add(noBook);
        }
        bookShelfViewRVAdapter.notifyDataSetChanged();
        onBottomViewChange.change("hide_bottom");
    }

    /**
     * Deletes checked books from the cache and the lists, saves the shelf and leaves edit mode.
     * When logged in, it also asks the server to remove them.
     */
    public void postDelet() {
        List<String> deletBookIds = new ArrayList<>();
        // Walks backward so removing an entry does not shift the indexes still to be visited.
        for (int i = bookShelfLists.size() - 1; i >= 0; i--) {
            if (bookShelfLists.get(i).is_checked()) {
                deletBookIds.add(bookShelfLists.get(i).getBook_id());
                CacheManager.getInstance().deleteBookAndBookInfo(bookShelfLists.get(i).getBook_id());
                bookShelfLists.remove(i);
            }
        }

        // Checked entries are also removed from the bottom list. Their ids are added only if not
        // already present, and the placeholder id is never sent.
        for (int i = bookShelfListsBottom.size() - 1; i >= 0; i--) {
            if (bookShelfListsBottom.get(i).is_checked()) {
                if (!"-1".equals(bookShelfListsBottom.get(i).getBook_id()) && !deletBookIds.contains(bookShelfListsBottom.get(i).getBook_id())) {
                    deletBookIds.add(bookShelfListsBottom.get(i).getBook_id());
                }
                bookShelfListsBottom.remove(i);
            }
        }
        // A checked placeholder is removed above as well, so a fresh one is always appended here.
        BookShelfInfo noBook = new BookShelfInfo();
        noBook.setBook_id("-1");
        bookShelfListsBottom.add(noBook);
        changeNoBookView();
        CacheManager.getInstance().saveBookShelfInfos(bookShelfLists);
        setNormalState();

        if (deletBookIds.size() > 0 && UserUtils.isLogin()) {
            String idList = "";
            // Ids are joined with commas as in refreshBookShelf; ids 7 and 9 give "7,9".
            for (int i = 0; i < deletBookIds.size(); i++) {
                idList = idList + "," + deletBookIds.get(i);
            }
            if (idList.contains(",")) {
                idList = idList.substring(1);
            }
            List<String> params = new ArrayList<>();
            params.add("app_id");
            params.add(Constant.URL_APP_ID);
            params.add("book_id");
            params.add(idList);
            params.add("token");
            params.add(UserUtils.getUserToken());
            params.add("user_id");
            params.add(UserUtils.getUserId());
            String deleteUrl = GetApiUtil.getUrl(Constant.Delete_BookShelf, params);
            bookShelfPresenter.deleteBoookShelf(deleteUrl);
        }
    }

    public void gotoDownloadList() {
        // Rows are rebuilt and handed to the activity through its static setter before the
        // activity starts.
        getDownLoadInfo();
        BookDownLoadListActivity.setBookDownLoadInfo(bookDownLoadInfos, bookShelfLists);
        startActivity(new Intent(getActivity(), BookDownLoadListActivity.class));
    }

    public void changeShelfStyle() {
        // Toggles between the list ("0") and a three-column grid ("1"). The grid's span lookup
        // comes from the adapter, and the chosen style is saved.
        if (bookShelfSyle.equals("0")) {
            bookShelfSyle = "1";
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            gridLayoutManager.setSpanSizeLookup(bookShelfViewRVAdapter.obtainGridSpanSizeLookUp(3));
            recyclerView.setLayoutManager(gridLayoutManager);
            // The divider is removed when switching to the grid; switching back to the list does
            // not add it again.
            recyclerView.removeItemDecoration(divider);
            bookShelfViewRVAdapter.setViewType(2);
            bookShelfViewRVAdapter.notifyDataSetChanged();
        } else {
            bookShelfSyle = "0";
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            bookShelfViewRVAdapter.setViewType(1);
            bookShelfViewRVAdapter.notifyDataSetChanged();
        }
        CacheManager.getInstance().saveBookShelfStyle(bookShelfSyle);
    }

    public void setShelfStyle() {
        // Applies the saved style without toggling it. Runs once the adapter exists.
        if (bookShelfSyle.equals("0")) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            bookShelfViewRVAdapter.setViewType(1);

        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            gridLayoutManager.setSpanSizeLookup(bookShelfViewRVAdapter.obtainGridSpanSizeLookUp(3));
            recyclerView.setLayoutManager(gridLayoutManager);
            bookShelfViewRVAdapter.setViewType(2);
        }
    }

    public void getDownLoadInfo() {
        // Builds one row per own book. Title, chapter count and cover come from the shelf, and
        // download state and count come from the cached row with the same id.
        bookDownLoadInfos.clear();
        ArrayList<BookDownLoadInfo> bookDownLoadInfoList = (ArrayList<BookDownLoadInfo>) CacheManager.getInstance().getDownloadInfos();
        for (int i = 0; i < bookShelfLists.size(); i++) {
            if (!bookShelfLists.get(i).isRecommend()) {
                BookDownLoadInfo bookDownLoadInfo = new BookDownLoadInfo();
                bookDownLoadInfo.setBook_id(bookShelfLists.get(i).getBook_id());
                bookDownLoadInfo.setBook_title(bookShelfLists.get(i).getBook_title());
                bookDownLoadInfo.setChapter_count(bookShelfLists.get(i).getChapter_count());
                bookDownLoadInfo.setImg(Constant.Base_IMG_URL + bookShelfLists.get(i).getBook_img());
                for (int j = 0; j < bookDownLoadInfoList.size(); j++) {
                    if (bookDownLoadInfoList.get(j).getBook_id().equals(bookShelfLists.get(i).getBook_id())) {
                        bookDownLoadInfo.setDownload_state(bookDownLoadInfoList.get(j).getDownload_state());
                        bookDownLoadInfo.setDownloaded_count(bookDownLoadInfoList.get(j).getDownloaded_count());
                    }
                }
                // When the downloaded count is "0", it is recomputed from the saved chapter list
                // file, counting the chapters BookRepository reports for that book.
                if ("0".equals(bookDownLoadInfo.getDownloaded_count())) {
                    if (!TextUtils.isEmpty(CacheManager.getInstance().getChapterFile(bookShelfLists.get(i).getBook_id()))) {
                        List mChapterList = new Gson().
                                fromJson(CacheManager.getInstance().getChapterFile(bookShelfLists.get(i).getBook_id()), BookChapterList3.class)
                                .getData();
                        bookDownLoadInfo.setDownloaded_count(String.valueOf(BookRepository.getInstance().getChapterSize(bookShelfLists.get(i).getBook_id(), mChapterList)));
                        LogUtils.d("down_log_", bookShelfLists.get(i).getBook_id() + "size = " + BookRepository.getInstance().getChapterSize(bookShelfLists.get(i).getBook_id(), mChapterList));
                    }
                }
                LogUtils.i("lgh_img", bookDownLoadInfo.toString());
                bookDownLoadInfos.add(bookDownLoadInfo);
            }
        }
    }

    public void changeShelfTopToDB(int newPosition) {
        // Clears the update flag on the opened book, saves that entry and reloads all lists from
        // the cache.
        BookShelfInfo bean = bookShelfListsBottom.get(newPosition);
        bean.setIsUpdate("0");
        CacheManager.getInstance().saveBookShelfInfo(bean);
        updateViewFromCache();
    }

    //从缓存重新加载书架数据集合并刷新列表
    public void updateViewFromCache() {
        // Rebuilds the full list and the bottom list (own books plus the placeholder) from the
        // cache. The top list is not touched.
        List<BookShelfInfo> bookShelfList = CacheManager.getInstance().getBookShelfInfos();
        LogUtils.d("lgh_list", "bookShelfList = " + bookShelfList.size());
        bookShelfLists.clear();
        bookShelfListsBottom.clear();
        if (bookShelfList != null) {
            bookShelfLists.addAll(bookShelfList);
            for (int i = 0; i < bookShelfList.size(); i++) {
                if (!bookShelfList.get(i).isRecommend()) {
                    bookShelfListsBottom.add(bookShelfList.get(i));
                    LogUtils.d("lgh_list", "bookShelfList = " + bookShelfList.get(i).getBook_title());
                }
            }
        }
        BookShelfInfo bookShelfInfo = new BookShelfInfo();
        bookShelfInfo.setBook_id("-1");
        bookShelfListsBottom.add(bookShelfInfo);
        bookShelfViewRVAdapter.notifyDataSetChanged();
        changeNoBookView();
    }

    public void savaDownLoadIfo() {
        try {
            if (bookDownLoadInfos != null) {
                // Saves a copy rather than the live list; any failure is ignored.
                ArrayList<BookDownLoadInfo> tempList = new ArrayList<>();
                tempList.addAll(bookDownLoadInfos);
                CacheManager.getInstance().saveDownloadInfos(tempList);
            }
        } catch (Exception e) {

        }
    }

    public void checkDeleteCacheBook() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The first run only records the time. Later runs delete stray book files once 30
                // days have passed, then reset the time. The 1000L keeps the product in long: 30
                // days is 2,592,000,000 ms, above the int maximum.
                if (SharedPreferencesUtil.getInstance().getLong("clearn_other_bookinf_time", 0) > 0) {
                    if (System.currentTimeMillis() - SharedPreferencesUtil.getInstance().getLong("clearn_other_bookinf_time", 0) >= (1000L * 60 * 60 * 24 * 30)) {
                        deleteOtherCacheBook();
                        SharedPreferencesUtil.getInstance().putLong("clearn_other_bookinf_time", System.currentTimeMillis());
                    }
                } else {
                    SharedPreferencesUtil.getInstance().putLong("clearn_other_bookinf_time", System.currentTimeMillis());
                }
            }
        }).start();
    }


    public void deleteOtherCacheBook() {
        File[] files = FileUtils.getBookFileList();
        if (files != null && files.length > 0) {
            // Files whose absolute path contains any shelf book id are kept. The match is by
            // substring, so id 12 also keeps a file named 123.
            List<File> file_list = new ArrayList<>(Arrays.asList(files));
            List<BookShelfInfo> mList = CacheManager.getInstance().getBookShelfInfos();
            for (int i = 0; i < mList.size(); i++) {
                for (int j = file_list.size() - 1; j >= 0; j--) {
                    if (file_list.get(j).getAbsolutePath().contains(mList.get(i).getBook_id())) {
                        file_list.remove(j);
                    }
                }
            }
            for (int i = 0; i < file_list.size(); i++) {
                try {
                    String file_path = file_list.get(i).getAbsolutePath();
                    // The name after the last "/" is used as a book id, and only all-digit names
                    // are deleted through CacheManager.
                    String book_id = file_path.substring(file_path.lastIndexOf("/") + 1);
                    if (!TextUtils.isEmpty(book_id)) {
                        if (TextUtils.isDigitsOnly(book_id)) {
                            CacheManager.getInstance().deleteBookAndBookInfo(book_id);
                        }
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        }
    }

    private void showQQPop() {
        EasyPopup mQQPop = EasyPopup.create()
                .setContext(getActivity())
                .setContentView(R.layout.layout_bookshelf_right_pop)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view) {
                    }
                })
                .setFocusAndOutsideEnable(true)
                .apply();
        // The horizontal offset is 20 dp minus half the button width, and the vertical offset is
        // half the difference between 43 dp and the button height. If 20 dp is 60 px and the
        // button is 40 px wide, offset_x is 40.
        int offset_x = ScreenUtils.dpToPxInt(20) - iv_more.getWidth() / 2;
        int offset_y = (ScreenUtils.dpToPxInt(43) - iv_more.getHeight()) / 2;
        mQQPop.showAtAnchorView(iv_more, 2, 4, offset_x, offset_y);
        mQQPop.findViewById(R.id.ll_upload_progress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mQQPop.dismiss();
                // Uploading progress requires login; otherwise the login dialog appears.
                if (UserUtils.isLogin()) {
                    showDialog();
                    syncBook(1);
                } else {
                    showToLoginDialog();
                }
            }
        });
        mQQPop.findViewById(R.id.ll_down_progress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mQQPop.dismiss();
                if (UserUtils.isLogin()) {
                    // Downloading progress asks for confirmation first, because the server's
                    // progress overwrites the local progress.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("下载阅读进度会覆盖本机的当前阅读进度，是否确认下载？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            showDialog();
                            syncBook(0);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    showToLoginDialog();
                }
            }
        });
        mQQPop.findViewById(R.id.ll_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mQQPop.dismiss();
                // More than one item is required because the placeholder is always in the bottom
                // list.
                if (bookShelfListsBottom != null && bookShelfListsBottom.size() > 1) {
                    setEditState();
                } else {
                    ToastUtils.showSingleToast("书架没有书籍");
                }
            }
        });
        mQQPop.findViewById(R.id.ll_cache_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mQQPop.dismiss();
                gotoDownloadList();
            }
        });
        mQQPop.findViewById(R.id.ll_change_shelf_style).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mQQPop.dismiss();
                changeShelfStyle();
            }
        });
    }

    private void showToLoginDialog() {
        // The dialog is built once and reused on later calls.
        if (toLoginDtialog == null) {
            toLoginDtialog = ToLoginDtialog.newInstance();
            toLoginDtialog.setOnDialogLoginListener(new ToLoginDtialog.OnDialogLoginListener() {
                @Override
                public void onLogin() {
                    LoginActivity.startActivity(getContext());
                    toLoginDtialog.dismiss();
                }

                @Override
                public void onRegister() {
                    RegisterActivity.startActivityForResult(getContext());
                    toLoginDtialog.dismiss();
                }
            });
        }
        // Shown only when not already added, visible or being removed, so repeated taps do not
        // show it twice.
        if (!toLoginDtialog.isAdded() && !toLoginDtialog.isVisible()
                && !toLoginDtialog.isRemoving()) {
            toLoginDtialog.show(getActivity().getSupportFragmentManager(),
                    "FRAGMENT_ALL_DIALOG");
        }
    }

    public void postCancel() {
        setNormalState();
    }

    public void setOnBottomViewChange(OnBottomViewChange onBottomViewChange) {
        this.onBottomViewChange = onBottomViewChange;
    }

    /**
     * Receives either the checked count as a string or the commands "show_bottom" and
     * "hide_bottom".
     */
    public interface OnBottomViewChange {
        void change(String type);

        void APKChange(int type);
    }

    public void changeNoBookView() {
        // The empty view appears only when the bottom list is empty. Because the placeholder is
        // normally present, the list usually stays visible.
        if (bookShelfListsBottom.size() == 0) {
            visible(ll_nobook);
            gone(recyclerView);
        } else {
            gone(ll_nobook);
            visible(recyclerView);
        }
    }

    public void notifyDownLoad() {
        // Refreshes the download rows and hands them to the download list without starting it.
        getDownLoadInfo();
        BookDownLoadListActivity.setBookDownLoadInfo(bookDownLoadInfos, bookShelfLists);
        LogUtils.d("book_down_log", "notifyDownLoad = 1");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changBoolShelf(String data) {
        LogUtils.d("lgh_list", "data = " + data);
        if ("changBoolShelf".equals(data)) {
            updateViewFromCache();
        } else if ("loginSyncBook".equals(data)) {
            syncBook(0);
        } else if ("silentSyncBook".equals(data)) {
            // 静默同步不做处理
        } else if ("gotoDownloadList".equals(data)) {
            gotoDownloadList();
        } else if ("notifyDownLoad".equals(data)) {
            LogUtils.d("book_down_log", "notifyDownLoad = 0");
            notifyDownLoad();
        } else if ("unlogin_success".equals(data)) {
            // After logout the user chooses whether to keep the shelf. Choosing "否" removes own
            // books, keeps recommendations, saves the result and restores the placeholder.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("是否保留当前的书架信息？");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    List<BookShelfInfo> tempList = new ArrayList<>();
                    for (int i = 0; i < bookShelfLists.size(); i++) {
                        if (!bookShelfLists.get(i).isRecommend()) {
                            tempList.add(bookShelfLists.get(i));
                        }
                    }
                    bookShelfLists.removeAll(tempList);
                    bookShelfListsBottom.clear();
                    CacheManager.getInstance().saveBookShelfInfos(bookShelfLists);
                    BookShelfInfo noBook = new BookShelfInfo();
                    noBook.setBook_id("-1");
                    bookShelfListsBottom.add(noBook);
                    bookShelfViewRVAdapter.notifyDataSetChanged();
                    changeNoBookView();
                }
            });
            builder.show();
        } else if ("push_token".equals(data)) {
            // Sends only if nothing has been sent yet and the shelf has entries.
            if (!mIsPushToken && bookShelfLists.size() != 0) {
                sendPushInfo();
            }
        }
    }

    /**
     * Needs a known device token and reports it through activityUserToken. The sorted book ids go
     * out only when UserUtils.isUpdateSelfBookMd5 allows.
     */
    public void sendPushInfo() {
        String mToken = UMengPushUtils.GetInstance(mContext).mPushDeviceToken;
        if (mToken.equals("")) {
            return;
        }
        bookShelfPresenter.activityUserToken(mToken);
        if (!UserUtils.isUpdateSelfBookMd5(mContext)) {
            return;
        }
        mIsPushToken = true;
        String bookIDs = "";
        List<BookShelfInfo> bookShelfCaches = new ArrayList<>(bookShelfLists);
        // Sorted by BookShelfInfo's natural ordering before joining, so the id string has a stable
        // order, for example "3,8,15".
        Collections.sort(bookShelfCaches);
        for (BookShelfInfo bookShelfCache : bookShelfCaches) {
            bookIDs = bookIDs + "," + bookShelfCache.getBook_id();
        }
        if (bookIDs.contains(",")) {
            bookIDs = bookIDs.substring(1);
        }
        Map<String, String> params = new HashMap<>();
        params.put("book_ids", bookIDs);
        params.put("app_token", mToken);
        params.put("type", "1");
        bookShelfPresenter.addUserToken(Constant.AddUserToken, params);
    }

    @Override
    public void complete() {
    }

    @Override
    public void onNoAD(AdError adError) {
        // Logs the ad SDK's error code and message; nothing else is shown in the slot.
        LogUtils.i("GDT_AD", adError.getErrorCode() + "," + adError.getErrorMsg());
    }

    @Override
    public void onADReceive() {
        LogUtils.i("GDT_AD", "onADReceive");
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADClosed() {
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {
    }

    @Override
    public void onADCloseOverlay() {
    }

    @Override
    public void onADClicked() {
    }


}

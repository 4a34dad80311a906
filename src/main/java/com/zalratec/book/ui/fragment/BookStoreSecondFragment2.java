/*
 * Shows one book-store channel, chosen by the data_type argument, as a vertical stack of
 * server-defined modules inside a pull-to-refresh scroll view. The first time the page becomes
 * visible, it renders cached JSON if the stored expiry time has not passed. Otherwise it asks the
 * injected presenter, which answers through showCityStore, showLoadMoreCityStore or one of the
 * error methods. showCityStore parses the module list, renders the first two modules at once and
 * the rest 500 ms later, builds the header banner and moves the expiry time forward. Each
 * module_id picks an addView method that inflates a layout and fills grids or lists; when the last
 * module has module_id 3, its list is the one that load-more pages are appended to.
 */
package com.zalratec.book.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;
import com.zalratec.book.R;
import com.zalratec.book.base.BaseFragment;
import com.zalratec.book.base.Constant;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.BookStore;
import com.zalratec.book.bean.LoadMoreBookStore;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.component.DaggerMainComponent;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.ui.activity.BookDetailActivity3;
import com.zalratec.book.ui.activity.MainActivity2;
import com.zalratec.book.ui.adapter.BaseRecyclerAdapter;
import com.zalratec.book.ui.adapter.BookStoreModuleAdapter;
import com.zalratec.book.ui.adapter.BookStoreModuleAdapter14;
import com.zalratec.book.ui.adapter.BookStoreModuleAdapter2;
import com.zalratec.book.ui.adapter.BookStoreModuleTopAdapter;
import com.zalratec.book.ui.adapter.PageOneVPAdapter;
import com.zalratec.book.ui.contract.BookStoreContract;
import com.zalratec.book.ui.presenter.BookStorePresenter;
import com.zalratec.book.utils.GetApiUtil;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.ImageLoaderUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.NetworkUtils;
import com.zalratec.book.utils.ScreenUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.TCUtils;
import com.zalratec.book.utils.TimeStampUtils;
import com.zalratec.book.utils.adUtils.ShowBannerAdUtils;
import com.zalratec.book.view.Banner.BGABanner;
import com.zalratec.book.view.magicindicator.MagicIndicator;
import com.zalratec.book.view.magicindicator.ViewPagerHelper;
import com.zalratec.book.view.magicindicator.buildins.UIUtil;
import com.zalratec.book.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zalratec.book.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zalratec.book.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zalratec.book.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zalratec.book.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zalratec.book.view.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.zalratec.book.view.recyclerview.adapter.RecyclerArrayAdapter;
import com.zalratec.book.view.scroll.CustomScrollView2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Serves both as the presenter's contract view and as the banner-ad listener handed to the ad
 * helper in setAd; the ad callbacks at the end only log. Paging and load-more state lives in
 * fields that outlive a single response, so showCityStore resets page and isLoadMore each time it
 * renders a new response.
 */
public class BookStoreSecondFragment2 extends BaseFragment implements BookStoreContract.View, UnifiedBannerADListener {
    /**
     * Set by setupActivityComponent; onDestroyView checks it for null before detaching.
     */
    @Inject
    BookStorePresenter bookStorePresenter;
    /**
     * Header carousel filled in showCityStore from the response's banner items and hidden when
     * there are none.
     */
    @Bind(R.id.bannerlayout)
    BGABanner banner;
    /**
     * Swapped with view_not_data_layout: showCityStore makes it visible, and the offline and
     * network-error paths hide it.
     */
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Holds every rendered module view and the in-feed ad view; showCityStore clears it on each
     * successful response before adding modules again, so a refresh replaces the content instead
     * of appending to it.
     */
    @Bind(R.id.ll_book_store_module)
    LinearLayout llBookStoreModule;
    /**
     * Status line inside view_not_data_layout; each error path sets it to its own fixed message.
     */
    @Bind(R.id.tv_status)
    TextView tv_status;
    /**
     * Its scroll offset, compared with the height field, decides whether iv_top is shown.
     */
    @Bind(R.id.scroll_view)
    CustomScrollView2 scroll_view;
    /**
     * Back-to-top button; visible only while the scroll offset is at least the height field.
     */
    @Bind(R.id.iv_top)
    ImageView iv_top;
    /**
     * Row of shortcut tabs, made visible in initDatas only for data_type "1" or "2".
     */
    @Bind(R.id.ll_tab_top)
    LinearLayout ll_tab_top;
    @Bind(R.id.tv_classify)
    TextView tv_classify;
    @Bind(R.id.view_not_data_layout)
    LinearLayout view_not_data_layout;
    /**
     * Container for the top banner ad; setAd hides it when the ad helper reports an error.
     */
    @Bind(R.id.fl_store_ad_top)
    FrameLayout fl_store_ad_top;
    /**
     * Its measured height is sampled in setList and used as the scroll threshold for iv_top.
     */
    @Bind(R.id.ll_top)
    LinearLayout ll_top;
    /**
     * Passed to the ad helper together with fl_store_ad_top for the top ad.
     */
    @Bind(R.id.ad_view)
    View ad_view;
    /**
     * Channel id from the fragment arguments. It selects the ad keys and tab behaviour for "1" and
     * "2", and it is the suffix of the expiry key and the key for the cached JSON.
     */
    String data_type = "";
    /**
     * First-page request URL, built once in initDatas and reused by retry, pull-to-refresh and the
     * first visible load.
     */
    String url = "";
    /**
     * URL of the most recent load-more request, including its page number.
     */
    String pageUrl = "";
    /**
     * The last page requested by load-more; 0 until the first load-more after the page is shown.
     */
    int page = 0;
    /**
     * Last response accepted with a success code, stored by showCityStore.
     */
    BookStore bookStore;
    /**
     * True only when the last module has module_id 3 and at least one book; onLoadMore sends a
     * request only while this is true.
     */
    boolean isLoadMore = false;
    /**
     * Set to true when the response has more than two modules, meaning part of the page is
     * rendered after the 500 ms delay.
     */
    boolean isScoll = false;
    /**
     * Points at the book list of the module-3 module that addView3 rendered most recently;
     * showLoadMoreCityStore appends converted books here.
     */
    List<BookStore.DataBean.ListBean> listBeanList = new ArrayList<>();
    /**
     * Adapter created by addView3 for the last module when that module has module_id 3;
     * showLoadMoreCityStore notifies it after appending books.
     */
    BookStoreModuleAdapter bookStoreModuleAdapter3;
    /**
     * Display name from the arguments, sent with the analytics event on the first visible load.
     */
    String name = "";
    /**
     * Set in initDatas to true for data_type "1" or "2" and false otherwise.
     */
    boolean isShowBanner = false;
    /**
     * True while a load-more request is pending. onLoadMore sets it, and showLoadMoreCityStore,
     * showError() and loadMoreCityStoreErroe clear it. While it is true, the back-to-top button
     * does not scroll.
     */
    boolean isMore = false;
    /**
     * Makes setVisibleHint load data only on the first visible call that has an activity.
     */
    boolean isFirst = true;
    /**
     * Modules of the current response, replaced in showCityStore; both setList passes, including
     * the delayed one, read this field when they run.
     */
    List<BookStore.DataBean> list = new ArrayList<>();
    /**
     * One random number per module. Math.random() * 9 lies in [0, 9) and the int cast truncates
     * it, so each entry is 0 to 8; the addView methods only log their entry.
     */
    int[] indexs;
    /**
     * Counts the setList iterations that sampled ll_top's height, up to 3; nothing in this class
     * resets it, so only the first three module renders over the fragment's life update height.
     */
    int size = 0;
    /**
     * Scroll threshold for iv_top, copied from ll_top.getHeight(); a value of 0 (ll_top not yet
     * laid out when sampled) makes iv_top visible at every scroll position, including 0.
     */
    int height = 0;
    /**
     * Index of the book last tapped in a module-14 strip, written by that strip's item listener.
     */
    int bookPosition = 0;

    /**
     * Builds the Dagger component from the app component and injects bookStorePresenter; this must
     * run before attachView, which dereferences the presenter.
     */
    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerMainComponent.builder()
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public void attachView() {
        // Registers this fragment as the presenter's view so its results arrive in the show and
        // error methods below.
        bookStorePresenter.attachView(this);
    }

    @Override
    public void complete() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Releases the presenter's reference to this fragment when the view goes away; the null check
     * covers a view destroyed before injection happened.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bookStorePresenter != null) {
            bookStorePresenter.detachView();
        }
    }

    @Override
    public void getImmersionBar() {

    }

    @Override
    public void initDatas() {
        // Precondition: the arguments carry data_type, because data_type.equals is called on it
        // here and in several later methods.
        data_type = getArguments().getString("data_type");
        name = getArguments().getString("data_name");
        // GetApiUtil.getUrl takes a flat list of alternating keys and values; this list holds two
        // pairs, app_id and data_type, and no page, so the result is the first-page URL.
        List<String> bodyKey = new ArrayList<>();
        bodyKey.add("app_id");
        bodyKey.add(Constant.URL_APP_ID);
        bodyKey.add("data_type");
        bodyKey.add(data_type);
        url = GetApiUtil.getUrl(Constant.Book_City, bodyKey);
        // Only channels "1" and "2" get the tab row; every other value hides it.
        if (data_type.equals("1") || data_type.equals("2")) {
            isShowBanner = true;
            ll_tab_top.setVisibility(View.VISIBLE);
        } else {
            isShowBanner = false;
            ll_tab_top.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("lgh_fragment", "BookStoreSecondFragment2");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bookstore_second2;
    }

    /**
     * Sets up the top ad, then the refresh, load-more and scroll listeners. The listeners are
     * attached in the finally block, so they are installed even when ad setup throws.
     */
    @Override
    public void configViews() {
        LogUtils.i("lgh_fragment", "BookStoreSecondFragment2--configViews");
        try {
            // The top ad is requested only for channels "1" and "2", each with its own stored ad
            // key; other channels leave fl_store_ad_top as the layout defines it.
            if (data_type.equals("1")) {
                setAd(SharedPreferencesSign.Base_Book_Store_Ad_Male_1, fl_store_ad_top, ad_view);
            } else if (data_type.equals("2")) {
                setAd(SharedPreferencesSign.Base_Book_Store_Ad_Female_1, fl_store_ad_top, ad_view);
            }
        } catch (Exception e) {
            LogUtils.e("广告", "e = " + e.toString());
        } finally {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                // Asks for the next page only when the last module accepts appended books and the
                // network is available; otherwise it closes the load-more indicator after 500 ms
                // without a request.
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    if (isLoadMore && NetworkUtils.isAvailable(activity)) {
                        // page is incremented before the URL is built; showCityStore resets it to
                        // 0, so the first load-more after a render asks for page 1, the next for
                        // page 2, and so on.
                        page++;
                        List<String> bodyKey = new ArrayList<>();
                        bodyKey.add("app_id");
                        bodyKey.add(Constant.URL_APP_ID);
                        bodyKey.add("data_type");
                        bodyKey.add(data_type);
                        bodyKey.add("page");
                        bodyKey.add(page + "");
                        // Set before the request goes out; the load-more result and error
                        // callbacks clear it again.
                        isMore = true;
                        pageUrl = GetApiUtil.getUrl(Constant.Book_City, bodyKey);
                        // The result arrives in showLoadMoreCityStore, or in
                        // loadMoreCityStoreErroe on failure.
                        bookStorePresenter.loadmoreCityStore(pageUrl);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.finishLoadMore();
                            }
                        }, 500);
                    }
                }

                // With no network, it only closes the indicator after 500 ms. With network, it
                // reloads only when the stored expiry time for this channel has passed.
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    if (!NetworkUtils.isAvailable(activity)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.finishRefresh();
                            }
                        }, 500);
                    } else {
                        // only reload once the cached data has expired
                        if (System.currentTimeMillis() > SharedPreferencesUtil.getInstance().getLong("BookStoreSecond_" + data_type, 0)) {
                            // The response goes through showCityStore, which also finishes the
                            // refresh and moves the expiry time forward.
                            bookStorePresenter.getCityStore(url, new HashMap<String, String>(), data_type);
                            // Closes the indicator after 5 s whatever happens, so it does not stay
                            // open if no callback has finished it by then.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.finishRefresh();
                                }
                            }, 5000);
                        } else {
                            // The cached data is still fresh, so no request is made and the
                            // indicator closes after 500 ms.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.finishRefresh();
                                }
                            }, 500);
                        }
                    }
                }
            });
            scroll_view.setOnScrollListener(new CustomScrollView2.OnScrollListener() {
                // Example: with height 600, iv_top appears at scrollY 600 and hides again at 599.
                @Override
                public void onScroll(int scrollY) {
                    LogUtils.e("height_log", "scrollY  = " + scrollY);
                    iv_top.setVisibility(scrollY >= height ? View.VISIBLE : View.GONE);
                }
            });
            LogUtils.i("bookstore", "isVisibleToUser  = " + "sss");
        }
    }

    /**
     * Handles the retry button in the no-data layout and the back-to-top button.
     */
    @OnClick({R.id.iv_top, R.id.tv_retry})
    public void Onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_retry:
                // Retry reloads the first page only when the network is available; when offline
                // the tap does nothing and shows no message.
                if (NetworkUtils.isAvailable(mContext)) {
                    showDialog();
                    // On success, showCityStore swaps the no-data layout back to the refresh
                    // layout.
                    bookStorePresenter.getCityStore(url, new HashMap<String, String>(), data_type);
                }
                break;
            case R.id.iv_top:
                // Back-to-top is ignored while a load-more request is pending.
                if (!isMore) {
                    scroll_view.fullScroll(View.FOCUS_UP);
                }
                break;

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Loads data the first time this page becomes visible with an attached activity. isFirst is
     * cleared before loading, so later visibility changes never trigger a load, even if that first
     * load failed.
     */
    @Override
    public void setVisibleHint(boolean isVisibleToUser) {
        super.setVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isFirst && activity != null) {
            LogUtils.i("lgh_item", "isFirst  =" + isFirst);
            LogUtils.i("BookReader", "data_type  =" + data_type);
            isFirst = false;
            showDialog();
            // Analytics event carrying the channel name from the arguments.
            TCUtils.onEvent(mContext, "书城", "BookStore", "type", name);
            if (NetworkUtils.isAvailable(activity)) {
                // When online, the cached JSON is used only if the current time is before the
                // stored expiry and the cache is not empty. For example, expiry 1,600,000 ms, now
                // 1,500,000 ms and a cache present give a cached render; otherwise the presenter
                // is asked.
                if (System.currentTimeMillis() < SharedPreferencesUtil.getInstance().getLong("BookStoreSecond_" + data_type, 0) && !TextUtils.isEmpty(CacheManager.getInstance().getBookCityData(data_type))) {
                    showCityStore(GsonUtils.GsonToBean(CacheManager.getInstance().getBookCityData(data_type), BookStore.class));
                } else {
                    bookStorePresenter.getCityStore(url, new HashMap<String, String>(), data_type);
                }
            } else {
                // When offline, any cached JSON is rendered regardless of expiry; with no cache,
                // the error layout replaces the refresh layout and the status line is set.
                if (TextUtils.isEmpty(CacheManager.getInstance().getBookCityData(data_type))) {
                    dismissDialog();
                    visible(view_not_data_layout);
                    gone(refreshLayout);
                    tv_status.setText("网络异常");
                } else {
                    showCityStore(GsonUtils.GsonToBean(CacheManager.getInstance().getBookCityData(data_type), BookStore.class));
                }
            }
        }
    }

    /**
     * Only logs the hidden flag; loading is driven by setVisibleHint instead.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("lgh_h", "hidden = " + hidden);

    }

    /**
     * Each shortcut switches the host activity to a book list for this channel, with a fixed sort
     * key per tab; the cast means this fragment must be hosted by MainActivity2.
     */
    @OnClick({R.id.ll_collection, R.id.ll_rank, R.id.ll_recommend, R.id.ll_classify, R.id.ll_end})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_collection:
                ((MainActivity2) getActivity()).changeItem(data_type, "collections");
                break;
            case R.id.ll_rank:
                ((MainActivity2) getActivity()).changeItem(data_type, "hot");
                break;
            case R.id.ll_recommend:
                ((MainActivity2) getActivity()).changeItem(data_type, "recommend");
                break;
            case R.id.ll_end:
                ((MainActivity2) getActivity()).changeItem(data_type, "book_status");

                break;
            case R.id.ll_classify:
                // Classify writes the shared static Constant.SecondClassifyPosition, 0 for channel
                // "1" and 1 for channel "2", and leaves it unchanged for other channels before
                // calling the no-argument changeItem.
                if (data_type.equals("1")) {
                    Constant.SecondClassifyPosition = 0;
                } else if (data_type.equals("2")) {
                    Constant.SecondClassifyPosition = 1;
                }
                ((MainActivity2) getActivity()).changeItem();
                break;
        }
    }

    /**
     * Closes the dialog and both indicators and clears isMore, but leaves the current content and
     * layouts as they are.
     */
    @Override
    public void showError() {
        dismissDialog();
        isMore = false;
        // refreshLayout may be unbound when this callback arrives, hence the null check.
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Renders a full response, either parsed from cached JSON in setVisibleHint or delivered by
     * the presenter. Responses with other codes change nothing except finishing the refresh,
     * swapping the layouts and dismissing the dialog.
     */
    @Override
    public void showCityStore(BookStore bookStore) {
        refreshLayout.finishRefresh();
        // The layout swap happens before the code check, so even a response with a failure code
        // hides the no-data layout.
        gone(view_not_data_layout);
        visible(refreshLayout);
        // getData() is turned into a JSON string by GetApiUtil.getKeyStr and parsed again into
        // module beans; the anonymous TypeToken subclass carries the generic List type for Gson.
        String dataStr = GetApiUtil.getKeyStr(bookStore.getData());
        LogUtils.e("BookStoreSecond_log", "dataStr  = " + dataStr);
        Gson gson = new Gson();
        list = gson.fromJson(dataStr, new TypeToken<List<BookStore.DataBean>>() {
        }.getType());
        LogUtils.i("lgh_city_time", "showCityStore 开始渲染 == " + TimeStampUtils.getString4(String.valueOf(System.currentTimeMillis())));
        // Code "1" or "200" counts as success. Any other code leaves the current views in place;
        // the dialog is still dismissed and nothing more is rendered.
        if (bookStore.getCode().equals("1") || bookStore.getCode().equals("200")) {
            // Clearing first makes a refresh replace the previous modules and in-feed ad instead
            // of stacking new ones under them.
            llBookStoreModule.removeAllViews();
            // One random entry per module, indexed by the module's position, which setList passes
            // as j.
            indexs = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                indexs[i] = (int) (Math.random() * 9 + 0);
            }
            // Load-more is enabled only when the last module has module_id 3 and books, because
            // only that module's list receives appended pages.
            isLoadMore = !list.isEmpty() && list.get(list.size() - 1).getModule_id() == 3
                    && list.get(list.size() - 1).getList().size() > 0;
            // Applies the load-more rule to the footer immediately, so a response without a final
            // module-3 list disables pulling up.
            refreshLayout.setEnableLoadMore(isLoadMore);
            // Resetting page means the next load-more asks for page 1 of the new response.
            page = 0;
            this.bookStore = bookStore;
            // render the first two modules now, the rest after a short delay
            if (list.size() > 2) {
                // Only two modules are rendered in this first pass; the delayed pass below renders
                // from index 2 to the end.
                isScoll = true;
                setList(0, 2, indexs);
            } else {
                isScoll = false;
                setList(0, list.size(), indexs);
            }
            // Banner items are parsed the same way as the modules, from the getKeyStr string.
            List<BookStore.BannerBean> bannerBeans = gson.fromJson(GetApiUtil.getKeyStr(bookStore.getBanner()), new TypeToken<List<BookStore.BannerBean>>() {
            }.getType());
            LogUtils.i("lgh_city_time", "showCityStore 渲染  dd == " + TimeStampUtils.getString4(String.valueOf(System.currentTimeMillis())));
            // The banner is shown only when the response has banner items; otherwise it is hidden
            // and the static maps keep whatever they held before.
            if (bookStore.getBanner() != null && bannerBeans.size() != 0) {
                banner.setVisibility(View.VISIBLE);
                // This local list of image URLs shadows the module list field only inside this
                // block; the delayed runnable further down still reads the field.
                List<String> list = new ArrayList<>();
                List<String> bannerList = new ArrayList<>();
                List<String> bannerList2 = new ArrayList<>();
                for (int i = 0; i < bannerBeans.size(); i++) {
                    // Each image URL is Constant.Base_IMG_URL followed by the item's banner path,
                    // and the parallel lists keep one empty string and one book id at the same
                    // index.
                    list.add(Constant.Base_IMG_URL + bannerBeans.get(i).getBanner_url());
                    bannerList.add("");
                    bannerList2.add(String.valueOf(bannerBeans.get(i).getBook_id()));
                }
                // Stored in static Constant maps keyed by data_type, so each channel has its own
                // lists; the click delegate reads the ids back from there instead of capturing
                // them.
                Constant.BASE_BANNER_URL.put(data_type, list);
                Constant.BASE_BANNER_ID.put(data_type, bannerList2);
                banner.setAdapter(new BGABanner.Adapter<RelativeLayout, String>() {
                    @Override
                    public void fillBannerItem(BGABanner banner, RelativeLayout itemView, String model, int position) {
                        ImageLoaderUtils.loadImg2(model, (ImageView) itemView.findViewById(R.id.imageView));
                    }
                });
                //在代码中设置数据
                banner.setData(R.layout.layout_item_banner, list, bannerList);
                // Auto-play starts only after the data has been set.
                banner.startAutoPlay();
                banner.setDelegate(new BGABanner.Delegate() {
                    @Override
                    public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {
                        List<String> ids = Constant.BASE_BANNER_ID.get(data_type);
                        // The position is wrapped with modulo before the lookup; for example, 3
                        // ids and position 4 give index 1. Items with an empty id open nothing.
                        int count = position % ids.size();
                        if (!TextUtils.isEmpty(ids.get(count))) {
                            BookDetailActivity3.startActivity(mContext, ids.get(count), "");
                        }
                    }
                });
            } else {
                banner.setVisibility(View.GONE);
            }
            LogUtils.i("book_city_time", "showCityStore 渲染结束 == " + TimeStampUtils.getString4(String.valueOf(System.currentTimeMillis())));
            // The expiry moves forward only once it has passed: the new expiry is now plus
            // other_Refresh_time. For example, now 1,000,000 ms with 600,000 stored gives
            // 1,600,000. If other_Refresh_time is missing it reads as 0, the expiry equals now,
            // and the next pull-to-refresh reloads.
            if (System.currentTimeMillis() > SharedPreferencesUtil.getInstance().getLong("BookStoreSecond_" + data_type, 0)) {
                long millis = SharedPreferencesUtil.getInstance().getLong("other_Refresh_time", 0);
                SharedPreferencesUtil.getInstance().putLong("BookStoreSecond_" + data_type, System.currentTimeMillis() + millis);
            }
            // Renders modules from index 2 onward after 500 ms. With two or fewer modules the
            // range 2 to size is empty and nothing more is added. The runnable reads the list
            // field when it runs, not when it is posted.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setList(2, list.size(), indexs);
                }
            }, 500);
        }
        // The dialog is dismissed for success and failure codes alike.
        dismissDialog();
        LogUtils.i("book_city_time", "showCityStore 结束 == " + TimeStampUtils.getString4(String.valueOf(System.currentTimeMillis())));
    }

    /**
     * Renders the modules of the list field from start (inclusive) to end (exclusive) into
     * llBookStoreModule in list order. The random array i and the index j are passed through to
     * the addView methods, which use them only for logging.
     */
    private void setList(int start, int end, int[] i) {
        for (int j = start; j < end; j++) {
            BookStore.DataBean dataBean = list.get(j);
            LogUtils.i("Random", "dataBean  = " + dataBean.getModule_id());
            // an ad goes in front of the second module
            if (j == 1) {
                // j is 1 only in the first pass (0 to 2), because the delayed pass starts at 2; a
                // response with a single module gets no in-feed ad.
                addAd();
            }
            // Samples ll_top's height on the first three module renders; because size is never
            // reset here, later refreshes keep the last sampled value.
            if (size < 3) {
                height = ll_top.getHeight();
                LogUtils.e("height_log", "ll_top  = " + height);
                size++;
            }
            // Modules with an empty book list are skipped entirely, including module 12, which
            // renders its child modules rather than this list.
            if (dataBean.getList().size() > 0) {
                switch (dataBean.getModule_id()) {
                    case 1:
                        addView1(dataBean, i, j);
                        break;
                    case 2:
                        addView2(dataBean, i, j);
                        break;
                    case 3:
                        // The flag is true only for the final module of the response, and only
                        // then does addView3 bind the adapter that load-more appends to.
                        addView3(dataBean, i, j, j == list.size() - 1);
                        break;
                    // Module 4 reuses the module-1 layout and logic.
                    case 4:
                        addView1(dataBean, i, j);
                        break;
                    case 5:
                        addView5(dataBean, i, j);
                        break;
                    case 6:
                        addView6(dataBean, i, j);
                        break;
                    case 7:
                        addView7(dataBean, i, j);
                        break;
                    case 8:
                        addView8(dataBean, i, j);
                        break;
                    case 9:
                        addView9(dataBean, i, j);
                        break;
                    case 10:
                        addView10(dataBean, i, j);
                        break;
                    case 11:
                        addView11(dataBean, i, j);
                        break;
                    case 12:
                        addView12(dataBean, i, j);
                        break;
                    case 13:
                        addView13(dataBean, i, j);
                        break;
                    case 14:
                        addView14(dataBean, i, j);
                        break;
                    // Unknown module ids add no view.
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Converts each load-more item into a ListBean by copying six fields, appends it to
     * listBeanList and notifies bookStoreModuleAdapter3. listBeanList is the object addView3
     * handed to that adapter's constructor when it rendered the last module.
     */
    @Override
    public void showLoadMoreCityStore(LoadMoreBookStore loadMoreBookStore) {
        refreshLayout.finishLoadMore();
        String dataStr = GetApiUtil.getKeyStr(loadMoreBookStore.getData());
        // Clearing isMore lets the back-to-top button scroll again.
        isMore = false;
        Gson gson = new Gson();
        // This local list of load-more items shadows the module list field for the rest of the
        // method.
        List<LoadMoreBookStore.DataBean> list = gson.fromJson(dataStr, new TypeToken<List<LoadMoreBookStore.DataBean>>() {
        }.getType());
        // The response data is again a getKeyStr string parsed with a TypeToken; an empty page
        // appends nothing but still notifies the adapter.
        for (int i = 0; i < list.size(); i++) {
            LoadMoreBookStore.DataBean data = list.get(i);
            LogUtils.e("BookStoreSecond_log", "dataBean  = " + data.toString());
            BookStore.DataBean.ListBean dataBean = new BookStore.DataBean.ListBean();
            dataBean.setBook_author(data.getBook_author());
            dataBean.setBook_desc(data.getBook_desc());
            dataBean.setBook_id(data.getBook_id());
            dataBean.setBook_img(data.getBook_img());
            dataBean.setBook_title(data.getBook_title());
            dataBean.setBook_type(data.getBook_type());
            LogUtils.e("BookStoreSecond_log", "listBean  = " + dataBean.toString());
            listBeanList.add(dataBean);
        }
        // bookStoreModuleAdapter3 is assigned by addView3 when it renders the final module-3
        // module, which is also the case that enables load-more.
        bookStoreModuleAdapter3.notifyDataSetChanged();


    }

    /**
     * Closes the dialog and both indicators. Only a socket timeout or an HTTP 500 or 502 replaces
     * the content with the no-data layout and a status message; any other error leaves the current
     * content on screen.
     */
    @Override
    public void showError(Throwable e) {
        dismissDialog();
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        // Timeouts get their own status text, different from the one for server errors.
        if (e instanceof SocketTimeoutException) {//网络超时
            visible(view_not_data_layout);
            gone(refreshLayout);
            tv_status.setText("网络请求超时");
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            if (httpException.code() == 502 || httpException.code() == 500) {
                visible(view_not_data_layout);
                gone(refreshLayout);
                tv_status.setText("网络异常");
            }
        }
    }

    /**
     * Called when a load-more request fails. Besides closing both indicators, it marks the footer
     * as having no more data, so pulling up no longer reports loading.
     */
    @Override
    public void loadMoreCityStoreErroe() {
        isMore = false;
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        refreshLayout.setNoMoreData(true);
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * Shows the first book as a featured row with a cover sized from the screen width, and up to
     * three of the remaining books in a three-column grid. For a 1080 px screen the cover is 1080
     * * 60 / 275 = 235 px wide and 1080 * 80 / 275 = 314 px high after integer division.
     */
    private void addView1(BookStore.DataBean dataBean, int[] i, int j) {
        View view = LayoutInflater.from(getSupportActivity()).inflate(R.layout.layout_book_store_module_2, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_book_store_module_2);
        LinearLayout ll_book = (LinearLayout) view.findViewById(R.id.ll_book);
        ImageView iv_tab = (ImageView) view.findViewById(R.id.iv_tab);
        TextView tv_book_store_module_name_2 = (TextView) view.findViewById(R.id.tv_book_store_module_name_2);
        ImageView iv_book_store_img = (ImageView) view.findViewById(R.id.iv_book_store_img);
        TextView tv_sort_name = (TextView) view.findViewById(R.id.tv_sort_name);
        TextView book_type = (TextView) view.findViewById(R.id.book_type);
        TextView tv_author = (TextView) view.findViewById(R.id.text_sort_name2);
        TextView tv_desc = (TextView) view.findViewById(R.id.text_desc);
        LogUtils.i("Random", "Random  = " + i[j]);
        LinearLayout ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        // The title row is hidden when the module title is empty; every module layout below
        // follows the same rule.
        ll_top.setVisibility(TextUtils.isEmpty(dataBean.getTitle()) ? View.GONE : View.VISIBLE);
        int width = ScreenUtils.getScreenWidth() * 60 / 275;
        int height = ScreenUtils.getScreenWidth() * 80 / 275;
        iv_book_store_img.getLayoutParams().width = width;
        iv_book_store_img.getLayoutParams().height = height;
        final List<BookStore.DataBean.ListBean> listBeans = dataBean.getList();
        // Because setList calls this only for non-empty lists, the featured branch is the one that
        // runs from there.
        if (listBeans.size() > 0) {
            ImageLoaderUtils.loadImg(listBeans.get(0).getBook_img(), iv_book_store_img);
            tv_desc.setText(dataBean.getList().get(0).getBook_desc());
            tv_sort_name.setText(dataBean.getList().get(0).getBook_title());
            book_type.setText(dataBean.getList().get(0).getBook_type());
            tv_author.setText(dataBean.getList().get(0).getBook_author());
            tv_book_store_module_name_2.setText(dataBean.getTitle());
            // The id is captured in a final local so the click listener keeps the featured book
            // even after the list is changed below.
            final int id = listBeans.get(0).getBook_id();
            ll_book.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookDetailActivity3.startActivity(mContext, String.valueOf(id), "");
                }
            });
            // remove(0) changes the module's own list, so listBeans now starts at the second book.
            // Example: 6 books leave 5 after removal, and the grid shows the first 3 of those.
            listBeans.remove(0);
            List<BookStore.DataBean.ListBean> lists = new ArrayList<>();
            if (listBeans.size() > 3) {
                lists.add(listBeans.get(0));
                lists.add(listBeans.get(1));
                lists.add(listBeans.get(2));
            } else {
                lists.addAll(listBeans);
            }
            BookStoreModuleAdapter bookStoreModuleAdapter = new BookStoreModuleAdapter(getActivity(), lists);
            bookStoreModuleAdapter.setViewType(2);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            recyclerView.setAdapter(bookStoreModuleAdapter);
            recyclerView.setNestedScrollingEnabled(false);
            bookStoreModuleAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The grid holds the first entries of listBeans in order, so a grid position
                    // indexes listBeans directly.
                    BookDetailActivity3.startActivity(mContext, String.valueOf(listBeans.get(position).getBook_id()), "");
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        llBookStoreModule.addView(view);
    }


    /**
     * Shows up to six books in a three-column grid, which is two rows; for example, 8 books show
     * the first 6.
     */
    private void addView2(BookStore.DataBean dataBean, int[] i, int j) {
        View view = LayoutInflater.from(getSupportActivity()).inflate(R.layout.layout_book_store_module_1, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_book_store_module_1);
        TextView tv_book_store_module_name_1 = (TextView) view.findViewById(R.id.tv_book_store_module_name_1);
        ImageView iv_tab = (ImageView) view.findViewById(R.id.iv_tab);
        LogUtils.i("Random", "Random  = " + i[j]);
        LinearLayout ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        ll_top.setVisibility(TextUtils.isEmpty(dataBean.getTitle()) ? View.GONE : View.VISIBLE);
        tv_book_store_module_name_1.setText(dataBean.getTitle());
        List<BookStore.DataBean.ListBean> lists = new ArrayList<>();
        // With six or fewer books the adapter receives the module's own list object rather than a
        // copy.
        if (dataBean.getList().size() <= 6) {
            lists = dataBean.getList();
        } else {
            for (int index = 0; index < 6; index++) {
                lists.add(dataBean.getList().get(index));
            }
        }
        BookStoreModuleAdapter bookStoreModuleAdapter = new BookStoreModuleAdapter(getActivity(), lists);
        bookStoreModuleAdapter.setViewType(2);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(bookStoreModuleAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Final copy of lists, so the anonymous click listener can capture it.
        final List<BookStore.DataBean.ListBean> finalLists = lists;
        bookStoreModuleAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                BookDetailActivity3.startActivity(mContext, String.valueOf(finalLists.get(position).getBook_id()), "");
            }
        });
        llBookStoreModule.addView(view);
    }


    /**
     * Renders a vertical list of books; isHind is true only for the final module. In that case the
     * whole list is shown and wired for load-more, and the divider under it is hidden.
     */
    private void addView3(BookStore.DataBean dataBean, int[] i, int j, boolean isHind) {
        View view = LayoutInflater.from(getSupportActivity()).inflate(R.layout.layout_book_store_module_3, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_book_store_module_1);
        View bottom_view = (View) view.findViewById(R.id.bottom_view);
        ImageView iv_tab = (ImageView) view.findViewById(R.id.iv_tab);
        TextView tv_book_store_module_name_1 = (TextView) view.findViewById(R.id.tv_book_store_module_name_1);
        tv_book_store_module_name_1.setText(dataBean.getTitle());
        LogUtils.i("Random", "Random  = " + i[j]);
        LinearLayout ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        ll_top.setVisibility(TextUtils.isEmpty(dataBean.getTitle()) ? View.GONE : View.VISIBLE);
        bottom_view.setVisibility(isHind ? View.GONE : View.VISIBLE);
        // Each module-3 module reassigns the field, so after rendering it points at the list of
        // the module-3 module processed last.
        listBeanList = dataBean.getList();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // For the final module the adapter is kept in a field and clicks read getAllData() from
        // it, so appended load-more books resolve to the right id.
        if (isHind) {
            bookStoreModuleAdapter3 = new BookStoreModuleAdapter(getActivity(), listBeanList);
            recyclerView.setAdapter(bookStoreModuleAdapter3);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            LogUtils.i("BookStoreModuleAdapter", "bookStoreModuleAdapter3.getAllData().size()   =  " + bookStoreModuleAdapter3.getAllData().size());
            bookStoreModuleAdapter3.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    BookDetailActivity3.startActivity(mContext, String.valueOf(bookStoreModuleAdapter3.getAllData().get(position).getBook_id()), "");
                }
            });
        } else {
            // For any other module-3 module, at most three books are shown, through an adapter
            // that is local to this view.
            List<BookStore.DataBean.ListBean> lists = new ArrayList<>();
            if (listBeanList.size() > 3) {
                for (int index = 0; index < 3; index++) {
                    lists.add(listBeanList.get(index));
                }
            } else {
                lists.addAll(listBeanList);
            }
            final BookStoreModuleAdapter adapter = new BookStoreModuleAdapter(getActivity(), lists);
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    BookDetailActivity3.startActivity(mContext, String.valueOf(adapter.getAllData().get(position).getBook_id()), "");
                }
            });
        }
        llBookStoreModule.addView(view);
    }


    /**
     * Shows up to four books in a two-column grid, which is two rows. Clicks index the module's
     * full list, whose first four entries are the ones shown.
     */
    private void addView5(BookStore.DataBean dataBean, int[] i, int j) {
        View view = LayoutInflater.from(getSupportActivity()).inflate(R.layout.layout_book_store_module_5, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_book_store_module_5);
        TextView tv_book_store_module_name_5 = (TextView) view.findViewById(R.id.tv_book_store_module_name_5);
        ImageView iv_tab = (ImageView) view.findViewById(R.id.iv_tab);
        LogUtils.i("Random", "Random  = " + i[j]);
        LinearLayout ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        ll_top.setVisibility(TextUtils.isEmpty(dataBean.getTitle()) ? View.GONE : View.VISIBLE);
        tv_book_store_module_name_5.setText(dataBean.getTitle());
        BaseRecyclerAdapter bookStoreModuleAdapter5 = new BookStoreModuleAdapter2(getActivity(), R.layout.item_book_store_module_list_3);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(bookStoreModuleAdapter5);
        List<BookStore.DataBean.ListBean> lists = new ArrayList<>();
        if (dataBean.getList().size() > 4) {
            for (int index = 0; index < 4; index++) {
                lists.add(dataBean.getList().get(index));
            }
        } else {
            lists.addAll(dataBean.getList());
        }
        bookStoreModuleAdapter5.refresh(lists);
        recyclerView.setNestedScrollingEnabled(false);
        bookStoreModuleAdapter5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positiontion, long id) {
                BookDetailActivity3.startActivity(mContext, String.valueOf(dataBean.getList().get(positiontion).getBook_id()), "");
            }
        });
        llBookStoreModule.addView(view);
    }


    /**
     * Featured first book with a screen-sized cover like module 1, then up to four of the
     * remaining books in a two-column grid. Example: 7 books give 1 featured and 6 remaining, of
     * which 4 are shown.
     */
    private void addView6(BookStore.DataBean dataBean, int[] i, int j) {
        View view = LayoutInflater.from(getSupportActivity()).inflate(R.layout.layout_book_store_module_6, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_book_store_module_6);
        LinearLayout ll_book = (LinearLayout) view.findViewById(R.id.ll_book);
        ImageView iv_tab = (ImageView) view.findViewById(R.id.iv_tab);
        TextView tv_book_store_module_name_6 = (TextView) view.findViewById(R.id.tv_book_store_module_name_6);
        ImageView iv_book_store_img = (ImageView) view.findViewById(R.id.iv_book_store_img);
        TextView tv_sort_name = (TextView) view.findViewById(R.id.tv_sort_name);
        TextView book_type = (TextView) view.findViewById(R.id.book_type);
        TextView tv_author = (TextView) view.findViewById(R.id.text_sort_name2);
        TextView tv_desc = (TextView) view.findViewById(R.id.text_desc);
        LogUtils.i("Random", "Random  = " + i[j]);
        LinearLayout ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        ll_top.setVisibility(TextUtils.isEmpty(dataBean.getTitle()) ? View.GONE : View.VISIBLE);
        int width = ScreenUtils.getScreenWidth() * 60 / 275;
        int height = ScreenUtils.getScreenWidth() * 80 / 275;
        iv_book_store_img.getLayoutParams().width = width;
        iv_book_store_img.getLayoutParams().height = height;
        final List<BookStore.DataBean.ListBean> listBeans = dataBean.getList();
        // get(0) relies on setList calling this only for modules with at least one book.
        ImageLoaderUtils.loadImg(listBeans.get(0).getBook_img(), iv_book_store_img);
        tv_desc.setText(dataBean.getList().get(0).getBook_desc());
        tv_sort_name.setText(dataBean.getList().get(0).getBook_title());
        book_type.setText(dataBean.getList().get(0).getBook_type());
        tv_author.setText(dataBean.getList().get(0).getBook_author());
        tv_book_store_module_name_6.setText(dataBean.getTitle());
        final int id = dataBean.getList().get(0).getBook_id();
        ll_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookDetailActivity3.startActivity(mContext, String.valueOf(id), "");
            }
        });
        // Removes the featured book from the module's own list; grid positions then index
        // listBeans directly, because lists holds its first entries.
        listBeans.remove(0);
        final List<BookStore.DataBean.ListBean> lists = new ArrayList<>();
        // More than four books remaining shows the first four; exactly four or fewer shows them
        // all.
        if (listBeans.size() > 4) {
            lists.add(listBeans.get(0));
            lists.add(listBeans.get(1));
            lists.add(listBeans.get(2));
            lists.add(listBeans.get(3));
        } else {
            lists.addAll(listBeans);
        }
        BaseRecyclerAdapter bookStoreModuleAdapter5 = new BookStoreModuleAdapter2(getActivity(), R.layout.item_book_store_module_list_3);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(bookStoreModuleAdapter5);
        recyclerView.setNestedScrollingEnabled(false);
        bookStoreModuleAdapter5.refresh(lists);
        bookStoreModuleAdapter5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positiontion, long id) {
                BookDetailActivity3.startActivity(mContext, String.valueOf(listBeans.get(positiontion).getBook_id()), "");
            }
        });
        llBookStoreModule.addView(view);
    }

    /**
     * Shows up to four books in a single four-column row.
     */
    private void addView7(BookStore.DataBean dataBean, int[] i, int j) {
        View view = LayoutInflater.from(getSupportActivity()).inflate(R.layout.layout_book_store_module_7, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_book_store_module_7);
        TextView tv_book_store_module_name_7 = (TextView) view.findViewById(R.id.tv_book_store_module_name_7);
        ImageView iv_tab = (ImageView) view.findViewById(R.id.iv_tab);
        LogUtils.i("Random", "Random  = " + i[j]);
        LinearLayout ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        ll_top.setVisibility(TextUtils.isEmpty(dataBean.getTitle()) ? View.GONE : View.VISIBLE);
        tv_book_store_module_name_7.setText(dataBean.getTitle());
        BaseRecyclerAdapter bookStoreModuleAdapter7 = new BookStoreModuleAdapter2(getActivity(), R.layout.item_book_store_module_list_4);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.setAdapter(bookStoreModuleAdapter7);
        List<BookStore.DataBean.ListBean> lists = new ArrayList<>();
        if (dataBean.getList().size() > 4) {
            for (int index = 0; index < 4; index++) {
                lists.add(dataBean.getList().get(index));
            }
        } else {
            lists.addAll(dataBean.getList());
        }
        bookStoreModuleAdapter7.refresh(lists);
        recyclerView.setNestedScrollingEnabled(false);
        bookStoreModuleAdapter7.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positiontion, long id) {
                BookDetailActivity3.startActivity(mContext, String.valueOf(dataBean.getList().get(positiontion).getBook_id()), "");
            }
        });
        llBookStoreModule.addView(view);
    }

    /**
     * The first three books go into a vertical list and up to four of the next ones into a
     * four-column grid. Example: 9 books give 3 on top, 6 remaining, and 4 of those in the grid.
     * With three or fewer books everything goes on top and the grid is empty.
     */
    private void addView8(BookStore.DataBean dataBean, int[] i, int j) {
        View view = LayoutInflater.from(getSupportActivity()).inflate(R.layout.layout_book_store_module_8, null);
        RecyclerView recyclerView_top = (RecyclerView) view.findViewById(R.id.rv_book_store_module_8_top);
        RecyclerView recyclerView_bottom = (RecyclerView) view.findViewById(R.id.rv_book_store_module_8_bottom);
        TextView tv_book_store_module_name_8 = (TextView) view.findViewById(R.id.tv_book_store_module_name_8);
        ImageView iv_tab = (ImageView) view.findViewById(R.id.iv_tab);
        LogUtils.i("Random", "Random  = " + i[j]);
        LinearLayout ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        ll_top.setVisibility(TextUtils.isEmpty(dataBean.getTitle()) ? View.GONE : View.VISIBLE);
        tv_book_store_module_name_8.setText(dataBean.getTitle());
        List<BookStore.DataBean.ListBean> lists = dataBean.getList();
        final List<BookStore.DataBean.ListBean> listTop = new ArrayList<>();
        final List<BookStore.DataBean.ListBean> listBottom = new ArrayList<>();
        if (lists.size() > 3) {
            for (int index = 0; index < 3; index++) {
                listTop.add(dataBean.getList().get(index));
            }
            // removeAll changes the module's own list, leaving only the books after the top three,
            // before the grid slice is taken.
            lists.removeAll(listTop);
            if (lists.size() > 4) {
                for (int o = 0; o < 4; o++) {
                    listBottom.add(lists.get(o));
                }
            } else {
                listBottom.addAll(lists);
            }

        } else {
            listTop.addAll(lists);
        }
        BaseRecyclerAdapter bookStoreModuleAdapter8 = new BookStoreModuleTopAdapter(getActivity());
        recyclerView_top.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_top.setAdapter(bookStoreModuleAdapter8);
        bookStoreModuleAdapter8.refresh(listTop);
        bookStoreModuleAdapter8.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positiontion, long id) {
                BookDetailActivity3.startActivity(getActivity(), String.valueOf(listTop.get(positiontion).getBook_id()), "");
            }
        });
        BaseRecyclerAdapter bookStoreModuleAdapter9 = new BookStoreModuleAdapter2(getActivity(), R.layout.item_book_store_module_list_4);
        recyclerView_bottom.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView_bottom.setAdapter(bookStoreModuleAdapter9);
        bookStoreModuleAdapter9.refresh(listBottom);
        bookStoreModuleAdapter9.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positiontion, long id) {
                BookDetailActivity3.startActivity(getActivity(), String.valueOf(listBottom.get(positiontion).getBook_id()), "");
            }
        });
        llBookStoreModule.addView(view);
    }


    /**
     * The first four books go into a four-column grid and books at indices 4 to 7 into a
     * two-column grid. Example: 6 books give 4 on top and 2 below; fewer than four books put all
     * of them on top and leave the lower grid empty.
     */
    private void addView9(BookStore.DataBean dataBean, int[] i, int j) {
        View view = LayoutInflater.from(getSupportActivity()).inflate(R.layout.layout_book_store_module_9, null);
        RecyclerView recyclerView_top = (RecyclerView) view.findViewById(R.id.rv_book_store_module_9_top);
        RecyclerView recyclerView_bottom = (RecyclerView) view.findViewById(R.id.rv_book_store_module_9_bottom);
        TextView tv_book_store_module_name_9 = (TextView) view.findViewById(R.id.tv_book_store_module_name_9);
        ImageView iv_tab = (ImageView) view.findViewById(R.id.iv_tab);
        LinearLayout ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        ll_top.setVisibility(TextUtils.isEmpty(dataBean.getTitle()) ? View.GONE : View.VISIBLE);
        LogUtils.i("Random", "Random  = " + i[j]);
        tv_book_store_module_name_9.setText(dataBean.getTitle());
        List<BookStore.DataBean.ListBean> lists = dataBean.getList();
        if (lists.size() > 0) {
            final List<BookStore.DataBean.ListBean> listTop = new ArrayList<>();
            final List<BookStore.DataBean.ListBean> listTop2 = new ArrayList<>();
            // The lower slice is capped at index 8, so a module with 12 books shows 8 of them.
            if (lists.size() >= 4) {
                for (int index = 0; index < 4; index++) {
                    listTop.add(dataBean.getList().get(index));
                }
                if (lists.size() >= 8) {
                    for (int i1 = 4; i1 < 8; i1++) {
                        listTop2.add(lists.get(i1));
                    }
                } else {
                    for (int i1 = 4; i1 < lists.size(); i1++) {
                        listTop2.add(lists.get(i1));
                    }
                }


            } else {
                listTop.addAll(lists);
            }
            BaseRecyclerAdapter bookStoreModuleAdapter9_top = new BookStoreModuleAdapter2(getActivity(), R.layout.item_book_store_module_list_4);
            recyclerView_top.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            recyclerView_top.setAdapter(bookStoreModuleAdapter9_top);
            bookStoreModuleAdapter9_top.refresh(listTop);

            BaseRecyclerAdapter bookStoreModuleAdapter9_bottom = new BookStoreModuleAdapter2(getActivity(), R.layout.item_book_store_module_list_3);
            recyclerView_bottom.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recyclerView_bottom.setAdapter(bookStoreModuleAdapter9_bottom);
            bookStoreModuleAdapter9_bottom.refresh(listTop2);
            recyclerView_top.setNestedScrollingEnabled(false);
            bookStoreModuleAdapter9_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int positiontion, long id) {
                    BookDetailActivity3.startActivity(mContext, String.valueOf(listTop.get(positiontion).getBook_id()), "");
                }
            });
            recyclerView_bottom.setNestedScrollingEnabled(false);
            bookStoreModuleAdapter9_bottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int positiontion, long id) {
                    BookDetailActivity3.startActivity(mContext, String.valueOf(listTop2.get(positiontion).getBook_id()), "");
                }
            });
        } else {
            recyclerView_top.setVisibility(View.GONE);
            recyclerView_bottom.setVisibility(View.GONE);
        }
        llBookStoreModule.addView(view);
    }

    /**
     * If the module has at least four books, the first four fill a four-column grid and are
     * removed from the module list, and the rest go into a vertical list. With fewer than four,
     * the grid is empty and every book is in the list.
     */
    private void addView10(BookStore.DataBean dataBean, int[] i, int j) {
        View view = LayoutInflater.from(getSupportActivity()).inflate(R.layout.layout_book_store_module_10, null);
        RecyclerView recyclerView_top = (RecyclerView) view.findViewById(R.id.rv_book_store_module_10_top);
        RecyclerView recyclerView_bottom = (RecyclerView) view.findViewById(R.id.rv_book_store_module_10_bottom);
        TextView tv_book_store_module_name_10 = (TextView) view.findViewById(R.id.tv_book_store_module_name_10);
        ImageView iv_tab = (ImageView) view.findViewById(R.id.iv_tab);
        LinearLayout ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        ll_top.setVisibility(TextUtils.isEmpty(dataBean.getTitle()) ? View.GONE : View.VISIBLE);
        tv_book_store_module_name_10.setText(dataBean.getTitle());
        List<BookStore.DataBean.ListBean> lists = dataBean.getList();
        List<BookStore.DataBean.ListBean> listTop = new ArrayList<>();
        if (lists.size() >= 4) {
            for (int index = 0; index < 4; index++) {
                listTop.add(dataBean.getList().get(index));
            }
            // After removal, lists and dataBean.getList() are the same shortened object, which the
            // bottom adapter receives.
            lists.removeAll(listTop);
        }
        BaseRecyclerAdapter bookStoreModuleAdapter10_top = new BookStoreModuleAdapter2(getActivity(), R.layout.item_book_store_module_list_4);
        recyclerView_top.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView_top.setAdapter(bookStoreModuleAdapter10_top);
        bookStoreModuleAdapter10_top.refresh(listTop);
        final List<BookStore.DataBean.ListBean> finalListTop = listTop;
        bookStoreModuleAdapter10_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positiontion, long id) {
                BookDetailActivity3.startActivity(mContext, String.valueOf(finalListTop.get(positiontion).getBook_id()), "");
            }
        });
        RecyclerArrayAdapter<BookStore.DataBean.ListBean> bookStoreModuleAdapter10_bottom = new BookStoreModuleAdapter(getActivity(), lists);
        recyclerView_bottom.setLayoutManager(new LinearLayoutManager(getSupportActivity()));
        recyclerView_bottom.setAdapter(bookStoreModuleAdapter10_bottom);
        recyclerView_bottom.setNestedScrollingEnabled(false);
        bookStoreModuleAdapter10_bottom.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Indexes dataBean.getList(), which is the same object as lists after the removal,
                // so positions match the rows shown.
                BookDetailActivity3.startActivity(mContext, String.valueOf(dataBean.getList().get(position).getBook_id()), "");
            }
        });
        llBookStoreModule.addView(view);
    }

    /**
     * The first two books go into a two-column grid and up to four of the rest into a four-column
     * grid. Example: 8 books give 2 on top and 6 remaining, of which 4 go below; 3 books give 2 on
     * top and 1 below; 1 book fills only the top grid.
     */
    private void addView11(final BookStore.DataBean dataBean, int[] i, int j) {
        View view = LayoutInflater.from(getSupportActivity()).inflate(R.layout.layout_book_store_module_11, null);
        RecyclerView recyclerView_top = (RecyclerView) view.findViewById(R.id.rv_book_store_module_11_top);
        RecyclerView recyclerView_bottom = (RecyclerView) view.findViewById(R.id.rv_book_store_module_11_bottom);
        TextView tv_book_store_module_name_11 = (TextView) view.findViewById(R.id.tv_book_store_module_name_11);
        ImageView iv_tab = (ImageView) view.findViewById(R.id.iv_tab);
        LinearLayout ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        ll_top.setVisibility(TextUtils.isEmpty(dataBean.getTitle()) ? View.GONE : View.VISIBLE);
        tv_book_store_module_name_11.setText(dataBean.getTitle());
        List<BookStore.DataBean.ListBean> lists = dataBean.getList();
        List<BookStore.DataBean.ListBean> listTop = new ArrayList<>();
        List<BookStore.DataBean.ListBean> listBottom = new ArrayList<>();
        if (lists.size() >= 2) {
            for (int index = 0; index < 2; index++) {
                listTop.add(dataBean.getList().get(index));
            }
            // removeAll changes the module's own list, so the lower slice starts after the top two
            // books.
            lists.removeAll(listTop);
            if (lists.size() >= 4) {
                for (int i1 = 0; i1 < 4; i1++) {
                    listBottom.add(lists.get(i1));
                }
                // Removing the lower four as well leaves only books that were not shown in the
                // module's list.
                lists.removeAll(listBottom);
            } else {
                listBottom.addAll(lists);
            }
        } else {
            listTop.addAll(lists);
        }
        BaseRecyclerAdapter bookStoreModuleAdapter11_top = new BookStoreModuleAdapter2(getActivity(), R.layout.item_book_store_module_list_3);
        recyclerView_top.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView_top.setAdapter(bookStoreModuleAdapter11_top);
        bookStoreModuleAdapter11_top.refresh(listTop);

        BaseRecyclerAdapter bookStoreModuleAdapter11_bottom = new BookStoreModuleAdapter2(getActivity(), R.layout.item_book_store_module_list_4);
        recyclerView_bottom.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView_bottom.setAdapter(bookStoreModuleAdapter11_bottom);
        bookStoreModuleAdapter11_bottom.refresh(listBottom);
        recyclerView_top.setNestedScrollingEnabled(false);
        bookStoreModuleAdapter11_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positiontion, long id) {
                BookDetailActivity3.startActivity(mContext, String.valueOf(listTop.get(positiontion).getBook_id()), "");
            }
        });
        recyclerView_bottom.setNestedScrollingEnabled(false);
        bookStoreModuleAdapter11_bottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positiontion, long id) {
                BookDetailActivity3.startActivity(mContext, String.valueOf(listBottom.get(positiontion).getBook_id()), "");
            }
        });
        llBookStoreModule.addView(view);
    }

    /**
     * Builds a tabbed pager with one tab per child module of this module. Each page is a
     * BookStoreModule12Fragment whose "list" argument holds that child's book list serialized to
     * JSON, and the MagicIndicator tab strip is bound to the pager.
     */
    private void addView12(final BookStore.DataBean dataBean, int[] i, int j) {
        LogUtils.i("BookStoreModule12Fragment", "addView12 = ");
        View view = LayoutInflater.from(getSupportActivity()).inflate(R.layout.layout_book_store_module_12, null);
        MagicIndicator mi_book_store_module_12 = (MagicIndicator) view.findViewById(R.id.mi_book_store_module_12);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.vp_book_store_module_12);
        TextView tv_book_store_module_name_12 = (TextView) view.findViewById(R.id.tv_book_store_module_name_12);
        ImageView iv_tab = (ImageView) view.findViewById(R.id.iv_tab);
        LinearLayout ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        ll_top.setVisibility(TextUtils.isEmpty(dataBean.getTitle()) ? View.GONE : View.VISIBLE);
        LogUtils.i("BookStoreModule12Fragment", "addView12");
        LogUtils.i("BookStoreModule12Fragment", "dataBean.getChild_module()  = " + dataBean.getChild_module().size());
        tv_book_store_module_name_12.setText(dataBean.getTitle());
        final ArrayList<Fragment> fragments = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        List<BookStore.DataBean.ChildModuleBean> lists = dataBean.getChild_module();
        // Titles and fragments are added at the same index, so tab i opens page i.
        for (int i1 = 0; i1 < lists.size(); i1++) {
            titles.add(lists.get(i1).getTitle());
            BookStoreModule12Fragment bookStoreModule12Fragment = new BookStoreModule12Fragment();
            String list = GsonUtils.GsonToString(lists.get(i1).getList());
            Bundle bundle = new Bundle();
            bundle.putString("list", list);
            LogUtils.i("BookStoreModule12Fragment", "json  = " + list);
            bookStoreModule12Fragment.setArguments(bundle);
            fragments.add(bookStoreModule12Fragment);

        }
        // Uses the child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        PageOneVPAdapter classifyFragmentPagerAdapter = new PageOneVPAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(classifyFragmentPagerAdapter);
        LogUtils.i("BookStoreModule12Fragment", "viewPager.getChildCount()  = " + viewPager.getChildCount());

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            // titles is created above and never null, so the count equals the number of child
            // modules.
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(titles.get(index));
                colorTransitionPagerTitleView.setTextColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                colorTransitionPagerTitleView.setTextSize(16);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color_6));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.colorPrimaryDark));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab title moves the pager to that page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;

            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setColors(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setLineHeight(UIUtil.dip2px(context, 5));
                indicator.setPadding(0, UIUtil.dip2px(context, 5), 0, 0);
                indicator.setRoundRadius(20);
                return indicator;
            }
        });
        mi_book_store_module_12.setNavigator(commonNavigator);
        // Binding the indicator to the pager keeps the selected tab in step with swipes.
        ViewPagerHelper.bind(mi_book_store_module_12, viewPager);
        // An offscreen limit equal to the number of tabs keeps every page created once it has been
        // built.
        viewPager.setOffscreenPageLimit(titles.size());
        viewPager.setCurrentItem(0);
        llBookStoreModule.addView(view);
    }

    /**
     * Shows the module's books as an auto-playing banner of their banner images; tapping a slide
     * opens that book's details, and slides with an empty id are ignored.
     */
    private void addView13(BookStore.DataBean dataBean, int[] i, int j) {
        View view = LayoutInflater.from(getSupportActivity()).inflate(R.layout.layout_book_store_module_13, null);
        BGABanner bga_banner = (BGABanner) view.findViewById(R.id.BGA_13);
        List<String> list = new ArrayList<>();
        List<String> bannerList = new ArrayList<>();
        List<String> bannerIds = new ArrayList<>();
        // The image URL list and the id list share the same index, with one empty string per slide
        // in between.
        for (int index = 0; index < dataBean.getList().size(); index++) {
            list.add(Constant.Base_IMG_URL + dataBean.getList().get(index).getBook_banner());
            bannerList.add("");
            bannerIds.add(String.valueOf(dataBean.getList().get(index).getBook_id()));
        }
        bga_banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                ImageLoaderUtils.loadImg2(model, itemView);
            }
        });
        bga_banner.setData(list, bannerList);
        bga_banner.startAutoPlay();
        bga_banner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {
                // The position is wrapped with modulo; for example, 4 ids and position 5 give
                // index 1.
                int count = position % bannerIds.size();
                if (!TextUtils.isEmpty(bannerIds.get(count))) {
                    BookDetailActivity3.startActivity(mContext, bannerIds.get(count), "");
                }
            }
        });
        llBookStoreModule.addView(view);
    }

    /**
     * Shows the books in a horizontal strip, with a header showing the title and description of
     * the selected book. Tapping a strip item changes the selection, and tapping the header opens
     * the selected book.
     */
    private void addView14(BookStore.DataBean dataBean, int[] i, int j) {
        View view = LayoutInflater.from(getSupportActivity()).inflate(R.layout.layout_book_store_module_14, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_book_store_module_14);
        TextView tv_book_store_module_name_14 = (TextView) view.findViewById(R.id.tv_book_store_module_name_14);
        LinearLayout ll_book_cdetail = (LinearLayout) view.findViewById(R.id.ll_book_cdetail);
        TextView tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);
        TextView tv_title_desc = (TextView) view.findViewById(R.id.tv_title_desc);
        ImageView iv_tab = (ImageView) view.findViewById(R.id.iv_tab);
        LogUtils.i("Random", "Random  = " + i[j]);
        LinearLayout ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        ll_top.setVisibility(TextUtils.isEmpty(dataBean.getTitle()) ? View.GONE : View.VISIBLE);
        tv_book_store_module_name_14.setText(dataBean.getTitle());
        // The header starts on the first book, matching the initial selection of 0 below; get(0)
        // relies on setList passing only non-empty lists.
        tv_title_desc.setText(dataBean.getList().get(0).getBook_desc());
        tv_title_name.setText(dataBean.getList().get(0).getBook_title());
        RecyclerArrayAdapter<BookStore.DataBean.ListBean> adapter = new BookStoreModuleAdapter14(getActivity(), dataBean.getList());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        final List<BookStore.DataBean.ListBean> finalItems = dataBean.getList();
        // A one-element array lets the anonymous listeners share a mutable selection index.
        final int[] selected = {0};
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped position updates the bookPosition field, the shared selection and the
                // header text, but it does not open the book.
                bookPosition = position;
                selected[0] = position;
                tv_title_desc.setText(dataBean.getList().get(position).getBook_desc());
                tv_title_name.setText(dataBean.getList().get(position).getBook_title());
            }
        });
        ll_book_cdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens whichever book the strip selection last pointed at.
                BookDetailActivity3.startActivity(mContext, String.valueOf(finalItems.get(selected[0]).getBook_id()), "");
            }
        });
        llBookStoreModule.addView(view);
    }

    /**
     * Asks ShowBannerAdUtils to fill the given container using the ad key stored under spKey, with
     * this fragment as the ad listener. An error hides that container; success changes nothing
     * here.
     */
    private void setAd(String spKey, FrameLayout fl_store_ad_top, View ad_view) {
        ShowBannerAdUtils.showBannerAd(getActivity(), spKey, fl_store_ad_top, ad_view, BookStoreSecondFragment2.this, new ShowBannerAdUtils.OnBannerAdListener() {
            @Override
            public void onError(String message) {
                fl_store_ad_top.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Inflates an in-feed ad block and adds it to the module container only for channels "1" and
     * "2", each with its second ad key; other channels add nothing.
     */
    private void addAd() {
        View view = LayoutInflater.from(getSupportActivity()).inflate(R.layout.layout_add_ad, null);
        FrameLayout fl_ad = (FrameLayout) view.findViewById(R.id.fl_ad);
        View ad_view = (View) view.findViewById(R.id.ad_view);
        if (data_type.equals("1")) {
            setAd(SharedPreferencesSign.Base_Book_Store_Ad_Male_2, fl_ad, ad_view);
            llBookStoreModule.addView(view);
        } else if (data_type.equals("2")) {
            setAd(SharedPreferencesSign.Base_Book_Store_Ad_Female_2, fl_ad, ad_view);
            llBookStoreModule.addView(view);
        }
    }

    /**
     * This and the following ad callbacks only write to the log.
     */
    @Override
    public void onNoAD(AdError adError) {
        LogUtils.d("广告", adError.getErrorCode() + "," + adError.getErrorMsg());
    }

    @Override
    public void onADReceive() {
        LogUtils.d("广告", "onADReceive");
    }

    @Override
    public void onADExposure() {
        LogUtils.d("广告", "onADExposure");
    }

    @Override
    public void onADClosed() {
        LogUtils.d("广告", "onADClosed");
    }

    @Override
    public void onADClicked() {
        LogUtils.d("广告", "onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        LogUtils.d("广告", "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        LogUtils.d("广告", "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        LogUtils.d("广告", "onADCloseOverlay");
    }

}

/*
 * Shows a paged book ranking list filtered by three single-select chip groups: channel
 * (data_type), sort order (popular) and period (type). Every chip tap, pull-to-refresh, load-more
 * or retry sets page and calls getData, which builds the request URL and then serves cached
 * page-one data, asks the presenter to fetch, or falls back to cache or an error view when
 * offline. The presenter answers through showRankData or showError, which replace or append
 * adapter rows, roll page back after an empty or failed later page, and switch between the list,
 * the no-books view and the network-error view. A per-filter timestamp in shared preferences
 * limits how often page one is fetched again.
 */
package com.zalratec.book.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.zalratec.book.R;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.base.BaseActivity2;
import com.zalratec.book.base.Constant;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.ClassifySecondbean;
import com.zalratec.book.bean.RankTypeBean;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.component.DaggerMainComponent;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.ui.adapter.RankListAdapter;
import com.zalratec.book.ui.adapter.RankTypeAdapter;
import com.zalratec.book.ui.contract.RankListContract;
import com.zalratec.book.ui.presenter.RankListPresenter;
import com.zalratec.book.utils.GetApiUtil;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.NetworkUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.TCUtils;
import com.zalratec.book.utils.ToastUtils;
import com.zalratec.book.utils.adUtils.ShowBannerAdUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Serves as the presenter's view and as the banner ad listener; most ad callbacks below only log
 * or do nothing.
 */
public class RankActivity extends BaseActivity2 implements RankListContract.View, UnifiedBannerADListener {

    @Inject
    RankListPresenter mPresenter;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Holds the ranked book rows; the click handler casts each row to ClassifySecondbean.DataBean,
     * so the adapter must only be fed that type.
     */
    RankListAdapter classifySecondListViewAdapter;
    @Bind(R.id.flAD)
    FrameLayout flAD;
    @Bind(R.id.ll_nobook)
    LinearLayout ll_nobook;//暂无书籍

    @Bind(R.id.view_top)
    View top_view;

    @Bind(R.id.view_not_data_layout)
    LinearLayout view_not_data_layout;//无网络错误
    @Bind(R.id.tv_status)
    TextView tv_status;

    @Bind(R.id.rv_type_1)
    RecyclerView rvType1;   //rank_type筛选项    最热、完结、、、

    @Bind(R.id.rv_type_2)
    RecyclerView rvType2;   //周月总榜

    @Bind(R.id.lv_type)
    RecyclerView lvType;    //男女频

    boolean isloadmore = false;//是否加载更多
    /**
     * One-based page number sent as the page parameter; load-more raises it before fetching, and
     * the empty-page, offline and error paths lower it again so it names the last page actually
     * shown.
     */
    int page = 1;
    String status = "";
    String type_id = "";
    /**
     * Set to week_topped in configViews, matching the period chip that starts selected.
     */
    String type = "";//榜单类型   week_topped-周榜 month_topped-月榜 all_topped-总榜
    String data_type = "";//男频传 1，女频传 2
    String popular = "";//排序方式 hot-最热 book_status-完结 collections-收藏 recommend-推荐 add_time-新书
    String num = "";

    UnifiedBannerView bannerView;
    TTAdNative mTTAdNative;
    TTNativeExpressAd mTTAd;
    String posId;

    @OnClick({R.id.iv_rank_close})
    public void onclick(View view) {
        if (view.getId() == R.id.iv_rank_close) {
            finish();
        }
    }

    /**
     * Both extras are required: configViews calls equals on them directly, and their values decide
     * which channel and sort chips start selected.
     */
    public static void startActivity(Context context, String data_type, String popular) {
        context.startActivity(new Intent(context, RankActivity.class).putExtra("data_type", data_type).putExtra("popular", popular));
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_rank;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

        DaggerMainComponent.builder()
                .appComponent(appComponent)
                .build()
                .inject(this);

    }

    @Override
    public void initDatas() {

    }

    @Override
    public void initToolBar() {
    }

    /**
     * Adapter 0 drives the channel chips, 1 the sort chips and 2 the period chips; each is paired
     * with the list of the same suffix.
     */
    RankTypeAdapter rankTypeAdapter_1;
    RankTypeAdapter rankTypeAdapter_2;
    RankTypeAdapter rankTypeAdapter_0;

    List<RankTypeBean> rankTypeBeans_1 = new ArrayList<>();
    List<RankTypeBean> rankTypeBeans_2 = new ArrayList<>();
    List<RankTypeBean> rankTypeBeans_0 = new ArrayList<>();
    /**
     * Derived in getData from page == 1; showRankData uses it to replace rather than append rows,
     * and showError uses it to decide whether to show the no-books view.
     */
    boolean isRefresh = false;

    @Override
    public void configViews() {
        // Paired with the exit(this) call in onDestroy.
        ReaderApplication.getsInstance().addActivity(this);
        // Attached before the first getData at the end of this method so presenter callbacks have
        // a view to reach.
        mPresenter.attachView(this);

        ImmersionBar.setStatusBarView(this, top_view);
        // Lets content draw under the status bar with dark icons; top_view is given the status bar
        // height so the layout below it is not covered.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        classifySecondListViewAdapter = new RankListAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(classifySecondListViewAdapter);
        classifySecondListViewAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes the adapter's full data list; the current channel is passed
                // along with the book id.
                BookDetailActivity3.startActivity(mContext, ((ClassifySecondbean.DataBean) classifySecondListViewAdapter.getAllData().get(position)).getBook_id(), data_type, "", "1", "", false);
            }
        });
        // The five sort chips fill one row of a five-column grid, the two channel chips one row of
        // a two-column grid, and the periods stack vertically.
        rvType1.setLayoutManager(new GridLayoutManager(this, 5));
        rvType2.setLayoutManager(new LinearLayoutManager(this));
        lvType.setLayoutManager(new GridLayoutManager(this, 2));
        rankTypeAdapter_1 = new RankTypeAdapter(R.layout.layout_item_rank_type_1);
        rankTypeAdapter_2 = new RankTypeAdapter(R.layout.layout_item_rank_type_2);
        rankTypeAdapter_0 = new RankTypeAdapter(R.layout.layout_item_rank_type);
        rvType1.setAdapter(rankTypeAdapter_1);
        rvType2.setAdapter(rankTypeAdapter_2);
        lvType.setAdapter(rankTypeAdapter_0);

        data_type = getIntent().getStringExtra("data_type");
        popular = getIntent().getStringExtra("popular");
        // The period always starts at weekly, whatever the caller passed.
        type = "week_topped";

        rankTypeBeans_0 = new ArrayList<>();
        // A chip starts selected when its id equals the extra, e.g. data_type "2" selects the
        // second chip; an extra matching no id leaves the group with nothing selected.
        rankTypeBeans_0.add(new RankTypeBean("男频", "1", data_type.equals("1")));
        rankTypeBeans_0.add(new RankTypeBean("女频", "2", data_type.equals("2")));

        rankTypeBeans_1 = new ArrayList<>();
        rankTypeBeans_1.add(new RankTypeBean("最热", "hot", popular.equals("hot")));
        rankTypeBeans_1.add(new RankTypeBean("完结", "book_status", popular.equals("book_status")));
        rankTypeBeans_1.add(new RankTypeBean("收藏", "collections", popular.equals("collections")));
        rankTypeBeans_1.add(new RankTypeBean("推荐", "recommend", popular.equals("recommend")));
        rankTypeBeans_1.add(new RankTypeBean("新书", "add_time", popular.equals("add_time")));


        rankTypeBeans_2 = new ArrayList<>();
        rankTypeBeans_2.add(new RankTypeBean("周榜", "week_topped", true));
        rankTypeBeans_2.add(new RankTypeBean("月榜", "month_topped", false));
        rankTypeBeans_2.add(new RankTypeBean("总榜", "all_topped", false));

        rankTypeAdapter_1.refresh(rankTypeBeans_1);
        rankTypeAdapter_2.refresh(rankTypeBeans_2);

        rankTypeAdapter_0.refresh(rankTypeBeans_0);


        rankTypeAdapter_0.setOnItemTypeClickListener(new RankTypeAdapter.OnItemTypeClickListener() {
            @Override
            public void onClick(String data_type) {
                // Keeps the group single-select by marking only the tapped id, then redraws it;
                // resetting page to 1 makes getData set isRefresh so the list is replaced rather
                // than appended.
                for (int i = 0; i < rankTypeBeans_0.size(); i++) {
                    RankTypeBean bean = rankTypeBeans_0.get(i);
                    bean.setSelector(bean.getIds().equals(data_type));
                }
                rankTypeAdapter_0.notifyDataSetChanged();
                RankActivity.this.data_type = data_type;
                page = 1;
                showDialog();
                getData();

            }
        });

        // Same single-select pattern for the period; the new type becomes part of the request, the
        // cache key and the throttle key.
        rankTypeAdapter_2.setOnItemTypeClickListener(new RankTypeAdapter.OnItemTypeClickListener() {
            @Override
            public void onClick(String type) {
                for (int i = 0; i < rankTypeBeans_2.size(); i++) {
                    RankTypeBean bean = rankTypeBeans_2.get(i);
                    bean.setSelector(bean.getIds().equals(type));
                }
                rankTypeAdapter_2.notifyDataSetChanged();
                RankActivity.this.type = type;
                page = 1;
                showDialog();
                getData();

            }
        });

        // Same single-select pattern for the sort order.
        rankTypeAdapter_1.setOnItemTypeClickListener(new RankTypeAdapter.OnItemTypeClickListener() {
            @Override
            public void onClick(String popular) {
                for (int i = 0; i < rankTypeBeans_1.size(); i++) {
                    RankTypeBean bean = rankTypeBeans_1.get(i);
                    bean.setSelector(bean.getIds().equals(popular));
                }
                rankTypeAdapter_1.notifyDataSetChanged();
                RankActivity.this.popular = popular;
                page = 1;
                showDialog();
                getData();

            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Reset before the throttle check so the next load-more asks for page 2 even when
                // this refresh is skipped.
                page = 1;
                //刷新间隔内不加载
                if (System.currentTimeMillis() < SharedPreferencesUtil.getInstance().getLong("Rank_" + data_type + "_" + popular + "_" + type, 0)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishRefresh();
                        }
                    }, 2000);
                } else {
                    getData();
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

                // Incremented before the request; the offline, empty-page and error paths undo it.
                // The spinner is closed after two seconds whatever happens, and any exception from
                // that delayed call is ignored.
                page++;
                getData();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            refreshLayout.finishLoadMore();
                        } catch (Exception e) {
                        }
                    }
                }, 2000);

            }
        });
        // First load with the filters taken from the intent.
        showDialog();
        getData();

        // An exception while setting up the banner is only logged, so the rest of the screen still
        // works.
        try {
            setAd();
        } catch (Exception e) {
            LogUtils.e("广告", "e = " + e.toString());
        }
    }

    private void setAd() {
        ShowBannerAdUtils.showBannerAd(this, SharedPreferencesSign.Base_Rank_Ad, flAD, null, this, new ShowBannerAdUtils.OnBannerAdListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String error) {
                // Hides the ad container so an empty slot does not take space above the list.
                flAD.setVisibility(View.GONE);
            }
        });
    }

    public void getData() {
        // Flat name/value list for GetApiUtil.getUrl: even indexes are parameter names, odd ones
        // their values, e.g. page 3 adds "page" then "3".
        List<String> strings = new ArrayList<>();
        strings.add("app_id");
        strings.add(Constant.URL_APP_ID);

        strings.add("data_type_id");
        strings.add(data_type);
        strings.add("type1");
        strings.add(popular);
        strings.add("type2");
        strings.add(type);
        strings.add("page");
        strings.add(page + "");

        String url = GetApiUtil.getUrl(Constant.Book_Rank, strings);
        // Identifies the filter combination without the page, so every page of one combination
        // shares this key for the cached data.
        String rankKey = data_type + "_" + popular + "_" + type;
        if (page == 1) {
            isRefresh = true;
        } else {
            isRefresh = false;
        }
        // Clears any earlier no-more-data state so load-more works again after a filter change or
        // refresh.
        refreshLayout.setNoMoreData(false);

        if (NetworkUtils.isAvailable(this)) {
            //第一页在刷新间隔内优先用缓存
            if (page == 1) {
                // Cache is used only while the throttle window is open and a cached string exists;
                // if that cached data parses to no rows, the network is asked anyway. For page one
                // the load-more flag passed to the presenter is always false.
                if (System.currentTimeMillis() < SharedPreferencesUtil.getInstance().getLong("Rank_" + data_type + "_" + popular + "_" + type, 0) && !TextUtils.isEmpty(CacheManager.getInstance().getBookRankData(rankKey))) {
                    // 时间内不加载
                    ClassifySecondbean classifySecondbean = GsonUtils.GsonToBean(CacheManager.getInstance().getBookRankData(rankKey), ClassifySecondbean.class);
                    //如果为本地缓存的数据，并且dataStr 没有数据时
                    List<ClassifySecondbean.DataBean> secondbeans = GsonUtils.GsonToList3(GetApiUtil.getKeyStr(classifySecondbean.getData()), ClassifySecondbean.DataBean.class);
                    if (secondbeans.size() == 0) {
                        mPresenter.getRankData(url, rankKey, page != 1);
                    } else {
                        showRankData(classifySecondbean);
                    }
                } else {
                    mPresenter.getRankData(url, rankKey, page != 1);
                }
            } else {
                // Later pages always go to the network.
                mPresenter.getRankData(url, rankKey, page != 1);
            }
        } else {
            //网络不佳
            if (page == 1 && !TextUtils.isEmpty(CacheManager.getInstance().getBookRankData(rankKey))) {
                ClassifySecondbean classifySecondbean = GsonUtils.GsonToBean(CacheManager.getInstance().getBookRankData(rankKey), ClassifySecondbean.class);
                List<ClassifySecondbean.DataBean> secondbeans = GsonUtils.GsonToList3(GetApiUtil.getKeyStr(classifySecondbean.getData()), ClassifySecondbean.DataBean.class);
                if (secondbeans.size() != 0) {
                    showRankData(classifySecondbean);
                } else {
                    showNetworkError();
                }
            } else {
                // Offline load-more is undone, e.g. onLoadMore raised page from 3 to 4 and this
                // sets it back to 3 so the next attempt asks for page 4 again.
                if (page != 1) {
                    refreshLayout.finishLoadMore();
                    ToastUtils.showSingleToast("请检查网络。。。");
                    page = page - 1;
                } else {
                    showNetworkError();
                }
            }
        }

        // Recorded on each call, including cache hits and offline attempts, with the period as the
        // tracked value.
        TCUtils.onEvent(this, "排行榜", "Ranklist", "type", type);
    }

    /**
     * Hides the list behind the error layout, whose retry control calls the method below.
     */
    private void showNetworkError() {
        dismissDialog();

        refreshLayout.finishRefresh();
        gone(refreshLayout);
        visible(view_not_data_layout);
        tv_status.setText("网络异常");
    }

    /**
     * Retry always restarts from page one, which also replaces the list.
     */
    @OnClick({R.id.tv_no_book})
    public void Onclick() {
        page = 1;
        showDialog();
        getData();
    }

    @Override
    public void showRankData(ClassifySecondbean section) {
        gone(view_not_data_layout);
        visible(refreshLayout);
        // The data field is turned into a JSON string by getKeyStr and then parsed with a Gson
        // TypeToken into a typed row list.
        String dataStr = GetApiUtil.getKeyStr(section.getData());
        Log.d("Rank_log", "dataStr  = " + dataStr);
        Gson gson = new Gson();
        Type listType = new TypeToken<List<ClassifySecondbean.DataBean>>() {
        }.getType();
        List<ClassifySecondbean.DataBean> data = gson.fromJson(dataStr, listType);

        LogUtils.i("--showClassifySecond" + data.size() + ",page = " + page + ",  isRefresh=" + isRefresh);

        // An empty page one only shows a toast; an empty later page marks no more data and lowers
        // page so a later load-more asks for the same number again.
        if (page == 1 && (section == null || section.getData() == null || data.size() == 0)) {
            ToastUtils.showSingleToast("暂无数据");
        } else if (page != 1 && (section == null || section.getData() == null || data.size() == 0)) {
            ToastUtils.showSingleToast("没有更多数据");
            refreshLayout.finishLoadMoreWithNoMoreData();
            page = page - 1;
        }
        //保存下次允许刷新的时间
        if (page == 1 && System.currentTimeMillis() > SharedPreferencesUtil.getInstance().getLong("Rank_" + data_type + "_" + popular + "_" + type, 0)) {
            long refresh_time = SharedPreferencesUtil.getInstance().getLong("other_Refresh_time", 0L);
            SharedPreferencesUtil.getInstance().putLong("Rank_" + data_type + "_" + popular + "_" + type, System.currentTimeMillis() + refresh_time);
        }

        for (int i = 0; i < data.size(); i++) {
            LogUtils.e("RankActivity_log", data.get(i).toString());
        }


        // Empty results leave the rows untouched; page one replaces them and later pages append.
        if (data.size() != 0) {
            if (isRefresh) {
                classifySecondListViewAdapter.refresh(data);
            } else {
                classifySecondListViewAdapter.loadMore(data);
            }

        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        dismissDialog();
        // Decided from the adapter's total count, so an empty later page still leaves the existing
        // list visible.
        changeNoBookView();
    }

    public void changeNoBookView() {
        //无书籍
        if (classifySecondListViewAdapter.getAllData().size() == 0) {
            visible(ll_nobook);
            gone(refreshLayout);
        } else {
            gone(ll_nobook);
            visible(refreshLayout);
        }
    }

    @Override
    public void showError() {

    }

    /**
     * Always closes both spinners and blocks further load-more. Page rollback: a non-404 error
     * lowers page only for later pages, while 404 lowers it in every case, e.g. a 404 on page 3
     * leaves page 2.
     */
    @Override
    public void showError(int errorCode, Throwable e) {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        dismissDialog();
        refreshLayout.finishLoadMoreWithNoMoreData();
        if (errorCode != 404 && !isRefresh) {
            page = page - 1;
        }
        if (errorCode == 404) {
            if (isRefresh) {
                visible(ll_nobook);
                gone(refreshLayout);
            }
            page = page - 1;

        } else if (e instanceof SocketTimeoutException) {
            //超时
            visible(view_not_data_layout);
            gone(refreshLayout);
            tv_status.setText("网络请求超时");
        } else if (e instanceof HttpException) {
            HttpException errorMessage = (HttpException) e;
            // Server errors 500 and 502 show the network error text and return before the closing
            // log line.
            if (errorMessage.code() == 502 || errorMessage.code() == 500) {
                //服务器异常
                visible(view_not_data_layout);
                gone(refreshLayout);
                tv_status.setText("网络异常");
                LogUtils.i("--showClassifySecond showError");
                return;
            } else {
                // Other HTTP codes and other exceptions show the no-books view only on page one; a
                // failed later page keeps the current list.
                if (isRefresh) {
                    visible(ll_nobook);
                    gone(refreshLayout);

                }
            }
        } else {
            if (isRefresh) {
                visible(ll_nobook);
                gone(refreshLayout);

            }
        }

        LogUtils.i("--showClassifySecond showError");
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Detached so presenter callbacks arriving after destruction do not reach this view.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        ReaderApplication.getsInstance().exit(this);
    }

    /**
     * Banner callbacks: only receipt and failure are logged, the rest do nothing.
     */
    @Override
    public void onADReceive() {
        LogUtils.i("GDT_AD", "onADReceive");
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClicked() {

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
    public void onADClosed() {

    }

    @Override
    public void onNoAD(AdError adError) {
        // Logs the error code and message only; hiding the container is done by the onError
        // callback passed in setAd.
        LogUtils.i("GDT_AD", adError.getErrorCode() + "," + adError.getErrorMsg());
    }

    @Override
    public void complete() {

    }
}

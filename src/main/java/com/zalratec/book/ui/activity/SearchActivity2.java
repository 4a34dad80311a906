/*
 * Runs the book search screen: a search box with history, hot-search lists and a result list, all
 * fed by SearchPresenter2 through the SearchContract2.View callbacks. Typing sends a page-1
 * request, and its answer fills a tip list. Requests from toSearch, the history and tip clicks and
 * the pull-to-refresh or load-more handlers fill the result list instead. The shared isSearch flag
 * decides which way showSeachResult renders a response, and isEt stops text set from code from
 * sending a tip request. Search history is kept as a JSON string list in shared preferences and
 * shown eight at a time until expanded, while hot-search data comes from a cache until a stored
 * expiry passes and its collections are cycled in groups of three.
 */
package com.zalratec.book.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;
import com.zalratec.book.R;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.base.BaseActivity2;
import com.zalratec.book.base.Constant;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.HotSearch;
import com.zalratec.book.bean.SearchResust;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.component.DaggerMainComponent;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.manager.SettingManager;
import com.zalratec.book.ui.adapter.HotSearchAdapter;
import com.zalratec.book.ui.adapter.PopSearchAdapter;
import com.zalratec.book.ui.adapter.SearcHistoryListAdapter;
import com.zalratec.book.ui.adapter.SearchHotGridviewAdapter;
import com.zalratec.book.ui.adapter.SearchResultListViewAdapter;
import com.zalratec.book.ui.contract.SearchContract2;
import com.zalratec.book.ui.presenter.SearchPresenter2;
import com.zalratec.book.utils.AppUtils;
import com.zalratec.book.utils.GetApiUtil;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.IMEUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.TCUtils;
import com.zalratec.book.utils.ToastUtils;
import com.zalratec.book.utils.adUtils.ShowBannerAdUtils;
import com.zalratec.book.view.OptionListView;
import com.zalratec.book.view.flowlayout.FlowLayout;
import com.zalratec.book.view.flowlayout.MyTagFlowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * Also serves as the banner ad listener handed to ShowBannerAdUtils in setAd; its callbacks only
 * log or do nothing.
 */
public class SearchActivity2 extends BaseActivity2 implements SearchContract2.View, UnifiedBannerADListener {
    @Bind(R.id.img_refresh)
    ImageView iv_refresh;
    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.view_top)
    View top_view;
    @Bind(R.id.listview_history)
    OptionListView listview_history;
    @Bind(R.id.rv_hot)
    RecyclerView id_flowlayout;
    @Bind(R.id.rv_tip)
    RecyclerView rv_tip;
    @Bind(R.id.tv_hot_bot)
    TextView tv_hot_bot;
    @Bind(R.id.fl_ad)
    FrameLayout flAD;
    @Bind(R.id.ll_history)
    LinearLayout ll_history;
    @Bind(R.id.tv_all)
    TextView tv_All;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.tv_searchresult_name)
    TextView tv_searchresult_name;
    /**
     * Found in configViews from the separately inflated list header rather than bound;
     * showSeachResult writes the same text to this and to the bound label, and likewise for
     * tv_searchresult_number2.
     */
    TextView tv_searchresult_name2;
    @Bind(R.id.tv_searchresult_number)
    TextView tv_searchresult_number;
    TextView tv_searchresult_number2;
    @Bind(R.id.ll_search)
    LinearLayout llSearch;

    @Bind(R.id.img_search_clear)
    ImageView img_search_clear;
    @Bind(R.id.rl_search_content)
    RelativeLayout rl_search_content;

    @Bind(R.id.rv_hot_seach)
    RecyclerView rv_hot_seach;

    PopSearchAdapter popSearchAdapter;

    List<String> searchHistorys = new ArrayList<>(); //查询的搜索历史
    List<String> searchHistoryAlls = new ArrayList<>(); //所有的历史记录
    List<String> searchHistoryParts = new ArrayList<>(); //部分历史记录
    /**
     * True while the history shows every entry; toggled by tv_all and reset to false whenever a
     * new term is added.
     */
    boolean isAll = false;
    SearcHistoryListAdapter searcHistoryListAdapter;
    SearchResultListViewAdapter searchResultListViewAdapter;
    /**
     * Rows of the result list; the adapter is built on this list, so results are changed in place
     * and followed by notifyDataSetChanged.
     */
    List<SearchResust.ListBean> dataBeens = new ArrayList<>();

    /**
     * One full turn around the icon's centre, played for 1000 ms on the refresh icon each time the
     * hot collections are cycled.
     */
    Animation animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
    View decor;

    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    HotSearchAdapter tagAdapter;

    @Inject
    SearchPresenter2 mPresenter;
    LayoutInflater mInflater;

    /**
     * Term passed by the second startActivity overload; when non-empty, configViews searches for
     * it at once.
     */
    String extraWord = "";

    SearchHotGridviewAdapter searchHotGridviewAdapter;


    /**
     * Result page last requested: 1 on a new search or refresh, incremented on load more;
     * showSeachResult uses it to choose between replacing and appending rows.
     */
    int page = 1;

    List<HotSearch.DataBean.BoyBean> hotSearchs = new ArrayList<>();

    List<HotSearch.DataBean.CollectionsBean> collectionsBeans = new ArrayList<>();

    /**
     * Hot collections split into groups of three by showHotSearch; collectionsBeans holds the
     * group at index collectionsBeansPage.
     */
    List<List<HotSearch.DataBean.CollectionsBean>> pageSameBeans = new ArrayList<>();

    int collectionsBeansPage = 0;

    /**
     * True when the pending request came from typing, so its answer goes to the tip list; every
     * other request path sets it false before or right after sending.
     */
    boolean isSearch = false;

    /**
     * Tip rows shown in rv_tip; the tip click handler reads the title at the clicked position from
     * here.
     */
    final List<SearchResust.ListBean> listBeans = new ArrayList<>();

    /**
     * False while text is being set from code; showSeachResult sets it back to true after each
     * response.
     */
    boolean isEt = true;

    HotSearch hotSearch;

    /**
     * Opens the book detail of the hot-search entry at the tapped position.
     */
    MyTagFlowLayout.OnTagClickListener onTagClickListener = new MyTagFlowLayout.OnTagClickListener() {
        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
            BookDetailActivity3.startActivity(SearchActivity2.this, hotSearchs.get(position).getBook_id() + "", "");
            return false;
        }
    };

    /**
     * Opens the screen with no preset term.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity2.class);
        context.startActivity(intent);
    }

    /**
     * Opens the screen and searches for extraWord at once, through the intent extra read in
     * initDatas.
     */
    public static void startActivity(Context context, String extraWord) {
        Intent intent = new Intent(context, SearchActivity2.class).putExtra("extraWord", extraWord);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        // Draws the layout under a translucent status bar with dark status icons; configViews
        // repeats the visibility flags and hands top_view to ImmersionBar as the status bar
        // placeholder.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        return R.layout.activity_search2;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Injects mPresenter; configViews calls it right away, so injection must have happened by
        // then.
        DaggerMainComponent.builder().appComponent(appComponent).build().inject(this);
    }

    @Override
    public void initDatas() {
        // Null when opened through the no-argument startActivity; the TextUtils.isEmpty check in
        // configViews covers that.
        extraWord = getIntent().getStringExtra("extraWord");
        TCUtils.onEvent(SearchActivity2.this, "搜索页", "Search", "Search", "Search");

    }

    @Override
    public void configViews() {
        ReaderApplication.getsInstance().addActivity(this);
        setAd();
        decor = getWindow().getDecorView();
        ImmersionBar.setStatusBarView(this, top_view);
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Attached before every request sent below, including the extra-word search and the
        // hot-search fetch; detached in onDestroy.
        mPresenter.attachView(this);
        // The label follows the stored sex choice, and any other value leaves the layout's text;
        // showHotSearch picks the boy or girl list by the same value.
        if ("male".equals(SettingManager.getInstance().getUserChooseSex())) {
            tv_hot_bot.setText("男频热搜");
        } else if ("female".equals(SettingManager.getInstance().getUserChooseSex())) {
            tv_hot_bot.setText("女频热搜");
        }

        et_name.addTextChangedListener(textWatcher);
        // The keyboard's search action runs toSearch; other actions return false so default
        // handling continues.
        et_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    toSearch();
                    return true;
                }
                return false;
            }

        });

        List<String> story = new ArrayList<>();
        // History is stored as a JSON string array under search_historys, newest first; a missing
        // key yields the default "[]" and so an empty list.
        story = GsonUtils.GsonToList(SharedPreferencesUtil.getInstance().getString("search_historys", "[]"), String.class);
        searchHistoryAlls.addAll(story);

        // The collapsed view shows at most eight entries: 10 stored gives the first 8 and a
        // visible expand toggle, 5 stored gives all 5 and no toggle.
        if (story.size() >= 8) {
            for (int i = 0; i < 8; i++) {
                searchHistoryParts.add(story.get(i));
            }
            tv_All.setVisibility(View.VISIBLE);
        } else {
            searchHistoryParts.addAll(story);
            tv_All.setVisibility(View.GONE);
        }


        searchHistorys.clear();
        searchHistorys.addAll(searchHistoryParts);
        searcHistoryListAdapter = new SearcHistoryListAdapter(this, searchHistorys);
        // The option list is only given a non-empty list here; an empty history is hidden by
        // checkNoSearchHistory instead.
        if (searchHistorys.size() > 0) {
            listview_history.setOptionStrList(searchHistorys);
        }
        listview_history.setListener(new OptionListView.viewOnClickListener() {
            @Override
            public void onClick(int index, TextView textView) { //历史数据的点击事件
                // Cleared before setText so the text watcher sends no tip request for this text.
                isEt = false;
                et_name.setText(searchHistorys.get(index));
                et_name.setSelection(searchHistorys.get(index).length());
                toSearch();
            }
        });

        checkNoSearchHistory();

        setInhibitInputSpeChat();

        mInflater = LayoutInflater.from(this);
        //----------------------------- 热门搜索 ----------------------------
        id_flowlayout.setLayoutManager(new GridLayoutManager(this, 2));//第一个是上下文对象，第二个是每行的item个数
        // Two-column grid of hot titles; the click handler indexes hotSearchs, the same list
        // passed to tagAdapter in showHotSearch.
        tagAdapter = new HotSearchAdapter(this);
        id_flowlayout.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转
                BookDetailActivity3.startActivity(SearchActivity2.this, hotSearchs.get(position).getBook_id() + "", "");
            }
        });
        rv_tip.setLayoutManager(new LinearLayoutManager(this));
        popSearchAdapter = new PopSearchAdapter(this);
        rv_tip.setAdapter(popSearchAdapter);

        popSearchAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cleared first so setting the title sends no further tip request; the click then
                // runs a full search for that title.
                isEt = false;
                et_name.setText(listBeans.get(position).getBook_title());
                toSearch();
                isSearch = false;
                rv_tip.setVisibility(View.GONE);
            }
        });

        // Both handlers query the current text, load more for the next page and refresh for page
        // 1; isSearch is cleared so showSeachResult treats the answer as results and stops the
        // pull indicators.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {//加载更多和刷新
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                isSearch = false;
                Map<String, String> map = new HashMap<String, String>();
                map.put("key", et_name.getText().toString());
                map.put("page", page + "");
                map.put("app_id", Constant.URL_APP_ID);
                mPresenter.search(Constant.Novel_Search, map);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                isSearch = false;
                Map<String, String> map = new HashMap<String, String>();
                map.put("key", et_name.getText().toString());
                map.put("page", page + "");
                map.put("app_id", Constant.URL_APP_ID);
                mPresenter.search(Constant.Novel_Search, map);
            }
        });

        // The header takes list position 0, so onItemClickListener subtracts one to index
        // dataBeens.
        View header_search = mInflater.inflate(R.layout.search_result_top_view, null, false);
        tv_searchresult_name2 = header_search.findViewById(R.id.tv_searchresult_name);
        tv_searchresult_number2 = header_search.findViewById(R.id.tv_searchresult_number);
        searchResultListViewAdapter = new SearchResultListViewAdapter(dataBeens, SearchActivity2.this, R.layout.adapter_classifysecond_listview);
        listview.addHeaderView(header_search);
        listview.setAdapter(searchResultListViewAdapter);
        listview.setOnItemClickListener(onItemClickListener);

        // A preset term is searched at once; the keyboard is hidden again after 100 ms, besides
        // the hide inside toSearch.
        if (!TextUtils.isEmpty(extraWord)) {
            isEt = false;
            et_name.setText(extraWord);
            et_name.setSelection(extraWord.length());

            et_name.postDelayed(new Runnable() {
                @Override
                public void run() {
                    IMEUtils.hideSoftInput(SearchActivity2.this);
                }
            }, 100);
            toSearch();
        }

        // Vertical list of the current group of hot collections; clicks index collectionsBeans,
        // which holds only the group on screen.
        searchHotGridviewAdapter = new SearchHotGridviewAdapter(this, R.layout.adapter_search_gridview);
        rv_hot_seach.setLayoutManager(new LinearLayoutManager(this));
        rv_hot_seach.setAdapter(searchHotGridviewAdapter);
        searchHotGridviewAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When AppUtils.isAppPull returns true, the click goes to AppUtils.GoToApp instead
                // of the book detail.
                if (AppUtils.isAppPull(mContext)) {
                    AppUtils.GoToApp(SearchActivity2.this);
                } else {
                    BookDetailActivity3.startActivity(SearchActivity2.this, collectionsBeans.get(position).getBook_id() + "", "SearchActivity");
                }
            }
        });

        // Fetches hot searches when no cached copy exists or the expiry time stored under
        // Constant.Hot_Search has passed; with no stored time the default 0 always counts as
        // expired. Otherwise the cached JSON is parsed and shown straight away.
        if (TextUtils.isEmpty(CacheManager.getInstance().getHotSearchDataData(Constant.Hot_Search)) ||
                System.currentTimeMillis() >= SharedPreferencesUtil.getInstance().getLong(Constant.Hot_Search, 0)) {
            mPresenter.getHotSearch(Constant.Hot_Search, new HashMap<String, String>());
        } else {
            LogUtils.i("Hot_Search", CacheManager.getInstance().getHotSearchDataData(Constant.Hot_Search));
            showHotSearch(GsonUtils.GsonToBean(CacheManager.getInstance().getHotSearchDataData(Constant.Hot_Search), HotSearch.class));
        }

    }

    /**
     * Drives the tip list while typing and the visibility of the clear icon.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            int num = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text, whether deleted or cleared by the clear icon, empties the tips and hides
            // both tips and results.
            if (s.length() <= 0) {
                rv_tip.setVisibility(View.GONE);
                popSearchAdapter.refresh(new ArrayList<SearchResust.ListBean>());
                rl_search_content.setVisibility(View.GONE);
            } else {
                // isEt is false while the text is set from code (history click, tip click, extra
                // word), so only typing sends a tip request. Tips are the first page of matches.
                if (isEt) {
                    //调用搜索接口
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("key", et_name.getText().toString());
                    map.put("page", "1");
                    map.put("app_id", Constant.URL_APP_ID);
                    mPresenter.search(Constant.Novel_Search, map);
                    isSearch = true;
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon is visible only while there is text.
            if (s.toString().length() > 0) {
                img_search_clear.setVisibility(View.VISIBLE);
            } else {
                img_search_clear.setVisibility(View.GONE);
            }
        }
    };

    //设置禁止输入特殊字符
    private void setInhibitInputSpeChat() {
        // An insertion that contains any listed ASCII or full-width symbol is dropped whole, so
        // pasting ab!c adds nothing; returning null keeps the insertion unchanged.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}]");
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) return "";
                return null;
            }
        };
        // setFilters replaces every filter on the field, including any set in the layout.
        et_name.setFilters(new InputFilter[]{filter});
    }


    /**
     * 开始搜索
     */
    public void toSearch() {
        // Cleared first so the answer to this request fills the result list, not the tips.
        isSearch = false;
        rv_tip.setVisibility(View.GONE);
        // Empty text shows a toast and sends nothing; page and history stay as they were.
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            ToastUtils.showSingleToast("请输入小说名或作者");
            return;
        }
        // A new search starts from page 1, so when matches come back showSeachResult replaces the
        // old rows.
        page = 1;
        //添加到缓存中    先判断存缓存没  ---没有则要改变 原有list内容并添加到sp中.
        boolean ishad = false;
        // Matches against searchHistoryAlls, the full history. A match skips adding the entry
        // again.
        for (int i = 0; i < searchHistoryAlls.size(); i++) {
            if (searchHistoryAlls.get(i).equals(et_name.getText().toString())) {
                ishad = true;
                continue;
            }
        }
        // Only a term not yet in the full history is added; a repeated term keeps its old place.
        if (!ishad) {
            searchHistory();
        }

        // The full list, not the collapsed part, is saved, so every entry survives a restart.
        SharedPreferencesUtil.getInstance().putString("search_historys", GsonUtils.GsonToString(searchHistoryAlls));
        listview_history.setOptionStrList(searchHistorys);
        checkNoSearchHistory();
        // The loading dialog stays until the result branch of showSeachResult dismisses it.
        showDialog();
        IMEUtils.hideSoftInput(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", et_name.getText().toString());
        map.put("page", page + "");
        map.put("app_id", Constant.URL_APP_ID);
        mPresenter.search(Constant.Novel_Search, map);
    }

    /**
     * 存储历史的操作
     */
    public void searchHistory() {
        // The newest term goes to index 0, so the saved list and the collapsed view run newest
        // first. Example: with 8 saved terms the new one makes 9, the collapsed view shows the
        // newest 8 and the expand toggle appears.
        searchHistoryAlls.add(0, et_name.getText().toString());
        //重新定义历史记录的集合
        searchHistoryParts.clear();
        searchHistorys.clear();
        if (searchHistoryAlls.size() >= 8) {
            for (int i = 0; i < 8; i++) {
                searchHistoryParts.add(searchHistoryAlls.get(i));
                searchHistorys.add(searchHistoryAlls.get(i));
            }
        } else {
            searchHistoryParts.addAll(searchHistoryAlls);
            searchHistorys.addAll(searchHistoryAlls);
        }
        tv_All.setVisibility(searchHistorys.size() >= 8 ? View.VISIBLE : View.GONE);
        // Any expanded view is collapsed again, matching the rebuilt searchHistorys.
        isAll = false;
        tv_All.setText("展开全部");
    }

    /**
     * 检查是否有历史记录
     */
    public void checkNoSearchHistory() {
        // The history section is hidden whenever the displayed list is empty.
        if (searchHistorys.size() > 0) {
            ll_history.setVisibility(View.VISIBLE);
        } else {
            ll_history.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_back, R.id.ll_delete_history, R.id.tv_all, R.id.ll_back, R.id.img_refresh, R.id.img_search_clear})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.img_search_clear:
                // Setting empty text also runs the text watcher's empty branch, which clears and
                // hides the same views.
                et_name.setText("");
                popSearchAdapter.refresh(new ArrayList<SearchResust.ListBean>());
                rl_search_content.setVisibility(View.GONE);
                break;
            case R.id.iv_back:
                // The keyboard is hidden first and finish is delayed 200 ms, so the keyboard
                // closes before the screen does.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);
                break;
            case R.id.img_refresh:
                //换一批热门书籍
                collectionsBeansPage++;
                LogUtils.d("search_page", "pageSameBeans  = " + pageSameBeans.size());
                LogUtils.d("search_page", "collectionsBeansPage  = " + collectionsBeansPage);
                if (collectionsBeansPage >= pageSameBeans.size()) { //超出页数后回到第一页
                    collectionsBeansPage = 0;
                }
                collectionsBeans.clear();
                if (pageSameBeans.size() > collectionsBeansPage)
                    collectionsBeans.addAll(pageSameBeans.get(collectionsBeansPage));
                animation.setDuration(1000);
                iv_refresh.startAnimation(animation);
                searchHotGridviewAdapter.refresh(collectionsBeans);

                break;
            case R.id.ll_back:
                toSearch();
                break;
            case R.id.ll_delete_history:
                // All three lists are cleared and the empty list is saved, so the stored history
                // is emptied too; the option list is not handed the empty list, and the section is
                // hidden instead.
                searchHistorys.clear();
                searchHistoryAlls.clear();
                searchHistoryParts.clear();
                SharedPreferencesUtil.getInstance().putString("search_historys", GsonUtils.GsonToString(searchHistorys));

                if (searchHistorys.size() > 0) {
                    listview_history.setOptionStrList(searchHistorys);
                }
                checkNoSearchHistory();
                break;
            case R.id.tv_all: //历史记录点击展开
                // Switches between the first eight entries and the full history, then sets the
                // label to its collapse or expand text.
                if (isAll) {
                    searchHistorys.clear();
                    searchHistorys.addAll(searchHistoryParts);
                } else {
                    searchHistorys.clear();
                    searchHistorys.addAll(searchHistoryAlls);
                }
                isAll = !isAll;
                listview_history.setOptionStrList(searchHistorys);
                checkNoSearchHistory();
                tv_All.setText(isAll ? "收起" : "展开全部");
                break;
        }
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the result header, so clicks on it are ignored and row n maps to
            // dataBeens index n - 1.
            if (position > 0) {
                //跳转书籍详情
                BookDetailActivity3.startActivity(mContext, dataBeens.get(position - 1).getBook_id(), dataBeens.get(position - 1).getBook_title(), "");
            }
        }
    };

    @Override
    public void complete() {

    }

    @Override
    public void showError() {
        // Stops both pull indicators so a failed request leaves neither running.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }


    @Override
    public void initToolBar() {

    }


    @Override
    public void showHotSearch(HotSearch hotSearch) {
        this.hotSearch = hotSearch;
        hotSearchs.clear();
        //已过期则重新设置下次刷新时间
        if (System.currentTimeMillis() > SharedPreferencesUtil.getInstance().getLong(Constant.Hot_Search, 0)) {
            // The next expiry is now plus the interval stored under open_app_Refresh_time; with no
            // stored interval that is now itself, so the next visit fetches again.
            long time = SharedPreferencesUtil.getInstance().getLong("open_app_Refresh_time", 0);
            SharedPreferencesUtil.getInstance().putLong(Constant.Hot_Search, System.currentTimeMillis() + time);
        }
        LogUtils.i("lgh_sex", SettingManager.getInstance().getUserChooseSex());
        //截取数据
        HotSearch.DataBean beens = GsonUtils.GsonToBean(GetApiUtil.getKeyStr(hotSearch.getData()), HotSearch.DataBean.class);
        // Only the male and female choices fill hotSearchs; any other value leaves the hot grid
        // empty.
        if ("male".equals(SettingManager.getInstance().getUserChooseSex())) {
            for (int i = 0; i < beens.getBoy().size(); i++) {
                hotSearchs.add(beens.getBoy().get(i));
            }
        } else if ("female".equals(SettingManager.getInstance().getUserChooseSex())) {
            for (int i = 0; i < beens.getGir().size(); i++) {
                hotSearchs.add(beens.getGir().get(i));
            }
        }

        tagAdapter.refresh(hotSearchs);

        // Both are rebuilt from scratch while collectionsBeansPage is kept, so the same group
        // index is shown again when still in range.
        collectionsBeans.clear();
        pageSameBeans.clear();
        if (hotSearch.getData() != null && beens.getCollections() != null && beens.getCollections().size() > 0) {

            int beansAllCount = beens.getCollections().size();
            // This local list shadows the field and is the parsed bean's own list, so the padding
            // below is appended to it and the groups are subList views over it.
            List<HotSearch.DataBean.CollectionsBean> collectionsBeans = beens.getCollections();
            LogUtils.d("search_page", "beanAllCount  = " + beansAllCount);
            // Groups of three, with an uneven tail topped up from the start. Example: 7 items give
            // page_count 2 and remainder 1, so items 0 and 1 are appended, making 9 items and
            // three groups: 0-2, 3-5, and item 6 with items 0 and 1 again.
            if (beens.getCollections().size() >= 3) {
                int page_count = beansAllCount / 3;
                int count = beansAllCount % 3;
                LogUtils.d("search_page", "count  = " + count);
                if (count != 0) { //除不尽
                    List<HotSearch.DataBean.CollectionsBean> collectionsBeans2 = new ArrayList<>();
                    collectionsBeans2.addAll(collectionsBeans.subList(0, 3 - count));
                    collectionsBeans.addAll(collectionsBeans.size(), collectionsBeans2);
                    beansAllCount = beansAllCount + 3 - count;
                    page_count = page_count + 1;
                }
                for (int j = 0; j < page_count; j++) {
                    int limit = (j + 1) * 3;
                    // After padding, beansAllCount is a multiple of three, so both branches cut
                    // the same three-item range.
                    if (limit < beansAllCount) {
                        pageSameBeans.add(collectionsBeans.subList(j * 3, limit));
                    } else {
                        pageSameBeans.add(collectionsBeans.subList(j * 3, beansAllCount));
                    }
                }
            } else {
                // One or two collections form a single group.
                pageSameBeans.add(beens.getCollections());
            }
        }


        LogUtils.d("search_page", "pageSameBeans.s  = " + pageSameBeans.size());
        // An index beyond the group count leaves the list empty until the refresh icon wraps it
        // back to 0.
        if (pageSameBeans.size() > collectionsBeansPage)
            collectionsBeans.addAll(pageSameBeans.get(collectionsBeansPage));
        LogUtils.d("lgh_page_lgh", "collectionsBeans  = " + collectionsBeans.toString());
        searchHotGridviewAdapter.refresh(collectionsBeans);
    }


    /**
     * 获取到的搜索结果
     */
    @Override
    public void showSeachResult(SearchResust resust) {
        LogUtils.e("search_log", "isSearch  = " + isSearch);
        LogUtils.e("search_log", "isEt  = " + isEt);
        if (isSearch) { //是由于文本框发生了变化而回调过来的  用于提示
            if (popSearchAdapter != null)
                popSearchAdapter.refresh(new ArrayList<SearchResust.ListBean>());
            // The text may have been cleared while the request was out; then the tips stay hidden.
            if (et_name.getText().length() <= 0) {
                rv_tip.setVisibility(View.GONE);
                rl_search_content.setVisibility(View.GONE);
                return;
            } else {
                // The typed text is handed to the adapter along with the rows.
                popSearchAdapter.setTip(et_name.getText().toString());
                if (resust.getData().size() > 0) {
                    listBeans.clear();
                    listBeans.addAll(resust.getData());
                    popSearchAdapter.refresh(listBeans);
                    rv_tip.setVisibility(View.VISIBLE);
                } else {
                    rv_tip.setVisibility(View.GONE);
                    popSearchAdapter.refresh(new ArrayList<SearchResust.ListBean>());
                    rl_search_content.setVisibility(View.GONE);
                }

            }

        } else {  //是由于搜索按键等操作而执行的搜索
            // Result branch: ends the loading dialog and both pull indicators.
            dismissDialog();
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();

            // On page 1 with matches the old rows are cleared before the new ones are appended
            // below; the bound labels and the header copies both get the term and the total count.
            if (page == 1 && resust.getData().size() > 0) {
                dataBeens.clear();
                tv_searchresult_name.setText(et_name.getText().toString());
                tv_searchresult_name2.setText(et_name.getText().toString());
                tv_searchresult_number.setText(String.valueOf(resust.getCount()));
                tv_searchresult_number2.setText(String.valueOf(resust.getCount()));
                if (refreshLayout.getVisibility() == View.GONE) {
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            } else if (page == 1 && resust.getData().size() == 0) {
                tv_searchresult_name.setText(et_name.getText().toString());
                tv_searchresult_name2.setText(et_name.getText().toString());
                tv_searchresult_number.setText(String.valueOf(resust.getCount()));
                tv_searchresult_number2.setText(String.valueOf(resust.getCount()));
                if (refreshLayout.getVisibility() == View.VISIBLE) {
                    refreshLayout.setVisibility(View.GONE);
                }
            }

            // An empty later page means every result has been loaded.
            if (page > 1 && resust.getData().size() == 0) {
                ToastUtils.showSingleToast("已加载完");
            }

            if (resust.getData().size() > 0) {
                dataBeens.addAll(resust.getData());
            }
            if (rl_search_content.getVisibility() == View.GONE) {
                rl_search_content.setVisibility(View.VISIBLE);
            }

            searchResultListViewAdapter.setTip(et_name.getText().toString());
            searchResultListViewAdapter.notifyDataSetChanged();
        }
        // Re-enabled after every response, tip or result, so typing after a text change made from
        // code sends tips again.
        isEt = true;
    }

    @Override
    public void netError(int from) {
        // Like showError, only the pull indicators are stopped.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in configViews; the presenter is detached to pair with
        // attachView.
        ReaderApplication.getsInstance().exit(this);
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    private void setAd() {
        // The container is shown before loading and hidden only when ShowBannerAdUtils reports an
        // error.
        flAD.setVisibility(View.VISIBLE);
        ShowBannerAdUtils.showBannerAd(this, SharedPreferencesSign.Base_Search_Ad_Banner, flAD, null, this, new ShowBannerAdUtils.OnBannerAdListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String from) {
                flAD.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onNoAD(AdError adError) {
        // Listener callbacks only log; hiding the container on failure is done by the
        // OnBannerAdListener in setAd.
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


}

/*
 * Shows a two-level book category picker above a paged grid of books, and loads each category's
 * books through the injected presenter. configViews reads the saved category tree into the shared
 * Constant.BASE_BOOK_CLASSIFY and keeps the top-level types with id 1 or 2. The first visible
 * call, or a click on a type, runs getData, which fills the second-level list and picks its first
 * entry. getType then chooses between the cached first page and a network request. The presenter
 * reports back through showThreeClassifyData or showError, which use isRefresh and page to decide
 * whether to replace or append and how to restore the page counter.
 */
package com.zalratec.book.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalratec.book.R;
import com.zalratec.book.base.BaseFragment;
import com.zalratec.book.base.Constant;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.ApiBean;
import com.zalratec.book.bean.ThreeClassifyBean;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.component.DaggerMainComponent;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.ui.activity.BookDetailActivity3;
import com.zalratec.book.ui.adapter.BookClassifyAdapter;
import com.zalratec.book.ui.adapter.ClassTypeAdapter;
import com.zalratec.book.ui.adapter.SecondTypeAdapter;
import com.zalratec.book.ui.contract.ThreeClassifyContract;
import com.zalratec.book.ui.presenter.ThreeClassifyPresenter;
import com.zalratec.book.utils.GetApiUtil;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.NetworkUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.TCUtils;
import com.zalratec.book.utils.ToastUtils;
import com.zalratec.book.view.ClassicsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.adapter.rxjava.HttpException;

public class ClassifyFragment extends BaseFragment implements ThreeClassifyContract.View {


    @Bind(R.id.topview)
    View topview;
    @Inject
    ThreeClassifyPresenter mPresenter;
    @Bind(R.id.lv_type)
    RecyclerView lvType;
    @Bind(R.id.view_not_data_layout)
    LinearLayout view_not_data_layout;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.tv_status)
    TextView tv_status;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.ll_nobook)
    LinearLayout ll_nobook;
    /**
     * Grid adapter for the book results; it is created in configViews before any data can arrive,
     * so later callbacks can use it directly.
     */
    BookClassifyAdapter bookShelfViewRVAdapter;
    ClassTypeAdapter classTypeAdapter;
    /**
     * True when the next result replaces the grid and false when it is appended; only onLoadMore
     * sets it false.
     */
    boolean isRefresh = true;
    /**
     * Holds only the most recent replacing page. Appended pages go straight into the adapter, so
     * this list and changeNoBookView see the first page only.
     */
    List<ThreeClassifyBean.DataBean> dataBeanList = new ArrayList<>();
    /**
     * 当前页
     */
    int page = 1;
    /**
     * sex carries the selected top-level type id and data_type carries the selected second-level
     * id; together they form the cache key sex_data_type.
     */
    String data_type = "1", sex = "1", type = "1";
    /**
     * Top-level types shown horizontally in lvType; configViews fills it with the entries whose id
     * is 1 or 2.
     */
    List<ApiBean.SystemBean.ClassifyBean.TypeBean> mDataList = new ArrayList<>();
    /**
     * Second-level entries of the selected type. getData replaces it with the matching classify
     * entry's data list.
     */
    List<ApiBean.SystemBean.ClassifyBean.DataBean> mSecondDataList = new ArrayList<>();
    @Bind(R.id.lv_type_second)
    RecyclerView lv_type_second;
    SecondTypeAdapter secondTypeAdapter;

    /**
     * The body is empty and does not call super, so the superclass's state saving does not run.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Dagger fills mPresenter here, so this must run before attachView uses it.
        DaggerMainComponent.builder()
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public void getImmersionBar() {
        mImmersionBar.setStatusBarView(getActivity(), topview);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_classify2;
    }

    @Override
    public void attachView() {
        mPresenter.attachView(this);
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
    public void initDatas() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the presenter when the view goes, so later presenter callbacks do not reach the
        // released views.
        if (mPresenter != null)
            mPresenter.detachView();
    }


    @Override
    public void configViews() {
        // The book results are laid out three per row.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mGridLayoutManager);
        bookShelfViewRVAdapter = new BookClassifyAdapter(getActivity());
        recyclerView.setAdapter(bookShelfViewRVAdapter);

        mDataList = new ArrayList<>();
        // Parses the category tree saved as JSON in SharedPreferences and stores it in the static
        // Constant field that getData reads later.
        Constant.BASE_BOOK_CLASSIFY = new Gson().fromJson(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.BASE_BOOK_CLASSIFY), new TypeToken<List<ApiBean.SystemBean.ClassifyBean>>() {
        }.getType());

        // When nothing was saved, the parse gives null. Then no type list, adapter or refresh
        // listener is set up, and mDataList stays empty, so setVisibleHint never calls getData.
        if (Constant.BASE_BOOK_CLASSIFY != null) {

            for (int i = 0; i < Constant.BASE_BOOK_CLASSIFY.size(); i++) {
                ApiBean.SystemBean.ClassifyBean.TypeBean typeBean = Constant.BASE_BOOK_CLASSIFY.get(i).getType();
                // Only top-level types with id 1 or 2 are offered. Any other ids in the tree are
                // dropped.
                if (typeBean.getId() == 1 || typeBean.getId() == 2)
                    mDataList.add(typeBean);
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            lvType.setLayoutManager(layoutManager);
            classTypeAdapter = new ClassTypeAdapter(R.layout.adapter_second_class_type);
            lvType.setAdapter(classTypeAdapter);
            classTypeAdapter.refresh(mDataList);
            // Marks only the clicked type as selected, then reloads the second-level list for that
            // type's id, which also starts loading books.
            classTypeAdapter.setOnItemTypeClickListener(new ClassTypeAdapter.OnItemTypeClickListener() {
                @Override
                public void onClick(int position) {
                    for (int i = 0; i < mDataList.size(); i++) {
                        mDataList.get(i).setSelected(i == position ? true : false);
                    }
                    getData(mDataList.get(position).getId() + "");
                    classTypeAdapter.notifyDataSetChanged();
                    TCUtils.onEvent(mContext, "分类", "Classify", "type", mDataList.get(position).getName());
                }
            });

            // Preselects the first type to match the load that setVisibleHint starts for
            // mDataList.get(0). Only indexes 0 and 1 are touched.
            if (mDataList.size() != 0) {
                mDataList.get(0).setSelected(true);
                if (mDataList.size() > 1)
                    mDataList.get(1).setSelected(false);
            }



            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            refreshLayout.setHeaderHeight(60);
            ClassicsHeader classicsHeader = new ClassicsHeader(getContext())
                    .setSpinnerStyle(SpinnerStyle.FixedBehind);
            classicsHeader.setPrimaryColorId(R.color.white);
            classicsHeader.setAccentColorId(android.R.color.black);
            refreshLayout.setRefreshHeader(classicsHeader);
            ClassicsFooter classicsFooter = new ClassicsFooter(getContext());
            classicsFooter.setBackgroundResource(R.color.white);
            classicsFooter.setSpinnerStyle(SpinnerStyle.Scale);
            refreshLayout.setRefreshFooter(classicsFooter);
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);

            // A pull-down refresh and a pull-up load more share one listener. isRefresh is set
            // first because showThreeClassifyData and showError branch on it.
            refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    isRefresh = false;
                    loadMoreData();
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout layout) {
                    isRefresh = true;
                    ClassifyFragment.this.refreshLayout.setNoMoreData(false);//恢复上拉状态
                    // The stored value is the time written by showThreeClassifyData for this
                    // data_type, or 0 if none was written, in which case the network is always
                    // used.
                    long oldTime = SharedPreferencesUtil.getInstance().getLong("ThreeClassFragment_" + data_type, 0);
                    long newTime = System.currentTimeMillis();
                    // A request is made only when now is more than 300000 ms (five minutes) past
                    // the stored time. For example, stored 1,000,000 and now 1,200,000 gives
                    // 200,000, so no request is made.
                    if ((newTime - oldTime) > 300000L) {
                        refreshData();
                    } else {
                        // Without a request, the page counter returns to 1 and the grid is reset
                        // to dataBeanList, which drops any appended pages.
                        if (refreshLayout != null) {
                            page = 1;
                            refreshLayout.finishRefresh();
                            bookShelfViewRVAdapter.refresh(dataBeanList);
                        }
                    }
                }
            });

        }

    }


    /**
     * Builds a new second-level adapter on every call, fills it from the classify entry whose type
     * id equals the given type string, and then loads the first entry's books.
     */
    private void getData(String type) {
        mSecondDataList = new ArrayList<>();
        lv_type_second.setLayoutManager(new LinearLayoutManager(getActivity()));
        secondTypeAdapter = new SecondTypeAdapter();
        lv_type_second.setAdapter(secondTypeAdapter);
        // The whole tree is scanned without a break, so if two entries share the id, the last one
        // wins. With no match, the list stays empty and no books are loaded.
        for (int i = 0; i < Constant.BASE_BOOK_CLASSIFY.size(); i++) {
            if (type.equals(String.valueOf(Constant.BASE_BOOK_CLASSIFY.get(i).getType().getId()))) {
                mSecondDataList = Constant.BASE_BOOK_CLASSIFY.get(i).getData();
            }
        }
        LogUtils.d("mSecondDataList", "mSecondDataList  = " + mSecondDataList.toString());
        // The value the adapter passes in is compared with each entry's id and is then used as
        // data_type. Both the selection and the request therefore rely on it being an entry id.
        secondTypeAdapter.setOnItemTypeClickListener(new SecondTypeAdapter.OnItemTypeClickListener() {
            @Override
            public void onClick(int position) {
                for (int i = 0; i < mSecondDataList.size(); i++) {
                    mSecondDataList.get(i).setSelected(mSecondDataList.get(i).getId() == position ? true : false);
                }
                secondTypeAdapter.notifyDataSetChanged();
                // The clicked top-level id becomes sex, so a later request is sent for this type
                // pair.
                sex = type;
                data_type = String.valueOf(position);
                getType();
            }
        });
        secondTypeAdapter.refresh(mSecondDataList);

        // Set again on each getData call. It opens the detail screen with the tapped book's id and
        // the current sex, data_type and page.
        bookShelfViewRVAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookDetailActivity3.startActivity(getContext(),String.valueOf(((ThreeClassifyBean.DataBean) bookShelfViewRVAdapter.getAllData().get(position)).getBook_id()),sex,data_type,String.valueOf(page),"",false);
            }
        });

        // Auto-selects the first second-level entry's id and loads it. With an empty list, the
        // grid keeps its previous contents.
        if (mSecondDataList.size() != 0) {
            sex = type;
            data_type = "" + mSecondDataList.get(0).getId();
            getType();
        }
    }

    /**
     * Loads the selected pair from the local cache or the network, and shows a loading dialog that
     * the result callbacks dismiss.
     */
    private void getType() {
        showDialog();
        // a cached first page replaces the list, even after a load more
        isRefresh = true;

        if (NetworkUtils.isAvailable(getActivity())) {
            // The cache is used online only when all three checks pass: the stored expiry time for
            // data_type is still in the future, the cache for sex_data_type is non-empty, and page
            // is 1. Otherwise refreshData requests page 1.
            if (System.currentTimeMillis() < SharedPreferencesUtil.getInstance().getLong("ThreeClassFragment_" + data_type, 0) && !TextUtils.isEmpty(CacheManager.getInstance().getBookClassifyData(sex + "_" + data_type)) && page == 1) {
                LogUtils.i("SecondClassifyFragment3", "showThreeClassifyData  = ");
                showThreeClassifyData(GsonUtils.GsonToBean(CacheManager.getInstance().getBookClassifyData(sex + "_" + data_type), ThreeClassifyBean.class));
            } else {
                LogUtils.i("SecondClassifyFragment3", "refreshData  = ");
                refreshData();
            }
        } else {
            /**展示本地缓存数据*/
            if (!TextUtils.isEmpty(CacheManager.getInstance().getBookClassifyData(sex + "_" + data_type)) && page == 1) {
                LogUtils.i("SecondClassifyFragment3", "showThreeClassifyData  = ");
                // Offline, a non-empty cached first page is shown whatever its age.
                showThreeClassifyData(GsonUtils.GsonToBean(CacheManager.getInstance().getBookClassifyData(sex + "_" + data_type), ThreeClassifyBean.class));

            } else {
                // Offline with nothing cached, the spinners and dialog are closed and the no-book
                // view replaces the list.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                dismissDialog();
                visible(ll_nobook);
                gone(refreshLayout);
            }
        }
    }

    @Override
    public void complete() {

    }

    @Override
    public void showError() {

    }

    /**
     * Makes sure the first load from becoming visible happens only once, and only after some type
     * has been kept.
     */
    boolean isFirst = true;

    @Override
    public void setVisibleHint(boolean isVisible) {
        super.setVisibleHint(isVisible);
        // Loads the first type's books the first time the fragment is visible, which matches the
        // selection set in configViews.
        if (isFirst && isVisible && mDataList.size() != 0) {
            isFirst = false;
            getData("" + mDataList.get(0).getId());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Retry only reruns getType when the network is available. Otherwise nothing happens and the
     * error view stays.
     */
    @OnClick(R.id.tv_retry)
    public void Onclick() {
        if (NetworkUtils.isAvailable(mContext)) {
            getType();
        }
    }

    /**
     * Requests page 1 for the current pair and clears the no-more-data state, so pull-up loading
     * works again after a list was exhausted.
     */
    private void refreshData() {
        /**重置页码*/
        page = 1;
        isRefresh = true;
        ClassifyFragment.this.refreshLayout.setNoMoreData(false);//恢复上拉状态
        // The parameters are passed as one flat list of alternating names and values for
        // GetApiUtil.getUrl.
        List<String> form = new ArrayList<>();
        form.add("app_id");
        form.add(Constant.URL_APP_ID);
        form.add("data_type");
        // sex is sent under the name data_type, and data_type is sent under the name classify.
        form.add(sex);
        form.add("classify");
        form.add(data_type);
        form.add("page");
        form.add("" + page);
        String url1 = GetApiUtil.getUrl(Constant.Book_Classify_List, form);
        LogUtils.i("SecondClassifyFragment3", "refreshData  =2 ");
        // The third argument is false here and true in loadMoreData. The second argument is the
        // same sex_data_type key that getType reads from CacheManager.
        mPresenter.getThreeClassifyData(url1, sex + "_" + data_type, false);
    }

    private void loadMoreData() {
        // The page counter moves forward before the request. showThreeClassifyData and showError
        // move it back when that page turns out empty or returns 404; for example, page 3 with no
        // data falls back to 2.
        page++;
        List<String> form = new ArrayList<>();
        form.add("app_id");
        form.add(Constant.URL_APP_ID);
        form.add("data_type");
        form.add(sex);
        form.add("classify");
        form.add(data_type);
        form.add("page");
        form.add("" + page);
        String url1 = GetApiUtil.getUrl(Constant.Book_Classify_List, form);
        mPresenter.getThreeClassifyData(url1, sex + "_" + data_type, true);
    }

    /**
     * Handles a page of results. It closes the spinners and the dialog, then replaces or appends
     * the list depending on isRefresh.
     */
    @Override
    public void showThreeClassifyData(ThreeClassifyBean bean) {
        gone(view_not_data_layout);
        visible(refreshLayout);

        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        dismissDialog();
        // The bean's data is turned into a string by GetApiUtil.getKeyStr, and that string is
        // parsed below as a JSON list of DataBean.
        String key = GetApiUtil.getKeyStr(bean.getData());
        Gson gson = new Gson();
        // Uses Guava's TypeToken to build the generic list type that Gson needs to parse into
        // List<DataBean>.
        Type type = new com.google.common.reflect.TypeToken<List<ThreeClassifyBean.DataBean>>() {
        }.getType();
        // Bean全部对象(这里泛型必须是Type，不能是class，坑爹啊)
        if (isRefresh) {
            /**缓存过期时，记录下一次的过期时间*/
            if (System.currentTimeMillis() > SharedPreferencesUtil.getInstance().getLong("ThreeClassFragment_" + data_type, 0)) {
                // Once the stored time has passed, the next expiry is set to now plus the saved
                // other_Refresh_time. For example, a value of 600000 lets getType serve the cache
                // for the next ten minutes. The key uses data_type only, while the cache key also
                // includes sex.
                long time_01 = SharedPreferencesUtil.getInstance().getLong("other_Refresh_time", 0);
                SharedPreferencesUtil.getInstance().putLong("ThreeClassFragment_" + data_type, System.currentTimeMillis() + time_01);
            }

            // A replacing result becomes the new dataBeanList, and the grid scrolls back to the
            // top.
            dataBeanList = gson.fromJson(key, type);
            bookShelfViewRVAdapter.refresh(dataBeanList);
            recyclerView.scrollToPosition(0);
        } else {
            final List<ThreeClassifyBean.DataBean> list = gson.fromJson(key, type);
            // An empty page ends pull-up loading and undoes the increment from loadMoreData.
            if (list.size() <= 0) {//没有数据了
                refreshLayout.finishLoadMoreWithNoMoreData();//数据全部加载完毕
                page--;
            } else {
                // 处理解析结果
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Appends the new page 500 ms later through a Handler made on the calling
                        // thread, so the append happens after the footer has finished.
                        bookShelfViewRVAdapter.loadMore(list);
                    }
                }, 500);
            }
        }

        Log.d("lgh_gg", "" + dataBeanList.size());
        // Decides between the no-book view and the list from dataBeanList alone, so after a load
        // more it reflects the first page.
        changeNoBookView();

    }

    /**
     * Shows ll_nobook when dataBeanList is empty and the refreshable list otherwise.
     */
    public void changeNoBookView() {
        if (dataBeanList.size() == 0) {
            visible(ll_nobook);
            gone(refreshLayout);
        } else {
            gone(ll_nobook);
            visible(refreshLayout);
        }
    }

    /**
     * Closes the loading state, then chooses a view from the code and the exception type. A
     * refresh failure usually shows the no-book view, while a timeout or an HTTP 500 or 502 shows
     * the retry layout with a status text.
     */
    @Override
    public void showError(int code, Throwable e) {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        dismissDialog();
        // No-more-data is set for every error, refresh or load more alike. Only refreshData and
        // onRefresh clear it.
        refreshLayout.finishLoadMoreWithNoMoreData();
        int errorcode = 0;
        // On 404, page is decremented whether or not this was a refresh. A refresh that had set
        // page to 1 therefore leaves it at 0.
        if (code == 404) {//没有数据了
            if (isRefresh) {
                visible(ll_nobook);
                gone(refreshLayout);
            }
            page--;
        } else if (e instanceof SocketTimeoutException) {//请求超时
            visible(view_not_data_layout);
            gone(refreshLayout);
            tv_status.setText("网络请求超时");
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            if (httpException.code() == 502 || httpException.code() == 500) {
                visible(view_not_data_layout);
                gone(refreshLayout);
                tv_status.setText("网络异常");
            } else {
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
        // Maps HTTP 500 to -2 and 502 to -1 for the toast. Other HTTP codes show no toast.
        try {
            HttpException httpException = (HttpException) e;
            switch (httpException.code()) {
                case 500:
                    errorcode = -2;
                    break;
                case 502:
                    errorcode = -1;
                    break;
                default:
                    break;
            }
            if (errorcode != 0) {
                ToastUtils.showLongToast(errorcode + "  获取分类列表失败");
            }
        } catch (Exception e2) {
            // When e is not an HttpException, the cast fails. The toast then shows errorcode still
            // at 0.
            ToastUtils.showLongToast(errorcode + "  获取分类列表失败");
        }
    }

}

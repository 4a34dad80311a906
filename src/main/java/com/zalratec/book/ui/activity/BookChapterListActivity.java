/*
 * Shows one book's chapter list and opens or returns the chapter the user taps. Loading runs in
 * two steps. getData gets the book detail from CacheManager, or else from the presenter.
 * showBookDetail then takes the chapter list from the cached chapter file while a per-book
 * deadline in SharedPreferences has not passed, and otherwise from the network, with the cached
 * file as the offline fallback. showChapterList refills the list that the adapter shares and sets
 * the deadline. Sorting reverses that list in place, and the click handler maps rows back to
 * original indices.
 */
package com.zalratec.book.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zalratec.book.R;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.base.BaseActivity;
import com.zalratec.book.base.Constant;
import com.zalratec.book.bean.BookChapterList3;
import com.zalratec.book.bean.BookDetail2;
import com.zalratec.book.bean.BookRecommendBean;
import com.zalratec.book.bean.Recommend;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.component.DaggerMainComponent;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.read.model.bean.CollBookBean;
import com.zalratec.book.ui.adapter.BookChapterListAdapter2;
import com.zalratec.book.ui.contract.BookChapterListContract3;
import com.zalratec.book.ui.presenter.BookChapterListPresenter2;
import com.zalratec.book.utils.GetTxtUrlUtils;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.NetworkUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.StatusBarCompat;
import com.zalratec.book.utils.TCUtils;
import com.zalratec.book.utils.TimeStampUtils;
import com.zalratec.book.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit2.adapter.rxjava.HttpException;

/**
 * The presenter calls back into the view methods below: showBookDetail first, which then leads to
 * showChapterList or the empty view.
 */
public class BookChapterListActivity extends BaseActivity implements BookChapterListContract3.View {
    @Bind(R.id.list)
    ListView list;
    @Bind(R.id.ll_sort)
    LinearLayout ll_sort;
    @Bind(R.id.iv_sort)
    ImageView iv_sort;
    @Bind(R.id.tv_sort)
    TextView tv_sort;
    @Inject
    BookChapterListPresenter2 mPresenter;
    String bookId = "";
    /**
     * Chapter list URL, set in showBookDetail before the presenter request that uses it.
     */
    String url = "";
    @Bind(R.id.ll_null)
    LinearLayout llNull;
    BookChapterListAdapter2 mTocListAdapter;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_book_status)
    TextView tv_book_status;
    int page = 1;
    int num = 50;
    int tempPage = 1;
    int bookchapterCount = 0;
    int pageCount = 0;
    //默认正序
    boolean sort_normal = true;
    boolean isFirstCome = false;
    /**
     * Last accepted chapter response; the sort button only acts once its data is non-empty.
     */
    BookChapterList3 dataBean = new BookChapterList3();
    /**
     * The adapter holds this same list instance, so it is only changed in place (clear, addAll,
     * reverse) and then notifyDataSetChanged is called; replacing the reference would leave the
     * adapter showing the old list.
     */
    List<BookChapterList3.DataBean> lists = new ArrayList<>();
    /**
     * One-based chapter number from the caller; for example, 5 selects row 4 after loading.
     */
    int currentItem = 0;
    String fromActivity = "";
    String bookName = "";
    /**
     * getData shows the progress dialog only while this is empty, and the shown code never changes
     * it.
     */
    String refreshState = "";
    String mBookUrl = "";
    String mBookUrl2 = "";//小说封面图字段
    boolean isRefresh = false; //是否是手动刷新
    String title ="";
    /**
     * Status label built in showBookDetail and appended to the chapter count, so showBookDetail
     * runs before showChapterList.
     */
    String status = "";
    @Override
    public int getLayoutId() {
        // Lays out under the status bar with dark status icons, and sets the inherited status bar
        // colour to white before returning the layout.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        statusBarColor = ContextCompat.getColor(this, R.color.white);
        return R.layout.activity_bookchapterlist;
    }

    //目录跳转过来的参数值中有bookId
    public static void startActivity(Context context, String bookId, String bookName, String mBookUrl) {
        // Only these three extras are set here, so initDatas leaves currentItem at 0 and
        // fromActivity empty, and a tap then opens ReadActivity.
        context.startActivity(new Intent(context, BookChapterListActivity.class)
                .putExtra("bookId", bookId)
                .putExtra("bookName",bookName)
                .putExtra("mBookUrl",mBookUrl));
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Fills the @Inject presenter field from the application component.
        DaggerMainComponent.builder()
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public void initDatas() {
        isFirstCome = true;
        bookId = getIntent().getStringExtra("bookId");
        bookName = getIntent().getStringExtra("bookName");
        mBookUrl = getIntent().getStringExtra("mBookUrl");
        // fromActivity is only read when a current chapter is supplied, so the return-to-reader
        // path needs both extras.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("curent_chapter"))) {
            currentItem = Integer.valueOf(getIntent().getStringExtra("curent_chapter"));
            fromActivity = getIntent().getStringExtra("fromActivity");
        }
        tv_title.setText(bookName);
        // Shares the lists reference with the adapter, together with bookId and the current
        // chapter.
        mTocListAdapter = new BookChapterListAdapter2(this, lists, bookId, currentItem);
        list.setAdapter(mTocListAdapter);
        //-------------------tongji--------------------------
        //标题, 事件ID, 参数key value
        TCUtils.onEvent(this, "章节列表", "bookchapterlist", "id", bookId);
    }

    public void getData() {
        if ("".equals(refreshState)) {
            showDialog();
        }

        // A cached book detail JSON skips the detail request and goes straight to showBookDetail.
        if (!TextUtils.isEmpty(CacheManager.getInstance().getBookInfoData(bookId))) {
            BookDetail2 bookDetailbean = GsonUtils.GsonToBean(CacheManager.getInstance().getBookInfoData(bookId)
                    , BookDetail2.class);
            showBookDetail(bookDetailbean);
        } else {
            if (NetworkUtils.isAvailable(this)) {
                LogUtils.i("lgh_book_time", "getData == " + TimeStampUtils.getString4(String.valueOf(System.currentTimeMillis())));
                String detailKey = GetTxtUrlUtils.getBookDetailUrl(bookId);
                mPresenter.getBookDetail(detailKey, new HashMap<>(), bookId);
            } else {
                // With no cache and no network, the dialog is dismissed and the empty view
                // replaces the list.
                dismissDialog();
                list.setVisibility(View.GONE);
                llNull.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void configViews() {
        // The view is attached before getData so that presenter callbacks have a target.
        mPresenter.attachView(this);
        // Registered with the application here and removed again by exit in onDestroy.
        ReaderApplication.getsInstance().addActivity(this);
        StatusBarCompat.compat(this, ContextCompat.getColor(this, R.color.white));
        getData();
    }

    @OnClick({R.id.ll_back, R.id.tv_retry, R.id.ll_sort, R.id.iv_refresh})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_retry: {
                // Retry does nothing while the network is unavailable.
                if (NetworkUtils.isAvailable(this)) {
                    getData();
                }
            }
            break;
            case R.id.ll_sort:
                // Sorting is ignored until a chapter list has loaded.
                if (dataBean.getData().size() > 0) {
                    // The pivot is centred so the 180-degree rotation flips the icon in place.
                    iv_sort.setPivotX(iv_sort.getWidth() / 2);
                    iv_sort.setPivotY(iv_sort.getHeight() / 2);
                    // Both directions reverse the same list; only the flag, the icon angle and the
                    // label differ, and both scroll to the top.
                    Collections.reverse(lists);
                    if (sort_normal) {
                        sort_normal = false;
                        iv_sort.setRotation(180.0f);
                        tv_sort.setText("倒序");
                        mTocListAdapter.setCurrentChapter(mTocListAdapter.getCount());
                        list.setSelection(0);
                    } else {
                        sort_normal = true;
                        iv_sort.setRotation(0.0f);
                        tv_sort.setText("正序");
                        mTocListAdapter.setCurrentChapter(mTocListAdapter.getCount());
                        list.setSelection(0);
                    }
                }
                break;
            case R.id.iv_refresh:
                //点击刷新时直接更新文件
                if (System.currentTimeMillis()
                        >= SharedPreferencesUtil.getInstance().getLong("book_list_Refresh" + bookId, 0)) {
                    showDialog();
                    String detailKey = GetTxtUrlUtils.getBookDetailUrl(bookId);
                    mPresenter.getBookDetail(detailKey, new HashMap<>(), bookId);
                    // Resetting the deadline to 0 makes the freshness check in showBookDetail
                    // fail, so the chapter list is fetched again, and showChapterList then stores
                    // a new deadline because the current time exceeds 0.
                    SharedPreferencesUtil.getInstance().putLong("BookChapterRefreshTime" + bookId, 0);
                    //如果刷新，则默认将列表拉到顶部
                    list.setSelection(0);
                    isRefresh = true;
                } else {
                    ToastUtils.showLongToast("刷新成功");
                }
                break;
        }
    }

    @Override
    public void showBookRecommend(BookRecommendBean dataBean) {

    }

    @Override
    public void showChapterList(BookChapterList3 dataBean) {
        dismissDialog();
        Log.i("--", "--" + dataBean);
        // A response is accepted when its code is 200 or 1 and it has at least one chapter;
        // anything else shows the empty view.
        if ((dataBean.getCode() == 200 || dataBean.getCode() == 1) && dataBean.getData().size() != 0) {
            //设置缓存失效时间
            if (System.currentTimeMillis()
                    > SharedPreferencesUtil.getInstance().getLong("BookChapterRefreshTime" + bookId, 0)) {
                // The new deadline is the current time plus "open_app_Refresh_time" in
                // milliseconds. For example, at time T with 3600000 stored, the cached file is
                // used until T+3600000. It is only written once the old deadline has passed, so
                // cached reloads do not extend it.
                long cacheTime = SharedPreferencesUtil.getInstance().getLong("open_app_Refresh_time", 0);
                SharedPreferencesUtil.getInstance()
                        .putLong("BookChapterRefreshTime" + bookId, (System.currentTimeMillis() + cacheTime));
            }

            list.setVisibility(View.VISIBLE);
            llNull.setVisibility(View.GONE);
            // Kept for the sort guard in onclick.
            this.dataBean = dataBean;
            lists.clear();
            lists.addAll(dataBean.getData());
            // Produces text such as "共120章/连载中".
            tv_book_status.setText("共"+dataBean.getData().size()+"章"+"/"+status);
            mTocListAdapter.notifyDataSetChanged();
            //List选中的位置
            if ("ReadActivity2".equals(fromActivity) && currentItem > 0 && lists.size() > 0
                    && currentItem <= lists.size()) {
                list.setSelection(currentItem - 1);
            }
            if(isRefresh){
                ToastUtils.showLongToast("刷新成功");
            }
            //每次进来后都是正序
            sort_normal = true;
            // The list was just refilled in its original order, so the icon and label are reset to
            // match it.
            iv_sort.setRotation(0.0f);
            tv_sort.setText("正序");
            isRefresh = false;
            // Installed on every load; the listener reads sort_normal and lists when the tap
            // happens, not when it is installed.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Sets both the per-book preference and the global flag before either
                    // navigation path.
                    SharedPreferencesUtil.getInstance().putBoolean(bookId + "_isFirst", true);
                    Constant.isFirst = true;
                    if ("ReadActivity2".equals(fromActivity)) {
                        // When the list is reversed, the row is mapped back to its original index;
                        // for example, with 100 chapters, row 0 becomes 99.
                        int lv = position;
                        if (!sort_normal)
                            lv = lists.size() - position - 1;
                        // Result code 20 carries the original index; the title is read from the
                        // displayed row, which is the same chapter.
                        setResult(20, new Intent().putExtra("currentItem", lv)
                                .putExtra("currentTitle", lists.get(position).getChapter_name()));
                        finish();
                    } else {
                        Recommend.RecommendBooks recommendBooksbean = new Recommend.RecommendBooks();
                        recommendBooksbean._id = bookId;

                        // The original index is passed to CollBookBean as a string and to
                        // ReadActivity as the start position; the boolean is true only for the
                        // first chapter, index 0.
                        if (!sort_normal)
                            position = lists.size() - position - 1;

                        CollBookBean bean = new CollBookBean(bookId, bookName, "", "",mBookUrl2,true,60213,22.87,"","",4,position+"",position+1==1?true:false,false);
                        ReadActivity.startActivity(mContext, bean, true, false, position
                                , mBookUrl);
                        finish();
                    }
                }
            });
        } else {
            list.setVisibility(View.GONE);
            llNull.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void showBookDetail(BookDetail2 tocBean) {
        // A book_status of 1 means serialising; any other value is shown as finished.
        status = tocBean.getData().getBook_status()==1?"连载中":"已完结";
        url =  GetTxtUrlUtils.getBookChapterListUrl(bookId);
        mBookUrl2 = tocBean.getData().getBook_img();
        // The cached chapter file is used only before this book's deadline and only when it is
        // non-empty.
        if (System.currentTimeMillis()
                < SharedPreferencesUtil.getInstance().getLong("BookChapterRefreshTime" + bookId, 0)
                && !TextUtils.isEmpty(CacheManager.getInstance().getChapterFile(bookId))) {
            BookChapterList3 dataBean = GsonUtils.GsonToBean(CacheManager.getInstance().getChapterFile(bookId), BookChapterList3.class);
            showChapterList(dataBean);
        } else {
            if (NetworkUtils.isAvailable(this)) {
                mPresenter.getChapterList(url, new HashMap<>(), bookId);
            } else {
                //no network, read from cache
                if (!TextUtils.isEmpty(CacheManager.getInstance().getChapterFile(bookId))) {
                    // Offline, the cached file is used even after the deadline has passed, which
                    // keeps the list readable without a network.
                    Gson gson = new Gson();
                    BookChapterList3 bookChapterBeans = gson.fromJson(CacheManager.getInstance()
                            .getChapterFile(bookId), BookChapterList3.class);
                    showChapterList(bookChapterBeans);
                } else {
                    dismissDialog();
                    list.setVisibility(View.GONE);
                    llNull.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void showBookDetailError(Throwable e) {
        dismissDialog();
        list.setVisibility(View.GONE);
        llNull.setVisibility(View.VISIBLE);
        // HTTP 502, 500 and 404 map to -1, -2 and -3 and show a toast, while other HTTP codes show
        // none. A non-HTTP error fails the cast, and the catch then shows the toast with 0.
        int errorCode = 0;
        try {
            switch (((HttpException) e).code()) {
                case 502:
                    errorCode = -1;
                    break;
                case 500:
                    errorCode = -2;
                    break;
                case 404:
                    errorCode = -3;
                    break;
                default:
                    break;
            }
            if (errorCode != 0)
                ToastUtils.showLongToast(errorCode + "  获取章节列表失败");
        } catch (Exception e1) {
            ToastUtils.showLongToast(errorCode + "  获取章节列表失败");
        }
    }

    @Override
    public void complete() {

    }

    @Override
    public void showError() {
        // Only the dialog is closed; the list and the empty view keep their current state.
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // The view is detached so that late presenter results do not reach the destroyed
            // activity.
            mPresenter.detachView();
        }
        // Undoes the addActivity registration made in configViews.
        ReaderApplication.getsInstance().exit(this);
    }

    @Override
    public void initToolBar() {

    }

    Dialog dialog;
}

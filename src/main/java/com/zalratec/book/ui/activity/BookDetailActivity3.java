/*
 * Shows one book's details and drives what a reader can do with it. initDatas reads the book id
 * and launch context from the intent; configViews wires the views and calls getData, which either
 * asks the injected presenter for fresh data or replays cached JSON through the same callbacks the
 * presenter uses, such as showBookDetail. showBookDetail fills the page and chains the follow-up
 * loads: same-type recommendations, heat, chapter count and comments, each with its own expiry
 * kept in shared preferences. Shelf membership, the download queue and an optional video ad before
 * caching share the fields dataBean, chapterCount and book_inthe_shelf, while EventBus carries
 * shelf and download updates between this page and other screens.
 */
package com.zalratec.book.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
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
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.base.BaseActivity2;
import com.zalratec.book.base.Constant;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.BookChapterList3;
import com.zalratec.book.bean.BookDetail2;
import com.zalratec.book.bean.CommreadBean;
import com.zalratec.book.bean.Recommend;
import com.zalratec.book.bean.RecommendBook;
import com.zalratec.book.bean.ReleaseCommreaBean;
import com.zalratec.book.bean.Score;
import com.zalratec.book.bean.ThreeClassifyBean;
import com.zalratec.book.bean.support.AddBookShelfEvent;
import com.zalratec.book.bean.support.DownloadMessage;
import com.zalratec.book.bean.support.DownloadProgress;
import com.zalratec.book.bean.support.DownloadQueue;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.component.DaggerMainComponent;
import com.zalratec.book.db.BookDownLoadInfo;
import com.zalratec.book.db.BookShelfInfo;
import com.zalratec.book.db.FootPrintBean;
import com.zalratec.book.manager.BookDetailActivityManager;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.manager.SettingManager;
import com.zalratec.book.read.model.bean.BookRecordBean;
import com.zalratec.book.read.model.bean.CollBookBean;
import com.zalratec.book.read.model.local.BookRepository;
import com.zalratec.book.service.DownloadBookService2;
import com.zalratec.book.ui.adapter.BookDetailGridviewAdapter;
import com.zalratec.book.ui.adapter.CommreadListAdapter;
import com.zalratec.book.ui.contract.BookDetailContract2;
import com.zalratec.book.ui.presenter.BookDetailPresenter2;
import com.zalratec.book.utils.AppUtils;
import com.zalratec.book.utils.FileUtils;
import com.zalratec.book.utils.GetApiUtil;
import com.zalratec.book.utils.GetTxtUrlUtils;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.ImageLoaderUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.MD5Utils;
import com.zalratec.book.utils.NetworkUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.TCUtils;
import com.zalratec.book.utils.TimeStampUtils;
import com.zalratec.book.utils.ToastUtils;
import com.zalratec.book.utils.UserUtils;
import com.zalratec.book.utils.XClickUtil;
import com.zalratec.book.utils.ZXingUtils;
import com.zalratec.book.utils.adUtils.ShowBannerAdUtils;
import com.zalratec.book.utils.adUtils.ShowVideoADUtils;
import com.zalratec.book.utils.adUtils.ad.SplashAdBean;
import com.zalratec.book.view.CustomerVideoView;
import com.zalratec.book.view.ReleaseCommreadDialog;
import com.zalratec.book.view.dialog.ShareDialog;
import com.zalratec.book.view.dialog.ToLoginDtialog;
import com.zalratec.book.view.expandable.ExpandableTextView;
import com.zalratec.book.view.scroll.CustomScrollView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Implements the presenter's view contract to receive results, a banner ad listener whose
 * callbacks only log, and MediaPlayer completion for the video ad.
 */
public class BookDetailActivity3 extends BaseActivity2 implements BookDetailContract2.View, UnifiedBannerADListener, MediaPlayer.OnCompletionListener {

    /**
     * Injected in setupActivityComponent; attachView in configViews must run before any request is
     * made, and detachView in onDestroy ends the link.
     */
    @Inject
    BookDetailPresenter2 mPresenter;

    /**
     * Null until a successful showBookDetail; the chapter list, reading, all-comments and shelf
     * handlers read it and depend on that load having finished.
     */
    BookDetail2.DataBean dataBean;
    String bookId;
    /**
     * Extra key shared by all three startActivity overloads and by initDatas.
     */
    public static String INTENT_BOOK_ID = "bookId";
    @Bind(R.id.iv_back)
    ImageView iv_back;

    @Bind(R.id.iv_share)
    ImageView iv_share;
    @Bind(R.id.top_view)
    View top_view;
    @Bind(R.id.rl_top)
    RelativeLayout rl_top;
    @Bind(R.id.ll_top)
    RelativeLayout ll_top;
    @Bind(R.id.title)
    TextView tvTitle;
    @Bind(R.id.ll_data)
    RelativeLayout ll_data;
    @Bind(R.id.iv_book_img)
    ImageView ivBookImg;
    @Bind(R.id.tv_book_title)
    TextView tvBookTitle;
    @Bind(R.id.tv_book_author)
    TextView tvBookAuthor;
    @Bind(R.id.tv_book_type)
    TextView tvBookType;
    @Bind(R.id.tv_book_status)
    TextView tvBookSratus;
    @Bind(R.id.tv_new_chapter)
    TextView tvNewChapter;
    @Bind(R.id.tv_book_desc)
    ExpandableTextView tvBookDesc;
    @Bind(R.id.ll_book_type_list)
    LinearLayout llBookTypeList;
    @Bind(R.id.gridview_store1)
    GridView gridview_store1;
    @Bind(R.id.tv_add_book_shelf)
    TextView tvAddBookShelf;
    @Bind(R.id.tvDownloadProgress)
    TextView mTvDownloadProgress;
    @Bind(R.id.scroll_view)
    CustomScrollView2 scroll_view;
    /**
     * Current header opacity from 0 to 255, set by the scroll listener; its starting value 0 makes
     * the toolbar title invisible in configViews.
     */
    int alpha = 0;
    boolean desc_isOpen = false;
    /**
     * Mirrors shelf state for the toggle button; recomputed in onResume and flipped by
     * addRemovBookShelf.
     */
    boolean book_inthe_shelf = false;
    boolean isFromCache = false;
    @Bind(R.id.view_not_data_layout)
    LinearLayout mViewNotDataLayout;
    String title = "";
    String recomendUrl;
    String url;
    String type_id = "";
    String fromActivity = "";
    /**
     * Overwritten by the intent extra in initDatas (null when the caller used a short overload)
     * and again by the book's data_type in showBookDetail, where it becomes part of the
     * recommendation request and cache key.
     */
    String sex = "1";
    String data_type;
    /**
     * Recommendation page number; replaced by indexs once details load, and passed on when another
     * book is opened from the grid.
     */
    String Page = "1";
    boolean isError = true;

    /**
     * Number of chapters known for the book; 0 means none known, and downLoad refuses to queue
     * anything in that case.
     */
    int chapterCount = 0;
    View decor;
    List<ThreeClassifyBean.DataBean> dataBeens = new ArrayList<>();

    BookDetailGridviewAdapter bookDetailGridviewAdapter;
    @Bind(R.id.fl_ad)
    FrameLayout flAD;
    ShareDialog shareDialog;
    //评论
    @Bind(R.id.ll_commread)
    LinearLayout ll_commread;
    @Bind(R.id.ll_commread_list)
    LinearLayout ll_commread_list;
    @Bind(R.id.rv_commread)
    RecyclerView rv_commread;
    CommreadListAdapter commreadListAdapter;
    ToLoginDtialog toLoginDtialog;  //跳转登录弹窗
    ReleaseCommreadDialog releaseCommreadDialog;
    @Bind(R.id.iv_to_home)
    ImageView iv_to_home;
    boolean isToHome = false;
    @Bind(R.id.tv_new_chapter_time)
    TextView tv_new_chapter_time;
    @Bind(R.id.rl_video)
    RelativeLayout rlVideo;
    @Bind(R.id.rl_video_view)
    RelativeLayout rl_video_view;
    @Bind(R.id.video_view)
    CustomerVideoView videoView;
    @Bind(R.id.tv_video_skip)
    TextView tvVideoSkip;

    /**
     * Random recommendation page chosen in initDatas, always in 1..5.
     */
    int indexs;
    /**
     * Sets a translucent status bar and a transparent statusBarColor before returning the layout
     * id, so the header can draw under the status bar.
     */
    @Override
    public int getLayoutId() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        statusBarColor = ContextCompat.getColor(this, R.color.transparent);
        return R.layout.activity_book_drtail2;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerMainComponent.builder().appComponent(appComponent).build().inject(this);
    }

    @Override
    public void initToolBar() {

    }

    /**
     * Each overload drops the launch when XClickUtil reports a fast repeat click, so tapping twice
     * opens one page. This overload is the only one that passes sex, data_type, page and to_home.
     */
    public static void startActivity(Context context, String bookId, String sex, String data_type, String page, String fromActivity, boolean to_home) {
        LogUtils.d("iv_to_home","iv_to_home  = "+to_home);
        if (!XClickUtil.isFastClick()) {
            context.startActivity(new Intent(context, BookDetailActivity3.class)
                    .putExtra(INTENT_BOOK_ID, bookId)
                    .putExtra("sex", sex)
                    .putExtra("data_type",data_type)
                    .putExtra("page", page)
                    .putExtra("fromActivity", fromActivity)
                    .putExtra("to_home", to_home)

            );
        }
    }

    /**
     * Omits sex, data_type and page, so initDatas reads them as null; sex and Page are reset from
     * the loaded book later.
     */
    public static void startActivity(Context context, String bookId, String fromActivity) {
        if (!XClickUtil.isFastClick()) {
            context.startActivity(new Intent(context, BookDetailActivity3.class)
                    .putExtra(INTENT_BOOK_ID, bookId)
                    .putExtra("fromActivity", fromActivity)
            );
        }
    }

    /**
     * The title extra is read into title in initDatas; showBookDetail later replaces it with the
     * book's own title.
     */
    public static void startActivity(Context context, String bookId, String title, String fromActivity) {
        if (!XClickUtil.isFastClick()) {
            context.startActivity(new Intent(context, BookDetailActivity3.class)
                    .putExtra(INTENT_BOOK_ID, bookId)
                    .putExtra("bookTitle", title)
                    .putExtra("fromActivity", fromActivity)
            );
        }
    }

    @Override
    public void initDatas() {
        // Math.random() * 6 truncates to 0..5 and 0 is moved to 1, so indexs lies in 1..5 with 1
        // twice as likely as each other value; for example 0.05 * 6 = 0.3 truncates to 0 and
        // becomes 1.
        indexs = (int) (Math.random() * 6);
        indexs = indexs == 0 ? 1 : indexs;
        // Registers with BookDetailActivityManager and then calls finishFiveActivity on it;
        // RemoveActivity in onDestroy undoes the registration.
        BookDetailActivityManager.getInstance().addActivity(this);
        BookDetailActivityManager.getInstance().finishFiveActivity();
        bookId = getIntent().getStringExtra(INTENT_BOOK_ID);
        isToHome = getIntent().getBooleanExtra("to_home", false);
        sex = getIntent().getStringExtra("sex");
        data_type = getIntent().getStringExtra("data_type");
        Page = getIntent().getStringExtra("page");
        // url depends only on bookId, so it has to be built after the extra is read.
        url = GetTxtUrlUtils.getBookDetailUrl(bookId);
        title = getIntent().getStringExtra("bookTitle");
        fromActivity = getIntent().getStringExtra("fromActivity");
        // Pairs with unregister in onDestroy; without it the @Subscribe methods below receive no
        // shelf or download events.
        EventBus.getDefault().register(this);
        //统计
        TCUtils.onEvent(this, "书籍详情", "bookdetail", "id", bookId);
    }
    boolean isShowAd = false;
    /**
     * Makes the banner container visible before requesting the ad and hides it again only when the
     * helper reports an error, so a failed ad leaves no empty gap.
     */
    private void setAd(){
        flAD.setVisibility(View.VISIBLE);
        ShowBannerAdUtils.showBannerAd(this, SharedPreferencesSign.Base_Book_Detail_Ad, flAD,null, this, new ShowBannerAdUtils.OnBannerAdListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String error) {
                flAD.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void configViews() {
        ReaderApplication.getsInstance().addActivity(this);
        // The header color index is stored per book under Book_Detail_Top_Key_ plus the id, so
        // reopening the same book shows the same color; -1 means nothing stored yet and triggers a
        // random pick in 0..3, the valid range of resIds.
        int i = SharedPreferencesUtil.getInstance().getInt("Book_Detail_Top_Key_" + bookId, -1);
        if (i == -1) {
            i = (int) (Math.random() * 4);
            SharedPreferencesUtil.getInstance().putInt("Book_Detail_Top_Key_" + bookId, i);
        }
        LogUtils.d("BookDetailActivity2", "i  = " + i);
        rl_top.setBackgroundColor(getResources().getColor(resIds[i]));
        // Any exception from the ad setup only hides the banner; the finally block then runs the
        // rest of the setup whether or not the ad succeeded.
        try {
            //显示banner广告
            setAd();
        } catch (Exception e) {
            flAD.setVisibility(View.GONE);
        } finally {
            // attachView comes before getData at the end of this block, so presenter results have
            // a view to deliver to.
            mPresenter.attachView(this);
            mImmersionBar.setStatusBarView(this, top_view);
            tvTitle.setTextColor(Color.argb(alpha, 51, 51, 51));
            decor = getWindow().getDecorView();
            bookDetailGridviewAdapter = new BookDetailGridviewAdapter(dataBeens, this, R.layout.adapter_bookdetail_gridview);
            gridview_store1.setAdapter(bookDetailGridviewAdapter);
            // Tapping a recommended book opens another detail page with to_home set, passing on
            // the current sex, data_type and Page; when AppUtils.isAppPull holds, AppUtils.GoToApp
            // runs instead.
            gridview_store1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(AppUtils.isAppPull(mContext)){
                        AppUtils.GoToApp(BookDetailActivity3.this);
                        return;
                    }
                    BookDetailActivity3.startActivity(BookDetailActivity3.this, dataBeens.get(position).getBook_id() + "", sex,data_type, Page, "", true);

                }
            });

            scroll_view.setOnScrollListener(new CustomScrollView2.OnScrollListener() {
                @Override
                public void onScroll(int t) {
                    Log.d("lgh_h", "t=" + t);
                    // Fades the header in over a band derived from the top area's height. With
                    // rl_top 500 px high, height is 200: a scroll of 150 px gives top 150, i =
                    // 150/200/2 = 0.375 and alpha 95. Inside the band alpha stays between about 63
                    // and 127 because i is halved; at 100 px or less the header is fully
                    // transparent, and from 200 px it jumps to opaque white.
                    int height = (int) ((double) rl_top.getHeight() / 2.5);
                    int top = Math.max(t, 0);
                    top = Math.min(top, height);
                    float i = (float) top / height / 2;
                    if (t > (height / 2) && t < height) {
                        alpha = (int) (255 * i);
                        top_view.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                        ll_top.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                        tvTitle.setTextColor(Color.argb(alpha, 51, 51, 51));
                    } else if (t <= height / 2) {
                        top_view.setBackgroundColor(Color.argb(0, 255, 255, 255));
                        ll_top.setBackgroundColor(Color.argb(0, 255, 255, 255));
                        tvTitle.setTextColor(Color.argb(0, 51, 51, 51));
                        mImmersionBar.statusBarDarkFont(false);
                        decor.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                    } else if (t >= height) {
                        alpha = 255;
                        top_view.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                        ll_top.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                        tvTitle.setTextColor(Color.argb(alpha, 51, 51, 51));

                        decor.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        );
                    }

                }
            });

            // The comment list shows at most three entries, filled by showCommreadListSucces.
            commreadListAdapter = new CommreadListAdapter(this);
            rv_commread.setLayoutManager(new LinearLayoutManager(this));
            rv_commread.setAdapter(commreadListAdapter);
            iv_to_home.setVisibility(View.VISIBLE);
            Log.i("iv_to_home", "--bookId" + bookId + "   " + isToHome);
            // The loading dialog shown here is closed on each outcome of getData: by
            // showBookDetail, showBookDetailError or showError, or directly when offline with no
            // cache.
            showDialog();
            getData();
        }
    }

    /**
     * Fetches the first comment page. Online, the request runs once the stored expiry has passed
     * or nothing is cached, otherwise the cached JSON is replayed through showCommreadListSucces;
     * offline, only a cache is replayed, and with no cache the comment list is left as it is.
     */
    private void getCommread() {
        Map<String, String> map = new HashMap<>();
        map.put("app_id", Constant.URL_APP_ID);
        map.put("book_id", bookId);
        map.put("page_index", "1");
        if (NetworkUtils.isAvailable(this)) {
            long Refresh_time = SharedPreferencesUtil.getInstance().getLong(SharedPreferencesSign.BookDetailCommreadList + bookId, 0);
            // The expiry stored under BookDetailCommreadList plus the id is now plus
            // open_app_Refresh_time, written in showCommreadListSucces; the default 0 makes a
            // first visit always fetch.
            if (System.currentTimeMillis() >= Refresh_time || TextUtils.isEmpty(CacheManager.getInstance().getBookCommreadList(bookId))) {
                mPresenter.showCommreadList(Constant.GETCommread, map);
            } else {
                showCommreadListSucces(GsonUtils.GsonToBean(CacheManager.getInstance().getBookCommreadList(bookId), CommreadBean.class));
            }
        } else {
            if (!TextUtils.isEmpty(CacheManager.getInstance().getBookCommreadList(bookId))) {
                showCommreadListSucces(GsonUtils.GsonToBean(CacheManager.getInstance().getBookCommreadList(bookId), CommreadBean.class));
            }
        }

    }

    /**
     * Loads the book detail. A request is made only when the stored expiry has passed or no cache
     * exists, and the network is up; a cache is replayed through showBookDetail when fresh, or
     * when stale but offline; with neither, the error layout is shown with an opaque header and
     * the plain title.
     */
    public void getData() {
        //判断是否需要刷新
        long Refresh_time = SharedPreferencesUtil.getInstance().getLong(SharedPreferencesSign.BookDetailRefreshTime + bookId, 0);
        if (System.currentTimeMillis() >= Refresh_time || TextUtils.isEmpty(CacheManager.getInstance().getBookInfoData(bookId))) {
            LogUtils.i("lgh_book_time", "getData == " + TimeStampUtils.getString4(String.valueOf(System.currentTimeMillis())));
            if (NetworkUtils.isAvailable(this)) {
                // The result arrives in showBookDetail or showBookDetailError, both of which
                // dismiss the dialog.
                mPresenter.getBookDetail(url, new HashMap(), bookId);
            } else {
                if (!TextUtils.isEmpty(CacheManager.getInstance().getBookInfoData(bookId))) {
                    showBookDetail(GsonUtils.GsonToBean(CacheManager.getInstance().getBookInfoData(bookId), BookDetail2.class));
                } else {
                    dismissDialog();
                    ll_data.setVisibility(View.GONE);
                    mViewNotDataLayout.setVisibility(View.VISIBLE);
                    top_view.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    ll_top.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    tvTitle.setTextColor(Color.argb(255, 51, 51, 51));
                    tvTitle.setText("书籍详情");
                    decor.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    );
                }
            }
        } else {
            showBookDetail(GsonUtils.GsonToBean(CacheManager.getInstance().getBookInfoData(bookId), BookDetail2.class));
        }
    }


    @OnClick({R.id.iv_back, R.id.iv_to_home, R.id.iv_share, R.id.tv_add_book_down, R.id.ll_chapter,
            R.id.tv_add_book_shelf, R.id.tv_book_reading, R.id.tv_retry, R.id.tv_write_commread,
            R.id.tv_all_commread})
    public void onclick(View view) {
        // One handler for all clickable views; the branch is chosen by view id.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_to_home:
                // Stores 1 under MAIN_VIEWPAGER_FRAGMENT before finishing every activity except
                // MainActivity2; if that call throws, only this page is closed.
                SharedPreferencesUtil.getInstance().putInt("MAIN_VIEWPAGER_FRAGMENT", 1);
                try {
                    ReaderApplication.getsInstance().finishOtherActivity(MainActivity2.class.getName());
                } catch (Exception e) {
                    finish();
                }
                break;
            case R.id.iv_share://  分享
                showShareDialog();
                break;
            case R.id.tv_retry:  //重试
                // Retry does nothing while offline, leaving the error layout visible.
                if (NetworkUtils.isAvailable(this)) {
                    showDialog();
                    getData();
                }
                break;
            case R.id.ll_chapter://跳转目录
                if(AppUtils.isAppPull(mContext)){
                    AppUtils.GoToApp(BookDetailActivity3.this);
                    return;
                }
                // Opening the chapter list reads dataBean, so before details load the call fails
                // and is only logged.
                try {
                    BookChapterListActivity.startActivity(this, bookId, dataBean.getBook_title(), Constant.Base_IMG_URL + dataBean.getBook_img());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_book_reading://开始阅读
                if(AppUtils.isAppPull(mContext)){
                    AppUtils.GoToApp(BookDetailActivity3.this);
                    return;
                }
                // When opened from ReadActivity2, finishing returns to that reader instead of
                // starting a second one.
                if ("ReadActivity2".equals(fromActivity)) {
                    finish();
                } else {
                    Recommend.RecommendBooks recommendBooks = new Recommend.RecommendBooks();
                    recommendBooks._id = bookId;
                    // The book bean is built from dataBean, so before details load the exception
                    // is caught and no reader opens.
                    try {
                        int chapterCount = dataBean.getChapter_count();
                        LogUtils.i("lgh_chapterCount", "chapterCount  = " + chapterCount);
                        CollBookBean collBookBean = new CollBookBean(bookId, dataBean.getBook_title(), dataBean.getBook_author(), dataBean.getBook_desc()
                                , dataBean.getBook_img(), true, 60213, 22.87, dataBean.getNew_chapter(), dataBean.getNew_chapter(), 4, "", chapterCount == 1, false
                        );

                        ReadActivity.startActivity(mContext, collBookBean, true, false, Constant.Base_IMG_URL + dataBean.getBook_img());


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            case R.id.tv_add_book_shelf://加入书架
                addRemovBookShelf();
                break;
            case R.id.tv_write_commread://写评论
                // A user who is not logged in gets the login/register prompt instead of the
                // comment editor.
                if (UserUtils.isLogin()) {
                    showReleaseCommreadDialog();
                } else {
                    showToLoginDialog();
                }
                break;
            case R.id.tv_all_commread://全部评论
                CommreadListActivity.startActivity(this, bookId, dataBean.getBook_title(), dataBean.getBook_img(), dataBean.getBook_author());
                break;
            case R.id.tv_add_book_down: //缓存检测
                // Caching needs the network and is skipped when getDownLoadInfo finds this book
                // already fully downloaded. Otherwise the video ad helper runs first: its error
                // and success callbacks call downLoad directly, and the video path reaches
                // downLoad through onCompletion, the timeout in runAd, videoSkip or videoView.
                if (NetworkUtils.isAvailable(this)) {
                    if (getDownLoadInfo()) {
                        showDialog();
                        // isShowAd starts false and becomes true after the first reported outcome;
                        // its value is handed to the helper on each later tap.
                        ShowVideoADUtils.showVideoAD(this, getSupportFragmentManager(),isShowAd, bookId, new ShowVideoADUtils.OnVideoADListener() {
                            @Override
                            public void onError(String msg) {
                                isShowAd=true;
                                dismissDialog();
                                downLoad();
                            }

                            @Override
                            public void onSuccess() {
                                isShowAd=true;
                                dismissDialog();
                                downLoad();
                            }

                            @Override
                            public void show() {
                                dismissDialog();
                            }

                            @Override
                            public void onShowVideo(SplashAdBean splashAdBean) {
                                // Takes the click-through link, skip delay, timeout count and skip
                                // permission from the ad data before playback; the numeric fields
                                // go through Integer.parseInt, and the video file is named by the
                                // MD5 of its URL plus ".mp4".
                                isShowAd=true;
                                mApkPath = splashAdBean.getCus_external_path();
                                skipTime = Integer.parseInt(splashAdBean.getCus_skip_sec());
                                timeOut = Integer.parseInt(splashAdBean.getCus_timeout());
                                isVideoSkip = splashAdBean.getCus_able_skip().equals("1") ? true : false;
                                rlVideo.setVisibility(View.VISIBLE);
                                showVideo(splashAdBean.getCus_video_path(), MD5Utils.getMD5String(splashAdBean.getCus_video_path()) + ".mp4");
                            }
                        });
                    }else {
                        ToastUtils.showSingleLongToast("该书已缓存！");
                    }
                } else {
                    ToastUtils.showSingleLongToast("网络异常，无法缓存");
                }

                break;
        }

    }

    /**
     * Returns false only when a download record for this book has state "3", marked as finished;
     * no record, or only other states, returns true, so an empty list allows caching.
     */
    public boolean getDownLoadInfo() {


        List<BookDownLoadInfo> bookDownLoadInfoList = CacheManager.getInstance().getDownloadInfos();
        for (int i = 0; i < bookDownLoadInfoList.size(); i++) {
            if (bookDownLoadInfoList.get(i).getBook_id().equals(bookId)) {

                if (bookDownLoadInfoList.get(i).getDownload_state().equals("3")) {  //下载成功
                    return false;
                }

            }
        }
        return true;
    }

    /**
     * The dialog is created once and reused; the isAdded/isVisible/isRemoving check keeps a second
     * tap from showing the same fragment twice.
     */
    private void showToLoginDialog() {
        if (toLoginDtialog == null) {
            toLoginDtialog = ToLoginDtialog.newInstance();
            toLoginDtialog.setOnDialogLoginListener(new ToLoginDtialog.OnDialogLoginListener() {
                @Override
                public void onLogin() {
                    LoginActivity.startActivity(BookDetailActivity3.this);
                    toLoginDtialog.dismiss();
                }

                @Override
                public void onRegister() {
                    RegisterActivity.startActivityForResult(BookDetailActivity3.this);
                    toLoginDtialog.dismiss();
                }
            });
        }
        if (!toLoginDtialog.isAdded() && !toLoginDtialog.isVisible() && !toLoginDtialog.isRemoving()) {
            toLoginDtialog.show(getSupportFragmentManager(), "FRAGMENT_ALL_DIALOG");
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled here; with storage granted, caching proceeds directly
        // without the ad.
        if (requestCode != 1) {
            return;
        }

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downLoad();
        } else {
            ToastUtils.showLongToast("暂无存储权限，无法缓存书籍");
        }
    }

    /**
     * Refuses when chapterCount is 0. Otherwise the book is put on the shelf first if absent, a
     * DownloadQueue built from bookId, 1 and chapterCount is handed to DownloadBookService2, and
     * "notifyDownLoad" is posted for other listeners; with dataBean still null nothing is queued.
     */
    private void downLoad() {
        if (chapterCount == 0) {
            ToastUtils.showLongToast("该书暂无章节内容，无法缓存！！");
        } else {
            if (!book_inthe_shelf) {
                addRemovBookShelf();
            }
            if (dataBean != null) {
                DownloadBookService2.post(this, new DownloadQueue(bookId, null, 1, chapterCount == 0 ? 1 : chapterCount));
                EventBus.getDefault().post("notifyDownLoad");
            }
        }

    }

    /**
     * 显示评论弹窗
     */
    private void showReleaseCommreadDialog() {
        // A new dialog and listener are made on every call, so each release uses the current
        // bookId and user.
        releaseCommreadDialog = new ReleaseCommreadDialog(this);
        releaseCommreadDialog.setOnReleaseListener(new ReleaseCommreadDialog.OnReleaseListener() {
            @Override
            public void Release(String content) {
                showDialog();
                Map<String, String> map = new HashMap<>();
                map.put("app_id", Constant.URL_APP_ID);
                map.put("user_id", UserUtils.getUserId());
                map.put("book_id", bookId);
                map.put("content", content);
                // The sign is the MD5 of app id, user id, book id and content concatenated in that
                // order, followed by a fixed suffix.
                map.put("sign", MD5Utils.getMD5String(Constant.URL_APP_ID + UserUtils.getUserId() + bookId + content + "SIGN_SALT_PLACEHOLDER"));

                // The answer comes back in releaseCommreadSucces or releaseCommreadError, both of
                // which close the loading dialog.
                mPresenter.releaseCommread(Constant.GETReceive, map);
            }
        });

    }

    @Override
    public void showCommreadListSucces(CommreadBean commreadBean) {
        // Codes 1 and 200 both count as success, and an empty list is treated like a failure and
        // hides the list; only a non-empty success is cached and given a new expiry.
        if ((commreadBean.getCode() == 1 || commreadBean.getCode() == 200) && commreadBean.getData().size() != 0) {
            CacheManager.getInstance().saveBookCommreadList(bookId, GsonUtils.GsonToString(commreadBean));
            long open_app_Refresh_time = SharedPreferencesUtil.getInstance().getLong("open_app_Refresh_time", 0);
            SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.BookDetailCommreadList + bookId, System.currentTimeMillis() + open_app_Refresh_time);
            ll_commread_list.setVisibility(View.VISIBLE);
            //最多显示3条评论
            List list = new ArrayList<>();
            // Caps the shown comments at three: 5 comments show 3, 2 comments show 2.
            int count = commreadBean.getData().size() > 3 ? 3 : commreadBean.getData().size();
            for (int i = 0; i < count; i++) {
                list.add(commreadBean.getData().get(i));
            }
            commreadListAdapter.refresh(list);
        } else {
            ll_commread_list.setVisibility(View.GONE);
        }
    }

    @Override
    public void releaseCommreadSucces(ReleaseCommreaBean releaseCommreaBean) {
        dismissDialog();
        if (releaseCommreaBean.getCode() == 1 || releaseCommreaBean.getCode() == 200) {
            ToastUtils.showLongToast("发布成功");
            if (releaseCommreadDialog != null) {
                releaseCommreadDialog.dismiss();
            }
            // getCommread applies its own expiry rules, so online with a fresh cache it replays
            // the cached list rather than requesting it again.
            getCommread();
        } else {
            ToastUtils.showLongToast("发布评论失败");
        }
    }

    @Override
    public void showCommreadListError(Throwable throwable) {
        ll_commread_list.setVisibility(View.GONE);
        // Translates HTTP status into the negative codes from the comment: 502 gives -1, 500 gives
        // -2, 404 gives -3. Other statuses leave 0 and show no toast; a throwable that is not an
        // HttpException fails the cast, and the catch shows the toast with 0.
        int errorCode = 0;  //-1网关错误 -2 传输层错误(服务器响应数据不对)  -3（服务器接口不存在）
        try {
            switch (((HttpException) throwable).code()) {
                case 502:
                    errorCode = -1;
                    break;
                case 500:
                    errorCode = -2;
                    break;
                case 404:
                    errorCode = -3;
                    break;
            }
            if (errorCode != 0) {
                ToastUtils.showLongToast(errorCode + "  获取评论列表失败");
            }
        } catch (Exception e) {
            ToastUtils.showLongToast(errorCode + "  获取评论列表失败");
        }
    }

    @Override
    public void releaseCommreadError(Throwable throwable) {
        dismissDialog();
        try {
            // Same status mapping, but an unmapped status or a non-HTTP failure still shows the
            // plain failure toast.
            int errorCode = 0;  //-1网关错误 -2 传输层错误(服务器响应数据不对)  -3（服务器接口不存在）
            switch (((HttpException) throwable).code()) {
                case 502:
                    errorCode = -1;
                    break;
                case 500:
                    errorCode = -2;
                    break;
                case 404:
                    errorCode = -3;
                    break;
            }
            if (errorCode != 0) {
                ToastUtils.showLongToast(errorCode + "  发布评论失败");
            } else {
                ToastUtils.showLongToast("发布评论失败");
            }
        } catch (Exception e) {
            ToastUtils.showLongToast("发布评论失败");
        }
    }

    @Override
    public void showBookDetail(BookDetail2 bookDetail) {

        dismissDialog();

        // Codes 1 and 200 are success; anything else shows the error layout in the else branch.
        if (bookDetail.getCode() == 1 || bookDetail.getCode() == 200) {
            LogUtils.i("lgh_book_time", "showBookDetail1 == " + TimeStampUtils.getString4(String.valueOf(System.currentTimeMillis())));
            // Resets the header to fully transparent, the same look the scroll listener uses near
            // the top.
            top_view.setBackgroundColor(Color.argb(0, 255, 255, 255));
            ll_top.setBackgroundColor(Color.argb(0, 255, 255, 255));
            tvTitle.setTextColor(Color.argb(0, 51, 51, 51));
            mImmersionBar.statusBarDarkFont(false);

            decor.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            ll_data.setVisibility(View.VISIBLE);
            mViewNotDataLayout.setVisibility(View.GONE);
            // A new expiry of now plus open_app_Refresh_time is written only when the old one has
            // passed, so replaying a fresh cache does not push the expiry further out.
            long Refresh_time = SharedPreferencesUtil.getInstance().getLong(SharedPreferencesSign.BookDetailRefreshTime + bookId, 0);
            if (System.currentTimeMillis() > Refresh_time) {
                long open_app_Refresh_time = SharedPreferencesUtil.getInstance().getLong("open_app_Refresh_time", 0);
                SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.BookDetailRefreshTime + bookId, System.currentTimeMillis() + open_app_Refresh_time);
            }
            // dataBean is set here and read later by the click handlers, downLoad and
            // addRemovBookShelf.
            dataBean = bookDetail.getData();
            title = bookDetail.getData().getBook_title();
            //添加到足迹
            addToFootPrint(bookDetail.getData());
            ImageLoaderUtils.loadImg(bookDetail.getData().getBook_img(), ivBookImg);
            if (!TextUtils.isEmpty(title)) {

            } else {
                title = bookDetail.getData().getBook_title();
            }
            tvBookTitle.setText(title);

            //toolbar
            tvTitle.setText(bookDetail.getData().getBook_title());

            tvBookAuthor.setText("作者：" + bookDetail.getData().getBook_author());
            tvNewChapter.setText("更新至：" + this.dataBean.getNew_chapter());
            tvBookType.setText(bookDetail.getData().getBook_type());
            // update_time is turned into display text by TimeStampUtils.getStringDay3.
            tv_new_chapter_time.setText(TimeStampUtils.getStringDay3("" + this.dataBean.getUpdate_time()));

            // Status 1 is shown as 连载中; any other value as 已完结.
            if (bookDetail.getData().getBook_status() == 1) {
                tvBookSratus.setText("连载中");

            } else {
                tvBookSratus.setText("已完结");

            }
            tvBookDesc.setText(bookDetail.getData().getBook_desc());
            //同类书城
            type_id = bookDetail.getData().getType_id() + "";
            sex = bookDetail.getData().getData_type() + "";
            Page = indexs+"";
            isError = true;
            List<String> params = new ArrayList<>();
            params.add("app_id");
            params.add(Constant.URL_APP_ID);
            params.add("data_type");
            params.add(sex);
            params.add("classify");
            params.add(type_id);
            params.add("page");
            params.add(Page + "");
            recomendUrl = GetApiUtil.getUrl(Constant.Book_Classify_List, params);
            LogUtils.d("book_detail", "recomendUrl  = " + recomendUrl);
            // Cached recommendations are replayed without a request and have no expiry, unlike the
            // detail and comments; an exception while reading or parsing hides the section.
            try {
                if (TextUtils.isEmpty(CacheManager.getInstance().getBookClassifyData(sex + "_" + type_id + "_" + Page))) {

                    mPresenter.getRecommendBookList(recomendUrl, new HashMap<>(), sex + "_" + type_id + "_" + Page);

                } else {
                    showRecommendBookList(GsonUtils.GsonToBean(CacheManager.getInstance().getBookClassifyData(sex + "_" + type_id + "_" + Page), ThreeClassifyBean.class));
                }
            } catch (Exception e) {
                LogUtils.d("book_detail", "e  = " + e.toString());
                llBookTypeList.setVisibility(View.GONE);
            }
            isFromCache = false;
            //热度
            List<String> params2 = new ArrayList<>();
            params2.add("app_id");
            params2.add(Constant.URL_APP_ID);
            params2.add("book_id");
            params2.add(bookId);

            // Heat is requested at most every 12 hours: the next allowed time, stored under
            // book_hot plus the id, is now plus 43,200,000 ms and is written right after the
            // request is sent, not on its success.
            long bookHotRefreshTime = SharedPreferencesUtil.getInstance().getLong("book_hot" + bookId, 0);
            if (System.currentTimeMillis() > bookHotRefreshTime) {      //12个小时更新一次
                String url = GetApiUtil.getUrl(Constant.BookHot, params2);
                mPresenter.BookHot(url);
                SharedPreferencesUtil.getInstance().putLong("book_hot" + bookId, System.currentTimeMillis() + 43200000L);
            }
            // A non-zero chapter count from the detail is used as is; otherwise the chapter list
            // is fetched, or replayed from cache while its own expiry holds, and
            // showBookChapterList sets chapterCount from its size.
            if (bookDetail.getData().getChapter_count() != 0) {
                chapterCount = bookDetail.getData().getChapter_count();
            } else {           //获取章节数量
                String urls = GetTxtUrlUtils.getBookChapterListUrl(bookId);
                long Chapter_time = SharedPreferencesUtil.getInstance().getLong(SharedPreferencesSign.BookChapterRefreshTime + bookId, 0);
                if (System.currentTimeMillis() >= Chapter_time || TextUtils.isEmpty(CacheManager.getInstance().getChapterFile(bookId))) {
                    mPresenter.getBookChapterList(urls, bookId);
                } else {
                    showBookChapterList(GsonUtils.GsonToBean(CacheManager.getInstance().getChapterFile(bookId), BookChapterList3.class));
                }
            }


            LogUtils.i("lgh_book_time", "showBookDetail2 == " + TimeStampUtils.getString4(String.valueOf(System.currentTimeMillis())));
            // Comments are loaded last, and only after a successful detail.
            getCommread();
        } else {
            ll_data.setVisibility(View.GONE);
            mViewNotDataLayout.setVisibility(View.VISIBLE);
            top_view.setBackgroundColor(Color.argb(255, 255, 255, 255));
            ll_top.setBackgroundColor(Color.argb(255, 255, 255, 255));
            tvTitle.setTextColor(Color.argb(255, 51, 51, 51));
            tvTitle.setText("书籍详情");
            decor.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );

        }
    }


    @Override
    public void showBookDetailError(Throwable throwable) {

        // Any detail failure shows the no-data layout with an opaque white header and the plain
        // title; retry from there calls getData again.
        dismissDialog();
        ll_data.setVisibility(View.GONE);
        mViewNotDataLayout.setVisibility(View.VISIBLE);
        top_view.setBackgroundColor(Color.argb(255, 255, 255, 255));
        ll_top.setBackgroundColor(Color.argb(255, 255, 255, 255));
        tvTitle.setTextColor(Color.argb(255, 51, 51, 51));
        tvTitle.setText("书籍详情");
        decor.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );

        // Same mapping as the comment errors: 502 gives -1, 500 gives -2, 404 gives -3; other
        // statuses show nothing, and a non-HTTP failure shows the toast with 0.
        int errorCode = 0;  //-1网关错误 -2 传输层错误(服务器响应数据不对)  -3（服务器接口不存在）
        try {
            switch (((HttpException) throwable).code()) {
                case 502:
                    errorCode = -1;
                    break;
                case 500:
                    errorCode = -2;
                    break;
                case 404:
                    errorCode = -3;
                    break;
            }
            if (errorCode != 0) {
                ToastUtils.showLongToast(errorCode + "  获取书籍详情失败");
            }
        } catch (Exception e) {
            ToastUtils.showLongToast(errorCode + "  获取书籍详情失败");
        }
    }

    @Override
    public void showScoreResult(Score score) {

    }

    @Override
    public void showReadSuccess(RecommendBook recommendBook) {
    }

    @Override
    public void showRecommendSucces(RecommendBook recommendBook) {

    }

    @Override
    public void showRecommendBookList(ThreeClassifyBean reTypeBooks) {
        // A null result hides the section before any field is read.
        if (reTypeBooks == null) {
            llBookTypeList.setVisibility(View.GONE);
            return;
        }
        LogUtils.d("book_detail", "bookDetailSameType" + reTypeBooks.getCode());
        llBookTypeList.setVisibility(View.VISIBLE);
        if (reTypeBooks.getCode() == 1 || reTypeBooks.getCode() == 200) {
            // The data is turned into a JSON string by GetApiUtil.getKeyStr, then parsed with Gson
            // into DataBean items; the TypeToken supplies the generic list type Gson needs.
            String str = GetApiUtil.getKeyStr(reTypeBooks.getData());

            Gson gson = new Gson();
            List<ThreeClassifyBean.DataBean> bookType2s = gson.fromJson(str, new TypeToken<List<ThreeClassifyBean.DataBean>>() {
            }.getType());
            LogUtils.d("book_detail", "bookDetailSameType  = " + bookType2s.size());
            dataBeens.clear();

            // At most six books fill the grid; dataBeens is the list the adapter was built with,
            // so it is cleared and refilled in place and the adapter is then notified.
            if (bookType2s.size() > 6) {
                for (int i = 0; i < 6; i++) {
                    dataBeens.add(bookType2s.get(i));
                }
            } else {
                dataBeens.addAll(bookType2s);
            }
            bookDetailGridviewAdapter.notifyDataSetChanged();
        } else {
            llBookTypeList.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRecommendBookListError(Throwable t) {
        llBookTypeList.setVisibility(View.GONE);
        // Only 502 and 500 are mapped here; 404 and other statuses leave 0 and show no toast.
        int errorCode = 0;  //-1网关错误 -2 传输层错误(服务器响应数据不对)
        try {
            switch (((HttpException) t).code()) {
                case 502:
                    errorCode = -1;
                    break;
                case 500:
                    errorCode = -2;
                    break;
            }

            if (errorCode != 0) {
                ToastUtils.showLongToast(errorCode + "  获取同类书籍失败");
            }
        } catch (Exception e) {
            ToastUtils.showLongToast(errorCode + "  获取同类书籍失败");
        }
    }

    @Override
    public void showBookChapterList(BookChapterList3 bookChapterList) {

        LogUtils.i("lgh_chapterCount", "chapterCount  = " + chapterCount);
        // Only on success is a new chapter-list expiry written, and only when the old one has
        // passed; chapterCount becomes the list size, while any other code sets it to 0, which
        // blocks downLoad.
        if (bookChapterList.getCode() == 200 || bookChapterList.getCode() == 1) {
            long Chapter_time = SharedPreferencesUtil.getInstance().getLong(SharedPreferencesSign.BookChapterRefreshTime + bookId, 0);
            if (System.currentTimeMillis() > Chapter_time) {
                long open_app_Refresh_time = SharedPreferencesUtil.getInstance().getLong("open_app_Refresh_time", 0);
                SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.BookChapterRefreshTime + bookId, System.currentTimeMillis() + open_app_Refresh_time);
            }
            chapterCount = bookChapterList.getData().size();
        } else {
            chapterCount = 0;
        }
    }

    @Override
    public void showError() {
        dismissDialog();
    }

    @Override
    public void complete() {

    }


    /**
     * Saves a footprint record copied from the loaded detail and posts "add_footPrint" for other
     * subscribers; failures are only logged.
     */
    public void addToFootPrint(BookDetail2.DataBean dataBean) {
        try {
            FootPrintBean footPrintBean = new FootPrintBean();
            footPrintBean.setBook_id(dataBean.getBook_id() + "");
            footPrintBean.setBook_title(dataBean.getBook_title());
            footPrintBean.setBook_img(dataBean.getBook_img());
            footPrintBean.setType_id(dataBean.getType_id() + "");
            footPrintBean.setBook_author(dataBean.getBook_author());
            footPrintBean.setBook_desc(dataBean.getBook_desc());
            footPrintBean.setBook_status(dataBean.getBook_status() + "");
            footPrintBean.setBook_type(dataBean.getBook_type());
            CacheManager.getInstance().saveFootPrint(footPrintBean);
            EventBus.getDefault().post("add_footPrint");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * True only when this book has shelf entries and none of them is flagged as recommended; no
     * entries, any recommended entry, or an exception gives false. The static overload below
     * counts recommended entries too.
     */
    public boolean inTheBookShelf() {
        try {
            if (CacheManager.getInstance().getBookShelfInfos(bookId).size() > 0) {
                List<BookShelfInfo> bookShelfInfoList = CacheManager.getInstance().getBookShelfInfos(bookId);
                //判断是否是推荐书籍
                List<BookShelfInfo> list = new ArrayList<>();
                for (int i = 0; i < bookShelfInfoList.size(); i++) {
                    if (bookShelfInfoList.get(i).isRecommend()) {
                        list.add(bookShelfInfoList.get(i));
                    }
                }
                if (list.size() == 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            LogUtils.d("BookDetail_log", "e   = " + e.toString());
        }
        return false;
    }

    /**
     * Shelf state is recomputed on every resume, so changes made while this page was in the
     * background show on the button.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (inTheBookShelf()) {
                book_inthe_shelf = true;
                tvAddBookShelf.setText("移出书架");
            } else {
                book_inthe_shelf = false;
                tvAddBookShelf.setText("加入书架");
            }
        } catch (Exception e) {
            LogUtils.e("book_detail_log", "e =" + e.toString());
        }
    }

    /**
     * Toggles shelf membership according to book_inthe_shelf, not by re-reading storage. Removal
     * deletes locally and, when logged in, asks the server too; adding builds the entry from
     * dataBean and the saved read progress, and skips the local save while dataBean is null. Both
     * paths update the button and toast and post "changBoolShelf".
     */
    public void addRemovBookShelf() {
        if (book_inthe_shelf) {
            try {
                CacheManager.getInstance().removeBookShelfInfo(bookId);
            } catch (Exception e) {
                LogUtils.d("BookDetail_log", "e  = " + e.toString());
            }
            book_inthe_shelf = false;
            tvAddBookShelf.setText("加入书架");
            ToastUtils.showSingleToast("已移出书架");
            // The server removal runs only when logged in; the local removal always runs and its
            // failure is only logged.
            if (UserUtils.isLogin()) {
                List<String> params = new ArrayList<>();
                params.add("app_id");
                params.add(Constant.URL_APP_ID);
                params.add("book_id");
                params.add(bookId);
                params.add("token");
                params.add(UserUtils.getUserToken());
                params.add("user_id");
                params.add(UserUtils.getUserId());
                String url = GetApiUtil.getUrl(Constant.Delete_BookShelf, params);
                mPresenter.deleteBoookShelf(url);

            }
        } else {
            BookShelfInfo bookShelfInfo = new BookShelfInfo();
            if (dataBean != null) {
                bookShelfInfo.setBook_title(dataBean.getBook_title());
                bookShelfInfo.setBook_author(dataBean.getBook_author());
                bookShelfInfo.setBook_img(dataBean.getBook_img());
                // Index 0 of the saved progress is used as the chapter and index 3 as the page.
                int[] readProgress = SettingManager.getInstance().getReadProgress(bookId);

                bookShelfInfo.setRead_in_chapter(readProgress[0] + "");
                bookShelfInfo.setRead_in_page(readProgress[3] + "");
                bookShelfInfo.setNew_chapter(dataBean.getNew_chapter());
                bookShelfInfo.setUpdate_time(dataBean.getUpdate_time() + "");
                bookShelfInfo.setBook_id(dataBean.getBook_id() + "");

                bookShelfInfo.setBook_type(dataBean.getBook_type());
                bookShelfInfo.setType_id(dataBean.getType_id() + "");
                bookShelfInfo.setSync_time(TimeStampUtils.getStamp10());
                bookShelfInfo.setChapter_count(chapterCount + "");
                CacheManager.getInstance().saveBookShelfInfo(bookShelfInfo);
            }
            //保存到记录
            if (BookRepository.getInstance().getBookRecord(bookId) == null) {
                BookRecordBean bookRecordBeans = new BookRecordBean();
                bookRecordBeans.setBookId(bookId);
                bookRecordBeans.setChapter(0);
                bookRecordBeans.setPagePos(0);

                BookRepository.getInstance().saveBookRecord(bookRecordBeans);
                LogUtils.e("getChapterList", "getChapterList++++++++++++++++++");
            }
            book_inthe_shelf = true;
            tvAddBookShelf.setText("移出书架");
            ToastUtils.showSingleToast("已加入书架");
            if (UserUtils.isLogin()) {
                List<String> params = new ArrayList<>();
                params.add("app_id");
                params.add(Constant.URL_APP_ID);
                params.add("book_id");
                params.add(bookId);
                // The server call sends the same chapter and page just stored locally, plus the
                // current time in ms as sync_time; the local entry uses TimeStampUtils.getStamp10
                // instead.
                params.add("read_chapter_id");        //阅读章节id
                params.add(bookShelfInfo.getRead_in_chapter());
                params.add("read_page");    //阅读页面
                params.add(bookShelfInfo.getRead_in_page());
                params.add("token");
                params.add(UserUtils.getUserToken());
                params.add("user_id");
                params.add(UserUtils.getUserId());

                params.add("sync_time");
                params.add(System.currentTimeMillis() + "");
                String url = GetApiUtil.getUrl(Constant.Add_BookShelf, params);
                mPresenter.addToBookShelf(url);
            }

        }
        // Posted as a plain string, separate from the AddBookShelfEvent this page subscribes to.
        EventBus.getDefault().post("changBoolShelf");

    }


    /**
     * Reacts to an AddBookShelfEvent for this book: when the static check finds no shelf entry,
     * addRemovBookShelf runs, and what it does depends on book_inthe_shelf at that moment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changBoolShelf(AddBookShelfEvent addBookShelfEvent) {
        if (bookId.equals(addBookShelfEvent.bookId)) {
            if (inTheBookShelf(bookId)) {

            } else {
                addRemovBookShelf();
            }
        }
    }

    /**
     * True when any shelf entry exists for the id, recommended or not.
     */
    public static boolean inTheBookShelf(String bookId) {
        if (CacheManager.getInstance().getBookShelfInfos(bookId).size() > 0) {
            return true;
        } else {
            return false;
        }

    }

    //下载
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDownProgress(DownloadProgress progress) {
        // A progress event for this book hides the status text; events for other books are
        // ignored.
        if (bookId.equals(progress.bookId)) {
            gone(mTvDownloadProgress);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadMessage(DownloadMessage message) {

        // Shows the message for this book only; a completed message is hidden 2.5 seconds later.
        if (bookId.equals(message.bookId)) {
            visible(mTvDownloadProgress);
            mTvDownloadProgress.setText(message.message);
            if (message.isComplete) {
                mTvDownloadProgress.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gone(mTvDownloadProgress);

                    }
                }, 2500);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels the pending ad countdown first, so it cannot run against this page after it is
        // destroyed.
        handler2.removeCallbacks(runAd);
        super.onDestroy();
        // Cleanup exceptions are swallowed, so a failure in one step skips the steps after it.
        try {
            EventBus.getDefault().unregister(this);
            BookDetailActivityManager.getInstance().RemoveActivity(this);
            if (mPresenter != null) {
                mPresenter.detachView();
            }
            ReaderApplication.getsInstance().exit(this);
            ShowVideoADUtils.onDestroy();
        } catch (Exception e) {

        }
    }




    /**
     * Banner callbacks only log; the banner's visibility is managed by setAd.
     */
    @Override
    public void onNoAD(AdError error) {
        LogUtils.i("GDT_AD", error.getErrorCode() + "," + error.getErrorMsg());
    }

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
    public void onADCloseOverlay() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADClosed() {

    }

    /**
     * Video ad state: skipTime is the seconds before skipping unlocks and timeOut the number of
     * ticks allowed with no known remaining time, both overwritten from the ad data in
     * onShowVideo; adInitFinish says skipping is unlocked.
     */
    int skipTime = 3;
    int timeOut = 3;
    private String mApkPath = "";
    private String mMP4Path = "";
    boolean isVideoSkip = true;
    boolean isFinish = false;
    boolean adInitFinish = false;

    /**
     * A cached file named by the URL's MD5 plays from disk; otherwise, online, the file is saved
     * and the URL streamed at the same time; offline, the ad is dropped and caching starts. An
     * empty URL does nothing.
     */
    private void showVideo(String url, String name) {
        if (!TextUtils.isEmpty(url)) {
            boolean isSave = FileUtils.isMp4FileExist(name);
            Log.e("File_video_log", "isSave  =  " + isSave);
            if (isSave) {
                showVideoUrl(FileUtils.getVideoFiles(name));
            } else {
                if (NetworkUtils.isAvailable(this)) {
                    FileUtils.saveVideoToFile(url, name);
                    showVideoUrl(url);
                } else {
                    dismissDialog();
                    rlVideo.setVisibility(View.GONE);
                    downLoad();
                }
            }
        }
    }


    /**
     * Starts playback and the countdown. postAtTime with uptime 0 lies in the past, so runAd runs
     * on the next pass of the main looper. A playback error hides the ad and stops the countdown,
     * and returning false leaves further handling to the video view.
     */
    private void showVideoUrl(String url) {
        videoView.setVideoPath(url);
        videoView.seekTo(0);
        videoView.requestFocus();
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                try {
                    dismissDialog();
                    rlVideo.setVisibility(View.GONE);
                    handler2.removeCallbacks(runAd);
                } catch (Exception e) {

                }
                return false;
            }
        });
        videoView.start();
        handler2.postAtTime(runAd, 0);
    }

    /**
     * Acts only when the ad supplied a link: hides the ad, stops the countdown and playback,
     * starts caching, then opens the link with ACTION_VIEW; a missing handler is only logged.
     * Without a link a tap does nothing.
     */
    @OnClick({R.id.rl_video_bg, R.id.video_view})
    void videoView(View view) {
        if (!TextUtils.isEmpty(mApkPath)) {
            isFinish = true;
            rlVideo.setVisibility(View.GONE);
            handler2.removeCallbacks(runAd);
            videoView.pause();
            downLoad();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(mApkPath);
            intent.setData(content_url);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils.e("ad_link_log", "e  = " + e);
            }
        }
    }

    /**
     * Does nothing until adInitFinish is set by the countdown or completion, and nothing when the
     * ad disallows skipping.
     */
    @OnClick({R.id.tv_video_skip, R.id.iv_close})
    void videoSkip(View view) {
        if (adInitFinish) {
            if (isVideoSkip) {
                LogUtils.e("video_time_log", "videoSkip  = ");
                handler2.removeCallbacks(runAd);
                videoView.pause();
                rlVideo.setVisibility(View.GONE);
                downLoad();

            }
        }
    }

    /**
     * Called by the player and by runAd with a null player; stops the countdown, unlocks skipping,
     * starts caching and hides the ad.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            handler2.removeCallbacks(runAd);
            adInitFinish = true;
            downLoad();
            rlVideo.setVisibility(View.GONE);
            LogUtils.e("video_time_log", "onCompletion  = " + adInitFinish);
        } catch (Exception e) {
            LogUtils.e("video_time_log", "e  = " + e);
        }
    }


    private Handler handler2 = new Handler();
    /**
     * Runs once a second while the ad plays. With duration 15 s and skipTime 3: at second 3 time
     * is 12, which is at most 15 − 3, so skipping unlocks and the label reads "12S | 跳过"; at
     * second 14, equal to duration − 1, playback stops and onCompletion runs. When time is not
     * positive, such as a duration of 0 before the video is ready, each tick uses up one timeOut,
     * and at 0 the ad is given up and caching starts.
     */
    private Runnable runAd = new Runnable() {
        int currentPosition, duration;

        @Override
        public void run() {
            // Closes the loading dialog shown before the ad; repeated calls on later ticks are
            // harmless to the flow here.
            dismissDialog();
            currentPosition = videoView.getCurrentPosition() / 1000;
            duration = videoView.getDuration() / 1000;
            int time = duration - currentPosition;
            LogUtils.e("video_time_log", "time  = " + time);
            LogUtils.e("video_time_log", "currentPosition  = " + currentPosition);
            LogUtils.e("video_time_log", "duration  = " + duration);
            if (time > 0) {
                String suffix = "S";

                if (time <= duration - skipTime) {
                    adInitFinish = true;
                    suffix = "S | 跳过";
                }
                tvVideoSkip.setText(time + suffix);
                if (currentPosition == duration - 1) {
                    videoView.pause();
                    tvVideoSkip.setVisibility(View.GONE);
                    onCompletion(null);
                    return;
                }
            } else {
                timeOut--;
                if (timeOut <= 0) {
                    adInitFinish = true;
                    handler2.removeCallbacks(runAd);
                    downLoad();
                    rlVideo.setVisibility(View.GONE);
                    return;
                }
            }
            handler2.postDelayed(runAd, 1000);
        }
    };
    /**
     * Header background colors; configViews picks index 0..3 per book.
     */
    int[] resIds = {R.color.color_e8d0dd, R.color.color_d1e9e9, R.color.color_e9e8d4,
            R.color.color_ead4e9};

    /**
     * Created lazily with the title current at that time and cleared on dismiss, so the next share
     * rebuilds the text. Copy puts Constant.NewApkUrl on the clipboard, toasts, passes the same
     * link to ZXingUtils.shareText and closes the dialog.
     */
    public void showShareDialog() {
        if (shareDialog == null) {
            String shareContent = "温馨提示：" + "复制链接或二维码分享给好友" + "我正在看《" + title + "》小说，免费阅读尽在" + AppUtils.getAppName(this) + "APP";
            shareDialog = ShareDialog.newInstance(shareContent);
            shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {

                @Override
                public void copy() {
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("Label", Constant.NewApkUrl);
                    if (cm != null) {
                        cm.setPrimaryClip(clipData);
                    }
                    ToastUtils.showSingleToast("复制成功，可以发送给朋友们了。");
                    ZXingUtils.shareText(BookDetailActivity3.this, Constant.NewApkUrl);
                    shareDialog.dismiss();
                }

            });
            shareDialog.setOnDialogDismissListener(new ShareDialog.OnDialogDismissListener() {
                @Override
                public void onDismiss() {
                    shareDialog = null;
                }
            });
        }
        // The fragment-state check keeps a second tap from showing the dialog again while it is
        // open.
        if (!shareDialog.isAdded() && !shareDialog.isVisible() && !shareDialog.isRemoving()) {
            shareDialog.show(getSupportFragmentManager(), "FRAGMENT_ALL_DIALOG");
        }

    }

}

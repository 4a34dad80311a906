/*
 * Main tab screen that shows four fragments (bookshelf, store, classify, profile) in a ViewPager
 * driven by a custom bottom bar, and applies the startup configuration the server returns. On
 * setup it shows a consent dialog and starts background work. It then asks the presenter for the
 * API config, the ad config and the update list. The presenter answers through getApiData,
 * getAdSuccess, getUpdateListSuccess and getConfigurationSuccess, which write into static Constant
 * fields, CacheManager and SharedPreferences for other screens to read. Updates run check →
 * showDownloadDialog → downloadAPK on a worker thread → mUpdateProgressHandler on the main thread
 * → requestInstallApk → getInstallIntent. The tab index is kept under MAIN_VIEWPAGER_FRAGMENT so
 * onResume can restore it.
 */
package com.zalratec.book.ui.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zalratec.book.BDSpeakUtil;
import com.zalratec.book.R;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.TTAdManagerHolder;
import com.zalratec.book.base.BaseActivity;
import com.zalratec.book.base.Constant;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.ApiBean;
import com.zalratec.book.bean.ApiDataBean;
import com.zalratec.book.bean.BaiduGzBean;
import com.zalratec.book.bean.Basebean;
import com.zalratec.book.bean.ConfigurationBean;
import com.zalratec.book.bean.SpareBean;
import com.zalratec.book.bean.TxtUrlBean;
import com.zalratec.book.bean.UpdateBean;
import com.zalratec.book.bean.UserInfo;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.component.DaggerMainComponent;
import com.zalratec.book.db.UpgradeCompat;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.manager.SettingManager;
import com.zalratec.book.service.DownloadBookService2;
import com.zalratec.book.ui.adapter.PageAdapter;
import com.zalratec.book.ui.contract.MainContract2;
import com.zalratec.book.ui.fragment.BookShelfFragment;
import com.zalratec.book.ui.fragment.BookStoreFragment;
import com.zalratec.book.ui.fragment.ClassifyFragment;
import com.zalratec.book.ui.fragment.MyFragment;
import com.zalratec.book.ui.presenter.MainActivityPresenter2;
import com.zalratec.book.utils.ACache;
import com.zalratec.book.utils.AppUtils;
import com.zalratec.book.utils.EncryptUtils;
import com.zalratec.book.utils.FileUtils;
import com.zalratec.book.utils.GlideCacheUtil;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.LoadSoFileUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.NetworkUtils;
import com.zalratec.book.utils.ScreenUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.TimeStampUtils;
import com.zalratec.book.utils.ToastUtils;
import com.zalratec.book.utils.UserUtils;
import com.zalratec.book.utils.adUtils.ad.AdAppIdBean;
import com.zalratec.book.utils.adUtils.ad.AdBean;
import com.zalratec.book.utils.adUtils.ad.AdSdkBean;
import com.zalratec.book.utils.adUtils.ad.AdTypeBean;
import com.zalratec.book.utils.adUtils.ad.BannerAdBean;
import com.zalratec.book.utils.adUtils.ad.DownLoadShowAdBean;
import com.zalratec.book.utils.adUtils.ad.InteractionAdBean;
import com.zalratec.book.utils.adUtils.ad.ReadPageAdBean;
import com.zalratec.book.utils.adUtils.ad.ReadSuiAdBean;
import com.zalratec.book.utils.adUtils.ad.ShelfAd1Bean;
import com.zalratec.book.utils.adUtils.ad.SplashAdBean;
import com.zalratec.book.view.NoScrollViewPager;
import com.zalratec.book.view.UpdataAPPProgressBar;
import com.zalratec.book.view.dialog.Announcementialog;
import com.zalratec.book.view.richtxtview.XRichText;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

/**
 * Implements MainContract2.View, so the injected presenter calls back into the success and error
 * methods below once its requests finish.
 */
public class MainActivity2 extends BaseActivity implements MainContract2.View {
    /**
     * Holds the consent dialog so a later call to showYonghuxiwyiDialog can dismiss the old
     * instance before building a new one.
     */
    Dialog yonghuxiwyiDialo;
    public static String mCheckUrl;
    /**
     * Static reference to the running instance, set in onCreate; the install helpers and the
     * push-alias calls use it as their Context.
     */
    public static Context mContext;
    /**
     * Bottom-bar views are bound by ButterKnife from R.layout.activity_main2; the img/tv pairs are
     * gathered into ImageViews and TextViews in configViews so changeBtn can color them by tab
     * index.
     */
    @Bind(R.id.img_item0)
    ImageView img_item0;
    @Bind(R.id.img_item1)
    ImageView img_item1;
    @Bind(R.id.img_item3)
    ImageView img_item3;
    @Bind(R.id.img_item4)
    ImageView img_item4;
    @Bind(R.id.viewPager)
    NoScrollViewPager mViewPager;
    @Bind(R.id.tv_item0)
    TextView tv_item0;
    @Bind(R.id.tv_item1)
    TextView tv_item1;
    @Bind(R.id.tv_item3)
    TextView tv_item3;
    @Bind(R.id.tv_item4)
    TextView tv_item4;
    @Bind(R.id.ll_item0)
    LinearLayout ll_item0;
    @Bind(R.id.ll_item1)
    LinearLayout ll_item1;
    @Bind(R.id.ll_item3)
    LinearLayout ll_item3;
    /**
     * Shown or hidden by setRedDot depending on whether Constant.messageNum is zero.
     */
    @Bind(R.id.iv_red_dot)
    ImageView iv_red_dot;
    /**
     * Delete bar for bookshelf edit mode; objectAnimator1 slides it up into view and
     * objectAnimator2 slides it back down.
     */
    @Bind(R.id.ll_bottom_deleteview)
    LinearLayout ll_bottom_deleteview;
    /**
     * Kept disabled until the bookshelf reports a selected count other than "0" through
     * onBottomViewChange.
     */
    @Bind(R.id.ll_delete_btn)
    LinearLayout ll_delete_btn;
    @Bind(R.id.tv_delete)
    TextView tv_delete;
    /**
     * Filled in configViews in page order (bookshelf, store, classify, profile), so index j here
     * matches imgs[j], imgsGray[j] and ViewPager page j.
     */
    List<TextView> TextViews = new ArrayList<>();
    List<ImageView> ImageViews = new ArrayList<>();
    BookShelfFragment fragment_bookshelf;
    BookStoreFragment fragment_bookstore;
    MyFragment fragment_my;
    ClassifyFragment fragment_classify;
    /**
     * Fragment currently shown by switchContent; null until its first call, which then adds
     * instead of hiding.
     */
    Fragment fragment;
    /**
     * Selected-state icons by page index 0..3; imgsGray holds the unselected icons in the same
     * order, and changeBtn picks from one array or the other for each tab.
     */
    int[] imgs = new int[]{
            R.drawable.bookjia_ico,
            R.drawable.bookcity_ico,
            R.drawable.icon_classify,
            R.drawable.my_ico
    };
    int[] imgsGray = new int[]{
            R.drawable.bookjia_ico_gray,
            R.drawable.bookcity_ico_gray,
            R.drawable.icon_classify_gray,
            R.drawable.my_ico_gray
    };
    /**
     * Pages for the ViewPager; the order of the adds in initViewPage fixes which fragment sits at
     * which index.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    @Inject
    MainActivityPresenter2 mPresenter;
    private FragmentPagerAdapter mAdapter;
    private List<String> mDatas;
    /**
     * True while the delete bar is raised; dispatchKeyEvent uses it so the back key first leaves
     * edit mode instead of counting toward exit.
     */
    boolean bottom_isShow = false;
    private long checkUpdateTime;
    /**
     * Two back presses within 2000 ms close the screen; the first press only records
     * currentBackPressedTime and shows a toast.
     */
    private static final int BACK_PRESSED_INTERVAL = 2000;
    private long currentBackPressedTime = 0;
    Announcementialog announcementialog;
    /**
     * Cleared on the first onResume; it is only logged.
     */
    boolean isViewShow = true;
    boolean isDialogShow = false;
    /**
     * handlerShow runs runnableShow 500 ms after configViews, which builds the pager and then
     * removes the loading dialog opened by showDialog.
     */
    Handler handlerShow = new Handler();
    Runnable runnableShow = new Runnable() {
        @Override
        public void run() {
            // The pager is built here rather than inline in configViews, so the bottom bar and
            // loading dialog appear before the fragments are attached.
            try {
                initViewPage();
                dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    ObjectAnimator objectAnimator1;
    ObjectAnimator objectAnimator2;
    public int height;

    @Override
    public int getLayoutId() {
        Log.d("start_activity", "timer = " + System.currentTimeMillis());
        return R.layout.activity_main2;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Dagger fills mPresenter here; initDatas and configViews call it, so it must be injected
        // before they run.
        DaggerMainComponent.builder().appComponent(appComponent).build().inject(this);
    }

    @Override
    public void initToolBar() {
    }

    /**
     * Returns r.top of the window's visible display frame, the pixel offset at which visible
     * content starts below any top system bar.
     */
    public int getHeight() {
        Rect r = new Rect();
        this.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(r);
        int y = r.top;
        return y;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the ad SDK calls below, which take mContext as their Context.
        mContext = this;
        // Logs the result of decrypting a fixed value with EncryptUtils; nothing else reads it.
        LogUtils.d("lgh_chapter_str", "str = " + EncryptUtils.decryptBase64AES("s8X6tJORJAN05IkWdfAvCg==", "AES_KEY_PLACEHOLDER"));
        Log.d("lgh_starst", "main = " + System.currentTimeMillis());

        // Ad native objects and their permission request are set up only when the application flag
        // ReaderApplication.isItin is set.
        if (ReaderApplication.isItin) {
            //穿山甲初始化
            TTAdManagerHolder.get().createAdNative(mContext);
            TTAdManagerHolder.get().requestPermissionIfNecessary(mContext);
        }

    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MainActivity2.class);
        context.startActivity(intent);
    }

    @Override
    public void initDatas() {
        // Registers the @Subscribe method EventListener; onDestroy unregisters it, and both calls
        // must stay paired.
        EventBus.getDefault().register(this);
        // Attaches the view before configViews fires the presenter requests, so their callbacks
        // have a view to report to.
        mPresenter.attachView(this);
        //判断激励广告是否显示
        int ad_day = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.ad_day, 0);
        long init_show_day = SharedPreferencesUtil.getInstance().getLong(SharedPreferencesSign.init_show_day, 0L);
        LogUtils.e("ReadActivity_tt", "ad_day  = " + ad_day);
        LogUtils.e("ReadActivity_tt_ad", "day    = " + TimeStampUtils.getString4(init_show_day + ""));
        long time = System.currentTimeMillis();
        LogUtils.e("ReadActivity_tt", "time  = " + TimeStampUtils.getString4(time + ""));
        // ad_day of 0 always allows video ads. Otherwise ads are allowed once now is at or past
        // init_show_day; a missing init_show_day reads as 0 and is therefore already past.
        // Example: ad_day 3 and init_show_day one day ahead skip both assignments, so
        // Constant.isShowVideoAD keeps whatever value it held.
        if (ad_day != 0) {
            if (init_show_day <= time) {
                Constant.isShowVideoAD = true;
            } else {
                if (init_show_day == 0) {
                    Constant.isShowVideoAD = false;
                    // The 24L makes the product long: ad_day 30 gives 2,592,000,000 ms, which
                    // would exceed the int range if computed in int.
                    SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.init_show_day, time + ad_day * 24L * 60 * 60 * 1000);
                }
            }
        } else {
            Constant.isShowVideoAD = true;
        }
    }

    /**
     * Builds the consent dialog; configViews calls it only while the stored consent flag is false,
     * and isDialogShow records that it was opened.
     */
    public void showYonghuxiwyiDialog() {
        if (yonghuxiwyiDialo != null) {
            yonghuxiwyiDialo.dismiss();
        }
        isDialogShow = true;
        yonghuxiwyiDialo = new Dialog(this, R.style.dialog_loading);
        yonghuxiwyiDialo.setContentView(R.layout.dialog_splash);
        TextView tv_splash_content = (TextView) yonghuxiwyiDialo.findViewById(R.id.tv_content);
        // The two 《…》 titles in this text are located by settextview and turned into links, so
        // their position and length matter.
        String s = "欢迎使用!为保护您的隐私和个人信息安全,请先阅读《用户服务协议》和《隐私保护政策》,点击同意开始使用我们的产品和服务,若不同意可能无法为您提供完整的服务.";
        settextview(tv_splash_content, s);
        yonghuxiwyiDialo.findViewById(R.id.tv_no_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不同意
                SharedPreferencesUtil.getInstance().putBoolean("com.lewenge.minread_yonghuxieyi", false);
                yonghuxiwyiDialo.dismiss();

            }
        });
        yonghuxiwyiDialo.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing true makes configViews skip the dialog on later launches.
                SharedPreferencesUtil.getInstance().putBoolean("com.lewenge.minread_yonghuxieyi", true);
                yonghuxiwyiDialo.dismiss();
            }
        });
        yonghuxiwyiDialo.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        // With both flags off, back and outside touches cannot close it; only the two buttons can.
        yonghuxiwyiDialo.setCancelable(false);
        yonghuxiwyiDialo.setCanceledOnTouchOutside(false);
        yonghuxiwyiDialo.show();
    }

    /**
     * Turns the two bracketed titles in s into clickable links that open local asset pages in
     * WebActivity.
     */
    private void settextview(TextView valueTV, final String s) {

        SpannableStringBuilder TPwith = new SpannableStringBuilder();
        TPwith.append(s);

        // The span starts at the first 《 and covers 8 chars, exactly 《用户服务协议》 with both brackets.
        // If s has no 《, indexOf returns -1 and setSpan throws IndexOutOfBoundsException, so
        // callers must pass text containing the titles.
        int start = s.indexOf("《");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.startActivity(MainActivity2.this, "file:///android_asset/contract.html", "《用户协议》");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Overrides the default link look with the primary dark color plus an underline.
                ds.setColor(getResources().getColor(R.color.colorPrimaryDark));
                ds.setUnderlineText(true);
            }
        };
        TPwith.setSpan(clickableSpan1, start, start + 8, 0);

        // lastIndexOf finds the second title, 《隐私保护政策》, also 8 chars long; with only one 《 both
        // spans would cover the same title.
        int last = s.lastIndexOf("《");
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.startActivity(MainActivity2.this, "file:///android_asset/privacy.html", "《隐私政策》");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimaryDark));
                ds.setUnderlineText(true);
            }
        };
        TPwith.setSpan(clickableSpan2, last, last + 8, 0);

        //3.关键点 设置TextView可以点击
        valueTV.setMovementMethod(LinkMovementMethod.getInstance());
        // SPANNABLE keeps the spans attached to the text, so the movement method set just above
        // can route taps to them.
        valueTV.setText(TPwith, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void configViews() {
        // The worker thread only posts back to the UI thread, so the consent check runs on the
        // main thread after the current setup work has finished.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MainActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!SharedPreferencesUtil.getInstance().getBoolean("com.lewenge.minread_yonghuxieyi", false)) {
                            LogUtils.e("showYonghuxiwyiDialog");
                            showYonghuxiwyiDialog();
                        }
                    }
                });
            }
        }).start();

        // Adds this screen to the application's activity list; finish later calls exit on the same
        // application object.
        ReaderApplication.getsInstance().addActivity(this);
        long currentTimeMillis = System.currentTimeMillis();
        // Both lists are cleared first so a second configViews call does not append a second set
        // of views and break the index mapping.
        TextViews.clear();
        ImageViews.clear();
        TextViews.add(tv_item0);
        TextViews.add(tv_item1);
        // tv_item4 and img_item4 go to index 2 because they belong to the classify page; a click
        // on ll_item4 calls changeItem(2).
        TextViews.add(tv_item4);
        TextViews.add(tv_item3);
        ImageViews.add(img_item0);
        ImageViews.add(img_item1);
        ImageViews.add(img_item4);
        ImageViews.add(img_item3);
        // The fragments are created here but added to the pager only in initViewPage; changeItem
        // and onResume call methods on them, so these fields must be set first.
        fragment_bookshelf = new BookShelfFragment();
        fragment_bookstore = new BookStoreFragment();
        fragment_my = new MyFragment();
        fragment_classify = new ClassifyFragment();
        ll_delete_btn.setEnabled(false);
        // objectAnimator1 moves the delete bar from translationY 0 to -57 dp (upward) and
        // objectAnimator2 moves it back, each over 700 ms; onBottomViewChange starts one or the
        // other.
        objectAnimator1 = ObjectAnimator.ofFloat(ll_bottom_deleteview, "translationY", 0.0F, -(float) ScreenUtils.dpToPx(57));
        objectAnimator1.setDuration(700);
        objectAnimator2 = ObjectAnimator.ofFloat(ll_bottom_deleteview, "translationY", -(float) ScreenUtils.dpToPx(57), 0.0F);
        objectAnimator2.setDuration(700);
        checkUpdateTime = System.currentTimeMillis();
        // While logged in, task asks the presenter for the configuration every 30 s and reposts
        // itself; onDestroy removes it.
        if (UserUtils.isLogin()) {
            handler.postDelayed(task, 30 * 1000);
        }
        // Sets Constant.isAdShow only when a random-read ad config is cached; otherwise the flag
        // keeps its earlier value.
        if (!TextUtils.isEmpty(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Read_Ad_Sui))) {
            ReadSuiAdBean readSuiBean = GsonUtils.GsonToBean(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Read_Ad_Sui), ReadSuiAdBean.class);
            // Needs show switch "1" and a non-empty ad id. Then type "1" needs isItin, "3" needs
            // isTTInit and "2" needs isGdtInit. Since && binds tighter than ||, ad_type "4" alone
            // also enables it. Example: switch "1", id set, type "2", isGdtInit false, ad_type "4"
            // → true.
            if (readSuiBean.getShow_swicth().equals("1") && !TextUtils.isEmpty(readSuiBean.getAd_id())) {
                if (readSuiBean.getType().equals("1") && ReaderApplication.isItin) {
                    //如果广告初始化成功
                    Constant.isAdShow = true;
                } else if (readSuiBean.getType().equals("3") && ReaderApplication.isTTInit) {
                    Constant.isAdShow = true;
                } else if (readSuiBean.getType().equals("2") && ReaderApplication.isGdtInit
                        || readSuiBean.getAd_type().equals("4")) {
                    Constant.isAdShow = true;
                } else {
                    Constant.isAdShow = false;
                }
            } else {
                Constant.isAdShow = false;
            }
        }

        // Starts the speech data download off the main thread; the listener's init and initError
        // both just return false.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        BDSpeakUtil.INSTANCE.downloadDat(
                                new BDSpeakUtil.DownloadDatListener() {

                                    @Override
                                    public boolean init() {
                                        return false;
                                    }

                                    @Override
                                    public boolean initError(@NotNull String error) {
                                        return false;
                                    }
                                });
                    }
                }
        ).start();

        // The loading dialog opened here stays up until runnableShow runs 500 ms later and
        // dismisses it.
        showDialog();
        handlerShow.postDelayed(runnableShow, 500);

        // Shown only if Constant.notice already holds text at this point; showApi2 sets it later,
        // when the API response arrives.
        if (!TextUtils.isEmpty(Constant.notice)) {
            showAnnouncementialog();
        }

        LogUtils.e("SplashActivity_log", System.currentTimeMillis() + "");
        LogUtils.e("SplashActivity_log", SharedPreferencesUtil.getInstance().getLong("OPENAPP_TIME", 0L) + "");
        // Results come back asynchronously through getApiData, getAdSuccess and
        // getUpdateListSuccess.
        mPresenter.getApi();
        mPresenter.getAd();
        mPresenter.getUpdateList();
        // Schedules DownloadBookService2 work with an empty Intent; onDestroy cancels and stops
        // it.
        DownloadBookService2.enqueueWork(this.getApplicationContext(), new Intent());
        // An incoming book_id extra opens that book's detail screen on top of this one.
        if (getIntent().hasExtra("book_id")) {
            String book_id = getIntent().getStringExtra("book_id");
            startActivity(new Intent(this, BookDetailActivity3.class).putExtra("book_id", book_id));
        }
        // A non-empty stored crash log is sent through the presenter.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("CrashHandler_log_key", ""))) {
            mPresenter.postLog();
        }

        // Native speech libraries are fetched and loaded only while a network is available; the
        // result is stored in the com.lewenge.minread_so flag.
        if (NetworkUtils.isAvailable(this)) {
            String rootPath = FileUtils.createRootPath(this) + "/libs";
            LoadSoFileUtils.INSTANCE.loadSoListFile(MainActivity2.this, rootPath, new LoadSoFileUtils.LoadSoFileUtilsListener() {
                @Override
                public void init() {

                    LogUtils.d("LoadSoFileUtils_log", "完成下载文件");
                    List<String> mlist = new ArrayList<>();
                    mlist.add("libbd_etts");
                    mlist.add("libBDSpeechDecoder_V1");
                    mlist.add("libbdtts");
                    mlist.add("libgnustl_shared");
                    // getDir creates or opens the app-private directory named libs; the four
                    // System.load calls below read from it.
                    File soDir = getDir("libs", Context.MODE_PRIVATE);

                    String rootPath2 = FileUtils.createRootPath(MainActivity2.this) + "/libs" + "/armeabi";
                    // The catch lists UnsatisfiedLinkError next to Exception because it is an
                    // Error, not an Exception; without it a failed System.load would end the
                    // callback without saving the false flag.
                    try {
                        for (int i = 0; i < mlist.size(); i++) {
                            // Each file is passed to loadSoFile in list order; a false result is
                            // only logged and the loop continues.
                            boolean I = LoadSoFileUtils.INSTANCE.loadSoFile(MainActivity2.this, rootPath2, mlist.get(i));
                            LogUtils.e("LoadSoFileUtils_log", "I  = " + I);
                        }
                        // The four libraries are loaded by absolute path in this fixed order; the
                        // flag is saved as true only if every call returns.
                        System.load(soDir.getAbsolutePath() + "/libBDSpeechDecoder_V1.so");
                        System.load(soDir.getAbsolutePath() + "/libgnustl_shared.so");
                        System.load(soDir.getAbsolutePath() + "/libbd_etts.so");
                        System.load(soDir.getAbsolutePath() + "/libbdtts.so");
                        //保存
                        SharedPreferencesUtil.getInstance().putBoolean("com.lewenge.minread_so", true);
                    } catch (Exception | UnsatisfiedLinkError e) {
                        LogUtils.d("LoadSoFileUtils_log", e.toString());
                        //保存
                        SharedPreferencesUtil.getInstance().putBoolean("com.lewenge.minread_so", false);
                        e.printStackTrace();
                    }

                }

                @Override
                public void initError(@NotNull String error) {
                    //保存
                    SharedPreferencesUtil.getInstance().putBoolean("com.lewenge.minread_so", false);
                    LogUtils.e("LoadSoFileUtils_log", "error = " + error);
                }
            });
        }
    }

    /**
     * Adds the four fragments in page order (0 bookshelf, 1 store, 2 classify, 3 profile) and
     * attaches them through PageAdapter. Each run appends to mFragments again, so it is posted
     * only once, from configViews.
     */
    private void initViewPage() {
        try {
            mFragments.add(fragment_bookshelf);
            mFragments.add(fragment_bookstore);
            mFragments.add(fragment_classify);
            mFragments.add(fragment_my);
            // A limit equal to the page count (4) keeps every page alive while off screen, so
            // switching tabs does not rebuild fragments.
            mViewPager.setOffscreenPageLimit(mFragments.size());
            PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager(), mFragments);
            // Exceptions and Errors from attaching the adapter are only logged, so changeItem(0)
            // and the rest of the setup still run.
            try {
                if (mViewPager.getAdapter() == null) {
                    LogUtils.i("Main_log", "null");
                } else {
                    LogUtils.i("Main_log", "no null");
                }
                pageAdapter.clear(mViewPager);
                mViewPager.setAdapter(pageAdapter);
            } catch (Exception e) {
                LogUtils.i("Main_log", "e  = " + e.toString());
            } catch (Error e) {
                LogUtils.i("Main_log", "e  = " + e.toString());
            }
            // Starts on the bookshelf and writes 0 to MAIN_VIEWPAGER_FRAGMENT, which is the tab
            // onResume then restores.
            changeItem(0);
            mViewPager.setScroll(false);
            // Layout extends under the status bar with stable insets; no light-status-bar flag is
            // set on the bookshelf tab, unlike the other tabs.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            fragment_bookshelf.setOnBottomViewChange(onBottomViewChange);
            // Applies the default insets first and, if they are not used up, gives the same insets
            // to every child page, so each page gets the full insets and not just the first to
            // consume them.
            ViewCompat.setOnApplyWindowInsetsListener(mViewPager, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    WindowInsetsCompat defaultInsets = ViewCompat.onApplyWindowInsets(v, insets);
                    if (defaultInsets.isConsumed()) {
                        return defaultInsets;
                    }

                    boolean consumed = false;
                    for (int i = 0, count = mViewPager.getChildCount(); i < count; i++) {
                        ViewCompat.dispatchApplyWindowInsets(mViewPager.getChildAt(i), defaultInsets);
                        if (defaultInsets.isConsumed()) {
                            consumed = true;
                        }
                    }
                    // Reports the insets as consumed only if at least one page consumed them.
                    return consumed ? defaultInsets.consumeSystemWindowInsets() : defaultInsets;
                }
            });
        } catch (Exception e) {
            LogUtils.d("MainActivity_log", "e  = " + e.toString());
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("lgh_starst", "main Start= " + System.currentTimeMillis());
    }

    /**
     * Each data row is a string list: [0] update mode, [1] version name, [2] APK URL, [3] update
     * type, [4] description, [5] show-button flag. Only rows whose [1] equals the installed
     * version name act. Any exception, such as a short row or a non-numeric field, is logged and
     * ends the scan.
     */
    @Override
    public void getUpdateListSuccess(UpdateBean updateBean) {
        try {
            for (int i = 0; i < updateBean.getData().size(); i++) {
                List<String> mList = updateBean.getData().get(i);
                if (mList.get(1).equals(AppUtils.getVersionName(this))) {
                    // Reset to true for each matching row; mode "1" sets it to false, and
                    // onRequestPermissionsResult then reopens a forced dialog after a denied
                    // permission.
                    isManualStronger = true;
                    Constant.APKURL = mList.get(2);
                    // A null [3] becomes type 0 and a null [5] becomes 1, so the update button
                    // shows by default.
                    Constant.UPDATETYPE = Integer.parseInt(mList.get(3) == null ? "0" : mList.get(3));
                    Constant.APPDESC = mList.get(4);
                    Constant.SHOWBTN = Integer.parseInt(mList.get(5) == null ? "1" : mList.get(5));
                    // "0" opens a dialog without a close control, "1" downloads at once, and
                    // anything else opens a closable dialog. Example:
                    // ["2","1.0.3",url,"0",desc,"1"] on version 1.0.3 → check(false, true).
                    switch (mList.get(0)) {
                        case "0":
                            check(true, Constant.SHOWBTN == 1);
                            break;
                        case "1":
                            isManualStronger = false;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//当前sdk处于6.0（m）以上
                                // On API 23+ the storage permission is requested first; the grant
                                // result comes back in onRequestPermissionsResult with request
                                // code 1.
                                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    //没有权限
                                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                                } else {
                                    //有权限直接安装
                                    showDownloadDialog();

                                    dialog.dismiss();
                                }
                            } else {
                                //sdk没有在m以下直接安装apk
                                showDownloadDialog();
                                dialog.dismiss();

                            }
                            break;
                        default:
                            check(false, Constant.SHOWBTN == 1);
                            break;
                    }
                }


            }
        } catch (Exception e) {
            LogUtils.e("update_log", "e = " + e.toString());
        }

    }

    /**
     * Shared by the update dialog and the bookshelf delete confirmation; whichever was opened last
     * is the one held here.
     */
    private Dialog dialog;
    private boolean isManualStronger = true;

    /**
     * isForce hides the close row and showButton controls the update button row; any dialog
     * already held in the field is dismissed first.
     */
    private void check(boolean isForce, boolean showButton) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(this, R.style.dialog_loading);
        dialog.setContentView(R.layout.dialog_update2);
        XRichText tv_content = (XRichText) dialog.findViewById(R.id.tv_content);
        // A literal backslash-n pair in the server text becomes a real line break.
        tv_content.text(Constant.APPDESC.replace("\\n", "\n"));
        LinearLayout ll_btn = (LinearLayout) dialog.findViewById(R.id.ll_btn);
        ll_btn.setVisibility(showButton ? View.VISIBLE : View.GONE);
        LinearLayout ll_close = (LinearLayout) dialog.findViewById(R.id.ll_close);
        ll_close.setVisibility(!isForce ? View.VISIBLE : View.GONE);
        dialog.findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (NetworkUtils.isAvailable(MainActivity2.this)) {
                        // Clears the cancel flag before a new download, because downloadAPK loops
                        // only while it is false.
                        mIsCancel = false;
                        // Update type 1 opens the APK URL with ACTION_VIEW and leaves the download
                        // to whatever app handles it; other types download inside the app.
                        if (Constant.UPDATETYPE != 1) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//当前sdk处于6.0（m）以上
                                if (ContextCompat.checkSelfPermission(MainActivity2.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    //没有权限
                                    ActivityCompat.requestPermissions(MainActivity2.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                                } else {
                                    //有权限直接安装
                                    showDownloadDialog();
                                    dialog.dismiss();
                                }
                            } else {
                                //sdk没有在m以下直接安装apk
                                showDownloadDialog();
                                dialog.dismiss();
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(Constant.APKURL);
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    } else {
                        ToastUtils.showLongToast("网络不可用，请检查网络状态");
                    }
                } catch (Exception e) {
                    dialog.dismiss();
                }

            }
        });
        dialog.findViewById(R.id.tv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The update dialog cannot be closed by back or outside touch, only by its own buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Selects which APK onActivityResult installs after the settings screen: true for the
     * downloaded update, false for the path stored under ShowBookCustomAdTopApk.
     */
    boolean isUpdate = true;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 1010 loads the four speech libraries from the private libs directory in
            // the same order as in configViews.
            case 1010:
                File soDir = getDir("libs", Context.MODE_PRIVATE);
                System.load(soDir.getAbsolutePath() + "/libBDSpeechDecoder_V1.so");
                System.load(soDir.getAbsolutePath() + "/libgnustl_shared.so");
                System.load(soDir.getAbsolutePath() + "/libbd_etts.so");
                System.load(soDir.getAbsolutePath() + "/libbdtts.so");
                break;
            // Code 1 is the storage permission asked for by the update flow; granted starts the
            // download and closes any update dialog.
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //申请成功，进行相应操作
                    showDownloadDialog();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    //申请失败，可以继续向用户解释。
                    ToastUtils.showLongToast("暂无存储权限，无法更新,请手动打开存储权限！");
                    // After a denial in mode "1" a forced dialog appears again so the user can
                    // retry; in other modes only the toast is shown.
                    if (!isManualStronger) {
                        check(true, true);
                    }
                }
                SharedPreferencesUtil.getInstance().putBoolean("Down_APK", false);
                break;
        }
    }

    /**
     * Opens a non-cancelable progress dialog and starts the download; mProgressBar must be
     * assigned before downloadAPK, because the handler updates it.
     */
    protected void showDownloadDialog() {
        mDownloadDialog = new Dialog(this, R.style.dialog_loading);
        mDownloadDialog.setContentView(R.layout.dialog_progress);
        mProgressBar = (UpdataAPPProgressBar) mDownloadDialog.findViewById(R.id.id_progress);

        mDownloadDialog.setCancelable(false);
        mDownloadDialog.setCanceledOnTouchOutside(false);
        mDownloadDialog.show();
        downloadAPK();
    }

    /**
     * Keeps at most one instance; both the dismiss listener and the click handler clear the field
     * so the next call creates a fresh dialog.
     */
    public void showAnnouncementialog() {
        if (announcementialog == null) {
            announcementialog = Announcementialog.newInstance();
            announcementialog.setOnDialogDismissListener(new Announcementialog.OnDialogDismissListener() {
                @Override
                public void onDismiss() {
                    announcementialog = null;
                }
            });
            //点击监听
            announcementialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    announcementialog.dismiss();
                    announcementialog = null;
                }
            });
        }
        // Shows only if the fragment is not already added, visible or being removed, because
        // showing an added DialogFragment again throws IllegalStateException.
        if (!announcementialog.isAdded() && !announcementialog.isVisible() && !announcementialog.isRemoving()) {
            announcementialog.show(getSupportFragmentManager(), "FRAGMENT_ALL_DIALOG");
        }
    }

    /**
     * Message codes for mUpdateProgressHandler, sent by the download thread and forwarded by
     * onBottomViewChange.APKChange; code 0 is handled as a no-op.
     */
    private static final int UPDATE_APK_FAILE_CODE = 0;
    private static final int UPDATE_APK_PROGRESS_CODE = 1;
    private static final int DOWNLOAD_SUCCESS = 2;
    private static final int UPDATE_APK_FAILE_CODE_EXCEPTION = 4;
    private static final int UPDATE_APK_FAILE_CODE_LINK = 6;
    private static final int NOCODE = 118;


    @Override
    public void getConfigurationSuccess(ConfigurationBean bean) {
        // Stores the unread message count and asks the profile fragment to refresh its badge.
        Constant.messageNum = bean.getData().getNew_message_count();
        fragment_my.setRedDot();
    }

    /**
     * Hides the activity's own badge when the count is 0 and shows it for any other value.
     */
    public void setRedDot() {
        if (Constant.messageNum == 0) {
            iv_red_dot.setVisibility(View.INVISIBLE);
        } else {
            iv_red_dot.setVisibility(View.VISIBLE);
        }
    }

    ////////////////////////////////////////////////////////////////
    ///版本更新
    private Dialog mDownloadDialog;
    private UpdataAPPProgressBar mProgressBar;
    private int mProgress;
    private String mSavePath;
    private boolean mIsCancel = false;

    /**
     * 下载apk文件
     */
    private void downloadAPK() {
        Log.d("lgh_update", "Constant.APKURL 3 = " + Constant.APKURL);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        String sdPath = Environment.getExternalStorageDirectory() + "/";
                        mSavePath = sdPath + "raeader";

                        // The millisecond timestamp gives each download its own file name, so an
                        // older file is never appended to.
                        appName = "raeader" + "_" + Constant.VERSIONNAME + "_" + System.currentTimeMillis() + ".apk";
                        File file = new File(mSavePath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        Log.d("lgh_update", "Constant.APKURL = " + Constant.APKURL);
                        URL url = new URL(Constant.APKURL);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        int length = conn.getContentLength();
                        File apkFile = new File(mSavePath, appName);
                        LogUtils.e("lgh_update", apkFile.getAbsolutePath());
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        byte[] buf = new byte[1024];
                        int count = 0;
                        int temp = 0;
                        // mIsCancel is checked before each 1 KB read; the catch blocks set it to
                        // true.
                        while (!mIsCancel) {
                            temp = is.read(buf);
                            count += temp;
                            // Percent so far: for example 512,000 of 2,048,000 bytes gives
                            // (512000/2048000)*100 = 25. Each read posts a progress message.
                            mProgress = (int) (((float) count / length) * 100);
                            //更新进度
                            mUpdateProgressHandler.sendEmptyMessage(UPDATE_APK_PROGRESS_CODE);
                            // read returns -1 at end of stream, which posts DOWNLOAD_SUCCESS and
                            // leaves the loop before any write.
                            if (temp < 0) {
                                mUpdateProgressHandler.sendEmptyMessage(DOWNLOAD_SUCCESS);
                                break;
                            }
                            fos.write(buf, 0, temp);
                        }
                        fos.close();
                        is.close();
                    } else {
                        Log.d("lgh_update", "Constant.APKURL 2 = " + Constant.APKURL);
                    }
                } catch (UnknownHostException e) {
                    Log.i("lgh_update", "e  = " + e.toString());
                    Log.i("lgh_update", "Constant.APKURL  = " + Constant.APKURL);
                    mDownloadDialog.dismiss();
                    mIsCancel = true;
                    mUpdateProgressHandler.sendEmptyMessage(UPDATE_APK_FAILE_CODE_LINK);
                } catch (Exception e) {
                    Log.i("lgh_update", "e  = " + e.toString());
                    mDownloadDialog.dismiss();
                    mIsCancel = true;
                    mUpdateProgressHandler.sendEmptyMessage(UPDATE_APK_FAILE_CODE_EXCEPTION);
                    e.printStackTrace();
                }
            }
        }).start();

    }

    String appName = "1.apk";


    /**
     * Created on the main thread, so the download thread reaches the progress bar and dialogs only
     * through these messages.
     */
    private Handler mUpdateProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_APK_FAILE_CODE:
                    break;
                case UPDATE_APK_PROGRESS_CODE://更新进度
                    mProgressBar.setProgress(mProgress);
                    break;
                // isUpdate true makes a later return from the install-permission settings install
                // this downloaded file.
                case DOWNLOAD_SUCCESS:
                    isUpdate = true;
                    LogUtils.i("lgh_update", "安装 APK 文件 ");
                    // Pauses the main thread for 500 ms before closing the progress dialog and
                    // starting the install.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (mDownloadDialog.isShowing()) mDownloadDialog.dismiss();
                    //打开APK程序代码
                    requestInstallApk();
                    break;
                case UPDATE_APK_FAILE_CODE_EXCEPTION:
                    ToastUtils.showLongToast("下载失败！！");
                    break;
                case UPDATE_APK_FAILE_CODE_LINK:
                    LogUtils.i("lgh_update", "e  = " + msg.toString());
                    ToastUtils.showLongToast("安装包下载链接错误,请联系客服！！！！");
                    break;
                // Installs the APK path stored under ShowBookCustomAdTopApk and sets isUpdate to
                // false, so onActivityResult retries that same file.
                case NOCODE:
                    isUpdate = false;
                    LogUtils.i("lgh_update", "安装 APK 文件 false");
                    requestInstallApk(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.ShowBookCustomAdTopApk));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * On API 26+ the app must be allowed to request package installs; if not, a dialog sends the
     * user to settings with request code 996 and returns without installing.
     */
    public void requestInstallApk(String filePath) {
        if (Build.VERSION.SDK_INT >= 26) {
            boolean b = mContext.getPackageManager().canRequestPackageInstalls();
            if (!b) {
                //跳转设置开启允许安装
                AlertDialog mPermissionDialogs = new AlertDialog.Builder(mContext)
                        .setTitle("安装权限")
                        .setMessage(" 需要打开允许来自此来源，请去设置中开启此权限")
                        .setCancelable(false)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                toInstallPermissionSettingIntent();
                            }
                        }).create();
                mPermissionDialogs.setCanceledOnTouchOutside(false);
                mPermissionDialogs.show();
                return;
            }
        }
        installAPK(filePath);
    }

    protected void installAPK(String filePath) {
        // The helper starts the installer itself and catches its failures.
        getInstallIntent(filePath);
    }

    private Intent getInstallIntent(String filePath) {
        android.content.Intent intent = new android.content.Intent(Intent.ACTION_VIEW);
        //判读版本是否在7.0以上
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(mContext, "com.lewenge.minread.provider", new File(filePath));//在AndroidManifest中的android:authorities值
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // setFlags replaces any flags set earlier, leaving only FLAG_ACTIVITY_NEW_TASK on
                // this path.
                uri = Uri.fromFile(new File(filePath));
                intent.setAction("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            Log.d("lgh_update", uri.toString());
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
            return intent;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.d("lgh_update", e.toString());
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Log.d("lgh_update", e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("lgh_update", e.toString());
        }
        return intent;
    }


    /**
     * 开启设置安装未知来源应用权限界面
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void toInstallPermissionSettingIntent() {
        // The package: Uri opens the unknown-sources page for this app only; its result comes back
        // to onActivityResult as 996.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 996);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retries after any return from settings regardless of resultCode; if installs are still
        // not allowed, the permission dialog appears again.
        if (requestCode == 996) {
            if (isUpdate) {
                requestInstallApk();
            } else {
                requestInstallApk(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.ShowBookCustomAdTopApk));
            }
        }
    }

    /**
     * Same permission gate as requestInstallApk(String), but then installs the file downloadAPK
     * saved.
     */
    public void requestInstallApk() {
        if (Build.VERSION.SDK_INT >= 26) {
            boolean b = mContext.getPackageManager().canRequestPackageInstalls();
            if (!b) {
                //跳转设置开启允许安装
                AlertDialog mPermissionDialogs = new AlertDialog.Builder(mContext)
                        .setTitle("安装权限")
                        .setMessage(" 需要打开允许来自此来源，请去设置中开启此权限")
                        .setCancelable(false)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                toInstallPermissionSettingIntent();
                            }
                        }).create();
                mPermissionDialogs.setCanceledOnTouchOutside(false);
                mPermissionDialogs.show();
                return;
            }
        }
        installAPK();
    }

    protected void installAPK() {
        // The helper starts the installer itself and catches its failures.
        getInstallIntent();
    }

    private Intent getInstallIntent() {
        // Path built from the mSavePath and appName fields that downloadAPK set.
        String filePath = mSavePath + "/" + appName;
        android.content.Intent intent = new android.content.Intent(Intent.ACTION_VIEW);
        //判读版本是否在7.0以上
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(mContext, "com.lewenge.minread.provider", new File(filePath));//在AndroidManifest中的android:authorities值
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(new File(filePath));
                intent.setAction("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            Log.d("lgh_update", uri.toString());
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
            return intent;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.d("lgh_update", e.toString());
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Log.d("lgh_update", e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("lgh_update", e.toString());
        }
        return intent;
    }
    /////////////////////////////////////////////////////////

    @OnClick({R.id.ll_item0, R.id.ll_item1, R.id.ll_item3, R.id.ll_item4, R.id.ll_delete_btn})
    public void onclick(View view) {
        // Tab clicks map ll_item0→0, ll_item1→1, ll_item4→2 and ll_item3→3. The bookshelf drops
        // the light-status-bar flag and the other tabs set it.
        switch (view.getId()) {
            case R.id.ll_item0:
                changeItem(0);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                break;
            case R.id.ll_delete_btn:
                // Reuses the shared dialog field; confirming calls the bookshelf's postDelet, and
                // unlike the update dialog it can be cancelled.
                dialog = new Dialog(this, R.style.dialog_loading);
                dialog.setContentView(R.layout.dialog_readbook_add_bookshelf);
                TextView title = (TextView) dialog.findViewById(R.id.tv_info_title);
                title.setText("删除书籍");
                TextView content = (TextView) dialog.findViewById(R.id.tv_info_content);
                content.setText("是否删除所选书籍？");
                TextView commit = (TextView) dialog.findViewById(R.id.tv_addbookshelf);
                commit.setText("确定");
                dialog.findViewById(R.id.tv_addbookshelf).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        fragment_bookshelf.postDelet();
                    }
                });
                dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            case R.id.ll_item1:
                changeItem(1);
                LogUtils.i("--> GET http:", "position == " + 1);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                break;
            case R.id.ll_item3:
                changeItem(3);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                break;
            case R.id.ll_item4:
                changeItem(2);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                break;
        }
    }

    /**
     * Last index passed to changeBtn.
     */
    int Position = 0;

    /**
     * Saves the position so onResume restores this tab, then colors the bar and switches the page
     * without animation. Exactly one fragment gets setVisibleHint(true) and the other three get
     * false.
     */
    public void changeItem(int position) {
        SharedPreferencesUtil.getInstance().putInt("MAIN_VIEWPAGER_FRAGMENT", position);
        changeBtn(position);
        Constant.JumpRank = false;
        mViewPager.setCurrentItem(position, false);
        Log.d("lgh_timer", "timer = " + System.currentTimeMillis());
        LogUtils.i("lgh_item", "position == " + position);
        fragment_bookshelf.setVisibleHint(0 == position);
        fragment_bookstore.setVisibleHint(1 == position);
        fragment_classify.setVisibleHint(2 == position);
        fragment_my.setVisibleHint(3 == position);
    }

    /**
     * Shows the classify page without saving it to preferences or clearing the other fragments'
     * hints, so onResume restores whatever tab was last stored.
     */
    public void changeItem() {
        changeBtn(2);
        fragment_classify.setVisibleHint(true);
        mViewPager.setCurrentItem(2, false);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

    }

    public void changeItem(String rankType, String rankName) {
        RankActivity.startActivity(this, rankType, rankName);
    }


    /**
     * Highlights index i with the primary color and imgs[i] and greys the rest; an i outside 0..3
     * leaves all four grey.
     */
    public void changeBtn(int i) {
        Position = i;
        for (int j = 0; j < TextViews.size(); j++) {
            if (i == j) {
                TextViews.get(j).setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                ImageViews.get(j).setImageResource(imgs[j]);
            } else {
                TextViews.get(j).setTextColor(ContextCompat.getColor(this, R.color.stringGray));
                ImageViews.get(j).setImageResource(imgsGray[j]);
            }
        }
    }

    /**
     * Hides the current fragment and shows `to` in main_framelayout, adding it first if needed;
     * the first call only adds. Passing the fragment already shown changes nothing.
     */
    public void switchContent(Fragment to) {
        LogUtils.i("switchContent", "aa  = " + System.currentTimeMillis());
        if (fragment != null && (fragment != to)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            if (!to.isAdded()) {    // 先判断是否被add过
                transaction.hide(fragment).add(R.id.main_framelayout, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(fragment).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }

        } else if (fragment == null) {      //第一次打开时添加Fragment到Activity
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().add(R.id.main_framelayout, to).commit();
        }
        fragment = to;
        LogUtils.i("switchContent", "bb  = " + System.currentTimeMillis());
    }

    @Subscribe
    public void EventListener(String description) {
        if (!TextUtils.isEmpty(description) && description.contains("code:")) {
            String code = description.replace("code:", "");
        } else if (!TextUtils.isEmpty(description)) {
            if (description.contains("weixin_to_login")) {
            }
        }
    }

    private final Handler handler = new Handler();
    /**
     * Reposts itself every 30 s only while the user is logged in, so logging out ends the polling
     * after the next run.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (UserUtils.isLogin()) {
                mPresenter.getConfiguration();
                handler.postDelayed(this, 30 * 1000);
            }
        }
    };

    /**
     * Bookshelf callback: "show_bottom" and "hide_bottom" animate the delete bar, and any other
     * string is the selected-book count. Example: "3" enables delete and shows 删除（3）; "0" disables
     * it.
     */
    BookShelfFragment.OnBottomViewChange onBottomViewChange = new BookShelfFragment.OnBottomViewChange() {

        @Override
        public void change(String state) {
            if (state.equals("show_bottom")) {
                bottom_isShow = true;
                objectAnimator1.start();
            } else if (state.equals("hide_bottom")) {
                bottom_isShow = false;
                objectAnimator2.start();
            } else {
                if (state.equals("0")) {
                    ll_delete_btn.setEnabled(false);
                } else {
                    ll_delete_btn.setEnabled(true);
                }
                tv_delete.setText("删除（" + state + "）");
            }
        }

        @Override
        public void APKChange(int what) {
            switch (what) {
                case NOCODE:
                    mUpdateProgressHandler.sendEmptyMessage(NOCODE);
                    break;
                case UPDATE_APK_FAILE_CODE_LINK:
                    mUpdateProgressHandler.sendEmptyMessage(UPDATE_APK_FAILE_CODE_LINK);
                    break;
                case UPDATE_APK_FAILE_CODE_EXCEPTION:
                    mUpdateProgressHandler.sendEmptyMessage(UPDATE_APK_FAILE_CODE_EXCEPTION);
                    break;
            }
        }
    };


    /**
     * Shows the store page the same way changeItem() shows the classify page, without storing the
     * position.
     */
    public void changeItem2() {
        changeBtn(1);
        fragment_bookstore.setVisibleHint(true);
        mViewPager.setCurrentItem(1, false);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back on key down: if the delete bar is up, the key cancels edit mode. Otherwise a press
        // more than 2000 ms after the previous one only toasts. Example: presses at 10,000 and
        // 11,500 ms differ by 1,500, so the second one finishes.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (bottom_isShow) {
                bottom_isShow = false;
                fragment_bookshelf.postCancel();
                return true;
            }

            if ((System.currentTimeMillis() - currentBackPressedTime) > BACK_PRESSED_INTERVAL) {
                currentBackPressedTime = System.currentTimeMillis();
                ToastUtils.showToast(getString(R.string.exit_tips));
                return true;
            } else {
                finish();
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void showError() {
        ToastUtils.showSingleToast("同步异常");
        dismissDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A from extra of BookDetailActivity2 returns to the bookshelf and SameRecommendActivity
        // opens the store, but only while the screen is not finishing.
        if (intent != null && "BookDetailActivity2".equals(intent.getStringExtra("from")) && !isFinishing()) {
            changeItem(0);
        } else if (intent != null && "SameRecommendActivity".equals(intent.getStringExtra("from")) && !isFinishing()) {
            changeItem(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the push alias from the cached user info on every resume while logged in.
        if (UserUtils.isLogin()) {
            UserInfo userInfo = GsonUtils.GsonToBean(CacheManager.getInstance().getUserInfo(), UserInfo.class);
            UserUtils.setPushUserAlias(mContext, String.valueOf(userInfo.getData().getUser_id()));
        }
        if (isViewShow) {
            Log.d("viewpage_show", "isViewShow = " + isViewShow);
            isViewShow = false;
        }
        try {
            if (mViewPager != null) {
                //获取viewPager的Fragment
                int viewPagerFragment = SharedPreferencesUtil.getInstance().getInt("MAIN_VIEWPAGER_FRAGMENT", 0);
                changeBtn(viewPagerFragment);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                switch (viewPagerFragment) {
                    case 0:
                        fragment_bookshelf.setVisibleHint(true);
                        break;
                    case 1:
                        fragment_bookstore.setVisibleHint(true);
                        break;
                    case 2:
                        fragment_classify.setVisibleHint(true);
                        break;
                    case 3:
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        fragment_my.setVisibleHint(true);
                        break;
                }
                mViewPager.setCurrentItem(viewPagerFragment, false);
            }
        } catch (Exception e) {
            LogUtils.e("main_log", "e  = " + e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the polling task before anything else. Then stops the download service,
        // unregisters from EventBus and detaches the presenter so no callback reaches a destroyed
        // view.
        handler.removeCallbacks(task);
        super.onDestroy();
        DownloadBookService2.cancel();
        stopService(new Intent(this, DownloadBookService2.class));
        EventBus.getDefault().unregister(this);
        try {
            if (mPresenter != null) {
                mPresenter.detachView();
            }
            MobclickAgent.onKillProcess(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void loginSuccess(UserInfo userInfo) {
        LogUtils.i("--", "--data string" + GsonUtils.GsonToString(userInfo));
        CacheManager.getInstance().saveUserInfo(GsonUtils.GsonToString(userInfo));
        UserUtils.setPushUserAlias(mContext, String.valueOf(userInfo.getData().getUser_id()));
        EventBus.getDefault().post("weixin_login_success");
    }


    /**
     * Does not call super, so the framework saves no view or fragment state; after recreation
     * configViews builds fresh fragments instead of restoring old ones.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    public void upgradeCompatible() {
        // A stored user id without a token logs the user out and offers a link to LoginActivity.
        if (!TextUtils.isEmpty(UserUtils.getUserId())) {
            if (TextUtils.isEmpty(UserUtils.getUserToken())) {
                UserUtils.LogOut(mContext);
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("您的登陆信息已过期，请重新登录")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LoginActivity.startActivity(MainActivity2.this);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
            }
        }
        UpgradeCompat upgradeCompat = CacheManager.getInstance().getUpgradeCompat();
        // Clears ACache once and then stores chapter list "1", so the clear is skipped on later
        // calls.
        if (upgradeCompat == null || "0".equals(upgradeCompat.getChapterList())) {
            //清空缓存
            ACache.get(ReaderApplication.getsInstance()).clear();

            UpgradeCompat upgradeCompat1 = new UpgradeCompat();
            upgradeCompat1.setChapterList("1");
            CacheManager.getInstance().saveUpgradeCompat(upgradeCompat1);
        }
    }

    /**
     * 检查某个权限是否可用
     * 传入的permission直接使用Manifest.permission中的常量即可
     */
    public static boolean checkPermission(Context context, String permission) {
        // On API 23+ calls Context.checkSelfPermission through reflection and treats any
        // reflection failure as not granted; older versions ask PackageManager for this package.
        boolean result = false;//是否有权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0版本之后
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer) method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void finish() {
        // After super.finish, the application's exit is called with this activity; any exception
        // from it is ignored.
        super.finish();
        try {
            ReaderApplication.getsInstance().exit(this);
        } catch (Exception e) {

        }

    }

    /**
     * Reads assets/ad.json and joins its lines without separators; an IOException logs and returns
     * an empty string.
     */
    private String getJson() {
        StringBuilder sb = new StringBuilder();
        //获取assets资源管理器
        AssetManager assetManager = getAssets();
        //通过管理器打开文件并读取
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("ad.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            LogUtils.e("SplashActivity_log", "e  = " + e.toString());
            return "";
        }
        return sb.toString();
    }

    @Override
    public void getAdSuccess(AdBean adBean) {
        // Clears every ad slot first, so a slot missing from this response ends up empty rather
        // than keeping the old config.
        setAdNull();
        //解析广告key值
        for (int i = 0; i < adBean.getData().size(); i++) {
            //赋值广告,根据key值
            saveAdData(adBean.getData().get(i));
        }
    }

    @Override
    public void getApiData(Basebean data) {
        showApi(data);
    }

    /**
     * Maps each server area label to a cache key. Most cases parse the content before saving, so
     * JSON Gson cannot read is not cached; the interstitial, random-read and app-active cases
     * store the raw content.
     */
    private void saveAdData(AdBean.DataBean dataBean) {
        switch (dataBean.getArea()) {
            case "开屏":
                try {
                    if (!TextUtils.isEmpty(dataBean.getContent())) {
                        SplashAdBean splashAdBean = GsonUtils.GsonToBean(dataBean.getContent(), SplashAdBean.class);
                        long time = System.currentTimeMillis();
                        // A changed start_show_ad_day is stored and sets init_splash_ad_day to now
                        // plus that many days; for example 2 adds 172,800,000 ms.
                        if (SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.show_splash_ad_day, 0) != Integer.parseInt(splashAdBean.getStart_show_ad_day())) {
                            SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.show_splash_ad_day, Integer.parseInt(splashAdBean.getStart_show_ad_day()));
                            SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.init_splash_ad_day, time + Integer.parseInt(splashAdBean.getStart_show_ad_day()) * 24L * 60 * 60 * 1000);
                        }

                        CacheManager.getInstance().saveAdConfigure(dataBean.getContent(), SharedPreferencesSign.Base_Splash_Ad);
                    }
                } catch (Exception e) {
                    LogUtils.e("ad_log", "e  = " + e.toString());
                }
                break;
            case "书架广告位1":
                try {
                    if (!TextUtils.isEmpty(dataBean.getContent())) {
                        ShelfAd1Bean shelfAd1Bean = GsonUtils.GsonToBean(dataBean.getContent(), ShelfAd1Bean.class);
                        CacheManager.getInstance().saveAdConfigure(dataBean.getContent(), SharedPreferencesSign.Base_Shelf_Ad_1);
                    }
                } catch (Exception e) {
                    LogUtils.e("ad_log", "e  = " + e.toString());
                }
                break;
            case "书架广告位2":
                try {
                    if (!TextUtils.isEmpty(dataBean.getContent())) {
                        ShelfAd1Bean shelfAd1Bean = GsonUtils.GsonToBean(dataBean.getContent(), ShelfAd1Bean.class);
                        CacheManager.getInstance().saveAdConfigure(dataBean.getContent(), SharedPreferencesSign.Base_Shelf_Ad_2);
                    }
                } catch (Exception e) {
                    LogUtils.e("ad_log", "e  = " + e.toString());
                }
                break;
            case "书城男频1":
                try {
                    if (!TextUtils.isEmpty(dataBean.getContent())) {
                        BannerAdBean bookFreeBean = GsonUtils.GsonToBean(dataBean.getContent(), BannerAdBean.class);
                        CacheManager.getInstance().saveAdConfigure(dataBean.getContent(), SharedPreferencesSign.Base_Book_Store_Ad_Male_1);
                    }
                } catch (Exception e) {
                    LogUtils.e("ad_log", "e  = " + e.toString());
                }
                break;
            case "书城男频2":
                try {
                    if (!TextUtils.isEmpty(dataBean.getContent())) {
                        BannerAdBean bannerAdBean = GsonUtils.GsonToBean(dataBean.getContent(), BannerAdBean.class);
                        CacheManager.getInstance().saveAdConfigure(dataBean.getContent(), SharedPreferencesSign.Base_Book_Store_Ad_Male_2);
                    }
                } catch (Exception e) {
                    LogUtils.e("ad_log", "e  = " + e.toString());
                }
                break;
            case "书城女频1":
                try {
                    if (!TextUtils.isEmpty(dataBean.getContent())) {
                        BannerAdBean bannerAdBean = GsonUtils.GsonToBean(dataBean.getContent(), BannerAdBean.class);
                        CacheManager.getInstance().saveAdConfigure(dataBean.getContent(), SharedPreferencesSign.Base_Book_Store_Ad_Female_1);
                    }
                } catch (Exception e) {
                    LogUtils.e("ad_log", "e  = " + e.toString());
                }
                break;
            case "书城女频2":
                try {
                    if (!TextUtils.isEmpty(dataBean.getContent())) {
                        BannerAdBean bannerAdBean = GsonUtils.GsonToBean(dataBean.getContent(), BannerAdBean.class);
                        CacheManager.getInstance().saveAdConfigure(dataBean.getContent(), SharedPreferencesSign.Base_Book_Store_Ad_Female_2);
                    }
                } catch (Exception e) {
                    LogUtils.e("ad_log", "e  = " + e.toString());
                }
                break;
            case "排行榜":
                try {
                    if (!TextUtils.isEmpty(dataBean.getContent())) {
                        BannerAdBean bannerAdBean = GsonUtils.GsonToBean(dataBean.getContent(), BannerAdBean.class);
                        CacheManager.getInstance().saveAdConfigure(dataBean.getContent(), SharedPreferencesSign.Base_Rank_Ad);
                    }
                } catch (Exception e) {
                    LogUtils.e("ad_log", "e  = " + e.toString());
                }
                break;
            case "详情banner":
                try {
                    if (!TextUtils.isEmpty(dataBean.getContent())) {
                        BannerAdBean bannerAdBean = GsonUtils.GsonToBean(dataBean.getContent(), BannerAdBean.class);
                        CacheManager.getInstance().saveAdConfigure(dataBean.getContent(), SharedPreferencesSign.Base_Book_Detail_Ad);
                    }
                } catch (Exception e) {
                    LogUtils.e("ad_log", "e  = " + e.toString());
                }
                break;
            case "阅读结束banner":
                try {
                    if (!TextUtils.isEmpty(dataBean.getContent())) {
                        BannerAdBean bannerAdBean = GsonUtils.GsonToBean(dataBean.getContent(), BannerAdBean.class);
                        CacheManager.getInstance().saveAdConfigure(dataBean.getContent(), SharedPreferencesSign.Base_Same_AD_Banner);
                    }
                } catch (Exception e) {
                    LogUtils.e("ad_log", "e  = " + e.toString());
                }
                break;
            case "阅读结束插屏":
                CacheManager.getInstance().saveAdConfigure(dataBean.getContent(), SharedPreferencesSign.Base_Same_AD_Interaction);
                break;
            case "搜索页banner":
                try {
                    if (!TextUtils.isEmpty(dataBean.getContent())) {
                        BannerAdBean bannerAdBean = GsonUtils.GsonToBean(dataBean.getContent(), BannerAdBean.class);
                        CacheManager.getInstance().saveAdConfigure(dataBean.getContent(), SharedPreferencesSign.Base_Search_Ad_Banner);
                    }
                } catch (Exception e) {
                    LogUtils.e("ad_log", "e  = " + e.toString());
                }
                break;
            case "阅读页底部banner":
                try {
                    if (!TextUtils.isEmpty(dataBean.getContent())) {
                        BannerAdBean bannerAdBean = GsonUtils.GsonToBean(dataBean.getContent(), BannerAdBean.class);
                        CacheManager.getInstance().saveAdConfigure(dataBean.getContent(), SharedPreferencesSign.Base_Read_Ad_Bottom);
                    }
                } catch (Exception e) {
                    LogUtils.e("ad_log", "e  = " + e.toString());
                }
                break;
            case "阅读页随机":
                CacheManager.getInstance().saveAdConfigure(dataBean.getContent(), SharedPreferencesSign.Base_Read_Ad_Sui);
                break;
            case "翻页弹全屏广告":
                try {
                    if (!TextUtils.isEmpty(dataBean.getContent())) {
                        ReadPageAdBean readPageAdBean = GsonUtils.GsonToBean(dataBean.getContent(), ReadPageAdBean.class);
                        CacheManager.getInstance().saveAdConfigure(dataBean.getContent(), SharedPreferencesSign.Base_Read_Page_Ad);
                    }
                } catch (Exception e) {
                    LogUtils.e("ad_log", "e  = " + e.toString());
                }
                break;
            // Only non-empty ids are written; setAdNull has already cleared all four keys.
            case "广告ID":
                try {
                    if (!TextUtils.isEmpty(dataBean.getContent())) {
                        AdAppIdBean adAppIdBean = GsonUtils.GsonToBean(dataBean.getContent(), AdAppIdBean.class);
                        if (!TextUtils.isEmpty(adAppIdBean.getCsj_app_id())) {
                            SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.TTAD_AppId_Key, adAppIdBean.getCsj_app_id());
                        }
                        if (!TextUtils.isEmpty(adAppIdBean.getGdt_app_id())) {
                            SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.TXAD_AppId_Key, adAppIdBean.getGdt_app_id());
                        }
                        if (!TextUtils.isEmpty(adAppIdBean.getTt_app_id())) {
                            SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.TTADAPPID_SETTING, adAppIdBean.getTt_app_id());
                        }
                        if (!TextUtils.isEmpty(adAppIdBean.getTt_key_setting())) {
                            SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.TTADSECRETKEY_SETTING, adAppIdBean.getTt_key_setting());
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e("ad_log", "e  = " + e);
                }
                break;
            case "app再次活跃":
                CacheManager.getInstance().saveAdConfigure(dataBean.getContent(), SharedPreferencesSign.Base_Ad_App_Active_Again);
                break;
            case "缓存":
                try {
                    // Saved before parsing, so even content that fails to parse stays cached.
                    CacheManager.getInstance().saveAdConfigure(dataBean.getContent(), SharedPreferencesSign.Base_Ad_Down_Load);
                    SplashAdBean downLoadAdBean = GsonUtils.GsonToBean(dataBean.getContent(), SplashAdBean.class);
                    int version = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Ad_Down_Load_Version, 0);
                    // A first or changed version resets the display index to 0 and the shown-ad
                    // list to an empty list.
                    if (version == 0 || version != Integer.parseInt(downLoadAdBean.getVersion())) {
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.Base_Ad_Down_Load_Index, 0);
                        DownLoadShowAdBean list = new DownLoadShowAdBean();
                        list.setList(new ArrayList<>());
                        SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.Base_Ad_Down_Load_Show_Ad, GsonUtils.GsonToString(list));
                    }
                } catch (Exception e) {
                    LogUtils.e("ad_log", "e  = " + e);
                }
                break;
            case "听书":
                try {
                    CacheManager.getInstance().saveAdConfigure(dataBean.getContent(), SharedPreferencesSign.Base_Ad_Read_Speech);
                    InteractionAdBean interactionAdBean = GsonUtils.GsonToBean(dataBean.getContent(), InteractionAdBean.class);
                    int version = Integer.parseInt(interactionAdBean.getVersion());
                    int interval = Integer.parseInt(interactionAdBean.getInterval());
                    LogUtils.e("ad_log", "version  = " + version);
                    LogUtils.e("ad_log", "version old  = " + SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Ad_Read_Speech_Version, 0));
                    LogUtils.e("ad_log", "version  = " + (SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Ad_Read_Speech_Version, 0) != version));
                    // A changed version resets the shown flag and index and stores the interval;
                    // the interval is used only when show_rule is "2", otherwise 0.
                    if (SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Ad_Read_Speech_Version, 0) != version) {
                        //如果版本变了，初始化
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.Base_Ad_Read_Speech_Version, version);
                        SharedPreferencesUtil.getInstance().putBoolean(SharedPreferencesSign.Base_Ad_Read_Speech_Show, false);
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.Base_Ad_Read_Speech_Interval, interactionAdBean.getShow_rule().equals("2") ? interval : 0);
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.Base_Ad_Read_Speech_Index, 0);
                        LogUtils.e("ad_log", "e  = " + SharedPreferencesUtil.getInstance().getBoolean(SharedPreferencesSign.Base_Ad_Read_Speech_Show, false));
                    }
                } catch (Exception e) {
                    LogUtils.e("ad_log", "e  = " + e);
                }
                break;
            // This case has no try/catch, so a parse failure here leaves getAdSuccess and the
            // remaining entries are not stored.
            case "SDK规则":
                CacheManager.getInstance().saveAdConfigure(dataBean.getContent(), SharedPreferencesSign.Base_Ad_SDK);
                if (!TextUtils.isEmpty(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Ad_SDK))) {
                    AdSdkBean adSdkBean = GsonUtils.GsonToBean(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Ad_SDK), AdSdkBean.class);
                    int version = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.ad_sdk_version, 0);
                    // Rebuilds only on the first run or when the version is strictly higher; a
                    // lower version is ignored. The rule index resets to -1.
                    if (version == 0 || Integer.parseInt(adSdkBean.getVersion()) > version) {
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.ad_sdk_version, Integer.parseInt(adSdkBean.getVersion()));
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.Base_Ad_Sdk_Rule_Index, -1);
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.Base_Ad_Sdk_Rule_Type, adSdkBean.getRule());
                        //平台规则控制
                        int total = adSdkBean.getTotal();
                        //保存总数
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.Base_Ad_Sdk_Rule_Total, total);
                        List<AdSdkBean.SdkItemsBean> sdkList = adSdkBean.getSdkList();
                        List<String> adList = new ArrayList<>();
                        for (int i = 0; i < sdkList.size(); i++) {
                            AdSdkBean.SdkItemsBean sdkItemsBean = sdkList.get(i);
                            // Each SDK gets floor(total*scale) slots. Example: total 10, scales
                            // 0.5 and 0.25 → 5 and floor(2.5)=2, so the list has 7 entries, fewer
                            // than total.
                            double v = total * sdkItemsBean.getScale();
                            double floor = Math.floor(v);
                            for (int j = 0; j < floor; j++) {
                                adList.add(sdkItemsBean.getName());
                            }
                        }
                        AdTypeBean adTypeBean = new AdTypeBean();
                        adTypeBean.setAdList(adList);
                        LogUtils.e(adTypeBean.toString());
                        //保存规则
                        SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.Base_Ad_Sdk_Rule_List, GsonUtils.GsonToString(adTypeBean));
                        SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.Base_Ad_Sdk_Rule, GsonUtils.GsonToString(adTypeBean));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Empties every ad config key and the four ad app id keys before saveAdData refills them from
     * the new response.
     */
    private void setAdNull() {
        CacheManager.getInstance().saveAdConfigure("", SharedPreferencesSign.Base_Splash_Ad);
        CacheManager.getInstance().saveAdConfigure("", SharedPreferencesSign.Base_Shelf_Ad_1);
        CacheManager.getInstance().saveAdConfigure("", SharedPreferencesSign.Base_Shelf_Ad_2);
        CacheManager.getInstance().saveAdConfigure("", SharedPreferencesSign.Base_Book_Store_Ad_Male_1);
        CacheManager.getInstance().saveAdConfigure("", SharedPreferencesSign.Base_Book_Store_Ad_Male_2);
        CacheManager.getInstance().saveAdConfigure("", SharedPreferencesSign.Base_Book_Store_Ad_Female_1);
        CacheManager.getInstance().saveAdConfigure("", SharedPreferencesSign.Base_Book_Store_Ad_Female_2);
        CacheManager.getInstance().saveAdConfigure("", SharedPreferencesSign.Base_Rank_Ad);
        CacheManager.getInstance().saveAdConfigure("", SharedPreferencesSign.Base_Book_Detail_Ad);
        CacheManager.getInstance().saveAdConfigure("", SharedPreferencesSign.Base_Same_AD_Banner);
        CacheManager.getInstance().saveAdConfigure("", SharedPreferencesSign.Base_Same_AD_Interaction);
        CacheManager.getInstance().saveAdConfigure("", SharedPreferencesSign.Base_Search_Ad_Banner);
        CacheManager.getInstance().saveAdConfigure("", SharedPreferencesSign.Base_Read_Ad_Bottom);
        CacheManager.getInstance().saveAdConfigure("", SharedPreferencesSign.Base_Read_Ad_Sui);
        CacheManager.getInstance().saveAdConfigure("", SharedPreferencesSign.Base_Read_Page_Ad);
        SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.TTAD_AppId_Key, "");
        SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.TXAD_AppId_Key, "");
        SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.TTADAPPID_SETTING, "");
        SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.TTADSECRETKEY_SETTING, "");
        CacheManager.getInstance().saveAdConfigure("", SharedPreferencesSign.Base_Ad_App_Active_Again);
        CacheManager.getInstance().saveAdConfigure("", SharedPreferencesSign.Base_Ad_Down_Load);
        CacheManager.getInstance().saveAdConfigure("", SharedPreferencesSign.Base_Ad_Read_Speech);
        CacheManager.getInstance().saveAdConfigure("", SharedPreferencesSign.Base_Ad_SDK);
    }

    /**
     * Caches the whole response as JSON before checking it; only codes 1 and 200 are decrypted and
     * passed to showApi2.
     */
    public void showApi(Basebean basebean) {
        Gson gson = new Gson();
        String json = gson.toJson(basebean);
        LogUtils.i("lgh_json", "json = " + json);
        CacheManager.getInstance().saveOpenAppFile(json);
        if (basebean.getCode() == 1 || basebean.getCode() == 200) {
            String dataStr = EncryptUtils.decryptBase64AES(basebean.getData(), "AES_KEY_PLACEHOLDER");
            LogUtils.d("splashactivity_log", "dataStr  = " + dataStr);
            ApiBean apiBean = GsonUtils.GsonToBean(dataStr, ApiBean.class);
            LogUtils.d("splashactivity_log", "------------");
            showApi2(apiBean);
        }
    }

    /**
     * Copies hosts and chapter bounds to Constant, then stops early if the image or text host is
     * empty, leaving the later settings at their old values.
     */
    public void showApi2(ApiBean apiBean) {
        if (apiBean == null) {
            return;
        }
        ApiBean.SystemBean system = apiBean.getSystem();
        Constant.Base_IMG_URL = system.getFile_host();
        Constant.Base_TEXT_URL = system.getTxt_host();
        Constant.NewApkUrl = system.getDownload_host();
        Constant.Base_AVATAR_URL = system.getAvatar_host();
        Constant.max = system.getChapterMax();
        Constant.min = system.getChapterMin();

        long glide_time = SharedPreferencesUtil.getInstance().getLong("com.lewenge.minread_Glide_clear_time_interval", 0L);
        long clearDay = system.getClearDay() * 1000L;
        // clearDay arrives in seconds and is stored in ms. If a stored interval exists and
        // differs, the image cache is cleared and the next clear time is set. Example: stored
        // 86,400,000 and new 172800 → 172,800,000 differs, so the cache is cleared. A first run
        // only records the interval.
        if (glide_time != 0 && glide_time != clearDay) {
            GlideCacheUtil.getInstance().clearImageAllCache(this);
            long time = System.currentTimeMillis() + clearDay;
            LogUtils.d("Glide_log", "time  = " + time);
            SharedPreferencesUtil.getInstance().putLong("com.lewenge.minread_Glide_clear_time", time);
        }
        SharedPreferencesUtil.getInstance().putLong("com.lewenge.minread_Glide_clear_time_interval", clearDay);

        if (TextUtils.isEmpty(Constant.Base_IMG_URL)) {
            return;
        }
        if (TextUtils.isEmpty(Constant.Base_TEXT_URL)) {
            return;
        }
        //是否显示评论
        Constant.isShowCommread = system.getComments_switch().equals("1");

        //保存text url
        TxtUrlBean txtUrlBean = new TxtUrlBean(system.getTxt_host_list());
        CacheManager.getInstance().saveTxtUrlFile(GsonUtils.GsonToString(txtUrlBean));
        SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.Base_Encry_Type, system.getEncry_type());
        try {
            int log_switch = Integer.parseInt(system.getLog_switch());
            SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.Base_Log_Switch, log_switch);
        } catch (Exception e) {
            SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.Base_Log_Switch, 0);
        }
        //备用url
        SpareBean spareBean = new SpareBean(system.getReserve());
        CacheManager.getInstance().saveSpareApiFile(GsonUtils.GsonToString(spareBean));
        // The refresh time arrives in seconds and is stored in ms; a non-numeric value throws out
        // of showApi2.
        long refreshTime = Long.parseLong(system.getRefresh_time());
        SharedPreferencesUtil.getInstance().putLong("open_app_Refresh_time", refreshTime * 1000);
        try {
            // If the endpoint list cannot be applied, the notice, rooms, classify lists and ad
            // rules that follow are skipped.
            getUrlList(system.getUrl_list());
        } catch (Exception e) {
            return;
        }
        //通用
        Constant.notice = system.getNotice();
        Constant.BASE_BOOK_ROOM = system.getApp_book_room();
        // Constant.item becomes the index of room id 1 when no gender is chosen, otherwise id 1
        // for male or id 2 for female; the last match wins.
        if (Constant.BASE_BOOK_ROOM != null && Constant.BASE_BOOK_ROOM.size() > 0) {
            for (int i = 0; i < Constant.BASE_BOOK_ROOM.size(); i++) {
                if (!SettingManager.getInstance().isUserChooseSex()) {
                    if (Constant.BASE_BOOK_ROOM.get(i).getId() == 1) {
                        Constant.item = i;
                    }
                } else {
                    if ("male".equals(SettingManager.getInstance().getUserChooseSex()) && Constant.BASE_BOOK_ROOM.get(i).getId() == 1 ||
                            "female".equals(SettingManager.getInstance().getUserChooseSex()) && Constant.BASE_BOOK_ROOM.get(i).getId() == 2) {
                        Constant.item = i;
                    }
                }
            }
            String bookRoom = GsonUtils.GsonToString(Constant.BASE_BOOK_ROOM);
            SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.BASE_BOOK_ROOM, bookRoom);
            //分类
            Constant.BASE_BOOK_CLASSIFY = system.getClassify();
            // Each classify group starts with its first entry selected. The offline package and
            // setTTAd run only when both room and classify lists are non-empty.
            if (Constant.BASE_BOOK_CLASSIFY != null && Constant.BASE_BOOK_CLASSIFY.size() > 0) {
                for (int i = 0; i < Constant.BASE_BOOK_CLASSIFY.size(); i++) {
                    List<ApiBean.SystemBean.ClassifyBean.DataBean> data = Constant.BASE_BOOK_CLASSIFY.get(i).getData();
                    if (data.size() != 0) {
                        data.get(0).setSelected(true);
                    }
                }
                String bookClassify = GsonUtils.GsonToString(Constant.BASE_BOOK_CLASSIFY);
                SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.BASE_BOOK_CLASSIFY, bookClassify);
                //保存百度 语音包 so 文件下载路径
                try {
                    if (system.getOfflinepackage() != null) {
                        BaiduGzBean offlinepackage = system.getOfflinepackage();
                        getYuYinbao(offlinepackage);
                    }
                } catch (Exception e) {
                    LogUtils.e("splashactivity_log", "e  = " + e);
                }
                try {
                    setTTAd();
                } catch (Exception e1) {
                    return;
                }
            }
        }
    }

    /**
     * Copies the offline speech package paths into Constant.
     */
    private void getYuYinbao(BaiduGzBean offlinepackage) throws Exception {
        Constant.armeabi = offlinepackage.getArmeabi();
        Constant.OfflineYuyinBao = offlinepackage.getOfflineyuyinbao();
        LogUtils.e("yuyinbao_log", "armeabi  = " + Constant.armeabi);
        LogUtils.e("yuyinbao_log", "OfflineYuyinBao  = " + Constant.OfflineYuyinBao);
    }

    /**
     * Turns the cached app-active and page-turn ad configs into the stored timing and rotation
     * values read elsewhere; a parse failure throws to showApi2, which then returns.
     */
    private void setTTAd() throws Exception {
        if (!TextUtils.isEmpty(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Ad_App_Active_Again))) {
            SplashAdBean splashAdBean = GsonUtils.GsonToBean(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Ad_App_Active_Again), SplashAdBean.class);
            if (splashAdBean.getShow_swicth().equals("1")) {
                // The stop time arrives in seconds and is stored in ms.
                SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.Base_Ad_App_Active_Again_Time, Long.parseLong(splashAdBean.getStop_time()) * 1000);
            }
        }
        if (!TextUtils.isEmpty(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Read_Page_Ad))) {
            ReadPageAdBean adSettingBean = GsonUtils.GsonToBean(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Read_Page_Ad), ReadPageAdBean.class);
            if (adSettingBean.getShow_swicth().equals("1")) {
                ReadPageAdBean.RuleBean rule = adSettingBean.getRule();
                SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.Base_Read_Page_Ad_Dialog_Type, Integer.parseInt(rule.getDialog_type()));
                if (!TextUtils.isEmpty(rule.getShow_after_days())) {
                    Constant.isSetTTAD = true;
                    //判断版本号
                    int ad_version = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.ad_version, 0);
                    LogUtils.e("tt_gg", "adSettingBean.getAd_version()  = " + rule.getVersion());
                    LogUtils.e("tt_gg", "ad_version  = " + ad_version);
                    // Rules are rewritten only on the first run or when the rule version is
                    // strictly higher than the stored ad_version.
                    if (ad_version == 0 || (Integer.parseInt(rule.getVersion()) > ad_version)) {
                        int day_old = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.ad_day, 0);
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.ad_day, Integer.parseInt(rule.getShow_after_days()));
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.ad_page, Integer.parseInt(rule.getFirst_page()));
                        // If no old value is stored, the new value is the default, so the
                        // difference used below is 0.
                        int ad_time_old = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.ad_time, Integer.parseInt(rule.getFirst_period_minute()));
                        int ad_time_new = Integer.parseInt(rule.getFirst_period_minute());
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.ad_time, ad_time_new);
                        if (rule.getAgain_type().equals("2")) {
                            SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.ad_again_time, Integer.parseInt(rule.getAgain_period_minute()));
                        } else {
                            SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.ad_again_page, Integer.parseInt(rule.getAgain_page()));
                        }
                        SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.ad_show_again_type, rule.getAgain_type());
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.ad_show_again_loop, Integer.parseInt(rule.getAgain_times()));
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.ad_version, Integer.parseInt(rule.getVersion()));
                        long time = System.currentTimeMillis();
                        // The start time is adjusted only until IsFirstShowAD becomes true.
                        if (!SharedPreferencesUtil.getInstance().getBoolean(SharedPreferencesSign.IsFirstShowAD, false)) {
                            // version_days "0" moves the existing start by the change in days,
                            // e.g. old 3 and new 5 add 172,800,000 ms; otherwise the start is now
                            // plus the new day count.
                            if (rule.getVersion_days().equals("0")) {
                                int day = Integer.parseInt(rule.getShow_after_days()) - day_old;
                                LogUtils.e("day_log", "day  = " + day);
                                long initShowDay = SharedPreferencesUtil.getInstance().getLong(SharedPreferencesSign.init_show_day, time);
                                SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.init_show_day, initShowDay + day * 24L * 60 * 60 * 1000);
                                LogUtils.e("day_log", "day  = " + SharedPreferencesUtil.getInstance().getLong(SharedPreferencesSign.init_show_day, 0L));
                            } else {
                                SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.init_show_day, time + (Integer.parseInt(rule.getShow_after_days()) * 24L * 60 * 60 * 1000));
                            }
                            // The first read threshold is first_period_minute in ms the first
                            // time; after that it moves by the minute change, e.g. 10→15 adds
                            // 300,000 ms.
                            long aLong = SharedPreferencesUtil.getInstance().getLong(SharedPreferencesSign.FirstReadTime, -1);
                            long l1 = (ad_time_new - ad_time_old) * 60 * 1000;
                            if (aLong == -1) {
                                SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.FirstReadTime, Integer.parseInt(rule.getFirst_period_minute()) * 60 * 1000);
                            } else {
                                SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.FirstReadTime, aLong + l1);
                            }
                        }
                        SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.AgainReadTime, Integer.parseInt(rule.getAgain_period_minute()) * 60 * 1000);
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.FirstAdTimeType, Integer.parseInt(rule.getFirst_time_type()));
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.AgainAdTimeType, Integer.parseInt(rule.getAgain_time_type()));
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.FirstShowADPage, Integer.parseInt(rule.getFirst_page()));
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.AgainShowADPage, Integer.parseInt(rule.getAgain_page()));
                        List<String> adList = new ArrayList<>();

                        //传入再次循环获取广告的类型 1 循环
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.AgainLoopRule, Integer.parseInt(rule.getAgain_rule_type()));
                        // Loop rule: blocks of first_ad_num main entries alternate with
                        // second_ad_num other entries over again_times slots. Example: main "1",
                        // nums 2 and 1, times 5 → [1,1,2,1,1]. With second_ad_num 0, slots after
                        // the first block stay empty.
                        if (rule.getAgain_rule_type().equals("1")) {
                            ReadPageAdBean.RuleBean.AgainRuleLoopBean again_rule_loop = rule.getAgain_rule_loop();
                            int count_main = 0;
                            int count_other = 0;
                            String type_main = again_rule_loop.getAd_type();
                            String type_other = "1";
                            if (type_main.equals("1")) {
                                type_other = "2";
                            }
                            for (int i = 0; i < Integer.parseInt(rule.getAgain_times()); i++) {
                                if (count_main < Integer.parseInt(again_rule_loop.getFirst_ad_num())) {
                                    adList.add(type_main);
                                    count_main++;
                                    if (count_main == Integer.parseInt(again_rule_loop.getFirst_ad_num())) {
                                        count_other = 0;
                                    }
                                } else {
                                    if (count_other < Integer.parseInt(again_rule_loop.getSecond_ad_num())) {
                                        adList.add(type_other);
                                        count_other++;
                                        if (count_other == Integer.parseInt(again_rule_loop.getSecond_ad_num())) {
                                            count_main = 0;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Scale rule: floor(times*scale) entries of "1", then the remainder as
                            // "2". Example: times 5, scale 0.5 → 2 of "1" and 3 of "2".
                            float gdt_scale = Float.parseFloat(rule.getAgain_rule_scale());
                            double gdt_v = Double.parseDouble(rule.getAgain_times()) * gdt_scale;
                            double gdt_floor = Math.floor(gdt_v);
                            double csj_floor = Integer.parseInt(rule.getAgain_times()) - gdt_floor;
                            for (int i = 0; i < gdt_floor; i++) {
                                adList.add("1");
                            }
                            if (csj_floor > 0) {
                                for (int i = 0; i < csj_floor; i++) {
                                    adList.add("2");
                                }
                            }
                        }
                        AdTypeBean adTypeBean = new AdTypeBean();
                        adTypeBean.setAdList(adList);
                        LogUtils.e("ReadActivity_time_log", "adList  = " + adList.toString());
                        // Index -1 makes the reader start from the beginning; the same list is
                        // stored under two keys.
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.AgainLoopRuleListIndex, -1);
                        SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.AgainLoopRuleList, GsonUtils.GsonToString(adTypeBean));//缓存
                        SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.AgainLoopRuleListNotExpire, GsonUtils.GsonToString(adTypeBean));
                        //保存冲突时间间隔
                        ReadPageAdBean.RuleBean.ConflictRuleBean conflict_rule = rule.getConflict_rule();
                        // Conflict time arrives in minutes and is stored in ms, e.g. 5 → 300,000.
                        long l = Long.parseLong(conflict_rule.getConflict_time()) * 60 * 1000;
                        SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.ConflictTimeInterva, l);
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.ConflictRuleType, Integer.parseInt(conflict_rule.getType()));

                        //延迟规则
                        ReadPageAdBean.RuleBean.ConflictRuleBean.RuleBeanX rule1 = conflict_rule.getRule();
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.ConflictRuleDelayType, Integer.parseInt(rule1.getType()));
                        SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.ConflictRuleTime, Integer.parseInt(rule1.getDelay_time()));
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.ConflictRulePage, Integer.parseInt(rule1.getDelay_page()));
                    }
                } else {
                    //否则就不拉取广告
                    Constant.isSetTTAD = false;
                }
            }
        }
    }


    /**
     * Copies every endpoint path into Constant; a null data throws, and showApi2 treats that as a
     * reason to stop.
     */
    private void getUrlList(ApiDataBean data) throws Exception {
        Constant.User_Register = data.getApi_user_api_register();
        Constant.User_Login = data.getApi_user_api_login();
        Constant.Add_BookShelf = data.getApi_shelf_api_addShelf();
        Constant.Delete_BookShelf = data.getApi_shelf_api_removeShelf();
        Constant.Sync_BookShelf = data.getApi_shelf_api_syncShelf();
        Constant.Download_BookShelf = data.getApi_shelf_api_bookshelfdownload();
        Constant.BookShelf_Refresh = data.getApi_shelf_api_refreshShelf();
        Constant.Novel_Search = data.getApi_search_book_search();
        Constant.BookSearch_num = data.getApi_book_api_search_num();
        Constant.BookHot = data.getApi_book_api_hot();
        Constant.EditUserPassToOld = data.getApi_user_api_editUserPassToOld();
        Constant.GETFeedbackHistoryList = data.getApi_message_gethistorymessage();
        Constant.GETNewMessage = data.getApi_message_getmessage();
        Constant.GETReplyMessage = data.getApi_message_replymessage();
        Constant.GETDelreply = data.getApi_message_delreply();
        Constant.GETDYnamic = data.getApi_dynamic_info();
        Constant.GETCommread = data.getComments_receive_comments_list();
        Constant.GETReceive = data.getComments_receive_index();
        Constant.GETFEEDBACK_RECEIVE = data.getApi_feedback_receive();
        Constant.GETBaiduYuYin = data.getApi_yuyinbao_getbaiduyuyin();
        Constant.Book_Rank = data.getApi_systemoption_topped();
        Constant.Book_City = data.getApi_systemoption_book_city();
        Constant.Book_Classify_List = data.getApi_systemoption_book_type();
        // The hot-search path has the app id and the .op suffix appended.
        Constant.Hot_Search = data.getApi_systemoption_book_search() + "/app_id/" + Constant.URL_APP_ID + ".op";
        Constant.BookRecommend = data.getApi_systemoption_recommend();
        Constant.GET_UpdateList = data.getApi_updatelist_list();
        Constant.EditAvatar = data.getApi_user_api_editavatar();

        // Defaults to the open-app refresh time in ms stored by showApi2. A value other than "0"
        // is read as days, e.g. "2" → 172,800,000 ms; a parse failure keeps the default.
        long anInt = SharedPreferencesUtil.getInstance().getLong("open_app_Refresh_time", 0);
        if (!data.getRefresh_time().equals("0")) {
            try {
                anInt = Long.parseLong(data.getRefresh_time()) * 24 * 60 * 60 * 1000;
            } catch (Exception e) {
                LogUtils.e("splashactivity_log", "e  = " + e);
                SharedPreferencesUtil.getInstance().putLong("other_Refresh_time", anInt);
            }
        }
        SharedPreferencesUtil.getInstance().putLong("other_Refresh_time", anInt);
    }
}

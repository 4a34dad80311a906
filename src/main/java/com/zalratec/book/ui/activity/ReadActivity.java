/*
 * Runs the reading screen for one book: a PageLoader from the PageView paginates and draws
 * chapters, while this activity feeds it the chapter catalogue, answers its callbacks and owns the
 * menus, dialogs and settings around the page. The catalogue comes from the cached chapter file or
 * from the presenter, and is mirrored in the drawer list and the chapter seek bar. onChapterChange
 * keeps pos, the 1-based chapter held as a string, which refresh, caching and shelf sync all read.
 * Listening chains listen, baiduyuyin, offlineResources, toBaiDu, initBaidu and startSpeech.
 * Read-time ads run on two handler timers, and a video player sits in front of caching and
 * listening.
 */
package com.zalratec.book.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.comm.util.AdError;
import com.zalratec.book.BDSpeakUtil;
import com.zalratec.book.BDSpeakUtilListener;
import com.zalratec.book.R;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.base.BaseMVPActivity;
import com.zalratec.book.base.Constant;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.BookChapterList3;
import com.zalratec.book.bean.UserInfo;
import com.zalratec.book.bean.support.AddBookShelfEvent;
import com.zalratec.book.bean.support.DownloadQueue;
import com.zalratec.book.db.BookDownLoadInfo;
import com.zalratec.book.db.BookShelfInfo;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.manager.SettingManager;
import com.zalratec.book.read.ReadSpeechBottomView;
import com.zalratec.book.read.model.bean.BookChapterBean;
import com.zalratec.book.read.model.bean.CollBookBean;
import com.zalratec.book.read.model.local.BookRepository;
import com.zalratec.book.read.model.local.ReadSettingManager;
import com.zalratec.book.read.presenter.ReadPresenter;
import com.zalratec.book.read.presenter.contract.ReadContract;
import com.zalratec.book.utils.StringUtils;
import com.zalratec.book.read.utils.SystemBarUtils;
import com.zalratec.book.read.widget.page.PageLoader;
import com.zalratec.book.read.widget.page.PageMode;
import com.zalratec.book.read.widget.page.PageStyle;
import com.zalratec.book.read.widget.page.PageView;
import com.zalratec.book.read.widget.page.TxtChapter;
import com.zalratec.book.service.DownloadBookService2;
import com.zalratec.book.ui.adapter.ReadChapterAdapter;
import com.zalratec.book.ui.easyadapter.ReadThemeAdapter2;
import com.zalratec.book.utils.AppUtils;
import com.zalratec.book.utils.FileUtils;
import com.zalratec.book.utils.GetApiUtil;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.ImageLoaderUtils;
import com.zalratec.book.utils.LoadSoFileUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.MD5Utils;
import com.zalratec.book.utils.NetworkUtils;
import com.zalratec.book.utils.NotificationUtils;
import com.zalratec.book.utils.ScreenUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.TCUtils;
import com.zalratec.book.utils.TimeStampUtils;
import com.zalratec.book.utils.ToastUtils;
import com.zalratec.book.utils.UserUtils;
import com.zalratec.book.utils.XClickUtil;
import com.zalratec.book.utils.ZXingUtils;
import com.zalratec.book.utils.adUtils.ShowReadBannerAdUtils;
import com.zalratec.book.utils.adUtils.ShowReadListenBookAdUtils;
import com.zalratec.book.utils.adUtils.ShowReadPageAdUtils;
import com.zalratec.book.utils.adUtils.ShowVideoADUtils;
import com.zalratec.book.utils.adUtils.ad.ReadListenBookAdBean;
import com.zalratec.book.utils.adUtils.ad.ReadSuiAdBean;
import com.zalratec.book.utils.adUtils.ad.SplashAdBean;
import com.zalratec.book.view.AppDialog;
import com.zalratec.book.view.CustomerVideoView;
import com.zalratec.book.view.FeedBackDialog;
import com.zalratec.book.view.dialog.ReadTipDialog;
import com.zalratec.book.view.dialog.ShareDialog;
import com.zalratec.book.view.dialog.ToLoginDtialog;
import com.zalratec.book.view.magicindicator.buildins.UIUtil;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 阅读界面
 */

public class ReadActivity extends BaseMVPActivity<ReadContract.Presenter> implements ReadContract.View,
        UnifiedBannerADListener, MediaPlayer.OnCompletionListener {

    private static final String TAG2 = "ReadActivity_tt_ad";

    /**
     * Launches the reader for a book unless XClickUtil reports a fast repeat click.
     * EXTRA_IS_COLLECTED is always put as true, whatever isCollected holds. No position extra is
     * set, so initWidget reads pagePos as -1 and makes no chapter jump.
     */
    public static void startActivity(Context context, CollBookBean collBook, boolean isCollected, boolean isRecommend,String bookUrl) {
        if (!XClickUtil.isFastClick()) {
            context.startActivity(new Intent(context, ReadActivity.class)
                    .putExtra(EXTRA_IS_COLLECTED, true)
                    .putExtra(EXTRA_IS_RECOMMEND, isRecommend)
                    .putExtra(EXTRA_COLL_BOOK, collBook)
                    .putExtra("mBookUrl",bookUrl)
            );
        }

    }

    /**
     * Same launch as the overload above, but it also passes collPos. initWidget reads that as
     * pagePos and hands it to skipToChapter as a zero-based chapter index. processLogic later
     * selects drawer row pagePos - 1 and computes the read percentage from pagePos.
     */
    public static void startActivity(Context context, CollBookBean collBook, boolean isCollected, boolean isRecommend, int collPos,String bookUrl) {
        if (!XClickUtil.isFastClick()) {
            context.startActivity(new Intent(context, ReadActivity.class)
                    .putExtra(EXTRA_IS_COLLECTED, true)
                    .putExtra(EXTRA_IS_RECOMMEND, isRecommend)
                    .putExtra(EXTRA_COLL_POS, collPos)
                    .putExtra(EXTRA_COLL_BOOK, collBook)
                    .putExtra("mBookUrl",bookUrl)
            );
        }
    }

    private static final String TAG = "ReadActivity";
    public static final String EXTRA_COLL_BOOK = "extra_coll_book";
    public static final String EXTRA_COLL_POS = "EXTRA_COLL_POS";
    public static final String EXTRA_IS_COLLECTED = "extra_is_collected";
    public static final String EXTRA_IS_RECOMMEND = "extra_is_recommend";

    /**
     * Request code handled in onActivityResult, where the full-screen setting is re-read and the
     * navigation bar is shown or hidden to match it.
     */
    public static final int REQUEST_MORE_SETTING = 1;
    /**
     * Message codes for mHandler. WHAT_CATEGORY is sent after every chapter request but does
     * nothing when handled. WHAT_CHAPTER makes the loader open the current chapter on the main
     * thread.
     */
    private static final int WHAT_CATEGORY = 1;
    private static final int WHAT_CHAPTER = 2;

    @Bind(R.id.flAD)
    FrameLayout flAD;
    @Bind(R.id.fl_ad_read)
    FrameLayout fl_ad_read;
    @Bind(R.id.fl_bg)
    FrameLayout fl_bg;

    @Bind(R.id.view_top)
    LinearLayout view_top;
    @Bind(R.id.view_top_2)
    LinearLayout view_top2;
    @Bind(R.id.img_read_more)
    ImageView img_read_more;
    @Bind(R.id.ivPlay)
    ImageView ivPlay;
    @Bind(R.id.tvPlay)
    TextView tvPlay;

    @Bind(R.id.iv_book_img)
    ImageView iv_book_img;
    @Bind(R.id.tv_book_author)
    TextView tv_book_author;
    @Bind(R.id.tv_book_name)
    TextView tv_book_name;
    @Bind(R.id.tv_chapter_name)
    TextView tv_chapter_name;
    @Bind(R.id.tv_read_progress)
    TextView tv_read_progress;

    @Bind(R.id.tv_chapter_name_2)
    TextView tv_chapter_name_2;
    @Bind(R.id.tv_chapter_num)
    TextView tv_chapter_num;
    @Bind(R.id.tv_chapter_num_all)
    TextView tv_chapter_num_all;

    @Bind(R.id.rv_chapter)
    ListView rv_chapter;
    @Bind(R.id.iv_sort)
    ImageView iv_sort;
    @Bind(R.id.tv_sort)
    TextView tv_sort;
    @Bind(R.id.tv_add_shelf)
    TextView tv_add_shelf;

    @Bind(R.id.read_pv_page)
    PageView mPvPage;                   //页面显示
    @Bind(R.id.read_dl_slide)
    DrawerLayout mDlSlide;              //侧边栏
    @Bind(R.id.speech_bottom_view)
    ReadSpeechBottomView mViewSpeechBottomView;


    @Bind(R.id.llBookReadTop)
    LinearLayout llBookReadTop;
    @Bind(R.id.llBack)
    LinearLayout llBack;
    @Bind(R.id.llBookReadToc)
    LinearLayout llBookReadToc;

    //底部菜单阴影部分
    @Bind(R.id.llBookReadBottomCircle)
    LinearLayout mViewLlBookReadBottomCircle;
    @Bind(R.id.llBookReadBottom)
    LinearLayout mLlBottomMenu;
    //夜间模式按钮
    @Bind(R.id.img_night_mode)
    ImageView mViewNightImgMode;
    @Bind(R.id.img_green_mode)
    ImageView mViewGreenImgMode;

    //设置
    @Bind(R.id.rlReadAaSet)
    LinearLayout mViewRlReadAaSet;
    //字体大小
    @Bind(R.id.ivFontsizeMinus)
    ImageView mViewFontSizeMinus;
    @Bind(R.id.ivFontsizePlus)
    ImageView mViewFontSizePlus;
    @Bind(R.id.tv_show_fontsize)
    TextView mViewShowFontSizeTv;
    @Bind(R.id.tv_fontsize_default)
    TextView mViewFontSizeDefaultTv;
    //进度条
    @Bind(R.id.rlBookReadRoot)
    RelativeLayout mViewRlBookReadRoot;
    @Bind(R.id.seek_bar_chapter)
    SeekBar mViewSeekBarChapter;
    //页面样式效果
    @Bind(R.id.tvPageModeOver)
    TextView mViewPageModeOverTv;
    @Bind(R.id.tvPageModeSlide)
    TextView mViewPageModeSlideTv;
    @Bind(R.id.tvPageModeAround)
    TextView mViewPageModeAroundTv;
    @Bind(R.id.tvPageModeScrolling)
    TextView mViewPageModeScrollingTv;
    //亮度调节
    @Bind(R.id.seekbarLightness)
    SeekBar mViewSeekBarLightness;
    //亮度调节
    @Bind(R.id.ll_ck_system_light)
    LinearLayout mViewSystemLightCheckBoox;
    //间距调节
    @Bind(R.id.tv_show_linespace)
    TextView mViewShowLineSpaceTv;
    //主题列表
    @Bind(R.id.gvTheme)
    RecyclerView mViewThemeRecycleView;
    //护眼模式遮罩
    @Bind(R.id.view)
    FrameLayout view;

    /**
     * Inflated ad layout that showAD attaches inside fl_ad_read below the page text. frameLayout
     * is its inner slot, which setSuiAD fills.
     */
    LinearLayout linearLayout;
    FrameLayout frameLayout;

    //注册亮度观察者
    private final Uri BRIGHTNESS_MODE_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
    private final Uri BRIGHTNESS_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    private final Uri BRIGHTNESS_ADJ_URI = Settings.System.getUriFor("screen_auto_brightness_adj");

    /**
     * Created in the finally block of initWidget from mPvPage for mCollBook, and set to null in
     * onDestroy. Nearly every menu action, loader callback and result handler goes through it.
     */
    private PageLoader mPageLoader;

    private PageStyle mCurTheme = PageStyle.BG_0;
    /**
     * mInSpeechShow tracks whether the speech bar was opened. mInSpeech marks speech mode; while
     * it is set, battery and time redraws, volume-key page turns and read-time ad counting are
     * skipped. mInSpeechPlay mirrors the play button. mInSpeechPagetrPlay makes the first play
     * press after a pause call startSpeech instead of resumeSpeech.
     */
    boolean mInSpeechShow = false;
    boolean isSetShow = false;
    private boolean mInSpeech = false;
    private boolean mInSpeechPlay = false;
    private boolean mInSpeechPagetrPlay = true;
    private List<PageStyle> mListThemes;
    /**
     * Created in initWidget as a dim-screen wake lock. onPause releases it whenever it is held.
     */
    private PowerManager.WakeLock mWakeLock;
    private ReadThemeAdapter2 mThemesGvAdapter;

    private Animation mTopInAnim;
    private Animation mTopOutAnim;
    private Animation mBottomInAnim;
    private Animation mBottomOutAnim;

    private View mViewDecodeView;
    private View decorView;
    /**
     * System UI visibility flags that are applied when the menus hide or speech starts. initWidget
     * loads them from the "Read_View_Top_Text" preference; changedMode rewrites and saves them.
     */
    private int option;
    private CollBookBean mCollBook;
    private boolean isCollected = false;
    private boolean isNightMode = false;
    private boolean isFullScreen = false;
    private boolean isRecommend = false;
    private String mBookId;
    private String mBookUrl;

    /**
     * pagePos is the zero-based chapter passed by the launcher, or -1 when none was passed.
     */
    int pagePos;
    int listPos;
    /**
     * Mirrors the follow-system-brightness checkbox and the SettingManager flag. The lightness
     * listener and the checkbox click both change it.
     */
    private boolean isChecked;
    String posId = "";

    ToLoginDtialog toLoginDtialog;
    //阅读结束提示弹窗
    ReadTipDialog toReadTipDialog;

    /**
     * Handles message 3, which startSpeech posts, so speech setup runs on the main thread in a
     * later loop pass after the menus begin their exit animations.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                // The speech bar is bound to the page view and the loader is put into speech mode
                // before reading starts. This lets the onSpeen callback redraw the current page,
                // which runs on the UI thread because that callback may arrive from the speech
                // engine's thread.
                mViewSpeechBottomView.initTTS();
                mViewSpeechBottomView.setPageWidget(mPvPage);
                Constant.isSpeech = true;
                mInSpeech = true;
                mInSpeechPlay = true;
                mPageLoader.setmIsSpeech(mInSpeech);
                mViewSpeechBottomView.setQuitListen(OnQuitSpeech);
                mViewSpeechBottomView.setSpeenListen(new ReadSpeechBottomView.SpeenListen() {
                    @Override
                    public void onSpeen() {
                        ReadActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.e("mViewSpeechBottomView", "mPageLoader.drawCurPage();");
                                try {
                                    mPageLoader.setmIsSpeech(mInSpeech);
                                    mPageLoader.drawCurPage();
                                } catch (Exception e) {
                                    LogUtils.e("MessageListener", "e  = " + e.toString());
                                }
                            }
                        });
                    }
                });
                try {
                    // If reading the current page text or starting playback throws, every flag set
                    // above is undone: the loader leaves speech mode, the bar is hidden, and the
                    // local flags and the global Constant.isSpeech are cleared. No notification is
                    // posted in that case.
                    mViewSpeechBottomView.getCurrentSpeechStrings();//设置当前页的文本
                    mViewSpeechBottomView.startSpeech();//开始朗读
                } catch (Exception e) {
                    ToastUtils.showSingleLongToast("暂无缓存内容，无法开启听书");
                    mViewSpeechBottomView.quitSpeech();
                    mPageLoader.setmIsSpeech(false);
                    mViewSpeechBottomView.setVisibility(View.GONE);
                    mInSpeechShow = false;
                    mInSpeechPlay = false;
                    Constant.isSpeech = false;
                    mInSpeech = false;
                    return;
                }
                mViewSpeechBottomView.setVisibility(View.VISIBLE);
                mInSpeechShow = true;
                mInSpeechPlay = true;
                ivPlay.setImageResource(R.drawable.icon_quit_speech_play);
                tvPlay.setText("暂停听书");
                // Posts an ongoing notice naming the book, with its cover as the image.
                // OnQuitSpeech removes it again through NotificationUtils.cancel.
                NotificationUtils.popNotification(ReadActivity.this, "正在收听《" + mCollBook.getTitle() + "》小说,点击打开app....", mCollBook.getCover());
            }
        }
    };

    //接受电池信息和时间更新的广播
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Registered in initWidget for ACTION_BATTERY_CHANGED and ACTION_TIME_TICK, and
        // unregistered in onDestroy. It forwards the battery level (0 when the extra is missing)
        // and minute ticks to the loader's status line, but only outside speech mode.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!mInSpeech) {
                if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                    int level = intent.getIntExtra("level", 0);
                    mPageLoader.updateBattery(level);
                } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                    mPageLoader.updateTime();
                }
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener OnLightnessSeekBar = new SeekBar.OnSeekBarChangeListener() {
        // Any change of the lightness bar (range 0 to 100) is applied as the window brightness,
        // unticks system brightness, and saves both the flag and the value. fromUser is not
        // checked, so a setProgress call that changes the value also lands here, not only drags.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            isChecked = false;
            mViewSystemLightCheckBoox.setSelected(isChecked);
            ScreenUtils.setScreenBrightness(progress, ReadActivity.this);
            SettingManager.getInstance().setDefaultSystemBrightness(false);
            SettingManager.getInstance().saveReadBrightness(progress);
            changeSeekBarBackgroud(true);
            LogUtils.d("setSystemLightChecked", "mViewSeekBarLightness.getProgress() -- = " + progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    //退出听书
    View.OnClickListener OnQuitSpeech = new View.OnClickListener() {
        // Given to the speech bar as its quit action. It hides the bar, clears the local and
        // global speech flags, takes the loader out of speech mode and cancels the notification.
        // mInSpeechPlay and the play button are left as they are.
        @Override
        public void onClick(View v) {
            try {
                mViewSpeechBottomView.setVisibility(View.GONE);
                mInSpeechShow = false;
                Constant.isSpeech = false;
                mInSpeech = false;
                mPageLoader.setmIsSpeech(mInSpeech);
                NotificationUtils.cancel();
            } catch (Exception e) {
                LogUtils.e("readactivity_log", "e " + e);
            }
        }
    };

    //提交反馈
    FeedBackDialog.OnFeedbackLenster onFeedbackLenster = new FeedBackDialog.OnFeedbackLenster() {
        // Feedback is sent only when the user is logged in; otherwise the login dialog is shown.
        // The content joins the book id, the 1-based pos and the text with "|||"; for example,
        // book "b1" in chapter 12 with the text "typo" gives "b1|||12|||typo". The type and
        // position arguments are only logged. The presenter answers through feedback or
        // feedbackError, and both close the loading dialog shown here.
        @Override
        public void OnFeedbackLenster(String type, String desc, int position) {
            LogUtils.e("FeedBackDialog", "type  = " + type + "desc  = " + desc);
            if (UserUtils.isLogin()) {
                Map map = new HashMap<>();
                String content = mBookId + "|||" + pos + "|||";
                map.put("content", content + desc);
                UserInfo userInfo = UserUtils.getUserInfo();
                map.put("user_id", "" + userInfo.getData().getUser_id());
                map.put("user_name", userInfo.getData().getNickname());
                map.put("app_id", Constant.URL_APP_ID);
                mPresenter.getFeedback(map);
                showDialog();
            } else {
                showToLoginDialog();
            }
        }
    };

    //监听系统亮度设置的改变
    private boolean isRegistered = false;
    /**
     * isRegistered above stops a second registration when onStart runs again. The observer's
     * callbacks reach only the base class, so brightness changes made elsewhere are received but
     * cause no action here.
     */
    private ContentObserver mBrightObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
        }
    };

    @Override
    public void baiduYuYinError() {
        dismissDialog();
        if(!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("BAIDUYUYING_APPID"))){
            Constant.speakAPP_ID = SharedPreferencesUtil.getInstance().getString("BAIDUYUYING_APPID");
            Constant.speakAPI_KEY = SharedPreferencesUtil.getInstance().getString("BAIDUYUYING_API_KEY");
            Constant.speakSECRET_KEY = SharedPreferencesUtil.getInstance().getString("BAIDUYUYING_SECRET_KEY");
            initBaidu();
        }else {
            ToastUtils.showLongToast("获取语音配置失败！");
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_CATEGORY:
                    break;
                case WHAT_CHAPTER:
                    mPageLoader.openChapter();
                    break;
            }
        }
    };

    /**
     * True when CacheManager holds at least one shelf record for the id. Callers query it again
     * each time instead of keeping the result, so it sees books added during this session.
     */
    public static boolean inTheBookShelf(String bookId) {
        List<BookShelfInfo> bookShelfInfos = CacheManager.getInstance().getBookShelfInfos(bookId);
        return bookShelfInfos.size() > 0;
    }

    /**
     * Set once the loader reports a page count or asks for a repair. refreshChapter and the
     * more-menu refresh do nothing before that.
     */
    boolean isOpenRefresh = false;

    @Override
    protected ReadContract.Presenter bindPresenter() {
        return new ReadPresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mCollBook = getIntent().getParcelableExtra(EXTRA_COLL_BOOK);
        isCollected = getIntent().getBooleanExtra(EXTRA_IS_COLLECTED, false);
        mBookUrl = getIntent().getStringExtra("mBookUrl");
        isNightMode = ReadSettingManager.getInstance().isNightMode();
        isFullScreen = ReadSettingManager.getInstance().isFullScreen();
        mBookId = mCollBook.get_id();
        ReaderApplication.getsInstance().addActivity(this);
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        TCUtils.onEvent(this, "书籍内容页", "Read", "id", mBookId);
    }

    @Override
    protected void setUpToolbar(Toolbar toolbar) {
        super.setUpToolbar(toolbar);
        toolbar.setTitle(mCollBook.getTitle());
        SystemBarUtils.transparentStatusBar(this);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        LogUtils.e("翻页", "initWidget  =  ");
        showDialog();
        mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDlSlide.setFocusableInTouchMode(false);

        ImageLoaderUtils.loadImg2(mBookUrl,iv_book_img);
        tv_book_author.setText(mCollBook.getAuthor());
        tv_book_name.setText(mCollBook.getTitle());
        readChapterAdapter = new ReadChapterAdapter(ReadActivity.this, chapterBeanList);
        rv_chapter.setAdapter(readChapterAdapter);
        readChapterAdapter.setOnItemTypeClickListener(new ReadChapterAdapter.OnItemTypeClickListener() {
            // ids is the number the adapter shows for the tapped row. In ascending order it is the
            // chapter number itself. In reversed order it is mapped back; for example, with 100
            // rows, ids 1 gives pos 100. The loader takes a zero-based index, hence pos - 1.
            // Constant.PAGE and Constant.index are reset to 1 before the jump, as the request-20
            // result path also does.
            @Override
            public void onClick(String ids) {
                Constant.PAGE = 1;
                Constant.index = 1;
                showDialog();
                mDlSlide.closeDrawer(Gravity.START);
                LogUtils.d("readChapterAdapter", "ids  = " + ids);
                LogUtils.d("readChapterAdapter", "readChapterAdapter.getCount()  = " + readChapterAdapter.getCount());
                int index = 0;
                if (isSort) {
                    pos = ids;
                } else {
                    index = Integer.parseInt(ids);
                    pos = String.valueOf(readChapterAdapter.getCount() - index + 1);
                }
                LogUtils.d("readChapterAdapter", "isSort  = " + isSort);
                LogUtils.d("readChapterAdapter", "index  = " + index);
                LogUtils.d("readChapterAdapter", "POS  = " + pos);
                mPageLoader.skipToChapter(Integer.parseInt(pos) - 1);

            }

        });
        // Constant.isAdShow is only ever set true here, when the stored config has the switch "1"
        // and a non-empty ad id. This class never resets it.
        if (!TextUtils.isEmpty(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Read_Ad_Sui))) {
            ReadSuiAdBean readSuiAdBean = GsonUtils.GsonToBean(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Read_Ad_Sui), ReadSuiAdBean.class);
            if (readSuiAdBean.getShow_swicth().equals("1") && !TextUtils.isEmpty(readSuiAdBean.getAd_id())) {
                Constant.isAdShow = true;
            }
        }
        try {
            setBottomAD();
            // The ad layout is inflated without a parent and sized to the screen width by 180 dp,
            // so that showAD can attach it to fl_ad_read later.
            linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_ad, null);
            frameLayout = linearLayout.findViewById(R.id.fl_ad);
            frameLayout.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(UIUtil.getScreenWidth(this), ScreenUtils.dpToPx(180));
            linearLayout.setLayoutParams(linearParams2);
            setSuiAD();
            mViewDecodeView = getWindow().getDecorView();
        } catch (Exception e) {
        } finally {
            //广告初始化无论成功与否，都继续初始化阅读页
            decorView = getWindow().getDecorView();
            // Restores the system UI flags saved by changedMode; the default is layout-fullscreen
            // with a light status bar. Both top spacers get the stored "Read_View_Top" height,
            // which is 0 when nothing was stored.
            option = SharedPreferencesUtil.getInstance().getInt("Read_View_Top_Text", View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(UIUtil.getScreenWidth(this),SharedPreferencesUtil.getInstance().getInt("Read_View_Top",0));
            view_top.setLayoutParams(linearParams);
            view_top2.setLayoutParams(linearParams);

            // On API levels 11 through 17 the page view draws with a software layer. Other
            // versions keep the default layer type.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2
                    && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                mPvPage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            //获取页面加载器
            mPageLoader = mPvPage.getPageLoader(mCollBook);
            pagePos = getIntent().getIntExtra(EXTRA_COLL_POS, -1);
            if (pagePos != -1) {
                mPageLoader.skipToChapter(pagePos);
            }
            //夜间模式按钮的状态
            toggleNightMode();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            registerReceiver(mReceiver, intentFilter);

            SystemBarUtils.showUnStableNavBar(this);

            mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                    "ireader:keep bright");

            initAASet();
            initTopMenu();
            initBottomMenu();
            isRecommend = getIntent().getBooleanExtra(EXTRA_IS_RECOMMEND, false);
            // The shelf button shows the added state only when the book is on the shelf and was
            // not opened as a recommendation. The selected state and the label are derived from
            // that same condition.
            tv_add_shelf.setSelected(inTheBookShelf(mBookId) && !isRecommend);
            tv_add_shelf.setText(!inTheBookShelf(mBookId) || isRecommend ? "加入书架" : "已加入书架");
        }
        // The read-time ad timers start only when ReaderApplication reports that one of the ad
        // SDKs initialized.
        if(ReaderApplication.isTTInit||ReaderApplication.isItin){
            judgeInitShowVideoAD2();
        }
    }

    private void initAASet() {
        // Fills the Aa settings panel from saved settings: theme (night mode forces NIGHT), font
        // size, line spacing, brightness, the theme strip, the selected page-turn mode and the eye
        // filter. Views that the panel reads here must already be bound.
        if (ReadSettingManager.getInstance().isNightMode()) {
            mCurTheme = PageStyle.NIGHT;
        } else {
            //获取主题
            mCurTheme = ReadSettingManager.getInstance().getPageStyle();
        }

        //字体大小
        int fontSize = ReadSettingManager.getInstance().getTextSize();
        mViewShowFontSizeTv.setText(String.valueOf(fontSize));
        changeFontBtnState(fontSize);

        mViewShowLineSpaceTv.setText(String.valueOf(ReadSettingManager.getInstance().getTextInterval()));
        isChecked = SettingManager.getInstance().getDefaultSystemBrightness();
        mViewSystemLightCheckBoox.setSelected(isChecked);
        // When system brightness is chosen, the window follows it right away. Otherwise the saved
        // level reaches the window through the listener when setProgress below changes the bar.
        if (isChecked) {
            setSystemLightChecked();
        }
        mViewSystemLightCheckBoox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isChecked = !isChecked;
                mViewSystemLightCheckBoox.setSelected(isChecked);
                SettingManager.getInstance().setDefaultSystemBrightness(isChecked);
                if (isChecked) {
                    setSystemLightChecked();
                }
            }
        });
        changeSeekBarBackgroud(!SettingManager.getInstance().getDefaultSystemBrightness());
        // The listener is attached before setProgress. So when the saved level differs from the
        // bar's current value, it is applied to the window at once, and the system-brightness tick
        // is cleared in the same call.
        mViewSeekBarLightness.setMax(100);
        mViewSeekBarLightness.setOnSeekBarChangeListener(OnLightnessSeekBar);
        mViewSeekBarLightness.setProgress(SettingManager.getInstance().getReadBrightness());

        // selectStyle becomes the index of the current theme in enum order, or 0 if none matches.
        // changedMode uses the same index order, and the panel background takes that theme's
        // colour.
        mListThemes = Arrays.asList(PageStyle.values());
        int selectStyle = 0;
        for(int i = 0 ; i < mListThemes.size() ; i ++) {
            if(mListThemes.get(i) == mCurTheme) {
                selectStyle = i;
            }
        }
        mThemesGvAdapter = new ReadThemeAdapter2(this, mListThemes,selectStyle);
        mThemesGvAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a theme from the strip always turns night mode off.
                changedMode(false,position);
            }
        });
        mViewThemeRecycleView.setLayoutManager(new LinearLayoutManager(this,LinearLayout.HORIZONTAL,false));
        mViewThemeRecycleView.setAdapter(mThemesGvAdapter);
        mThemesGvAdapter.notifyDataSetChanged();
        mViewRlBookReadRoot.setBackgroundColor(getResources().getColor(mListThemes.get(selectStyle).getBgColor()));

        PageMode pageMode = ReadSettingManager.getInstance().getPageMode();
        if(pageMode == PageMode.SIMULATION) {
            mViewPageModeOverTv.setSelected(true);
        } else if(pageMode == PageMode.SLIDE) {
            mViewPageModeSlideTv.setSelected(true);
        } else if(pageMode == PageMode.NONE) {
            mViewPageModeAroundTv.setSelected(true);
        } else if(pageMode == PageMode.SCROLL) {
            mViewPageModeScrollingTv.setSelected(true);
        }

        initEye();
        if(ReadSettingManager.getInstance().isEyeHelpMode()) {
            mViewGreenImgMode.setImageResource(R.drawable.mode_green_open_ico);
            openEye();
        } else {
            mViewGreenImgMode.setImageResource(R.drawable.mode_green_close_ico);
            closeEye();
        }
    }

    //切换阅读主题
    private void changedMode(boolean isNight,int pos){
        // Applies theme index pos and the night flag to the loader, highlights the theme and
        // recolours the panel. Indexes 4 and 5 drop SYSTEM_UI_FLAG_LIGHT_STATUS_BAR so the status
        // icons turn light; every other index keeps dark icons. The night setting is saved before
        // the try, and option is saved after it even if the loader calls throw.
        LogUtils.e("changedMode","position  = "+pos);
        LogUtils.e("changedMode","name  = "+mListThemes.get(pos).name());
        ReadSettingManager.getInstance().setNightMode(isNight);
        try{
            mPageLoader.setPageStyle(mListThemes.get(pos));
            mPageLoader.setNightMode(isNight);
            mCurTheme = mListThemes.get(pos);
            mThemesGvAdapter.select(pos);
            //设置背景
            mViewRlBookReadRoot.setBackgroundColor(getResources().getColor(mListThemes.get(pos).getBgColor()));
            if(pos != 4 && pos != 5){
                option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }else {
                option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            decorView.setSystemUiVisibility(option);
        }catch (Exception e){

        }
        SharedPreferencesUtil.getInstance().putInt("Read_View_Top_Text",option);
    }

    private void setSystemLightChecked() {
        // Hands brightness back to the system and swaps the bar drawable. setProgress with the
        // value the bar already holds fires no listener, so the saved level is simply written
        // again unchanged.
        try {
            ScreenUtils.setScreenSystemBrightness(this);
            mViewSeekBarLightness.setProgress(mViewSeekBarLightness.getProgress());
            LogUtils.d("setSystemLightChecked", "mViewSeekBarLightness.getProgress() -- = " + mViewSeekBarLightness.getProgress());
            changeSeekBarBackgroud(false);
            SettingManager.getInstance().saveReadBrightness(mViewSeekBarLightness.getProgress());
        } catch (Exception e) {
            LogUtils.d("ReadActivity_log","e = "+e.toString());
        }
    }

    public void changeSeekBarBackgroud(boolean bool) {
        // Swaps in a freshly loaded progress drawable and copies the old bounds onto it, so the
        // track keeps its current size. Both branches load the same drawable.
        if (bool) {
            Rect bounds = mViewSeekBarLightness.getProgressDrawable().getBounds();
            mViewSeekBarLightness.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.reader_progress_set_horizontal));
            mViewSeekBarLightness.getProgressDrawable().setBounds(bounds);
        } else {
            Rect bounds = mViewSeekBarLightness.getProgressDrawable().getBounds();
            mViewSeekBarLightness.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.reader_progress_set_horizontal));
            mViewSeekBarLightness.getProgressDrawable().setBounds(bounds);
        }
    }

    /**
     * 字体减小
     */
    @OnClick(R.id.ivFontsizeMinus)
    public void fontsizeMinus() {
        // Font size moves in steps of 1 between 20 and 100. Minus works only above 20 and plus
        // only below 100, so a size of 20 cannot drop to 19.
        Log.i(TAG,"fontsizeMinus");
        if (ReadSettingManager.getInstance().getTextSize() > 20) {
            calcFontSize(ReadSettingManager.getInstance().getTextSize() - 1);
        }
    }

    /**
     * 字体增大
     */
    @OnClick(R.id.ivFontsizePlus)
    public void fontsizePlus() {
        Log.i(TAG,"fontsizePlus");
        if (ReadSettingManager.getInstance().getTextSize() < 100) {
            calcFontSize(ReadSettingManager.getInstance().getTextSize() + 1);
        }
    }

    private void calcFontSize(int fontsize) {
        // Saves the size and reflows through the loader, then jumps to the start of the current
        // chapter at index pos - 1, because pos is 1-based. The jump runs even for a negative
        // size, which nothing saves.
        Log.i(TAG,"progress  = "+fontsize);
        if (fontsize >= 0) {
            mViewShowFontSizeTv.setText(String.valueOf(fontsize));
            ReadSettingManager.getInstance().setTextSize(fontsize);
            mPageLoader.setFont(ReadSettingManager.getInstance().getTextSize());
        }
        mPageLoader.skipToChapter(Integer.parseInt(pos) - 1);
    }

    public void changeFontBtnState(int fontsize) {
        // Sets the enabled state of the default, minus and plus controls for exactly 0, 4 and 10.
        // Every other value enables all three. Only initAASet calls it; the font buttons do not.
        if (fontsize == 0) {
            mViewFontSizeDefaultTv.setEnabled(true);
            mViewFontSizeMinus.setEnabled(false);
            mViewFontSizePlus.setEnabled(true);
        } else if (fontsize == 4) {
            mViewFontSizeDefaultTv.setEnabled(false);
            mViewFontSizeMinus.setEnabled(true);
            mViewFontSizePlus.setEnabled(true);
        } else if (fontsize == 10) {
            mViewFontSizeDefaultTv.setEnabled(true);
            mViewFontSizeMinus.setEnabled(true);
            mViewFontSizePlus.setEnabled(false);
        } else {
            mViewFontSizeDefaultTv.setEnabled(true);
            mViewFontSizeMinus.setEnabled(true);
            mViewFontSizePlus.setEnabled(true);
        }
    }

    /**
     * Line spacing moves in steps of 2. Plus works only while below 60 and minus only while above
     * 2; for example, 58 goes to 60 and stops there, and 4 goes down to 2.
     */
    @OnClick(R.id.tv_add_interval)
    public void lineSpacePlus() {
        try {
            Log.i(TAG,"lineSpacePlus  = "+ReadSettingManager.getInstance().getTextInterval());
            if (ReadSettingManager.getInstance().getTextInterval() < 60) {
                calcLineSpace(ReadSettingManager.getInstance().getTextInterval() + 2);
            }
        } catch (Exception e) {
            Log.i(TAG,"lineSpacePlus  e= "+e.toString());
            e.printStackTrace();
        }

    }

    @OnClick(R.id.tv_reduce_interval)
    public void lineSpaceMinus() {
        try {
            Log.i(TAG,"lineSpaceMinus  = "+ReadSettingManager.getInstance().getTextInterval());
            if (ReadSettingManager.getInstance().getTextInterval() > 2) {
                calcLineSpace(ReadSettingManager.getInstance().getTextInterval() - 2);
            }
        } catch (Exception e) {
            Log.i(TAG,"lineSpaceMinus e = "+e.toString());
            Log.i(TAG,"lineSpaceMinus e = "+e.toString());
            e.printStackTrace();
        }
    }

    private void calcLineSpace(int lineSpace) {
        // Saves, shows and applies the new spacing, then jumps back to the current chapter, as
        // calcFontSize does, so the reflowed text starts at that chapter.
        ReadSettingManager.getInstance().setTextInterval(lineSpace);
        mViewShowLineSpaceTv.setText(String.valueOf(lineSpace));
        mPageLoader.setLinrSize(lineSpace);
        mPageLoader.skipToChapter(Integer.parseInt(pos) - 1);
    }

    @OnClick({R.id.tvPageModeOver,R.id.tvPageModeSlide,R.id.tvPageModeAround,R.id.tvPageModeScrolling})
    public void changePageMode(View view){
        // Highlights exactly one of the four mode buttons and switches the loader to the matching
        // PageMode.
        switch (view.getId()) {
            case R.id.tvPageModeOver:
                mViewPageModeOverTv.setSelected(true);
                mViewPageModeSlideTv.setSelected(false);
                mViewPageModeAroundTv.setSelected(false);
                mViewPageModeScrollingTv.setSelected(false);
                changePagerWidget(PageMode.SIMULATION);//仿真覆盖
                break;
            case R.id.tvPageModeSlide:
                mViewPageModeOverTv.setSelected(false);
                mViewPageModeSlideTv.setSelected(true);
                mViewPageModeAroundTv.setSelected(false);
                mViewPageModeScrollingTv.setSelected(false);
                changePagerWidget(PageMode.SLIDE);//平滑滑动
                break;
            case R.id.tvPageModeAround:
                mViewPageModeOverTv.setSelected(false);
                mViewPageModeSlideTv.setSelected(false);
                mViewPageModeAroundTv.setSelected(true);
                mViewPageModeScrollingTv.setSelected(false);
                changePagerWidget(PageMode.NONE);//无动画
                break;
            case R.id.tvPageModeScrolling:
                mViewPageModeOverTv.setSelected(false);
                mViewPageModeSlideTv.setSelected(false);
                mViewPageModeAroundTv.setSelected(false);
                mViewPageModeScrollingTv.setSelected(true);
                changePagerWidget(PageMode.SCROLL);//滚动
                break;
        }
    }

    private void changePagerWidget(PageMode pageMode){
        Log.i(TAG,"changePagerWidget PageMode = "+pageMode.ordinal());
        Log.i(TAG,"changePagerWidget PageMode = "+pageMode.name());
        // The loader is switched first. The menus then hide only if the top menu is currently
        // showing.
        mPageLoader.setPageMode(pageMode);
        if(llBookReadTop.getVisibility() == View.VISIBLE){
            toggleMenu(true);
        }

    }

    @OnClick(R.id.llBookReadBottomMoreSet)
    public void bottomMoreSet() {
        BookMoreSetActivity.startActivity(this);
    }

    @OnClick(R.id.llText)
    public void toTypeFace() {
        BookFontActivity.startActivity(this);
    }

    @OnClick(R.id.llBookReadAa)
    public void setting() {
        // Toggles the Aa panel. Opening it hides the shadow strip and plays the bottom-menu exit
        // animation; closing only hides the panel. isSetShow is also reset to false by toggleMenu
        // and listen.
        if (!isSetShow) {
            mViewRlReadAaSet.setVisibility(View.VISIBLE);
            mViewLlBookReadBottomCircle.setVisibility(View.GONE);
            mLlBottomMenu.startAnimation(mBottomOutAnim);

        } else {
            mViewRlReadAaSet.setVisibility(View.GONE);
        }
        isSetShow = !isSetShow;
    }

    private void initTopMenu(){
        initTopMenuClick();
    }

    private void initTopMenuClick(){
        // The top-bar back button follows the onBackPressed flow: it saves the last-read time and
        // either leaves or offers to join the shelf. Unlike onBackPressed, it does not end speech
        // mode.
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCollected = true;
                mCollBook.setLastRead(StringUtils.dateConvert(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
                // Saves the book with its last-read time, which is formatted from the current time
                // in the device time zone, through the repository's async save.
                BookRepository.getInstance().saveCollBookWithAsync(mCollBook);
                if (inTheBookShelf(mBookId) && !isRecommend) {
                    if (inTheBookShelf(mBookId)) {
                        finish();
                    }
                } else {
                    showJoinBookShelfDialog();
                }
            }
        });

        tv_add_shelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only when the book is not on the shelf or was opened as a recommendation.
                // Existing shelf records are all marked not recommended, and the first one gets
                // the current chapter. When none exist, nothing is written here and only the two
                // EventBus events are posted.
                if (!inTheBookShelf(mBookId) || isRecommend) {
                    tv_add_shelf.setSelected(true);
                    tv_add_shelf.setText("已加入书架");
                    isRecommend = false;
                    List<BookShelfInfo> bookShelfInfos = CacheManager.getInstance().getBookShelfInfos(mBookId);
                    if (bookShelfInfos.size() > 0) {
                        for (BookShelfInfo bookShelfInfo : bookShelfInfos) {
                            bookShelfInfo.setIsRecommend(false);
                        }
                        bookShelfInfos.get(0).setRead_in_chapter(pos);
                        CacheManager.getInstance().bookShelfInfoUpdate(bookShelfInfos.get(0));
                    }
                    ToastUtils.showSingleToast("已加入书架");
                    EventBus.getDefault().post(new AddBookShelfEvent(mBookId, "addBookShelfEvent"));
                    EventBus.getDefault().post("changBoolShelf");
                }
            }
        });
    }

    @OnClick(R.id.img_refresh)
    public void refreshChapter() {
        // Does nothing until isOpenRefresh is set by the loader's page count or refresh callbacks.
        if (isOpenRefresh) {
            autorefresh();
        }
    }

    @OnClick(R.id.img_read_more)
    public void readMore() {

        Log.e("LGH_SHOW", "readMore");
        // Shows the more-menu popup under the top bar, with the book id, title, the current
        // chapter parsed from pos, and the feedback listener. Only the refresh and share actions
        // do anything.
        AppDialog.showQQPop(this, fl_bg, llBookReadTop, mBookId, mCollBook.getTitle(), Integer.parseInt(pos), onFeedbackLenster, new AppDialog.OnShowQQPopClickListener() {
            @Override
            public void OnRefresh() {
                if (isOpenRefresh) {
                    autorefresh();
                }
            }

            @Override
            public void OnFeedBack() {

            }

            @Override
            public void OnShare() {
                showShareDialog();
            }

            @Override
            public void OnBookDetail() {

            }

        });
    }

    public void autorefresh() {
        // Requests the current chapter again. It builds a one-item list from catalogue entry pos -
        // 1, or an empty list when the catalogue is empty, and passes it with pos to the
        // presenter. isRefresh makes finishChapter or errorChapter close the dialog and report the
        // result. When isRefresh2 marks a repair, the loader shows its loading state first.
        List<TxtChapter> chapters2 = new ArrayList<>();
        Log.e("LGH_SHOW", "loadChapter2   chapters  = " + (Integer.parseInt(pos) - 1));
        if (mPageLoader.getCollBook().getBookChapterList().size() != 0) {
            TxtChapter txtChapter = new TxtChapter();
            txtChapter.setTitle(mPageLoader.getCollBook().getBookChapterList().get(Integer.parseInt(pos) - 1).getTitle());
            txtChapter.setBookId(mPageLoader.getCollBook().get_id());
            txtChapter.setChapterId(mPageLoader.getCollBook().getBookChapterList().get(Integer.parseInt(pos) - 1).getId());
            chapters2.add(txtChapter);
        }
        //重新拉取数据
        mPresenter.loadChapter(mBookId, pos, chapters2);
        isRefresh = true;
        if (isRefresh2) {
            mPageLoader.chapterLoadIng();
        }

        showDialog();
    }

    @OnClick(R.id.llBookReadToc)
    public void onClickToc() {
        Log.i("lgh_mCurrentChapter", "mCurrentChapter = " + pos);
        // The only place the drawer opens, since initWidget locks it closed.
        mDlSlide.openDrawer(Gravity.START);
    }

    @OnClick(R.id.llBookReadListen)
    public void listen() {
        // Entry to listening. It shows the loading dialog, which the ad callbacks or the speech
        // chain close later. Offline, it goes straight to baiduyuyin and neither reads nor updates
        // the ad counter.
        showDialog();
        isSetShow = false;
        if (NetworkUtils.isAvailable(this)) {
            //按配置的间隔决定听书前是否先展示广告
            int speechIndex = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Ad_Read_Speech_Index, 0);
            int speechInterval = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Ad_Read_Speech_Interval, 0);
            // With interval 3, stored indexes run 0, 1, 2, 3, 4, 0, and the show flag written is
            // false, true, true, true, false, false. So every fifth listen after the first goes
            // through the ad. With interval 0 the flag is not touched, and a flag that was never
            // stored reads as false.
            if (speechInterval > 0) {
                if (speechIndex == 0) {
                    SharedPreferencesUtil.getInstance().putBoolean(SharedPreferencesSign.Base_Ad_Read_Speech_Show, false);
                    speechIndex++;
                } else if (speechIndex > speechInterval) {
                    SharedPreferencesUtil.getInstance().putBoolean(SharedPreferencesSign.Base_Ad_Read_Speech_Show, false);
                    speechIndex = 0;
                } else {
                    SharedPreferencesUtil.getInstance().putBoolean(SharedPreferencesSign.Base_Ad_Read_Speech_Show, true);
                    speechIndex++;
                }
            }
            SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.Base_Ad_Read_Speech_Index, speechIndex);
            // A false flag runs setInteractionAd first, and its callbacks then call baiduyuyin. A
            // true flag skips the ad.
            if (!SharedPreferencesUtil.getInstance().getBoolean(SharedPreferencesSign.Base_Ad_Read_Speech_Show, false)) {
                setInteractionAd();
            } else {
                baiduyuyin();
            }
        } else {
            baiduyuyin();
        }
    }

    @OnClick(R.id.llPlay)
    public void play() {
        // Toggles between pause and play. After a pause, the first press calls startSpeech and
        // clears mInSpeechPagetrPlay; later presses resume instead. The icon and label follow the
        // new state.
        if (mInSpeechPlay) {
            mViewSpeechBottomView.pauseSpeech();
            ivPlay.setImageResource(R.drawable.icon_quit_speech_stop);
            tvPlay.setText("开始听书");
        } else {
            if (mInSpeechPagetrPlay) {
                mViewSpeechBottomView.startSpeech();
                mInSpeechPagetrPlay = false;
            } else {
                mViewSpeechBottomView.resumeSpeech();
            }
            ivPlay.setImageResource(R.drawable.icon_quit_speech_play);
            tvPlay.setText("暂停听书");
        }
        mInSpeechPlay = !mInSpeechPlay;
    }

    private void startSpeech() {
        // Called from initBaidu's init callback on the UI thread. If the speech bar was already
        // opened, it only hides it. Otherwise it hides the menus, reapplies option, prepares the
        // speech bar and sends message 3 to handler. Exceptions here are swallowed, which leaves
        // speech off.
        if (mInSpeechShow) {
            mViewSpeechBottomView.setVisibility(View.GONE);
        } else {
            try {
                llBookReadTop.startAnimation(mTopOutAnim);
                mLlBottomMenu.startAnimation(mBottomOutAnim);
                llBookReadTop.setVisibility(View.GONE);
                mLlBottomMenu.setVisibility(View.GONE);
                try {
                    decorView.setSystemUiVisibility(option);
                } catch (Exception e) {
                }
                mViewLlBookReadBottomCircle.setVisibility(View.GONE);
                mViewSpeechBottomView.initView(this);
                Message message = new Message();
                message.what = 3;
                handler.sendMessage(message);
            } catch (Exception e) {
            }
        }
    }

    //判断本书是否还需要缓存
    public boolean getDownLoadInfo() {
        // Returns false only for a download record of this book whose count reads "0", when a
        // cached chapter file exists and every chapter is already stored. Every other case returns
        // true, which means caching is still offered.
        List<BookDownLoadInfo> downloadInfos = CacheManager.getInstance().getDownloadInfos();
        for (int i = 0; i < downloadInfos.size(); i++) {
            BookDownLoadInfo downLoadInfo = downloadInfos.get(i);
            if (downLoadInfo.getBook_id().equals(mBookId)
                    && downLoadInfo.getDownloaded_count().equals("0")
                    && !TextUtils.isEmpty(CacheManager.getInstance().getChapterFile(mBookId))) {
                // The stored-chapter count is recomputed from the cached catalogue and set on the
                // record. For example, with 120 chapters and 120 stored the method returns false
                // ("already cached"); with 80 stored it returns true.
                List<BookChapterList3.DataBean> data = new Gson().fromJson(CacheManager.getInstance().getChapterFile(mBookId), BookChapterList3.class).getData();
                downLoadInfo.setDownloaded_count("" + BookRepository.getInstance().getChapterSize(mBookId, data));
                return !downLoadInfo.getDownloaded_count().equals("" + data.size());
            }
        }
        return true;
    }

    @OnClick(R.id.llBookReadDownload)
    public void downloadBook() {
        // i is reset to -1, so the confirm button insists on a choice. The three options set i to
        // 0, 1 or 2, which downLoad turns into chapter ranges.
        if (getDownLoadInfo()) {
            i = -1;
            Dialog dialog = new Dialog(this, R.style.MY_AlertDialog);
            dialog.setContentView(R.layout.dialog_download_book);
            TextView tv_1 = (TextView) dialog.findViewById(R.id.tv_1);
            TextView tv_2 = (TextView) dialog.findViewById(R.id.tv_2);
            TextView tv_3 = (TextView) dialog.findViewById(R.id.tv_3);
            tv_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    i = 0;
                    tv_1.setSelected(true);
                    tv_2.setSelected(false);
                    tv_3.setSelected(false);
                }
            });
            tv_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    i = 1;
                    tv_1.setSelected(false);
                    tv_2.setSelected(true);
                    tv_3.setSelected(false);
                }
            });
            tv_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    i = 2;
                    tv_1.setSelected(false);
                    tv_2.setSelected(false);
                    tv_3.setSelected(true);
                }
            });
            dialog.findViewById(R.id.tv_dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (i < 0) {
                        ToastUtils.showLongToast("请选择缓存章节数！");
                    } else if (NetworkUtils.isAvailable(ReadActivity.this)) {
                        // Confirming also adds the book to the shelf, as the shelf button does,
                        // and syncs it to the server when the user is logged in.
                        if (!inTheBookShelf(mBookId) || isRecommend) {
                            isRecommend = false;
                            List<BookShelfInfo> bookShelfInfos = CacheManager.getInstance().getBookShelfInfos(mBookId);
                            if (bookShelfInfos.size() > 0) {
                                for (BookShelfInfo bookShelfInfo : bookShelfInfos) {
                                    bookShelfInfo.setIsRecommend(false);
                                }
                                bookShelfInfos.get(0).setRead_in_chapter(pos);
                                CacheManager.getInstance().bookShelfInfoUpdate(bookShelfInfos.get(0));
                            }
                            EventBus.getDefault().post(new AddBookShelfEvent(mBookId, "addBookShelfEvent"));
                            EventBus.getDefault().post("changBoolShelf");
                            tv_add_shelf.setSelected(true);
                            tv_add_shelf.setText("已加入书架");
                            ToastUtils.showSingleToast("已加入书架");
                            if (UserUtils.isLogin()) {
                                // Parameters go to GetApiUtil.getUrl as alternating key and value
                                // strings. read_chapter_id is the 1-based pos and read_page is
                                // always "1".
                                List<String> list = new ArrayList<>();
                                list.add("app_id");
                                list.add(Constant.URL_APP_ID);
                                list.add("book_id");
                                list.add(mBookId);
                                list.add("read_chapter_id");
                                list.add(pos);
                                list.add("read_page");
                                list.add("1");
                                list.add("token");
                                list.add(UserUtils.getUserToken());
                                list.add("user_id");
                                list.add(UserUtils.getUserId());
                                list.add("sync_time");
                                list.add(String.valueOf(System.currentTimeMillis()));
                                String url = GetApiUtil.getUrl(Constant.Add_BookShelf, list);
                                mPresenter.addToBookShelf(url);
                            }
                        }
                        showDialog();
                        // A video ad may play before caching. onError and onSuccess start caching
                        // at once. onShowVideo plays the custom video with videoAdType 0, and
                        // caching then starts when the video is skipped or tapped, or when it
                        // cannot be fetched offline. Integer.parseInt on the skip and timeout
                        // fields throws on non-numeric config.
                        ShowVideoADUtils.showVideoAD(ReadActivity.this, getSupportFragmentManager(), Constant.isShowAd, mBookId, new ShowVideoADUtils.OnVideoADListener() {
                            @Override
                            public void onError(String msg) {
                                isShowDownVideo = false;
                                Constant.isShowAd = true;
                                dismissDialog();
                                downLoad();
                            }

                            @Override
                            public void onSuccess() {
                                isShowDownVideo = false;
                                Constant.isShowAd = true;
                                dismissDialog();
                                downLoad();
                            }

                            @Override
                            public void onShowVideo(SplashAdBean bean) {
                                Constant.isShowAd = true;
                                mApkPath = bean.getCus_external_path();
                                skipTime = Integer.parseInt(bean.getCus_skip_sec());
                                timeOut = Integer.parseInt(bean.getCus_timeout());
                                isVideoSkip = bean.getCus_able_skip().equals("1");
                                rlVideo.setVisibility(View.VISIBLE);
                                showVideo(bean.getCus_video_path(), MD5Utils.getMD5String(bean.getCus_video_path()) + ".mp4", 0);
                            }

                            @Override
                            public void show() {
                                dismissDialog();
                            }
                        });
                        dialog.dismiss();
                    } else {
                        ToastUtils.showSingleLongToast("网络异常，无法缓存！");
                    }
                }
            });
            dialog.show();
        } else {
            ToastUtils.showSingleLongToast("该书已缓存！");
        }
    }

    private boolean contains(String value, List<String> list) {
        // Linear search with equals; true as soon as an element matches.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void registerBrightObserver() {
        // Registers the three brightness URIs once per registered state. The unregister call
        // before them clears any earlier registration of the same observer, so it is never
        // registered twice.
        try {
            if (mBrightObserver != null) {
                if (!isRegistered) {
                    ContentResolver cr = getContentResolver();
                    cr.unregisterContentObserver(mBrightObserver);
                    cr.registerContentObserver(BRIGHTNESS_MODE_URI,
                            false, mBrightObserver);
                    cr.registerContentObserver(BRIGHTNESS_URI,
                            false, mBrightObserver);
                    cr.registerContentObserver(BRIGHTNESS_ADJ_URI,
                            false, mBrightObserver);
                    isRegistered = true;
                }
            }
        } catch (Throwable t) {
            LogUtils.e(TAG, "register mBrightObserver error! " + t);
        }
    }

    private void unregisterBrightObserver() {
        // Paired with registerBrightObserver and called from onDestroy. Any error is logged
        // instead of thrown.
        try {
            if (mBrightObserver != null) {
                if (isRegistered) {
                    getContentResolver().unregisterContentObserver(mBrightObserver);
                    isRegistered = false;
                }
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, "unregister BrightnessObserver error! " + e);
        }
    }

    @OnClick(R.id.ll_toc)
    public void sort() {
        // Flips the list order. The arrow rotates, chapterBeanList is reversed in place and the
        // adapter highlight is mirrored; for example, with 100 chapters, highlighted row 0 becomes
        // 99. isSort true means ascending, and the drawer click handler and onChapterChange use it
        // to translate rows.
        iv_sort.setPivotX(iv_sort.getWidth() / 2);
        iv_sort.setPivotY(iv_sort.getHeight() / 2);
        isSort = !isSort;
        if (isSort) {
            iv_sort.setRotation(0);
        } else {
            iv_sort.setRotation(180);

        }
        tv_sort.setText(isSort ? "正序" : "倒序");
        //翻转集合
        Collections.reverse(chapterBeanList);
        readChapterAdapter.setPosition(readChapterAdapter.getCount() - readChapterAdapter.position - 1);
        readChapterAdapter.notifyDataSetChanged();
    }

    /**
     * Backing list of the drawer adapter. It is filled with clear and addAll so the adapter keeps
     * holding this same list object, and sort reverses it in place.
     */
    List<BookChapterBean> chapterBeanList = new ArrayList<>();
    ReadChapterAdapter readChapterAdapter;

    boolean isSort = true;

    @Override
    protected void initClick() {
        super.initClick();
        mPageLoader.setOnPageChangeListener(
                new PageLoader.OnPageChangeListener() {
                    @Override
                    public void onChapterChange(int pos) {
                        if (isSort) {
                            readChapterAdapter.setPosition(pos);
                        } else {
                            readChapterAdapter.setPosition(readChapterAdapter.getCount() - pos - 1);
                        }
                        Log.d("翻页","pos2  = "+pos);
                        ReadActivity.this.pos = String.valueOf(pos + 1);
                        try {
                            LogUtils.d("翻页", "title  = " + mPageLoader.getCollBook().getBookChapters().get(pos).getTitle());
                            tv_chapter_name.setText(mPageLoader.getCollBook().getBookChapters().get(pos).getTitle());
                            tv_chapter_name_2.setText(mPageLoader.getCollBook().getBookChapters().get(pos).getTitle());
                            // Read percentage is chapter number over seek-bar max, with no
                            // decimals; for example, chapter 3 of 8 gives 37.5, shown as "38". The
                            // seek-bar max is the chapter count set in onCategoryFinish.
                            int chapterMax = mViewSeekBarChapter.getMax();
                            int chapterPos = pos + 1;
                            String result = "0";
                            if (chapterPos != 0) {
                                NumberFormat numberFormat = NumberFormat.getInstance();
                                numberFormat.setMaximumFractionDigits(0);
                                result = numberFormat.format((float) chapterPos / (float) chapterMax * 100);
                            }
                            LogUtils.e("ReadActivity_log", "result  = " + result);
                            tv_read_progress.setText("已读" + result + "%");
                            tv_chapter_num.setText(ReadActivity.this.pos + "/" + mViewSeekBarChapter.getMax());
                        } catch (Exception e) {
                            LogUtils.e("ReadActivity_log", "e  = " + e.toString());
                        }
                        try {
                            if (mViewSeekBarChapter != null) {
                                mViewSeekBarChapter.setProgress(pos);
                            }
                        } catch (Exception e) {
                        }
                        isonChapterChange = true;
                        try {
                            if (!mInSpeech) {
                                // Outside speech mode, a chapter change counts toward the
                                // read-time ad. isonChapterChange then stops the page change that
                                // follows from counting again. The inline ad is removed, and
                                // setSuiAD loads a new one into frameLayout.
                                if ((ReaderApplication.isTTInit || ReaderApplication.isItin) && Constant.isShowVideoAD) {
                                    long time2 = System.currentTimeMillis();
                                    calculation(time2);
                                }
                            }

                            fl_ad_read.setVisibility(View.GONE);
                            fl_ad_read.removeAllViews();
                        } catch (Exception e) {

                        }
                        setSuiAD();
                    }

                    @Override
                    public void requestChapters(List<TxtChapter> chapterList) {
                        chapters = chapterList;
                        Log.d("翻页", "requestChapters.size  = " + chapterList.size());
                        //请求章节
                        mPresenter.loadChapter(mBookId, pos, chapterList);
                        mHandler.sendEmptyMessage(WHAT_CATEGORY);
                    }

                    @Override
                    public void onCategoryFinish(List<TxtChapter> chapters) {
                        Log.d("翻页", "pos5  = " + chapters.size());

                        if (chapters.size() == 0) {
                            dismissDialog();
                        } else {
                            for (TxtChapter chapter : chapters) {
                                chapter.setTitle(chapter.getTitle());
                            }
                            mViewSeekBarChapter.setMax(chapters.size());
                            mViewSeekBarChapter.setProgress(Integer.parseInt(pos) - 1);
                        }
                    }

                    @Override
                    public void onPageCountChange(int count) {
                        Log.d("翻页", "pos4  = " + count);
                        isOpenRefresh = true;
                    }

                    @Override
                    public void onPageChange(int pos) {
                        Log.d("翻页", "pos3  = " + pos);
                        if(!isRefresh2){
                            ReadActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissDialog();

                                    mPageLoader.saveRecord();
                                    //每翻5页刷新一次底部广告
                                    if (posTmpe == 4) {
                                        // posTmpe counts 0 to 4, so the bottom banner reloads on
                                        // the fifth page change and on every fifth one after that.
                                        posTmpe = 0;
                                        setBottomAD();
                                    } else {
                                        posTmpe++;
                                    }
                                    if (!mInSpeech) {
                                        // The first page change after a chapter change only clears
                                        // the flag, because onChapterChange already counted it.
                                        if (isonChapterChange) {
                                            isonChapterChange = false;
                                        } else {
                                            if ((ReaderApplication.isTTInit || ReaderApplication.isItin) && Constant.isShowVideoAD) {
                                                long time2 = System.currentTimeMillis();
                                                calculation(time2);
                                            }
                                        }
                                    }

                                    fl_ad_read.setVisibility(View.GONE);
                                    fl_ad_read.removeAllViews();
                                }
                            });
                        }

                    }

                    @Override
                    public void showAD(float height) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fl_ad_read.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(UIUtil.getScreenWidth(ReadActivity.this),-1);
                                lp.setMargins(UIUtil.dip2px(ReadActivity.this,12), (int) height, UIUtil.dip2px(ReadActivity.this,12), 0);
                                fl_ad_read.setLayoutParams(lp);
                                fl_ad_read.removeAllViews();
                                fl_ad_read.addView(linearLayout);

                                Log.d("lgh_page_Loader", "top  = " + height);
                                Log.d("lgh_page_Loader", "top  = " + ((int) height));
                            }
                        });

                    }

                    @Override
                    public void refresh() {
                        if(!isRefresh2){
                            isOpenRefresh = true;
                            isRefresh2 = true;
                            autorefresh();
                        }
                    }
                });
        mViewSeekBarChapter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean dragFromUser) {
                try {
                    LogUtils.e("mViewSeekBarChapter", "onProgressChanged  =  " + progress);
                    LogUtils.e("mViewSeekBarChapter", "title  =  " + mPageLoader.getCollBook().getBookChapters().get(progress).getTitle());
                    mViewSeekBarChapter.post(() -> {
                        tv_chapter_name.setText(mPageLoader.getCollBook().getBookChapters().get(progress).getTitle());
                        tv_chapter_num.setText((progress + 1) + "/" + mViewSeekBarChapter.getMax());
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtils.e("mViewSeekBarChapter", "onStartTrackingTouch  =  " + mViewSeekBarChapter.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress runs from 0 to max, where max is the chapter count, so the value max is
                // pulled back by one; for example, with max 50, progress 50 jumps to index 49. The
                // loading dialog is shown only for 0 < progress < max.
                int progress = mViewSeekBarChapter.getProgress();
                LogUtils.e("mViewSeekBarChapter", "onStopTrackingTouch  =  " + progress);
                LogUtils.e("mViewSeekBarChapter", "onStopTrackingTouch max =  " + mViewSeekBarChapter.getMax());
                LogUtils.e("mViewSeekBarChapter", "onStopTrackingTouch size =  " + mPageLoader.getChapterCategory().size());
                int pos = progress;
                if (pos > 0 && pos >= mViewSeekBarChapter.getMax()) {
                    pos = pos - 1;
                }
                if (progress > 0 && progress < mViewSeekBarChapter.getMax()) {
                    showDialog();
                    LogUtils.e("翻页", "onStopTrackingTouch  =  " + progress);
                }
                mPageLoader.skipToChapter(pos);
            }
        });

        mPvPage.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean onTouch() {
                // Returning true lets the page view handle every touch itself.
                return true;
            }

            @Override
            public void center() {
                if (mInSpeech) {
                    if (mViewSpeechBottomView.getVisibility() == View.VISIBLE) {
                        mViewSpeechBottomView.setVisibility(View.GONE);
                    } else {
                        mViewSpeechBottomView.setVisibility(View.VISIBLE);
                    }
                } else {
                    try {
                        toggleMenu(true);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void prePage(boolean isFirst) {
                if (llBookReadTop.getVisibility() == View.VISIBLE) {
                    toggleMenu(true);
                }
                LogUtils.e("翻页", "prePage ");
                LogUtils.e("翻页", "prePage ");
                isNext = true;
                if (!isFirst) {
                    if (isPre) {
                        isPre = false;
                        ToastUtils.showLongToast("没有上一章了");
                    }
                }
            }

            @Override
            public void nextPage(boolean isLast) {
                if (llBookReadTop.getVisibility() == View.VISIBLE) {
                    toggleMenu(true);
                }

                isPre = true;
                // When isLast is false and the message is armed, speech stops, a toast appears and
                // the similar-books screen opens once.
                if (!isLast) {
                    if (isNext) {
                        if (mInSpeech) {
                            mViewSpeechBottomView.quitSpeech();
                            mPageLoader.setmIsSpeech(false);
                        }
                        isNext = false;
                        ToastUtils.showSingleToast("没有下一章了");
                        clickGoToSameRecommend();
                    }

                }
                LogUtils.e("翻页", "prePage next" + isLast);
            }

            @Override
            public void cancel() {
                LogUtils.e("翻页", "cancel ");
            }

            @Override
            public void showAD() {

                LogUtils.e("翻页", "showAD ");
            }
        });
    }

    boolean isToSameRecommend = false;

    public void clickGoToSameRecommend() {
        // Opens SameRecommendActivity only once. onActivityResult clears isToSameRecommend for
        // request 1000, after which it can open again.
        if (!isToSameRecommend) {
            isToSameRecommend = true;
            SameRecommendActivity.startActivity(this, mBookId);
        }
    }

    private void toggleMenu(boolean hideStatusBar) {
        // Shows or hides the top and bottom menus with animations. Showing them sets
        // layout-fullscreen with dark status icons and returns. Hiding them also closes the Aa
        // panel and then reapplies the saved option flags. The hideStatusBar argument is not read.
        try {
            initMenuAnim();
            isSetShow = false;
            if (llBookReadTop.getVisibility() != View.VISIBLE) {
                llBookReadTop.setVisibility(View.VISIBLE);
                mLlBottomMenu.setVisibility(View.VISIBLE);
                mViewLlBookReadBottomCircle.setVisibility(View.VISIBLE);
                llBookReadTop.startAnimation(mTopInAnim);
                mLlBottomMenu.startAnimation(mBottomInAnim);
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                return;
            } else {
                llBookReadTop.startAnimation(mTopOutAnim);
                mLlBottomMenu.startAnimation(mBottomOutAnim);
                llBookReadTop.setVisibility(View.GONE);
                mLlBottomMenu.setVisibility(View.GONE);
                mViewLlBookReadBottomCircle.setVisibility(View.GONE);
                isSetShow = false;
                mViewRlReadAaSet.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.d("ReadActivity_log","e  = "+e.toString());
            return;
        }
        try {
            decorView.setSystemUiVisibility(option);

        } catch (Exception e) {

        }

    }

    private void initMenuAnim() {
        // Loads the four animations only once; mTopInAnim doubles as the loaded marker. The exit
        // animations are set to 200 ms.
        if (mTopInAnim != null) return;

        mTopInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        mTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
        mBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        mBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);

        //退出的速度要快
        mTopOutAnim.setDuration(200);
        mBottomOutAnim.setDuration(200);
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        if (NetworkUtils.isAvailable(this)) {
            if (isCollected && !isRecommend) {
                if (!TextUtils.isEmpty(CacheManager.getInstance().getChapterFile(mBookId))) {
                    // The cached file is parsed with Gson, and each entry is mapped through get
                    // into the loader's catalogue and the drawer list.
                    BookChapterList3 bookChapterList3 = new Gson().fromJson(CacheManager.getInstance().getChapterFile(mBookId), BookChapterList3.class);
                    List<BookChapterList3.DataBean> list = bookChapterList3.getData();
                    List<BookChapterBean> lists = new ArrayList<>();
                    for (BookChapterList3.DataBean dataBean : list) {
                        BookChapterBean bookChapterBean = get(dataBean);
                        lists.add(bookChapterBean);
                    }
                    mPageLoader.getCollBook().setBookChapters(lists);
                    mPageLoader.refreshChapterList();
                    isGetCategoryList = true;
                    chapterBeanList.clear();
                    chapterBeanList.addAll(mPageLoader.getCollBook().getBookChapterList());
                    readChapterAdapter.notifyDataSetChanged();
                    tv_chapter_num_all.setText("共" + mPageLoader.getCollBook().getBookChapterList().size() + "章");
                    int chapterMax = mViewSeekBarChapter.getMax();
                    // Progress comes from pagePos; for example, pagePos 5 with a seek-bar max of
                    // 20 shows 25%. When no position was passed (-1), the percentage stays "0" and
                    // the adapter is given -2.
                    int chapterPos = pagePos;
                    readChapterAdapter.setPosition(chapterPos - 1);
                    String result = "0";
                    if (chapterPos > 0) {
                        NumberFormat numberFormat = NumberFormat.getInstance();
                        numberFormat.setMaximumFractionDigits(0);
                        result = numberFormat.format((float) chapterPos / (float) chapterMax * 100);
                    }
                    tv_read_progress.setText("已读" + result + "%");
                    // A book flagged for update that is not local is fetched again even when a
                    // cached catalogue was used.
                    if (mCollBook.isUpdate() && !mCollBook.isLocal()) {
                        mPresenter.loadCategory(mBookId);
                    }
                } else {
                    mPresenter.loadCategory(mBookId);
                }
            } else {
                mPresenter.loadCategory(mBookId);
            }
        } else {
            if (!TextUtils.isEmpty(CacheManager.getInstance().getChapterFile(mBookId))) {
                BookChapterList3 bookChapterList3 = new Gson().fromJson(CacheManager.getInstance().getChapterFile(mBookId), BookChapterList3.class);
                List<BookChapterList3.DataBean> list = bookChapterList3.getData();
                List<BookChapterBean> lists = new ArrayList<>();
                for (BookChapterList3.DataBean dataBean : list) {
                    BookChapterBean bookChapterBean = get(dataBean);
                    lists.add(bookChapterBean);
                }
                mPageLoader.getCollBook().setBookChapters(lists);
                mPageLoader.refreshChapterList();
                chapterBeanList.clear();
                chapterBeanList.addAll(mPageLoader.getCollBook().getBookChapterList());
                readChapterAdapter.notifyDataSetChanged();
                tv_chapter_num_all.setText("共" + mPageLoader.getCollBook().getBookChapterList().size() + "章");
                readChapterAdapter.setPosition(pagePos - 1);
            } else if (mPageLoader.getPageStatus() == 1) {
                isGetCategoryList = false;
                mPageLoader.chapterError();
                showReadTipDialog();
            } else if (mPageLoader.getPageStatus() == 3) {
                showReadTipDialog();
            }
        }
    }

    private BookChapterBean get(BookChapterList3.DataBean s) {
        // Maps a cached entry to a chapter bean: chapter_id becomes the link, chapter_name the
        // title, and the chapter is marked readable.
        BookChapterBean chapterBean = new BookChapterBean();
        chapterBean.setLink(s.getChapter_id());
        chapterBean.setTitle(s.getChapter_name());
        chapterBean.setUnreadble(false);
        return chapterBean;
    }

    @Override
    public void showError() {

    }

    @Override
    public void complete() {
    }

    @Override
    public void showCategory(List<BookChapterBean> bookChapters) {
        //创建目录
        mPageLoader.getCollBook().setBookChapters(bookChapters);

        mPageLoader.refreshChapterList();
        tv_chapter_num_all.setText("共" + bookChapters.size() + "章");
        chapterBeanList.clear();
        chapterBeanList.addAll(bookChapters);
        readChapterAdapter.notifyDataSetChanged();
        isGetCategoryList = true;
        //保存目录到数据库
        if (mCollBook.isUpdate() && isCollected) {
            BookRepository.getInstance().saveBookChaptersWithAsync(bookChapters);
        }
    }

    @Override
    public void feedback(int code) {
        dismissDialog();
        if (code == 200) {
            ToastUtils.showLongToast("提交反馈成功");
        } else if (code == 0) {
            ToastUtils.showLongToast("提交反馈失败");
        }
    }

    @Override
    public void feedbackError(Throwable e) {
        dismissDialog();
        ToastUtils.showLongToast("提交反馈失败");
    }

    Dialog dialog;

    /**
     * Prompt shown when leaving a book that is not on the shelf. Both buttons finish the activity.
     * Joining first marks existing records as not recommended, posts the shelf events and syncs to
     * the server when the user is logged in.
     */
    private void showJoinBookShelfDialog() {
        dialog = new Dialog(ReadActivity.this, R.style.dialog_loading);
        dialog.setContentView(R.layout.dialog_join_book_shelf);
        dialog.findViewById(R.id.iv_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isRecommend = false;
                List<BookShelfInfo> bookShelfInfos = CacheManager.getInstance().getBookShelfInfos(mBookId);
                if (bookShelfInfos.size() > 0) {
                    for (BookShelfInfo bookShelfInfo : bookShelfInfos) {
                        bookShelfInfo.setIsRecommend(false);
                    }
                    bookShelfInfos.get(0).setRead_in_chapter(pos);
                    CacheManager.getInstance().bookShelfInfoUpdate(bookShelfInfos.get(0));
                }
                EventBus.getDefault().post(new AddBookShelfEvent(mBookId, "addBookShelfEvent"));
                EventBus.getDefault().post("changBoolShelf");
                tv_add_shelf.setSelected(true);
                tv_add_shelf.setText("已加入书架");
                ToastUtils.showSingleToast("已加入书架");
                if (UserUtils.isLogin()) {
                    List<String> list = new ArrayList<>();
                    list.add("app_id");
                    list.add(Constant.URL_APP_ID);
                    list.add("book_id");
                    list.add(mBookId);
                    list.add("read_chapter_id");
                    list.add(pos);
                    list.add("read_page");
                    list.add("1");
                    list.add("token");
                    list.add(UserUtils.getUserToken());
                    list.add("user_id");
                    list.add(UserUtils.getUserId());
                    list.add("sync_time");
                    list.add(String.valueOf(System.currentTimeMillis()));
                    String url = GetApiUtil.getUrl(Constant.Add_BookShelf, list);
                    mPresenter.addToBookShelf(url);
                }
                finish();
            }
        });
        dialog.findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRecommend = false;
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();

    }

    private void showToLoginDialog() {
        // Created once and reused. It is shown only when not already added, visible or being
        // removed, because showing a dialog fragment that is already added would throw.
        if (toLoginDtialog == null) {
            toLoginDtialog = ToLoginDtialog.newInstance();
            toLoginDtialog.setOnDialogLoginListener(new ToLoginDtialog.OnDialogLoginListener() {
                @Override
                public void onLogin() {
                    LoginActivity.startActivity(ReadActivity.this);
                    toLoginDtialog.dismiss();
                }

                @Override
                public void onRegister() {
                    RegisterActivity.startActivityForResult(ReadActivity.this);
                    toLoginDtialog.dismiss();
                }
            });
        }
        if (!toLoginDtialog.isAdded() && !toLoginDtialog.isVisible() && !toLoginDtialog.isRemoving()) {
            toLoginDtialog.show(getSupportFragmentManager(), "FRAGMENT_ALL_DIALOG");
        }
    }

    private void showReadTipDialog() {
        // Created once. Finish closes the reader. Retry needs the network: with a catalogue it
        // reloads the current chapter in refresh mode, and without one it fetches the catalogue
        // again.
        if (toReadTipDialog == null) {
            toReadTipDialog = ReadTipDialog.newInstance();
            toReadTipDialog.setOnDialogTipListener(new ReadTipDialog.OnDialogTipListener() {
                @Override
                public void onFinish() {
                    finish();
                }

                @Override
                public void onRetry() {
                    //重试
                    if (NetworkUtils.isAvailable(ReadActivity.this)) {
                        showDialog();

                        toReadTipDialog.dismiss();

                        if (isGetCategoryList) {

                            List<TxtChapter> chapters2 = new ArrayList<>();
                            Log.e("LGH_SHOW", "loadChapter2   chapters  = " + (Integer.parseInt(pos) - 1));
                            if (mPageLoader.getCollBook().getBookChapterList().size() != 0) {
                                TxtChapter txtChapter = new TxtChapter();
                                txtChapter.setTitle(mPageLoader.getCollBook().getBookChapterList().get(Integer.parseInt(pos) - 1).getTitle());
                                txtChapter.setBookId(mPageLoader.getCollBook().get_id());
                                txtChapter.setChapterId(mPageLoader.getCollBook().getBookChapterList().get(Integer.parseInt(pos) - 1).getId());
                                chapters2.add(txtChapter);
                            }
                            mPresenter.loadChapter(mBookId, pos, chapters2);
                            isRefresh = true;
                        } else {
                            //重新拉取目录
                            mPresenter.loadCategory(mBookId);
                        }

                    } else {
                        ToastUtils.showSingleToast("请检查网络。。。");
                    }
                }
            });
        }
        if (!toReadTipDialog.isAdded() && !toReadTipDialog.isVisible() && !toReadTipDialog.isRemoving()) {
            toReadTipDialog.show(getSupportFragmentManager(), "FRAGMENT_ALL_DIALOG");
        }
    }

    @Override
    public void finishChapter() {
        dismissDialog();
        dismissDialog();
        if (mPageLoader.getPageStatus() == 1) {
            mHandler.sendEmptyMessage(WHAT_CHAPTER);
        }

        try {
            if (readChapterAdapter != null) {
                readChapterAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }

        if (isRefresh) {
            isRefresh = false;
            dismissDialog();
            mPageLoader.skipToChapter(Integer.parseInt(pos) - 1);
            if (isRefresh2) {
                isRefresh2 = false;
                ToastUtils.showLongToast("章节修复成功");
            } else {
                ToastUtils.showLongToast("刷新成功");
            }

        }

    }

    @Override
    public void errorCategoryList() {
        dismissDialog();
        LogUtils.d("errorCategoryList");
        if (!TextUtils.isEmpty(CacheManager.getInstance().getChapterFile(mBookId))) {
            BookChapterList3 bookChapterList3 = new Gson().fromJson(CacheManager.getInstance().getChapterFile(mBookId), BookChapterList3.class);
            List<BookChapterList3.DataBean> list = bookChapterList3.getData();
            List<BookChapterBean> lists = new ArrayList<>();
            for (BookChapterList3.DataBean dataBean : list) {
                BookChapterBean bookChapterBean = get(dataBean);
                lists.add(bookChapterBean);
            }
            mPageLoader.getCollBook().setBookChapters(lists);
            mPageLoader.refreshChapterList();
            chapterBeanList.clear();
            chapterBeanList.addAll(lists);
            readChapterAdapter.notifyDataSetChanged();
            isGetCategoryList = true;
        } else if (mPageLoader.getPageStatus() == 1) {
            isGetCategoryList = false;
            mPageLoader.chapterError();
            showReadTipDialog();
        } else if (mPageLoader.getPageStatus() == 3) {
            showReadTipDialog();
        }
    }

    /**
     * isRefresh marks a manual or retry reload that is waiting for a result. isGetCategoryList
     * says whether a catalogue is loaded. isRefresh2 marks a repair requested by the loader.
     */
    boolean isRefresh = false;
    boolean isGetCategoryList = true;
    boolean isRefresh2 = false;
    @Override
    public void errorChapter(int error) {
        dismissDialog();
        LogUtils.e("翻页", "mPageLoader.getPageStatus()  = "+ mPageLoader.getPageStatus());
        if (mPageLoader.getPageStatus() == 1) {
            if(error == 0){
                mPageLoader.chapterError();
                showReadTipDialog();
            }else {
                mPageLoader.chapterError2();
            }
        } else if (mPageLoader.getPageStatus() == 3) {
            showReadTipDialog();
        }

        if (isRefresh) {
            isRefresh = false;
            dismissDialog();
            if(isRefresh2){
                isRefresh2 = false;
                mPageLoader.chapterError2();
                ToastUtils.showLongToast("章节修复失败");
            }else {
                ToastUtils.showLongToast("刷新失败");
            }
        }
    }

    /**
     * Download range choice: -1 for none, otherwise 0, 1 or 2 as handled in downLoad.
     */
    int i = -1;
    /**
     * Current chapter as 1-based decimal text. Many places parse it with Integer.parseInt and
     * subtract 1 to get the loader's index.
     */
    String pos = "1";
    List<TxtChapter> chapters = new ArrayList<>();
    /**
     * Page-change counter for the bottom banner, cycling 0 to 4.
     */
    int posTmpe = 0;
    boolean isonChapterChange = false;
    int retry = 0;
    boolean isJump = true;

    @Override
    public void onBackPressed() {
        isCollected = true;
        mCollBook.setLastRead(StringUtils.dateConvert(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
        BookRepository.getInstance().saveCollBookWithAsync(mCollBook);
        if (mInSpeech) {
            mViewSpeechBottomView.quitSpeech();
            mPageLoader.drawCurPage();
            mPageLoader.setmIsSpeech(false);
            ToastUtils.showSingleToast("已退出自动朗读");
        }
        if (inTheBookShelf(mBookId) && !isRecommend) {
            if (inTheBookShelf(mBookId)) {
                finish();
            }
        } else {
            showJoinBookShelfDialog();
        }
    }

    @Override
    protected void onStart() {
        // Pairs with the unregister call in onDestroy, not with onStop.
        super.onStart();
        registerBrightObserver();
    }


    @Override
    protected void onPause() {
        // Saves the reading position through the loader only for collected books. Back navigation
        // sets isCollected, so leaving always saves.
        super.onPause();
        try
        {
            if(mWakeLock != null && mWakeLock.isHeld()){
                mWakeLock.release();
            }
            if (isCollected && mPageLoader != null) {
                mPageLoader.saveRecord();
            }
        }catch (Exception e){
            LogUtils.e("readactivity_log","e  = "+e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the activity from the application list, then cleans up in one try block:
        // observer, receiver, handler messages, the loader's book, the express ad and both ad
        // timers. A throw at any step skips the steps after it.
        super.onDestroy();
        ReaderApplication.getsInstance().exit(this);
        try{
            unregisterBrightObserver();
            unregisterReceiver(mReceiver);
            mHandler.removeMessages(WHAT_CATEGORY);
            mHandler.removeMessages(WHAT_CHAPTER);
            mPageLoader.closeBook();
            mPageLoader = null;
            if(mTTAd != null)
                mTTAd.destroy();
            this.firstAdHandler.removeCallbacksAndMessages(null);
            this.loopAdHandler.removeCallbacksAndMessages(null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With volume page turning on and speech off, volume down turns forward and volume up
        // turns back, and the loader's return value decides whether the key is consumed. Other
        // keys go to the default handling.
        boolean isVolumeTurnPage = ReadSettingManager.getInstance().isVolumeTurnPage();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (isVolumeTurnPage && !mInSpeech) {
                    return mPageLoader.skipToNextPage();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (isVolumeTurnPage && !mInSpeech) {
                    return mPageLoader.skipToPrePage();
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The stable status bar is hidden on every result. Request 1 re-applies the full-screen
        // choice, 20 jumps to a chapter, 1000 lets the similar-books screen open again, and 202
        // lets the read-time ad show again.
        super.onActivityResult(requestCode, resultCode, data);
        SystemBarUtils.hideStableStatusBar(this);
        switch (requestCode) {
            case REQUEST_MORE_SETTING:
                //是否全屏
                boolean fullScreen = ReadSettingManager.getInstance().isFullScreen();
                if (isFullScreen != fullScreen) {
                    isFullScreen = fullScreen;
                    initBottomMenu();
                }
                if (isFullScreen) { //如果全屏，那么就隐藏虚拟按钮
                    SystemBarUtils.hideStableNavBar(this);
                }else {
                    SystemBarUtils.showStableNavBar(this);
                }
                break;
            case 20:
                if (data != null) {
                    int currentItem = data.getIntExtra("currentItem", 0);
                    // The result carries a zero-based item; for example, 9 becomes pos "10" and
                    // skipToChapter(9).
                    currentItem = currentItem + 1;
                    Log.i("翻页", "--result chapter:" + currentItem + " currentChapter:" + pos);
                    pos = String.valueOf(currentItem);
                    Constant.PAGE = 1;
                    Constant.index = 1;
                    mPageLoader.skipToChapter(Integer.parseInt(pos) - 1);
                }
                break;
            case 1000:
                isToSameRecommend = false;
                break;
            case 202:
                // Clears isDialohShow, which show() checks before showing the read-time ad, and
                // calls ShowReadPageAdUtils.saveData.
                isDialohShow = false;
                ShowReadPageAdUtils.saveData();
                break;
        }


    }


    @OnClick(R.id.tv_read_toc)
    public void lastChapter() {
        // The loader handles moving to the previous or next chapter and its bounds.
        mPageLoader.skipPreChapter();
    }

    @OnClick(R.id.tv_read_next)
    public void nextChapter() {
        mPageLoader.skipNextChapter();
    }

    //日间夜间模式切换
    @OnClick(R.id.llBookReadBottomNightMode)
    public void onClickNightMode() {
        // Leaving night mode applies theme index 0; entering it applies index 5. changedMode
        // already saves the night flag, and the flag is written again here.
        boolean isNightMode = ReadSettingManager.getInstance().isNightMode();
        if(isNightMode){
            mViewNightImgMode.setImageResource(R.drawable.mode_night_ico);
            changedMode(false,0);
            ReadSettingManager.getInstance().setNightMode(false);
        } else {
            mViewNightImgMode.setImageResource(R.drawable.mode_light_ico);
            changedMode(true,5);
            ReadSettingManager.getInstance().setNightMode(true);
        }
    }

    //护眼模式
    @OnClick(R.id.llBookReadBottomGreenMode)
    public void onClickGreenMode() {
        // Flips the saved eye-help flag, then swaps the icon and the overlay colour to match.
        boolean isEyeHelpMode = ReadSettingManager.getInstance().isEyeHelpMode();
        if(isEyeHelpMode){
            ReadSettingManager.getInstance().setEyeHelpMode(false);
            mViewGreenImgMode.setImageResource(R.drawable.mode_green_close_ico);
            closeEye();
        }else {
            ReadSettingManager.getInstance().setEyeHelpMode(true);
            mViewGreenImgMode.setImageResource(R.drawable.mode_green_open_ico);
            openEye();
        }
    }

    private void initBottomMenu() {
    }

    //夜间模式
    private void toggleNightMode() {
    }

    protected void initEye() {
        // Clears the overlay to transparent. The window parameters built here are not applied to
        // any view.
        view.setBackgroundColor(0);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        lp.width = -1;
        lp.height = -1;
    }

    public void openEye() {
        // Uses the fixed level 30, which getFilterColor turns into a semi-transparent amber tint
        // over the page.
        view.setBackgroundColor(getFilterColor(30));
    }


    public void closeEye() {
        view.setBackgroundColor(0);
    }

    public int getFilterColor(int level) {
        // The level is clamped to 10 through 80, and factor is level / 80. With level 30, factor
        // is 0.375, giving alpha 67, red 128, green 116 and blue 37 after truncation. Higher
        // levels raise alpha and darken all three channels; at level 80 the result is alpha 180
        // over (10, 10, 0).
        if (level < 10) {
            level = 10;
        } else if (level > 80) {
            level = 80;
        }

        float factor = (float) level / 80.0F;
        int a = (int) (180.0F * factor);
        int r = (int) (200.0F - 190.0F * factor);
        int g = (int) (180.0F - 170.0F * factor);
        int b = (int) (60.0F - 60.0F * factor);
        Log.e("lgh_color", "a =" + a);
        Log.e("lgh_color", "r =" + r);
        Log.e("lgh_color", "g =" + g);
        Log.e("lgh_color", "b =" + b);
        return Color.argb(a, r, g, b);
    }

    UnifiedBannerView bannerview;

    NativeExpressAD nativeExpressAD;//信息流

    private void setBottomAD() {
        // Loads the bottom banner into flAD. This activity is passed as the
        // UnifiedBannerADListener, and its callbacks only log.
        ShowReadBannerAdUtils.ShowReadBottomAd(this, flAD, this);
    }

    TTNativeExpressAd mTTAd;
    TTAdDislike mTTAdDislike;
    TTAdNative mTTAdNative;

    private void setSuiAD() {
        // Fills frameLayout, the slot inside the inflated layout that showAD attaches under the
        // text.
        ShowReadBannerAdUtils.ShowReadSuiAd(this, frameLayout);
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.d("广告", adError.getErrorMsg() + ", " + adError.getErrorCode());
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

    /**
     * End-of-book message latches used by the prePage and nextPage callbacks; both start armed.
     */
    boolean isPre = true;
    boolean isNext = true;

    public void judgeInitShowVideoAD2(){
        // Asks ShowReadPageAdUtils which read-time timer to start. Both timers take their first
        // tick 5 s later.
        ShowReadPageAdUtils.judgeInitShowVideoAD(true, true, new ShowReadPageAdUtils.OnReadPageAdListener() {
            @Override
            public void onShowFirst() {
                firstAdHandler.postDelayed(FirstAd, 5000L);
            }

            @Override
            public void onShowAgain() {
                loopAdHandler.postDelayed(loopAd, 5000L);
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onSkip(boolean isShow) {

            }
        });
    }

    private void calculation(long time2) {
        // Called for page and chapter changes outside speech. In the first-ad phase it tries to
        // show the ad and decrements FirstShowADPage, which starts at ad_page; otherwise, in the
        // again phase, it does the same with AgainShowADPage. Neither counter is compared with
        // zero here.
        if (SharedPreferencesUtil.getInstance().getBoolean(SharedPreferencesSign.IsShowFirst, false)) {
            show(time2);
            int maxAdPage = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.ad_page, 0);
            int showFirstAdPage = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.FirstShowADPage, maxAdPage);
            showFirstAdPage -= 1;
            SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.FirstShowADPage, showFirstAdPage);
        } else if (SharedPreferencesUtil.getInstance().getBoolean(SharedPreferencesSign.IsShowAgain, false)) {
            show(time2);
            int maxAdPage2 = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.ad_again_page, 0);
            int showAgainAdPage = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.AgainShowADPage, maxAdPage2);
            showAgainAdPage -= 1;
            SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.AgainShowADPage, showAgainAdPage);
        }
    }

    boolean isDialohShow = false;

    private void show(long currentTime) {
        // With a read-page ad config present, it decides Constant.isShowVideoAD. ad_day 0 enables
        // it. Otherwise it is enabled when the stored time is not in the future, and disabled when
        // it is a future time.
        if (!TextUtils.isEmpty(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Read_Page_Ad))) {
            int ad_day = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.ad_day,0);
            long init_show_day_time = SharedPreferencesUtil.getInstance().getLong(SharedPreferencesSign.init_show_day,0);
            LogUtils.e("ReadActivity_tt","ad_day  = "+ad_day);
            LogUtils.e("ReadActivity_tt_ad","day    = "+ TimeStampUtils.getString4(""+init_show_day_time));
            long currentTimeMillis = System.currentTimeMillis();
            LogUtils.e("ReadActivity_tt","time  = "+TimeStampUtils.getString4(""+currentTimeMillis));
            if(ad_day == 0){
                Constant.isShowVideoAD = true;
            }else {
                if(init_show_day_time <= currentTimeMillis){
                    Constant.isShowVideoAD = true;
                }else {
                    if(init_show_day_time != 0){
                        Constant.isShowVideoAD = false;
                    }
                }
            }
        }
        // Shows only when no video download gate is active, the ad is enabled, and no read-time ad
        // dialog is open. The stop callbacks set isDialohShow and cancel the matching timer until
        // request 202 returns.
        if (!isShowDownVideo && Constant.isShowVideoAD && !isDialohShow) {
            ShowReadPageAdUtils.show(currentTime,ReadActivity.this, getSupportFragmentManager(), new ShowReadPageAdUtils.OnShowADListener() {
                @Override
                public void onStopFirst() {
                    try {
                        isDialohShow = true;
                        if (firstAdHandler != null) {
                            firstAdHandler.removeCallbacks(FirstAd);
                        }
                    }catch (Exception e){

                    }
                }

                @Override
                public void onStopAgain() {
                    try {
                        isDialohShow = true;
                        if (loopAdHandler != null) {
                            loopAdHandler.removeCallbacks(loopAd);
                        }
                    }catch (Exception e){

                    }
                }

                @Override
                public void onFinish() {
                    // The ad flow can close the reader itself through this callback.
                    finish();
                }
            });
        }
    }

    //首次阅读计时，到时展示广告
    private final Runnable FirstAd = new Runnable() {
        // Runs every 5 s on the main thread. It reads the remaining first-read time, subtracts
        // 5000 ms when Constant.isTimer is set, saves it floored at 0, and either tries to show
        // the ad or schedules the next tick. Once the ad is tried, it stops posting itself.
        @Override
        public void run() {
            int iTime = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.ad_time, 0);
            // When nothing is stored, the default is ad_time minutes in milliseconds; for example,
            // 2 gives 120000 ms, which is 24 ticks. The stored remainder carries over between
            // sessions.
            long count = SharedPreferencesUtil.getInstance().getLong(SharedPreferencesSign.FirstReadTime, iTime * 60 * 1000);
            if (Constant.isTimer) {
                count -= 5000;
                LogUtils.e("ReadActivity_time_log","time  = "+count);
            }
            SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.FirstReadTime, count < 0 ? 0 : count);
            if (count <= 0 && !mInSpeech) {
                long time2 = System.currentTimeMillis();
                show(time2);
            } else {
                firstAdHandler.postDelayed(this, 5000);
            }
        }
    };

    /**
     * Main-thread handler for FirstAd. onStopFirst and onDestroy remove its callbacks.
     */
    private final Handler firstAdHandler = new Handler();

    //再次阅读计时，到时展示广告
    private final Runnable loopAd = new Runnable() {
        @Override
        public void run() {
            int iTime = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.ad_again_time, 0);
            long count = SharedPreferencesUtil.getInstance().getLong(SharedPreferencesSign.AgainReadTime, iTime * 60 * 1000);
            if (Constant.isTimer) {
                count -= 5000;
                LogUtils.e("ReadActivity_time_log","time  = "+count);
            }
            SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.AgainReadTime, count < 0 ? 0 : count);
            if (count <= 0 && !mInSpeech) {
                long time2 = System.currentTimeMillis();
                show(time2);
            } else {
                loopAdHandler.postDelayed(this, 5000);
            }
        }
    };

    private final Handler loopAdHandler = new Handler();

    private boolean isShowDownVideo = false;

    private String mApkPath = "";//点击广告跳转的链接
    private String mMP4Path = "";//广告链接
    /**
     * mApkPath is opened when the video is tapped. videoAdType is 1 for the video before listening
     * and 0 for the one before caching, and it decides what continues after the video ends.
     */
    private int videoAdType = 0;

    @Bind(R.id.rl_video_view)
    RelativeLayout rl_video_view;
    @Bind(R.id.rl_video)
    RelativeLayout rlVideo;
    @Bind(R.id.video_view)
    CustomerVideoView videoView;

    private void showVideo(String ad_image_url, String fileName, int videoAdType) {
        // Plays a cached MP4 named by the URL's MD5 when one exists. Otherwise, online, it saves
        // and streams the URL at once. Offline and uncached, it skips the video and continues with
        // listening or caching according to videoAdType. An empty URL does nothing.
        this.videoAdType = videoAdType;
        if (!TextUtils.isEmpty(ad_image_url)) {
            boolean isSave = FileUtils.isMp4FileExist(fileName);
            Log.e("File_video_log", "isSave  =  " + isSave);
            if (isSave) {
                showVideoUrl(FileUtils.getVideoFiles(fileName));
            } else {
                if (NetworkUtils.isAvailable(this)) {
                    FileUtils.saveVideoToFile(ad_image_url, fileName);
                    showVideoUrl(ad_image_url);
                } else {
                    dismissDialog();
                    rlVideo.setVisibility(View.GONE);
                    isShowDownVideo = false;
                    if(this.videoAdType == 1){
                        baiduyuyin();
                    }else {
                        downLoad();
                    }
                }
            }

        }
    }

    /**
     * skipTime is how many seconds must play before skipping is allowed. timeOut is how many
     * one-second ticks to wait while the duration reads as zero. Both are overwritten from ad
     * config before playback.
     */
    int skipTime = 3;
    int timeOut = 3;
    boolean isVideoSkip = true;
    boolean isFinish = false;

    private void showVideoUrl(String ad_video_url) {
        // Starts playback and the countdown. postAtTime with uptime 0, a time already past, runs
        // runAd on the next loop pass. On a playback error the countdown stops and listening
        // starts for type 1; type 0 only hides the video.
        videoView.setVideoPath(ad_video_url);
        videoView.seekTo(0);
        videoView.requestFocus();
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.e("video_time_log", "extra  = " + extra);
                try {
                    dismissDialog();
                    rlVideo.setVisibility(View.GONE);
                    handler2.removeCallbacks(runAd);
                    isShowDownVideo = false;
                    if(videoAdType == 1){
                        baiduyuyin();
                    }
                }catch (Exception e){

                }
                return false;
            }
        });
        videoView.start();
        dismissDialog();

        handler2.postAtTime(runAd, 0);
    }

    @OnClick(R.id.rl_video_view)
    void videoView(View view) {
        // Acts only when a link is set. It closes the video, continues the pending listen or
        // caching step, and then opens the link with ACTION_VIEW; if no app handles it, it only
        // logs.
        if (!TextUtils.isEmpty(mApkPath)) {
            isFinish = true;
            rlVideo.setVisibility(View.GONE);
            handler2.removeCallbacks(runAd);
            videoView.pause();
            isShowDownVideo = false;
            if(videoAdType == 1){
                baiduyuyin();
            }else {
                downLoad();
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(mApkPath));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils.e("ad_link_log", "e  = " + e);
            }
        }
    }

    @OnClick({R.id.tv_video_skip, R.id.tvVideoSkip})
    void videoSkip(View view) {
        // Skipping needs both the config's isVideoSkip and adInitFinish, which runAd or
        // onCompletion set. It then stops the countdown and continues the pending step.
        if (adInitFinish && isVideoSkip) {
            LogUtils.e("video_time_log", "videoSkip  = ");
            handler2.removeCallbacks(runAd);
            videoView.pause();
            isShowDownVideo = false;
            rlVideo.setVisibility(View.GONE);
            if(videoAdType == 1){
                baiduyuyin();
            }else {
                downLoad();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // At the end of the video the label changes to the skip text and adInitFinish enables the
        // skip button. The video stays on screen until the user skips or taps it.
        try{
            handler2.removeCallbacks(runAd);
            tvVideoSkip.setText("跳过");
            adInitFinish = true;
            LogUtils.e("video_time_log","onCompletion  = "+adInitFinish);
        }catch (Exception e){
            LogUtils.e("video_time_log","e  = "+e);
        }
    }

    //按所选范围开始缓存章节：0 后50章，1 后面全部，2 全本
    private void downLoad() {
        // pos is 1-based. For example, with pos "10", choice 0 queues chapters 11 to 60, choice 1
        // queues 11 to the seek-bar max, and choice 2 queues 1 to the max. Each choice also posts
        // "notifyDownLoad" on EventBus; i = -1 queues nothing.
        int chapter = Integer.parseInt(pos);
        if (i == 0) {
            DownloadBookService2.post(this, new DownloadQueue(mBookId, new ArrayList<>(), chapter + 1, chapter + 50));
            EventBus.getDefault().post("notifyDownLoad");
        } else if (i == 1) {
            DownloadBookService2.post(this, new DownloadQueue(mBookId, new ArrayList<>(), chapter + 1, mViewSeekBarChapter.getMax()));
            EventBus.getDefault().post("notifyDownLoad");
        } else if (i == 2) {
            DownloadBookService2.post(this, new DownloadQueue(mBookId, new ArrayList<>(), 1, mViewSeekBarChapter.getMax()));
            EventBus.getDefault().post("notifyDownLoad");
        }
    }

    private void setInteractionAd() {
        // Shows the listen-gate ad. Error, success and an empty video list all lead to baiduyuyin.
        // onSuccess stores isShow as the next show flag for listen.
        ShowReadListenBookAdUtils.showInteractionAd(this, getSupportFragmentManager(), SharedPreferencesSign.Base_Ad_Read_Speech, new ShowReadListenBookAdUtils.OnInteractionAdListener() {
            @Override
            public void onError(String msg) {
                LogUtils.e("ad_log", msg);
                dismissDialog();
                baiduyuyin();
            }

            @Override
            public void onSuccess(boolean isShow) {
                LogUtils.e("ad_log", "onSuccess");
                dismissDialog();
                SharedPreferencesUtil.getInstance().putBoolean(SharedPreferencesSign.Base_Ad_Read_Speech_Show, isShow);
                baiduyuyin();
            }

            @Override
            public void show() {
                dismissDialog();
            }

            @Override
            public void onShowVideo(ReadListenBookAdBean.CusBean bean) {
                LogUtils.e("ad_log", "onShowVideo");
                if (bean.getVideo().size() != 0) {
                    // The stored image index rotates through the list and wraps to 0 past the end;
                    // for example, with 3 items and 3 stored, item 0 plays and 1 is stored. An
                    // item without both paths leaves the index as it is.
                    int imageIndex = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Ad_Read_Speech + "_image_index", 0);
                    if (imageIndex >= bean.getImages().size()) {
                        imageIndex = 0;
                    }
                    List<ReadListenBookAdBean.CusBean.CusItemBean> images = bean.getImages();
                    String videoPath = "";
                    String externalPath = "";
                    if (!TextUtils.isEmpty(images.get(imageIndex).getCus_path()) && !TextUtils.isEmpty(images.get(imageIndex).getCus_external_path())) {
                        videoPath = images.get(imageIndex).getCus_path();
                        externalPath = images.get(imageIndex).getCus_external_path();
                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.Base_Ad_Read_Speech + "_image_index", imageIndex + 1);
                    }
                    mApkPath = externalPath;
                    skipTime = Integer.parseInt(bean.getCus_skip_sec());
                    timeOut = Integer.parseInt(bean.getCus_timeout());
                    isVideoSkip = bean.getCus_able_skip().equals("1");
                    rlVideo.setVisibility(View.VISIBLE);
                    showVideo(videoPath, MD5Utils.getMD5String(videoPath) + ".mp4", 1);
                } else {
                    dismissDialog();
                    baiduyuyin();
                }
            }
        });
    }

    @Bind(R.id.tv_video_skip)
    TextView tvVideoSkip;

    boolean adInitFinish = false;
    /**
     * handler2 drives runAd once per second on the main thread. The skip, tap, error and
     * completion paths remove it.
     */
    private Handler handler2 = new Handler();
    //广告视频倒计时
    private Runnable runAd = new Runnable() {
        int currentPosition;
        int duration;

        @Override
        public void run() {
            try {
                currentPosition = videoView.getCurrentPosition() / 1000;
                duration = videoView.getDuration() / 1000;
                int time2 = duration - currentPosition;
                LogUtils.e("video_time_log", "time  = " + time2);
                LogUtils.e("video_time_log", "currentPosition  = " + currentPosition);
                LogUtils.e("video_time_log", "duration  = " + duration);

                if (time2 > 0) {
                    String ss = "S";
                    if (time2 <= (duration - skipTime) && isVideoSkip) {
                        adInitFinish = true;
                        ss = "S | 跳过";
                    }
                    tvVideoSkip.setText(time2 + ss);
                    if (currentPosition == duration) {
                        videoView.pause();
                        adInitFinish = true;
                        handler2.removeCallbacks(runAd);
                        return;
                    }
                } else {
                    timeOut--;
                    if (timeOut <= 0) {
                        adInitFinish = true;
                        handler2.removeCallbacks(runAd);
                        return;
                    }
                }
                handler2.postDelayed(runAd, 1000);
            } catch (Exception e) {

            }

        }

    };

    ShareDialog shareDialog;
    /**
     * Built once and reused until dismissed; the dismiss listener clears the field so the next
     * call builds it again. Copy puts Constant.NewApkUrl on the clipboard, then also passes it to
     * ZXingUtils.shareText.
     */
    public void showShareDialog() {
        if (shareDialog == null) {
            String sharecontent = "温馨提示：复制链接或二维码分享给好友我正在看《"+mCollBook.getTitle()+"》小说，免费阅读尽在"+AppUtils.getAppName(this)+"APP";
            shareDialog = ShareDialog.newInstance(sharecontent);
            shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
                @Override
                public void copy() {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", Constant.NewApkUrl);
                    if (cm != null) {
                        cm.setPrimaryClip(mClipData);
                    }
                    ToastUtils.showSingleToast("复制成功，可以发送给朋友们了。");
                    ZXingUtils.shareText(ReadActivity.this, Constant.NewApkUrl);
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

        if (!shareDialog.isAdded() && !shareDialog.isVisible() && !shareDialog.isRemoving()) {
            shareDialog.show(getSupportFragmentManager(), "FRAGMENT_ALL_DIALOG");
        }
    }

    //加载语音合成所需的so库
    private void baiduyuyin() {
        // Fetches the speech native libraries into the app root "libs" folder. After the fetch, it
        // copies them in and loads them, then moves on to offlineResources. Any Exception or
        // UnsatisfiedLinkError clears the loaded flag, closes the dialog and shows a toast.
        String so =  FileUtils.createRootPath(ReadActivity.this) + "/libs";
        LoadSoFileUtils.INSTANCE.loadSoListFile(this, so, new LoadSoFileUtils.LoadSoFileUtilsListener() {
            @Override
            public void init() {
                LogUtils.d("LoadSoFileUtils_log", "完成下载文件");
                List<String> soList = new ArrayList<>();
                soList.add("libBDSpeechDecoder_V1");
                soList.add("libbd_etts");
                soList.add("libbdtts");
                soList.add("libgnustl_shared");

                // Each library from "libs/armeabi" is handed to LoadSoFileUtils.loadSoFile.
                // System.load then opens the copies in the app's private "libs" directory by
                // absolute path, in the order written here.
                File dir = getDir("libs", Context.MODE_PRIVATE);
                String path2 = FileUtils.createRootPath(ReadActivity.this) + "/libs/armeabi";
                try {
                    for (int i = 0; i < soList.size(); i++) {
                        LogUtils.e("LoadSoFileUtils_log", "I  = " + LoadSoFileUtils.INSTANCE.loadSoFile(ReadActivity.this, path2, soList.get(i)));
                    }
                    LogUtils.e("LoadSoFileUtils_log", dir.getAbsolutePath());
                    System.load(dir.getAbsolutePath() + "/libBDSpeechDecoder_V1.so");
                    System.load(dir.getAbsolutePath() + "/libgnustl_shared.so");
                    System.load(dir.getAbsolutePath() + "/libbd_etts.so");
                    System.load(dir.getAbsolutePath() + "/libbdtts.so");
                    SharedPreferencesUtil.getInstance().putBoolean("com.lewenge.minread_so", true);
                    offlineResources();
                } catch (Exception | UnsatisfiedLinkError e) {
                    LogUtils.d("LoadSoFileUtils_log", e.toString());
                    SharedPreferencesUtil.getInstance().putBoolean("com.lewenge.minread_so", false);
                    dismissDialog();
                    ToastUtils.showLongToast("获取语音配置失败！");
                    e.printStackTrace();
                }
            }

            @Override
            public void initError(String error) {
                try {
                    SharedPreferencesUtil.getInstance().putBoolean("com.lewenge.minread_so", false);
                    dismissDialog();
                    ToastUtils.showLongToast("获取语音配置失败！");
                    LogUtils.e("LoadSoFileUtils_log", "error = " + error);
                }catch (Exception e){
                    LogUtils.e("LoadSoFileUtils_log","e = "+e);
                }
            }
        });
    }

    private void offlineResources() {
        // If the offline speech data is missing, it is downloaded first and toBaiDu runs when the
        // download reports init. A download error closes the dialog and shows a toast.
        if (!BDSpeakUtil.INSTANCE.checkOfflineResources()) {
            ToastUtils.showLongToast("正在为您加载语音配置，请稍等！");
            BDSpeakUtil.INSTANCE.downloadDat(new BDSpeakUtil.DownloadDatListener() {
                @Override
                public boolean init() {
                    toBaiDu();
                    return false;
                }

                @Override
                public boolean initError(@NotNull String error) {
                    dismissDialog();
                    ToastUtils.showLongToast("获取语音配置失败！");
                    LogUtils.e("LoadSoFileUtils_log", "error = " + error);
                    return false;
                }
            });
        } else {
            toBaiDu();
        }
    }

    private void toBaiDu() {
        // Stored credentials are used directly only while the current time is before
        // BAIDUYUYING_TIME. Past that, an online device fetches new ones through the presenter,
        // which answers in showBaiduYuyin or baiduYuYinError. Offline, stored credentials are used
        // whatever their age.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("BAIDUYUYING_APPID")) && System.currentTimeMillis() < SharedPreferencesUtil.getInstance().getLong("BAIDUYUYING_TIME", 0)) {
            Constant.speakAPP_ID = SharedPreferencesUtil.getInstance().getString("BAIDUYUYING_APPID");
            Constant.speakAPI_KEY = SharedPreferencesUtil.getInstance().getString("BAIDUYUYING_API_KEY");
            Constant.speakSECRET_KEY = SharedPreferencesUtil.getInstance().getString("BAIDUYUYING_SECRET_KEY");
            initBaidu();
        } else {
            if (NetworkUtils.isAvailable(this)) {
                LogUtils.i("BDSpeakUtil", "mPresenter.getBaiduYuyin();  = ");
                mPresenter.getBaiduYuyin();
            } else {
                if(!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("BAIDUYUYING_APPID"))){
                    Constant.speakAPP_ID = SharedPreferencesUtil.getInstance().getString("BAIDUYUYING_APPID");
                    Constant.speakAPI_KEY = SharedPreferencesUtil.getInstance().getString("BAIDUYUYING_API_KEY");
                    Constant.speakSECRET_KEY = SharedPreferencesUtil.getInstance().getString("BAIDUYUYING_SECRET_KEY");
                    LogUtils.i("BDSpeakUtil", "获取语音配置成功 ");
                    initBaidu();
                }else {
                    LogUtils.i("BDSpeakUtil", "获取语音配置失败 ");
                    dismissDialog();
                    ToastUtils.showLongToast("获取语音配置失败！");
                }
            }
        }
    }

    @Override
    public void showBaiduYuyin(List<String> list) {
        dismissDialog();
        // With at least three items, the first three are taken as app id, API key and secret,
        // stored, and given an expiry of now plus the "open_app_Refresh_time" preference. A
        // shorter list keeps the earlier values and starts the engine anyway.
        if (list.size() >= 3) {
            Constant.speakAPP_ID = list.get(0);
            Constant.speakAPI_KEY = list.get(1);
            Constant.speakSECRET_KEY = list.get(2);
            SharedPreferencesUtil.getInstance().putString("BAIDUYUYING_API_KEY", Constant.speakAPI_KEY);
            SharedPreferencesUtil.getInstance().putString("BAIDUYUYING_APPID", Constant.speakAPP_ID);
            SharedPreferencesUtil.getInstance().putString("BAIDUYUYING_SECRET_KEY", Constant.speakSECRET_KEY);
            SharedPreferencesUtil.getInstance().putLong("BAIDUYUYING_TIME", System.currentTimeMillis() + SharedPreferencesUtil.getInstance().getLong("open_app_Refresh_time"));
            initBaidu();
        } else {
            initBaidu();
        }
    }

    private void initBaidu() {
        LogUtils.i("BDSpeakUtil", "Constant.speakAPP_ID  = " + Constant.speakAPP_ID);
        // Starts the engine only when an app id is stored. init runs on a new thread while the
        // listener is set here. On init, startSpeech runs on the UI thread; printErrorMsg is
        // ignored.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("BAIDUYUYING_APPID"))) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BDSpeakUtil.INSTANCE.init();
                }
            }).start();
            BDSpeakUtil.INSTANCE.setBDSpeakUtilListener(new BDSpeakUtilListener() {
                @Override
                public void init() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            startSpeech();
                        }
                    });
                }

                @Override
                public void initError() {
                    try {
                        dismissDialog();
                        // Zeroing the expiry makes toBaiDu fetch new credentials on the next
                        // listen when online.
                        SharedPreferencesUtil.getInstance().putLong("BAIDUYUYING_TIME", 0L);
                        ToastUtils.showLongToast("获取语音配置失败！");
                    }catch (Exception e){
                        LogUtils.e("READACTIVITY_LOG","e  = "+e);
                        ToastUtils.showLongToast("获取语音配置失败！");
                    }
                }

                @Override
                public void printErrorMsg(String error) {

                }
            });
        } else {
            dismissDialog();
            ToastUtils.showLongToast("获取语音配置失败！");
        }
    }
}

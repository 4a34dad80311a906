/*
 * Lists the books that have cached chapters, shows each one's download state, starts chapter
 * downloads behind a video ad, and deletes selected books in an edit mode. The caller hands over
 * the download list and the shelf list through setBookDownLoadInfo before launching, and init
 * wraps the download list in an adapter that is also kept statically for getDownLoadAdapter. A
 * download request stores Position and Start, asks ShowVideoADUtils for an ad, and the ad
 * callbacks lead to downLoad, which posts a DownloadQueue to DownloadBookService2. Deletion
 * updates the shelf list, the cache and, for logged-in users, the server before the activity
 * relaunches itself.
 */
package com.zalratec.book.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zalratec.book.R;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.base.BaseActivity;
import com.zalratec.book.base.Constant;
import com.zalratec.book.bean.support.DownloadQueue;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.component.DaggerMainComponent;
import com.zalratec.book.db.BookDownLoadInfo;
import com.zalratec.book.db.BookShelfInfo;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.service.DownloadBookService2;
import com.zalratec.book.ui.adapter.BookDownLoadListAdapter;
import com.zalratec.book.ui.contract.BookDownLoadListContract;
import com.zalratec.book.ui.presenter.BookDownLoadListPresenter;
import com.zalratec.book.utils.FileUtils;
import com.zalratec.book.utils.GetApiUtil;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.MD5Utils;
import com.zalratec.book.utils.NetworkUtils;
import com.zalratec.book.utils.ScreenUtils;
import com.zalratec.book.utils.TCUtils;
import com.zalratec.book.utils.ToastUtils;
import com.zalratec.book.utils.UserUtils;
import com.zalratec.book.utils.adUtils.ShowVideoADUtils;
import com.zalratec.book.utils.adUtils.ad.SplashAdBean;
import com.zalratec.book.view.CustomerVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * The MVP view for BookDownLoadListPresenter; it also listens for the end of the ad video played
 * in rl_video.
 */
public class BookDownLoadListActivity extends BaseActivity implements BookDownLoadListContract.View, MediaPlayer.OnCompletionListener {


    @Bind(R.id.list)
    ListView list;
    @Bind(R.id.ll_delete_btn)
    LinearLayout ll_delete_btn;
    @Bind(R.id.ll_bottom_deleteview)
    LinearLayout ll_bottom_deleteview;
    /**
     * Built in init: objectAnimator1 slides the bottom delete bar up by 57dp and objectAnimator2
     * slides it back, each over 700 ms.
     */
    ObjectAnimator objectAnimator1, objectAnimator2;
    @Bind(R.id.tv_edit)
    TextView tv_edit;
    /**
     * Flipped by the edit button and after a confirmed delete, then passed to the adapter's
     * setEdit.
     */
    boolean isEdit = false;
    @Bind(R.id.tv_delete)
    TextView tv_delete;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.ll_nobook)
    LinearLayout ll_nobook;
    /**
     * Set by setBookDownLoadInfo before launch and given as is to the adapter, so the state
     * strings written by sestData and downLoad show up after notifyDataSetChanged.
     */
    static ArrayList<BookDownLoadInfo> bookDownLoadInfos;
    static BookDownLoadListAdapter bookDownLoadListAdapter;
    private BookDownLoadListAdapter ownAdapter;
    /**
     * Holds the is_checked flags toggled by row clicks; postDelet removes the checked entries and
     * saves the rest.
     */
    static List<BookShelfInfo> bookShelfLists;
    @Inject
    BookDownLoadListPresenter mPresenter;
    Dialog dialog;
    /**
     * Count of checked shelf entries; it drives the delete label and whether the delete button is
     * enabled.
     */
    int checked_number = 0;

    /**
     * Passed to showVideoAD with each request and set true by the ad callbacks and by downLoad.
     */
    boolean isShowAd = false;

    /**
     * Index into bookDownLoadInfos and first chapter, both stored by onDownLoad and read later by
     * downLoad.
     */
    int Position = -1;
    int Start = -1;
    @Bind(R.id.rl_video_view)
    RelativeLayout rl_video_view;
    @Bind(R.id.rl_video)
    RelativeLayout rlVideo;
    @Bind(R.id.video_view)
    CustomerVideoView videoView;
    /**
     * Link opened when the ad is tapped; while it is empty, taps on the ad do nothing.
     */
    private String mApkPath = "";
    private String mMP4Path = "";

    @Bind(R.id.tv_video_skip)
    TextView tvVideoSkip;
    /**
     * skipTime is the seconds of playback before skipping is offered, timeOut the ticks runAd
     * waits while no remaining time can be read, isVideoSkip whether the ad allows skipping, and
     * adInitFinish the gate for the skip buttons.
     */
    int skipTime = 3;
    int timeOut = 3;
    boolean isVideoSkip = true;
    boolean isFinish = false;
    boolean adInitFinish = false;

    @Override
    public int getLayoutId() {
        // Besides returning the layout, this lets the content draw under the status bar with dark
        // status icons and sets the BaseActivity field statusBarColor to white.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        statusBarColor = ContextCompat.getColor(this, R.color.white);
        return R.layout.activity_book_downloadlist;
    }

    public static void startActivity(Context context, String bookId) {
        Intent intent = new Intent(context, BookDownLoadListActivity.class);
        intent.putExtra("bookId", bookId);
        context.startActivity(intent);
    }

    /**
     * Opens the list for a result with request code 20; context is cast to Activity, so a
     * non-Activity context throws ClassCastException.
     */
    public static void startActivity(Context context, String bookId, String curentChapter, String fromActivity) {
        Intent intent = new Intent(context, BookDownLoadListActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("curent_chapter", curentChapter);
        intent.putExtra("fromActivity", fromActivity);
        ((Activity) context).startActivityForResult(intent, 20);
    }

    /**
     * Stores the references without copying, so the state changes and removals made here also
     * reach the caller's lists.
     */
    public static void setBookDownLoadInfo(ArrayList<BookDownLoadInfo> bookDownLoadInfos1, List<BookShelfInfo> bookShelfLists1) {
        bookDownLoadInfos = bookDownLoadInfos1;
        bookShelfLists = bookShelfLists1;
    }

    public static BookDownLoadListAdapter getDownLoadAdapter() {
        return bookDownLoadListAdapter;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Dagger fills mPresenter here; it is attached to this view in initDatas.
        DaggerMainComponent
                .builder()
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initDatas() {
        TCUtils.onEvent(this, "缓存管理", "DownLoad", "DownLoad", "DownLoad");
        mPresenter.attachView(this);

        sestData();
    }

    /**
     * 设置状态
     */
    private void sestData() {
        // Derives each book's state: "3" when downloaded_count reaches the chapter count,
        // otherwise "2" if the book heads DownloadBookService2.downloadQueues, "1" if it is queued
        // further back, "0" if it is not queued. Example: chapter_count "120", downloaded_count
        // "80", book at queue index 2 gives "1". downloaded_count goes through Integer.valueOf, so
        // it must be plain digits. A null list is left alone.
        if (bookDownLoadInfos != null) {
            for (int k = 0; k < bookDownLoadInfos.size(); k++) {

                LogUtils.i("bookDownLoadInfos", "bookDownLoadInfos.get(i).getChapter_count() = " + bookDownLoadInfos.get(k).getChapter_count());
                LogUtils.i("bookDownLoadInfos", "bookDownLoadInfos.get(i).getDownloaded_count() = " + bookDownLoadInfos.get(k).getDownloaded_count());
                int chapterSum = abnormalTextToInt(bookDownLoadInfos.get(k).getChapter_count(), 0);
                if (Integer.valueOf(bookDownLoadInfos.get(k).getDownloaded_count()) < chapterSum) {//未下载完成

                    List<DownloadQueue> downloadQueues = DownloadBookService2.downloadQueues;
                    boolean isDowning = false;
                    boolean isIndexZero = false;//判断是不是队列正在下载中
                    if (downloadQueues != null) {
                        for (int i = 0; i < downloadQueues.size(); i++) {
                            // The loop does not stop at the first match, so if a book appears at
                            // index 0 as well as further back, it still counts as downloading.
                            if (downloadQueues.get(i).bookId.equals(bookDownLoadInfos.get(k).getBook_id())) {
                                if (i == 0) {
                                    isIndexZero = true;
                                }
                                isDowning = true;
                            }
                        }
                    }

                    if (isDowning) {
                        if (isIndexZero)
                            bookDownLoadInfos.get(k).setDownload_state("2");//正在下载
                        else
                            bookDownLoadInfos.get(k).setDownload_state("1");//等待缓存
                    } else
                        bookDownLoadInfos.get(k).setDownload_state("0");//暂停

                } else//下载完成
                    bookDownLoadInfos.get(k).setDownload_state("3");

            }
        }
    }

    /**
     * Drops every non-digit character before parsing, so "12a3" gives 123 and "-5" gives 5. A null
     * string, a string with no digits, or a number too large for an int, such as "99999999999",
     * throws inside the try and returns defaultinteger.
     */
    public static Integer abnormalTextToInt(String s, Integer defaultinteger) {
        try {
            return Integer.parseInt(Pattern.compile("[^0-9]").matcher(s).replaceAll("").trim());
        } catch (Exception e) {
            return defaultinteger;
        }
    }

    @Override
    public void configViews() {
        // Registers with ReaderApplication; onDestroy removes it through exit.
        ReaderApplication.getsInstance().addActivity(this);
        init();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // 如果请求被拒绝，那么通常grantResults数组为空
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // When storage request 1 is granted, init runs again: it rebuilds the adapter and
                // animators and registers the row listener again.
                init();
            } else {
                ToastUtils.showLongToast("暂无存储权限，无法缓存书籍,请开启存储权限");
            }

        }
    }

    private void init() {

        // The adapter shares the static list and replaces any adapter left by an earlier instance.
        bookDownLoadListAdapter = new BookDownLoadListAdapter(this, bookDownLoadInfos);
        ownAdapter = bookDownLoadListAdapter;
        bookDownLoadListAdapter.setListView(list);
        list.setAdapter(bookDownLoadListAdapter);

        changeNoBookView();
        // The delete button stays disabled until a row is checked.
        ll_delete_btn.setEnabled(false);
        objectAnimator1 = ObjectAnimator.ofFloat(ll_bottom_deleteview, "translationY", 0, -ScreenUtils.dpToPx(57));
        objectAnimator1.setDuration(700);
        objectAnimator2 = ObjectAnimator.ofFloat(ll_bottom_deleteview, "translationY", -ScreenUtils.dpToPx(57), 0);
        objectAnimator2.setDuration(700);

        bookDownLoadListAdapter.setOnItemClickListener(new BookDownLoadListAdapter.OnItemClickListener() {
            @Override
            public void onClick(String boolId, boolean isCheck) {
                LogUtils.e("book_down", "bookDownLoadListAdapter.setOnItemClickListener");
                LogUtils.e("book_down", "bookShelfLists.size()  = " + bookShelfLists.size());
                for (int i = 0; i < bookShelfLists.size(); i++) {
                    if (bookShelfLists.get(i).getBook_id().equals(boolId)) {
                        bookShelfLists.get(i).setIs_checked(isCheck);
                        if (isCheck)
                            checked_number += 1;
                        else
                            checked_number -= 1;
                    }
                }
                tv_delete.setText("删除（" + checked_number + "）");
                ll_delete_btn.setEnabled(checked_number >= 1);
            }

            @Override
            public void OnReadActivity(String bookId) {
                // Makes onResume recompute the states when the user comes back from the book page.
                isRead = true;
                BookDetailActivity3.startActivity(BookDownLoadListActivity.this, bookId, "");
            }

            /**
             * 开始下载
             */
            @Override
            public void onDownLoad(int position, int start) {
                // Position and Start are kept for downLoad(), which runs only after the ad flow
                // ends: on ad error, success, completion, skip, ad click, countdown timeout or
                // missing network.
                Position = position;
                Start = start;
                showDialog();
                // A loading dialog covers the wait; show() removes it once the ad appears, and
                // onError or onSuccess go straight to the download.
                ShowVideoADUtils.showVideoAD(BookDownLoadListActivity.this, getSupportFragmentManager(), isShowAd, bookDownLoadInfos.get(position).getBook_id(), new ShowVideoADUtils.OnVideoADListener() {
                    @Override
                    public void onShowVideo(SplashAdBean bean) {
                        // The ad bean's skip and timeout fields go through parseInt, so they must
                        // be numeric. Skipping is allowed only when cus_able_skip is exactly "1".
                        // The local cache name is the MD5 of the video URL plus ".mp4".
                        mApkPath = bean.getCus_external_path();
                        skipTime = Integer.parseInt(bean.getCus_skip_sec());
                        timeOut = Integer.parseInt(bean.getCus_timeout());
                        isVideoSkip = bean.getCus_able_skip().equals("1");
                        rlVideo.setVisibility(View.VISIBLE);
                        showVideo(bean.getCus_video_path(), MD5Utils.getMD5String(bean.getCus_video_path()) + ".mp4");
                    }

                    @Override
                    public void show() {
                        dismissDialog();
                    }

                    @Override
                    public void onError(String mes) {
                        isShowAd = true;
                        dismissDialog();
                        downLoad();
                    }

                    @Override
                    public void onSuccess() {
                        isShowAd = true;
                        dismissDialog();
                        downLoad();
                    }

                });

            }
        });
    }

    private void showVideo(String cus_video_path, String videoPath) {
        // An empty ad URL returns here without playing anything.
        if (!TextUtils.isEmpty(cus_video_path)) {
            //判断本地是否有缓存视频
            boolean isSave = FileUtils.isMp4FileExist(videoPath);
            Log.e("File_video_log", "isSave  =  " + isSave);

            if (isSave) {//文件已存在
                //播放本地
                String path = FileUtils.getVideoFiles(videoPath);
                showVideoUrl(path);

            } else {//文件不存在
                // When nothing is cached, the video is saved in the background and streamed from
                // the URL at the same time. With no network the ad overlay is hidden and the
                // download is queued.
                if (NetworkUtils.isAvailable(BookDownLoadListActivity.this)) {//网络可用
                    //异步下载
                    FileUtils.saveVideoToFile(cus_video_path, videoPath);
                    //播放网络
                    showVideoUrl(cus_video_path);
                } else {
                    dismissDialog();
                    rlVideo.setVisibility(View.GONE);
                    downLoad();
                }
            }
        }
    }

    private void showVideoUrl(String path) {
        // Plays from the start with this activity as completion listener, then begins the
        // countdown.
        videoView.setVideoPath(path);
        videoView.seekTo(0);
        videoView.requestFocus();//取得焦点
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {


            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // On a playback error the overlay and countdown are removed; returning false marks
                // the error as not handled by this listener.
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

        // An uptime of 0 is already past, so the first countdown tick runs on the next pass of the
        // main loop.
        handler2.postAtTime(runAd, 0);


    }

    @OnClick({R.id.rl_video_view, R.id.tv_to})
    void videoView(View view) {
        // Acts only when the ad has a link: the overlay closes, the download is queued first, and
        // then an ACTION_VIEW intent opens the link. If no app can open it, the error is only
        // logged and the download stays queued.
        if (!TextUtils.isEmpty(mApkPath)) {
            isFinish = true;
            rlVideo.setVisibility(View.GONE);
            handler2.removeCallbacks(runAd);
            videoView.pause();
            downLoad();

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

    @OnClick({R.id.tv_video_skip, R.id.iv_video_skip})
    void videoSkip(View view) {
        // Skip buttons work only once adInitFinish is set (skipTime seconds played, or playback
        // done) and the ad allows skipping.
        if (adInitFinish && isVideoSkip) {
            LogUtils.e("video_time_log", "videoSkip  = ");
            handler2.removeCallbacks(runAd);
            videoView.pause();
            rlVideo.setVisibility(View.GONE);
            downLoad();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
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

    private void downLoad() {
        // Marks the row "1" (waiting) at once so the list updates before the service runs, then
        // queues the book from Start with the total chapter count. That count goes through
        // Integer.valueOf here, so it must be plain digits, unlike the tolerant parse in sestData.
        bookDownLoadInfos.get(Position).setDownload_state("1");
        bookDownLoadListAdapter.notifyDataSetChanged();

        DownloadBookService2.post(mContext, new DownloadQueue(bookDownLoadInfos.get(Position).getBook_id(), null, Start, Integer.valueOf(bookDownLoadInfos.get(Position).getChapter_count())));
        isShowAd = true;
    }

    /**
     * Created with the activity, so runAd ticks run on the main thread and may touch views.
     */
    private Handler handler2 = new Handler();
    // 每秒刷新广告视频的倒计时与跳过按钮
    private Runnable runAd = new Runnable() {
        // Whole seconds worked out again on each tick.
        int time, duration, currentPosition;

        @Override
        public void run() {
            try {

                dismissDialog();

                // Example: duration 15000 ms and position 4200 ms give duration 15,
                // currentPosition 4 and time 11. With skipTime 3, 11 <= 12, so the label reads
                // "11S | 跳过".
                currentPosition = videoView.getCurrentPosition() / 1000;
                duration = videoView.getDuration() / 1000;
                time = duration - currentPosition;

                LogUtils.e("video_time_log", "time  = " + time);
                LogUtils.e("video_time_log", "currentPosition  = " + currentPosition);
                LogUtils.e("video_time_log", "duration  = " + duration);

                // Before the player knows the duration, getDuration returns -1, which integer
                // division makes 0, so time is not positive and the timeout branch counts down.
                if (time > 0) {
                    String word = "S";
                    if (time <= duration - skipTime) {
                        adInitFinish = true;
                        word = "S | 跳过";
                    }
                    tvVideoSkip.setText(time + word);
                    // In the last second the video is paused, the countdown hidden and the ad
                    // finished.
                    if (currentPosition == duration - 1) {
                        videoView.pause();
                        tvVideoSkip.setVisibility(View.GONE);
                        onCompletion(null);
                        return;
                    }
                } else {

                    // With timeOut 3, three ticks without a readable duration (about three
                    // seconds) give up on the ad and queue the download.
                    timeOut--;
                    if (timeOut <= 0) {
                        adInitFinish = true;
                        handler2.removeCallbacks(runAd);
                        downLoad();
                        rlVideo.setVisibility(View.GONE);
                        return;
                    }

                }
                // Schedules the next tick one second later; each branch that ends the ad returns
                // before reaching this.
                handler2.postDelayed(runAd, 1000);
            } catch (Exception e) {


            }


        }
    };

    boolean isRead = false;

    @Override
    protected void onResume() {
        super.onResume();
        try {
            LogUtils.e("book_down_log", "isRead = " + isRead);
            if (bookDownLoadListAdapter != null && isRead) {
                sestData();
                LogUtils.e("book_down_log", "bookDownLoadListAdapter = " + bookDownLoadListAdapter.getCount());
                bookDownLoadListAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            LogUtils.e("book_down_log", "e = " + e.toString());

        }
    }

    public void changeNoBookView() {
        try {
            // An empty list shows the no-book view instead of the list; a null list throws and is
            // only printed.
            if (bookDownLoadInfos.size() == 0) {
                visible(ll_nobook);
                gone(list);
            } else {
                gone(ll_nobook);
                visible(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.ll_back, R.id.ll_delete_btn, R.id.tv_edit})
    public void onclick(View v) {
        switch (v.getId()) {
            // Back asks ReaderApplication to finish other activities, named by MainActivity2's
            // class name, and falls back to finishing only this activity if that throws.
            case R.id.ll_back:
                try {
                    ReaderApplication.getsInstance().finishOtherActivity(MainActivity2.class.getName());
                } catch (Exception e) {
                    finish();
                }
                break;
            case R.id.ll_delete_btn:
                // Confirming removes the checked books, slides the delete bar away and leaves edit
                // mode.
                dialog = new Dialog(BookDownLoadListActivity.this, R.style.dialog_loading);
                dialog.setContentView(R.layout.dialog_readbook_add_bookshelf);
                ((TextView) dialog.findViewById(R.id.tv_info_title)).setText("删除书籍");
                ((TextView) dialog.findViewById(R.id.tv_info_content)).setText("是否删除所选书籍？");
                ((TextView) dialog.findViewById(R.id.tv_addbookshelf)).setText("确定");
                dialog.findViewById(R.id.tv_addbookshelf).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        postDelet();
                        objectAnimator2.start();
                        tv_edit.setText("编辑");
                        isEdit = !isEdit;
                        bookDownLoadListAdapter.setEdit(isEdit);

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
            case R.id.tv_edit:
                // Entering or leaving edit mode first clears and cancels the service queue, then
                // marks every unfinished book "0" (paused). The finally block flips edit mode even
                // if the list is null.
                DownloadBookService2.clear();
                DownloadBookService2.cancel();
                try {
                    for (int i = 0; i < bookDownLoadInfos.size(); i++) {
                        if (!bookDownLoadInfos.get(i).getDownload_state().equals("3")) {
                            bookDownLoadInfos.get(i).setDownload_state("0");
                        }
                    }
                } catch (Exception e) {
                } finally {

                    if (!isEdit) {
                        objectAnimator1.start();
                        tv_edit.setText("完成");
                    } else {
                        objectAnimator2.start();
                        tv_edit.setText("编辑");
                    }
                    isEdit = !isEdit;
                    bookDownLoadListAdapter.setEdit(isEdit);
                }


                break;


        }
    }

    public void postDelet() {
        List<String> deletIds = new ArrayList<>();
        // Walks the shelf list backwards so that removing by index does not skip the next entry.
        for (int i = bookShelfLists.size() - 1; i >= 0; i--) {
            if (bookShelfLists.get(i).is_checked()) {
                deletIds.add(bookShelfLists.get(i).getBook_id());
                CacheManager.getInstance().deleteBookAndBookInfo(bookShelfLists.get(i).getBook_id());
                bookShelfLists.remove(i);

            }
        }

        List<BookDownLoadInfo> removeInfo = new ArrayList<>();
        // Download rows are removed by their own is_checked flag, which is separate from the shelf
        // entries' flag.
        for (int i = 0; i < bookDownLoadInfos.size(); i++) {
            if(bookDownLoadInfos.get(i).is_checked()){
                removeInfo.add(bookDownLoadInfos.get(i));
            }
        }
        bookDownLoadInfos.removeAll(removeInfo);


        CacheManager.getInstance().saveBookShelfInfos(bookShelfLists);
        bookDownLoadListAdapter.notifyDataSetChanged();
        // Only logged-in users with at least one deleted book go to the server; the restart then
        // waits for deleteBookShelf. Everyone else restarts at once.
        if (deletIds.size() > 0 && UserUtils.isLogin()) {
            String bookIds = "";
            for (int i = 0; i < deletIds.size(); i++) {
                // Ids "a" and "b" build ",a,b", and dropping the first character gives "a,b".
                bookIds += "," + deletIds.get(i);
            }
            if (bookIds.contains(",")) {
                bookIds = bookIds.substring(1);
            }


            // Alternating keys and values that GetApiUtil.getUrl turns into the delete request.
            List<String> values = new ArrayList<>();
            values.add("app_id");
            values.add(Constant.URL_APP_ID);
            values.add("book_id");
            values.add(bookIds);
            values.add("token");
            values.add(UserUtils.getUserToken());
            values.add("user_id");
            values.add(UserUtils.getUserId());
            String url1 = GetApiUtil.getUrl(Constant.Delete_BookShelf, values);

            mPresenter.deleteBoookShelf(url1);
        } else {
            restartActivity();


        }

        // Posted in both branches so other screens can reload the shelf.
        EventBus.getDefault().post("changBoolShelf");
    }

    private void restartActivity() {
        // Relaunches without extras; the new instance uses the static lists that postDelet has
        // already trimmed.
        Intent intent = new Intent(this, BookDownLoadListActivity.class);
        finish();
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick reaches views after destruction.
        handler2.removeCallbacks(runAd);
        // Clears the static references, unless a newer instance now owns them, so the adapter and
        // this activity are not reachable after destruction.
        if (bookDownLoadListAdapter == ownAdapter) {
            bookDownLoadListAdapter = null;
            bookDownLoadInfos = null;
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        // Pairs with addActivity in configViews.
        ReaderApplication.getsInstance().exit(this);

    }

    @Override
    public void showError() {

    }

    @Override
    public void complete() {

    }

    @Override
    public void deleteBookShelf() {
        restartActivity();
    }

}

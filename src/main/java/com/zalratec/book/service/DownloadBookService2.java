/*
 * Downloads a book's chapters in the background and reports progress through EventBus. Requests
 * arrive as DownloadQueue events in addToDownloadQueue. It adds new book ids to the static queue
 * and, when no download is running, starts a thread that fetches the chapter list. If the first
 * list URL returns code 2, the thread tries a second URL, then hands the queue head to a
 * BookDownloadTask. That task walks the chapter range, skips chapters already stored, fetches the
 * rest with download (falling back to getChapterList), and posts progress and messages.
 * downloadQueues, isBusy and canceled are shared by the main thread, the worker thread and the
 * task. Whenever a book ends or fails, the head is removed, isBusy is cleared and an empty
 * DownloadQueue is posted to start the next book, unless a cancel empties the queue instead.
 */
package com.zalratec.book.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zalratec.book.R;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.api.BookApi;
import com.zalratec.book.api.support.Logger;
import com.zalratec.book.api.support.LoggingInterceptor;
import com.zalratec.book.base.Constant;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.BookChapterList3;
import com.zalratec.book.bean.BookMixAToc;
import com.zalratec.book.bean.ChapterRead;
import com.zalratec.book.bean.HtmlRegex;
import com.zalratec.book.bean.support.DownloadChapterList;
import com.zalratec.book.bean.support.DownloadMessage;
import com.zalratec.book.bean.support.DownloadProgress;
import com.zalratec.book.bean.support.DownloadQueue;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.read.model.bean.BookChapterBean;
import com.zalratec.book.read.model.bean.ChapterInfoBean;
import com.zalratec.book.read.model.local.BookRepository;
import com.zalratec.book.utils.AppUtils;
import com.zalratec.book.utils.EncryptUtils;
import com.zalratec.book.utils.GetTxtUrlUtils;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.NetworkUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.StringUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.mozilla.universalchardet.UniversalDetector;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/*
 *  下载小说内容
 */
public class DownloadBookService2 extends JobIntentService {

    /**
     * Set by enqueueWork and used by post(Context, DownloadQueue, false) instead of its own
     * argument, so enqueueWork must have run once before that overload is called with isQueue
     * false.
     */
    public static Context mContext;
    /**
     * Chapter list last built by getBookMixAToc or getBookMixAToc2; the worker thread copies it
     * into the queue head only after one of them returned 1.
     */
    List<BookMixAToc.mixToc.Chapters> chapterList;
    /**
     * Page rules for regularUrl and regularContent; it must be set before either is called, since
     * both dereference regex.getData() without a null check.
     */
    HtmlRegex regex;
    /**
     * Retrofit-style API taken from the application component in onCreate; every network method
     * here depends on onCreate having run first.
     */
    public BookApi bookApi;

    //下载队列
    public static List<DownloadQueue> downloadQueues = new ArrayList<>();
    //是否忙碌，下载中为true
    public boolean isBusy = false;
    //由于分页，这里是保存所有页的内容
    String chapterContent ="";
    /**
     * Overwritten by every successful chapter callback in download and getChapterList, so it only
     * ever holds the last chapter fetched.
     */
    ChapterInfoBean chapterInfoBeanReturn = null;
    //是否点击了停止按钮
    public static boolean canceled = false;

    /**
     * Created lazily by addSubscrebe; unSubscribe ends every subscription added so far.
     */
    protected CompositeSubscription mCompositeSubscription;
    /**
     * Job id handed to JobIntentService.enqueueWork; JobIntentService expects the same id on every
     * enqueue for this service class.
     */
    public static final int JOB_ID = 1;

    /**
     * 判断某个服务是否正在运行的方法
     *
     * @param mContext
     * @return true if service is already running, false if not running
     */
    public static boolean isServiceRunning(Context mContext) {
        // Asks the ActivityManager for at most 200 running services and returns true as soon as
        // one has this class's fully qualified name; the name is a literal, so renaming or moving
        // the class needs this string changed too.
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices =
                manager.getRunningServices(200);
        for (ActivityManager.RunningServiceInfo runningService : runningServices) {
            Log.i("服务运行1：", "name  = " + runningService.service.getClassName());
            if ("com.zalratec.book.service.DownloadBookService2".equals(runningService.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does no work itself; enqueueing only gets the service created, so that onCreate registers it
     * with EventBus, and downloads are then driven by the DownloadQueue events it receives.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
    }

    /**
     * Convenience method for enqueuing work in to this service.
     */
    static public void enqueueWork(Context context, Intent work) {
        // Remembered so the static post overload can enqueue work later without a context of its
        // own.
        mContext = context;
        enqueueWork(context, DownloadBookService2.class, JOB_ID, work);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lets addToDownloadQueue receive every DownloadQueue posted by the static
        // post methods; events posted before the service exists reach no subscriber here.
        EventBus.getDefault().register(this);
        LoggingInterceptor httpLoggingInterceptor = new LoggingInterceptor(new Logger());
        httpLoggingInterceptor.setLevel(LoggingInterceptor.Level.BODY);
        // Must happen before any download starts, because getBookMixAToc, download and
        // getChapterList all call bookApi.
        bookApi = ReaderApplication.getsInstance().getAppComponent().getReaderApi();
        LogUtils.d("DownloadBookService2", "onCreate= ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("DownloadBookService2", "onDestroy= ");
    }




    //发送事件
    public static void post(Context con, DownloadQueue downloadQueue, boolean isQueue) {
        LogUtils.i("lgh_down", "post");
        // When the event is not a queue-internal one, work is enqueued first so the service is
        // created and registered before the event goes out; the con argument is ignored in favour
        // of the stored mContext.
        if (!isQueue) {
            Intent intent = new Intent();
            enqueueWork(mContext, intent);
        }
        EventBus.getDefault().post(downloadQueue);
    }

    //发送事件
    public static void post(Context con, DownloadQueue downloadQueue) {
        // Posts without enqueueing, so it only reaches a service instance that is already
        // registered; the context argument is not read.
        LogUtils.i("lgh_down", "post");
        EventBus.getDefault().post(downloadQueue);
    }

    //发送事件
    public static void post(DownloadQueue downloadQueue) {
        LogUtils.i("lgh_down", "post");
        EventBus.getDefault().post(downloadQueue);
    }

    //发送事件
    public void post(DownloadProgress downloadProgress) {
        try {
            // Reads the cached chapter-list JSON that getBookMixAToc saved for the book and fills
            // chapter_count with its data size; any parse error is swallowed and the finally block
            // still posts the progress event, then with the count it already had.
            if (!TextUtils.isEmpty(CacheManager.getInstance().getChapterFile(downloadProgress.bookId))) {
                BookChapterList3 chapterList3 = GsonUtils.GsonToBean(CacheManager.getInstance().getChapterFile(downloadProgress.bookId), BookChapterList3.class);
                downloadProgress.chapter_count = chapterList3.getData().size();
            }
        } catch (Exception e) {

        } finally {
            EventBus.getDefault().post(downloadProgress);
        }


    }

    /**
     * 返回该书章节的总条数
     */
    //发送事件
    public void post(DownloadChapterList downloadChapterList) {
        // Tells listeners how many chapters the fetched list has, as built in getBookMixAToc or
        // getBookMixAToc2.
        EventBus.getDefault().post(downloadChapterList);
    }

    private void post(DownloadMessage downloadMessage) {
        EventBus.getDefault().post(downloadMessage);
    }


    /**
     * 添加下载事件，如果已存在下载队列中，则告知前端
     *
     * @param downloadQueue 下载队列
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void addToDownloadQueue(DownloadQueue downloadQueue) {
        // Runs on the main thread and is synchronized, so queue checks and the isBusy flip cannot
        // interleave between two events. An event with an empty or null bookId skips registration
        // and only reaches the start check below.
        LogUtils.d("lgh_down", "addToDownloadQueue:" + downloadQueue.bookId + "," + downloadQueue.countChapters);

        if (!TextUtils.isEmpty(downloadQueue.bookId)) {


            // A non-cancel request also posts a fresh DownloadQueue that comes back into this
            // subscriber; a cancel request empties the whole queue before this book is added.
            if (!downloadQueue.isCancel) {
                post(new DownloadQueue());
                LogUtils.d("lgh_downs", "queue.isCancel  = " + downloadQueue.isCancel);
            } else {
                downloadQueues.clear();
                LogUtils.d("lgh_downs", "queue.isCancel  = " + downloadQueue.isCancel);
            }


            //如果已存在则提示用户
            boolean exist = false;
            LogUtils.d("lgh_downs", "downloadQueues.size()  = " + downloadQueues.size());
            // Duplicates are found by bookId alone; stored entries always have a non-empty bookId
            // because only those reach the add below.
            for (int i = 0; i < downloadQueues.size(); i++) {
                LogUtils.e("lgh_down", "downloadQueues.get(i).bookId  = " + downloadQueues.get(i).bookId);
                if (downloadQueues.get(i).bookId.equals(downloadQueue.bookId)) {
                    LogUtils.e("lgh_down", "addToDownloadQueue:exists");
                    exist = true;
                    break;
                }
            }
            // The early return also skips the start check, so a duplicate request never starts a
            // worker by itself.
            if (exist) {
                post(new DownloadMessage(downloadQueue.bookId, "当前缓存任务已存在", false));
                return;
            }

            //如果不存在则加入下载队列
            downloadQueues.add(downloadQueue);

            LogUtils.i("lgh_down", "addToDownloadQueue");
            LogUtils.e("lgh_down", "addToDownloadQueue:" + downloadQueue.bookId);
            post(new DownloadMessage(downloadQueue.bookId, "成功加入缓存队列", false));
        }

        try {
            // isBusy is set here on the main thread inside the lock before the thread starts, so a
            // second event arriving meanwhile sees it and does not start a second worker.
            if (downloadQueues.size() > 0 && !isBusy) {
                isBusy = true;
                // A cancel is meant for the task running then; it must not stop a new one.
                canceled = false;
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        //获取章节全部目录
                        int getChapterListSuccess = getBookMixAToc(downloadQueues.get(0).bookId);
                        LogUtils.i("lgh_down", "getChapterListSuccess  = " + getChapterListSuccess);
                        if (getChapterListSuccess == 2) {
                            getChapterListSuccess = getBookMixAToc2(downloadQueues.get(0).bookId);
                        }
                        // With no network the head entry is dropped and the lock released. The
                        // next book is then started by posting an empty DownloadQueue, unless
                        // cancel() was called meanwhile, in which case every queued book is
                        // dropped; canceled is reset either way.
                        if (getChapterListSuccess == 1000) {
                            //断网
                            LogUtils.i("down_book_url", "getChapterListSuccess  = " + getChapterListSuccess);
                            if (downloadQueues.size() != 0) {
                                downloadQueues.remove(0);
                            }
                            isBusy = false;
                            if (!canceled) {
                                post(new DownloadQueue());
                            } else {
                                downloadQueues.clear();
                            }
                            canceled = false;
                        } else {
                            LogUtils.i("lgh_down", "getChapterListSuccess  = " + getChapterListSuccess);
                            if (getChapterListSuccess == 1) {
                                //下载当前本书
                                if (downloadQueues.size() > 0) {
                                    //将获取到的队列赋值
                                    downloadQueues.get(0).list = chapterList;
                                    // An end of 0 means "to the last chapter": with a 120-chapter
                                    // list, end becomes 120. A non-zero end is kept as requested.
                                    if (downloadQueues.get(0).end == 0) {
                                        downloadQueues.get(0).end = chapterList.size();
                                    }
                                    LogUtils.i("lgh_down", downloadQueues.get(0).end + "  开始下载1  =" + chapterList.size());
                                    // From here isBusy stays true until BookDownloadTask finishes
                                    // and releases it.
                                    downloadBook(downloadQueues.get(0));
                                }
                            } else {//失败了
                                // Same cleanup as the no-network case; the finally makes sure
                                // isBusy is released even if removing the head throws.
                                try {
                                    if (downloadQueues.size() > 0) {
                                        downloadQueues.remove(0);
                                    }
                                } catch (Exception e) {
                                } finally {
                                    isBusy = false;
                                    if (!canceled) {
                                        post(new DownloadQueue());
                                    } else {
                                        downloadQueues.clear();
                                    }
                                    canceled = false;
                                }
                            }
                        }
                    }
                }.start();
            }
        } catch (Exception e) {
        }

    }


    /**
     * 清除所有任务
     */
    public static void clear() {
        // Only empties the queue; a download already running carries on and will try to remove its
        // own entry when it ends.
        try {
            downloadQueues.clear();
        } catch (Exception e) {
        }
    }


    public synchronized void downloadBook(DownloadQueue downloadQueue) {
        // The task holds the service only weakly and copies the queue entry's list and range, so
        // later edits to these fields of the entry do not change a running task.
        BookDownloadTask bookTask = new BookDownloadTask(this);
        bookTask.downloadQueue = downloadQueue;
        bookTask.list = downloadQueue.list;
        LogUtils.i("lgh_down", "开始下载2  =" + bookTask.list.size());

        bookTask.bookId = downloadQueue.bookId;
        bookTask.start = downloadQueue.start;
        bookTask.end = downloadQueue.end;
        // The shared thread pool runs doInBackground off the main thread, which download and
        // getChapterList need, because they block while waiting for callbacks delivered on the
        // main thread.
        bookTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches one chapter's JSON and blocks the caller until a callback has set a result. It
     * returns 1 on success (onNext or onCompleted), 1000 on UnknownHostException and 2 for any
     * other error, HTTP 404 included, which makes the caller retry with getChapterList. Called on
     * the main thread it would wait forever, because the callbacks are delivered there.
     */
    private int download(String bookId, String url, String title, int i, int chapterId, String osType, int chapterCount) {
        // One-element arrays let the anonymous Observer write results the enclosing method can
        // read, because captured locals must be effectively final.
        int result[] = {-1};
        Log.i("--", "--开始");
        //记录onNext调用次数
        int nums[] = {0};

        // Private monitor shared only by this call's onNext notify and the wait loop below.
        Object object = new Object();
        addSubscrebe(bookApi.getChapterRead2(url, new HashMap<String, String>())
                .subscribeOn(Schedulers.immediate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        // Also reports success when the stream completes; if onNext already set 1
                        // this changes nothing.
                        result[0] = 1;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException) {
                            result[0] = 1000;
                        } else if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            int code = httpException.code();
                            // A 404 and every other HTTP status both give 2, so the caller makes
                            // the same fallback request for all of them.
                            if (code == 404) {
                                result[0] = 2;
                                LogUtils.i("lgh_chapter", "result[0]  = " + result[0]);
                            } else {
                                result[0] = 2;
                            }
                        } else {
                            result[0] = 2;
                        }
                    }

                    @Override
                    public void onNext(String chapterRead) {
                        nums[0]++;
                        Gson gson = new Gson();
                        com.zalratec.book.bean.ChapterInfoBean info = gson.fromJson(chapterRead, com.zalratec.book.bean.ChapterInfoBean.class);
                        String body = info.getData();
                        // Only the setting value "0" triggers AES decryption of the Base64 body
                        // with the fixed key; an empty setting or any other value leaves the body
                        // unchanged.
                        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Encry_Type))) {
                            String baseEncryType = SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Encry_Type);
                            switch (baseEncryType) {
                                case "0":
                                    body = EncryptUtils.decryptBase64AES(body, "YOUR_AES_KEY_16B");
                                    break;
                                default:
                                    break;
                            }
                        }

                        LogUtils.e("翻页", "desString = " + body.length());
                        // Bodies shorter than Constant.max are kept, but an empty one is replaced
                        // by a "content is being updated" placeholder. Bodies of Constant.max or
                        // longer are replaced by a "chapter content is wrong, contact support and
                        // refresh the chapter" placeholder.
                        if (body.length() < Constant.max) {
                            if (TextUtils.isEmpty(body)) {
                                body = "*******************************************************内容持续更新中*******************************************************";
                            }
                        } else {
                            body = "*******************************************************章节内容有误，请联系客服后，刷新章节*******************************************************";
                        }

                        ChapterRead chapterRead1 = new ChapterRead();
                        chapterRead1.chapter = new ChapterRead.Chapter(info.getChapter_name(), body, info.getId(), true);

                        chapterInfoBeanReturn = new ChapterInfoBean();
                        chapterInfoBeanReturn.setBody(body);
                        chapterInfoBeanReturn.setTitle(title);
                        // Progress text is formatted from the title, the 1-based index i and the
                        // total count, for example chapter 5 of 120.
                        post(new DownloadProgress(bookId, String.format(getString(R.string.book_read_download_progress), title, i, chapterCount), i, chapterCount, true));
                        // Stored under bookId and title, which is the key BookDownloadTask checks
                        // to skip chapters that are already saved.
                        BookRepository.getInstance()
                                .saveChapterInfo(bookId, title, chapterInfoBeanReturn.getBody());

                        result[0] = 1;
                        // Wakes the waiting loop at once instead of after its next 350 ms timeout.
                        synchronized (object) {
                            object.notify();
                        }

                    }
                }));
        Log.i("--", "--结束");
        // Polls in 350 ms waits rather than one open-ended wait. A notify sent before the wait
        // began is still caught, and so are results from onError and onCompleted, which set result
        // without notifying, within 350 ms.
        while (result[0] == -1) {
            synchronized (object) {
                try {
                    object.wait(350);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    LogUtils.i("lgh_chapter", "e  = " + e.getMessage());
                }

            }
        }

        Log.i("--", "--return");
        return result[0];
    }

    /**
     * 0：失败
     * 1：成功
     * 1000：网络异常
     */
    public int getChapterList(String bookId, String url, String title, int i, int chapterId, String osType, int chapterCount) {
        int result[] = {-1};
        Log.i("--", "--开始");
        //记录onNext调用次数
        int nums[] = {0};

        Object object = new Object();
        Map<String, String> map = new HashMap<>();
        String bookChapterInfo404 = GetTxtUrlUtils.getBookChapterInfoUrl404(bookId, "" + chapterId);
        // The request runs on the io scheduler and callbacks arrive on the main thread, so the
        // same no-main-thread rule as download applies.
        addSubscrebe(bookApi.getChapterInfo(bookChapterInfo404, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<com.zalratec.book.bean.ChapterInfoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("--onError" + e.getMessage());
                        if (e instanceof UnknownHostException) {
                            result[0] = 1000;
                        } else {
                            result[0] = 0;
                        }

                    }

                    @Override
                    public void onNext(com.zalratec.book.bean.ChapterInfoBean chapterRead) {
                        nums[0]++;
                        String body = chapterRead.getData();
                        // Same decryption rule as download: only the setting value "0" decrypts
                        // the body.
                        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Encry_Type))) {
                            String baseEncryType = SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Encry_Type);
                            switch (baseEncryType) {
                                case "0":
                                    body = EncryptUtils.decryptBase64AES(body, "YOUR_AES_KEY_16B");
                                    break;
                                default:
                                    break;
                            }
                        }

                        ChapterRead chapterRead1 = new ChapterRead();
                        chapterRead1.chapter = new ChapterRead.Chapter(chapterRead.getChapter_name(), body, chapterRead.getId(), true);

                        chapterInfoBeanReturn = new ChapterInfoBean();
                        chapterInfoBeanReturn.setBody(body);
                        chapterInfoBeanReturn.setTitle(title);
                        post(new DownloadProgress(bookId, String.format(getString(R.string.book_read_download_progress), title, i, chapterCount), i, chapterCount, true));
                        // Saving under the same bookId and title key means a chapter recovered
                        // here is also skipped on later runs.
                        BookRepository.getInstance()
                                .saveChapterInfo(bookId, title, chapterInfoBeanReturn.getBody());

                        result[0] = 1;
                        synchronized (object) {
                            object.notify();
                        }

                    }
                }));


        // Same 350 ms polling as download, so an error, which sets result without notifying, still
        // ends the wait.
        while (result[0] == -1) {
            synchronized (object) {
                try {
                    object.wait(350);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }

        // Returns 0 for a failed request, which BookDownloadTask counts as a failed chapter.
        return result[0];
    }

    /**
     * Requests the book's chapter list and returns whatever the callbacks have written by the time
     * subscribe returns. On success it caches the list JSON through CacheManager, where
     * post(DownloadProgress) reads it, converts each entry to a Chapters with title and id, stores
     * the result in chapterList and posts the chapter count.
     */
    public int getBookMixAToc(String bookId) {
        int getChapterListSuccess[] = {-1};
        Map<String, String> map = new HashMap<>();
        map.put("book_id", bookId);//要查询的书籍ID
        String bookChapterList = GetTxtUrlUtils.getBookChapterListUrl(bookId);
        addSubscrebe(bookApi.getChapterList(bookChapterList, map).subscribe(new Observer<BookChapterList3>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("--", "onError: " + e);
                // Detection compares the exact exception message text, so only an error whose
                // message is exactly that string yields 2; other HTTP failures give 0.
                if ("HTTP 404 Not Found".equals(e.getMessage())) {
                    getChapterListSuccess[0] = 2;
                } else if (e instanceof UnknownHostException) {
                    getChapterListSuccess[0] = 1000;
                } else {
                    getChapterListSuccess[0] = 0;
                }

            }

            @Override
            public void onNext(final BookChapterList3 bookChapterList) {
                if (bookChapterList != null) {

                    final String result = GsonUtils.GsonToString(bookChapterList);
                    CacheManager.getInstance().saveChapterFile(bookId, result);
                    final List<BookMixAToc.mixToc.Chapters> chapterList = new ArrayList<>();
                    List<BookChapterList3.DataBean> dataBeanList = bookChapterList.getData();
                    //成功
                    for (int i = 0; i < dataBeanList.size(); i++) {
                        BookMixAToc.mixToc.Chapters chapters = new BookMixAToc.mixToc.Chapters();
                        BookChapterList3.DataBean dataBean = dataBeanList.get(i);
                        chapters.title = dataBean.getChapter_name();
                        chapters.id = dataBean.getChapter_id();
                        chapterList.add(chapters);
                        // The flag is set inside the loop, so a response with zero chapters leaves
                        // it at -1, which the caller treats as failure, even though an empty list
                        // was cached and its count of 0 posted.
                        getChapterListSuccess[0] = 1;
                    }
                    // Replaces the shared list that the worker thread attaches to the queue head
                    // when this method returns 1.
                    DownloadBookService2.this.chapterList = chapterList;
                    post(new DownloadChapterList(bookId, chapterList.size()));

                }
            }
        }));

        return getChapterListSuccess[0];
    }

    /**
     * Fallback for a 2 from getBookMixAToc: it queries the alternate list URL with no query
     * parameters and otherwise caches, converts and posts exactly as getBookMixAToc does. A second
     * 2 is possible and ends in the worker's failure branch.
     */
    public int getBookMixAToc2(String bookId) {
        int getChapterListSuccess[] = {-1};
        Map<String, String> map = new HashMap<>();
        String bookChapterList = GetTxtUrlUtils.getBookChapterListUrl(bookId);
        String bookChapterList404 = GetTxtUrlUtils.getBookChapterListUrl404(bookId);
        addSubscrebe(bookApi.getChapterList(bookChapterList404, map).subscribe(new Observer<BookChapterList3>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("--", "onError: " + e);
                if ("HTTP 404 Not Found".equals(e.getMessage())) {
                    getChapterListSuccess[0] = 2;
                } else if (e instanceof UnknownHostException) {
                    getChapterListSuccess[0] = 1000;
                } else {
                    getChapterListSuccess[0] = 0;
                }

            }

            @Override
            public void onNext(final BookChapterList3 bookChapterList) {
                if (bookChapterList != null) {

                    final String result = GsonUtils.GsonToString(bookChapterList);
                    CacheManager.getInstance().saveChapterFile(bookId, result);
                    final List<BookMixAToc.mixToc.Chapters> chapterList = new ArrayList<>();
                    List<BookChapterList3.DataBean> dataBeanList = bookChapterList.getData();
                    //成功
                    for (int i = 0; i < dataBeanList.size(); i++) {
                        BookMixAToc.mixToc.Chapters chapters = new BookMixAToc.mixToc.Chapters();
                        BookChapterList3.DataBean dataBean = dataBeanList.get(i);
                        chapters.title = dataBean.getChapter_name();
                        chapters.id = dataBean.getChapter_id();
                        chapterList.add(chapters);
                        getChapterListSuccess[0] = 1;
                    }
                    DownloadBookService2.this.chapterList = chapterList;
                    post(new DownloadChapterList(bookId, chapterList.size()));

                }
            }
        }));

        return getChapterListSuccess[0];
    }


    /**
     * 保存章节列表到数据库
     *
     * @param
     */
    private void setList(List<BookChapterList3.DataBean> list) {
        // Converts every list entry with get and hands the whole batch to BookRepository's
        // asynchronous save.
        List<BookChapterBean> chapterBeanList = new ArrayList<>();
        BookChapterBean bookChapterBean = null;
        for (BookChapterList3.DataBean bean : list) {
            bookChapterBean = get(bean);
            chapterBeanList.add(bookChapterBean);
        }
        BookRepository.getInstance()
                .saveBookChaptersWithAsync(chapterBeanList);
    }

    private BookChapterBean get(BookChapterList3.DataBean bean) {
        // The chapter id is stored as the link and every chapter is marked readable.
        BookChapterBean chapterBean = new BookChapterBean();
        chapterBean.setLink(bean.getChapter_id()); //获取小说章节内容链接
        chapterBean.setTitle(bean.getChapter_name());
        chapterBean.setUnreadble(false);  //默认不是vip章节
        return chapterBean;
    }


    /**
     * Fetches an HTML chapter page, decodes it with charset detection and extracts the text with
     * the regex rules into chapterContent. It sets a[0] to 1 on extracted content or 0 on error,
     * posts progress, then follows next-page links whose content is appended by
     * getFromOtherPageUrls.
     */
    public void getFromFirstPageUrls(String bookId, String url, int id, int[] a, String title, int chapterCount) {
        addSubscrebe(bookApi.getHtmlBookBody(url).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.i("--", "--onError" + e.getMessage() + "  " + e.getLocalizedMessage());
                a[0] = 0;
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The raw bytes are read instead of a string so byteToString can detect GBK
                    // and decode correctly.
                    byte[] b = responseBody.bytes();
                    String responseBody_str = byteToString(b);
                    Log.i("--", "--onNext" + responseBody_str);
                    String content = regularContent(responseBody_str);
                    if (!TextUtils.isEmpty(content)) {
                        chapterContent = content;
                        a[0] = 1;

                        Log.i("--", "--content" + content);


                        post(new DownloadProgress(bookId, String.format(getString(R.string.book_read_download_progress), title, id, chapterCount), id, chapterCount, true));
                        //获取下一页的内容
                        regularUrl(responseBody_str, bookId, id);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }));
        // Saves whatever chapterContent holds once the subscribe call has returned, filed by
        // bookId and the chapter number id.
        if (!TextUtils.isEmpty(chapterContent)) {
            saveChapterFile(bookId, id, new ChapterRead.Chapter("", chapterContent));
        }
    }


    public void getFromOtherPageUrls(List<String> urls, String bookId, int id) {
        // One request per extra page; each extracted piece is appended to chapterContent in the
        // order its callback arrives, and failed pages are only logged.
        for (int i = 0; i < urls.size(); i++) {
            addSubscrebe(bookApi.getHtmlBook(urls.get(i))
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i("--", "--onError" + e.getMessage() + "  " + e.getLocalizedMessage());
                        }

                        @Override
                        public void onNext(String responseBody_str) {
                            Log.i("--", "--onNext" + responseBody_str);
                            String content = regularContent(responseBody_str);
                            if (!TextUtils.isEmpty(content)) {
                                chapterContent += content;
                                Log.i("--", "--contentappend" + content);
                            }
                        }
                    }));
        }
    }


    public void regularUrl(String htmlContent, String bookId, int id) {
        // Newlines are removed so patterns can match across what were separate lines of HTML.
        htmlContent = htmlContent.replace("\n", "");
        // Both the next-page pattern and the link pattern must be set; otherwise no extra pages
        // are fetched.
        if ((!TextUtils.isEmpty(regex.getData().getReguler().getNeirong_xiaye())) && (!TextUtils.isEmpty(regex.getData().getReguler().getNeirong_links()))) {

            //获取下一页
            Pattern p = Pattern.compile(regex.getData().getReguler().getNeirong_xiaye());
            Matcher m = p.matcher(htmlContent);
            String a = "";
            // Only the first next-page match is used; its group 1 is the region searched for
            // links.
            boolean result = m.find();
            if (result) {
                a = m.group(1);
                Pattern p1 = Pattern.compile(regex.getData().getReguler().getNeirong_links());
                Matcher m1 = p1.matcher(a);
                boolean result1 = m1.find();
                List<String> urls = new ArrayList<>();
                // Every group 1 of the link pattern is collected; for a region holding links to
                // pages 2 and 3 the list gets both URLs in document order.
                while (result1) {
                m1.group(1);
                Log.i("--", "--url:" + m1.group(1));
                urls.add(m1.group(1));
                result1 = m1.find();
            }
                getFromOtherPageUrls(urls, bookId, id);
            } else {
                Log.i("--", "--获取下一页正则没有匹配");
            }



        }

    }

    public String regularContent(String htmlContent) {
        htmlContent = htmlContent.replace("\n", "");

        // Group 1 of the first match of this pattern is the raw chapter text; with no match the
        // method returns an empty string.
        Pattern pa = Pattern.compile(regex.getData().getReguler().getZj_neirong());

        Matcher ma = pa.matcher(htmlContent);
        String pattern = "";
        if (ma.find()) {
            pattern = ma.group(1);
            Log.i("--", "--pattern:" + pattern);
            String regularContent = regex.getData().getReguler().getNeirong_zhao();
            // A literal backslash-n written in the replacement rule becomes a real newline here,
            // so rules can insert line breaks.
            String regularReplace = regex.getData().getReguler().getNeirong_ti().replace("\\n", "\n");
            Log.i("--", "--regular " + regex.getData().getReguler().getNeirong_ti());
            Log.i("--", "--regular " + "\\\\n");


            Log.i("---", "--" + regularContent);
            Log.i("---", "--" + regularReplace);
            // Find and replace lists are both split on "|||" and paired by index, then applied in
            // order with replaceAll, so each find entry is a regex and each replacement may use $
            // groups. Example: find "<br>|||&nbsp;" with replace "\n|||" gives ["<br>", "&nbsp;"]
            // and ["\n"], because split drops trailing empty strings. The second replacement stays
            // null and is applied as "", so "&nbsp;" is deleted.
            String[] ss = regularContent.split("\\|\\|\\|");
            // Sized to the find list so a find entry without a replacement stays null.
            String[] ss1 = new String[ss.length];
            String[] spit1 = regularReplace.split("\\|\\|\\|");
            //按位置对应替换内容
            for (int i = 0; i < spit1.length; i++) {
                ss1[i] = spit1[i];
            }
            //逐项替换
            for (int i = 0; i < ss.length; i++) {
                pattern = pattern.replaceAll(!(ss[i] == null) ? ss[i] : "", !(ss1[i] == null) ? ss1[i] : "");

            }
            String returnContent = "";
            if (!TextUtils.isEmpty(pattern)) {

                returnContent = pattern;
            }
            // An empty result after the replacements is returned as an empty string, which callers
            // treat as "no content".
            return returnContent;
        } else {
            Log.i("--", "--获取content正则没有匹配");
            return "";
        }
    }


    public String byteToString(byte[] data) {
        // Charset detection over the whole byte array decides the decoding.
        UniversalDetector myDetector = new UniversalDetector(null);
        myDetector.handleData(data, 0, data.length);
        myDetector.dataEnd();
        String encoding = myDetector.getDetectedCharset();
        String strResult = "";
        myDetector.reset();
        try {
            // Any detected charset whose name contains "GB", such as GB2312 or GB18030, is decoded
            // as GBK; everything else, including a null result when detection fails, is decoded as
            // UTF-8.
            if (encoding != null && encoding.contains("GB")) {

                strResult = new String(data, "GBK");
            } else {
                strResult = new String(data, "UTF-8");
            }
        } catch (IOException e) {
            // An unsupported encoding is only logged, and the empty string is returned.
            e.printStackTrace();
        }
        return strResult;
    }


    public void saveChapterFile(String bookId, int chapter, ChapterRead.Chapter chapterRead) {

        // Filed by chapter number, unlike the title-keyed store in BookRepository.
        CacheManager.getInstance().saveChapterFile(bookId, chapter, chapterRead);
    }

    public static void cancel() {
        // BookDownloadTask checks this flag before each chapter; every cleanup point then clears
        // the queue instead of starting the next book and resets it, and addToDownloadQueue also
        // resets it when it starts a new worker.
        canceled = true;
    }

    protected void unSubscribe() {
        // Ends every subscription added through addSubscrebe.
        if (mCompositeSubscription != null) {
            this.mCompositeSubscription.unsubscribe();
        }
    }

    protected void addSubscrebe(Subscription subscription) {
        // Created on first use, so unSubscribe before any request does nothing.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        this.mCompositeSubscription.add(subscription);
    }

    /**
     * Downloads one queue entry's chapter range on the thread pool and reports the failure count
     * to onPostExecute. The service is held through a WeakReference so the task does not keep it
     * alive.
     */
    private class BookDownloadTask extends AsyncTask<Integer, Integer, Integer> {
        String bookId = "";
        List<BookMixAToc.mixToc.Chapters> list;
        DownloadQueue downloadQueue;


        int start = 0;
        int end = 0;


        private WeakReference<DownloadBookService2> reference;

        BookDownloadTask(DownloadBookService2 service) {
            this.reference = new WeakReference<>(service);
        }


        @Override
        protected Integer doInBackground(Integer... params) {
            int failCount = 0;

            LogUtils.i("lgh_down", "start  = " + start + ", end  = " + end + ",list.size() = " + list.size());


            // Indexes are 1-based: chapter i is list.get(i - 1), and the loop is capped by the
            // list size. For example, start 1 and end 120 on a 100-chapter list runs i from 1 to
            // 100. A start of 0 makes the first step throw, which the catch below swallows.
            for (int i = start; i <= end && i <= list.size(); i++) {
                //取消了停止请求
                if (canceled) {
                    break;
                }
                // Network availability is checked before every chapter; going offline marks the
                // entry cancelled, posts an error and returns -1, so onPostExecute posts no
                // completion message.
                if (NetworkUtils.isAvailable(AppUtils.getAppContext())) {
                    //未完成且未取消
                    if (!downloadQueue.isFinish && !downloadQueue.isCancel) {
                        try {
                            // The chapter id must parse as an integer; a non-numeric id throws,
                            // the catch below logs it and the chapter is neither fetched nor
                            // counted as failed.
                            final int chapterId = Integer.valueOf(list.get(i - 1).id);
                            // A chapter already stored under this book and title is skipped; the
                            // posted progress reports the full count, for example 100 of 100.
                            if (BookRepository.getInstance().getChapterFile(bookId, list.get(i - 1).title) == null) {
                                BookMixAToc.mixToc.Chapters chapters = list.get(i - 1);
                                final String newContentUrl = StringUtils.getNewContentUrl(GetTxtUrlUtils.getBookChapterInfoUrl(bookId, "" + chapterId), bookId);
                                //返回2时改用404地址重新获取章节内容
                                int ret = download(bookId, newContentUrl, chapters.title, i, chapterId, "", list.size());
                                // Only a 2 triggers the fallback, which itself can return 1, 0 or
                                // 1000.
                                if (ret == 2) {
                                    ret = getChapterList(bookId, newContentUrl, chapters.title, i, chapterId, "", list.size());
                                } else if (ret == 1000) {//断网
                                    LogUtils.i("down_book_url", "ret  = " + ret);
                                    // A lost host drops the queue head and releases isBusy at
                                    // once; the loop then stops.
                                    try {
                                        downloadQueues.remove(0);
                                    } catch (Exception e) {

                                    } finally {
                                        isBusy = false;
                                        if (!canceled) {
                                            post(new DownloadQueue());
                                        } else {
                                            downloadQueues.clear();
                                        }
                                        canceled = false;
                                    }
                                    post(new DownloadMessage(bookId, getString(R.string.book_read_download_error), true));
                                    // cancel makes AsyncTask call onCancelled instead of
                                    // onPostExecute, which is why the queue cleanup above has to
                                    // happen here.
                                    cancel(false);
                                    break;
                                }
                                // Every result other than 1 counts as one failed chapter,
                                // including a 0 or 1000 returned by the fallback.
                                switch (ret) {
                                    case 1:
                                        break;
                                    default:
                                        failCount++;
                                        break;
                                }

                            } else {
                                post(new DownloadProgress(bookId, String.format(getString(R.string.book_read_alreday_download), list.get(i - 1).title, i, list.size()), list.size(), list.size(), true));
                            }
                        } catch (Exception e) {
                            // Any exception for a chapter is logged only: the loop goes on and the
                            // failure count does not change.
                            LogUtils.d("DOWN_LOG", "e = " + e);
                        }
                    }
                } else {
                    downloadQueue.isCancel = true;

                    post(new DownloadMessage(bookId, getString(R.string.book_read_download_error), true));
                    failCount = -1;

                    LogUtils.i("lgh_down", "网络异常  = ");
                    break;
                }
            }
            LogUtils.i("downloadQueue", "failureCount  = " + failCount);
            // 0 or more is the number of failed chapters; -1 means the loop stopped because the
            // network was unavailable.
            return failCount;
        }

        @Override
        protected void onPostExecute(Integer failureCount) {
            // If the service is already gone the task returns here, leaving isBusy set and the
            // entry in the queue.
            DownloadBookService2 service = this.reference.get();
            if (service == null) {
                return;
            }

            super.onPostExecute(failureCount);
            downloadQueue.isFinish = true;
            // The completion message reports the failure count together with the list size and the
            // requested end; it is skipped for the offline result of -1.
            if (failureCount > -1) {
                post(new DownloadMessage(bookId, String.format(getString(R.string.book_read_download_complete), failureCount), true, downloadQueue.list.size(), downloadQueue.end));
            }

            // Removes this entry itself rather than the head, so it still works if the queue was
            // changed while the task ran.
            downloadQueues.remove(downloadQueue);


            // Releasing the lock and posting an empty DownloadQueue lets addToDownloadQueue start
            // the next book; after a cancel the queue is cleared instead, and the flag is then
            // reset for later downloads.
            isBusy = false;

            if (!canceled) {
                post(new DownloadQueue());
            } else {
                downloadQueues.clear();
            }
            canceled = false;
            LogUtils.i(bookId + "缓存完成，失败" + failureCount + "章  " + downloadQueue.list.size() + "   , " + downloadQueue.end);
        }
    }
}

/*
 * Loads a book's chapter catalog and chapter texts over HTTP with RxJava and reports results to
 * the attached reading view. Network work runs on io threads and callbacks run on the main thread.
 * A catalog load caches the raw list JSON, maps each entry to a BookChapterBean and, on a 404,
 * retries against an alternate list URL. A chapter load puts cached ids onto the TxtChapter list
 * by matching titles, moves the requested chapter to the front and downloads it; only when that
 * first download finishes without error does it start requests for the remaining chapters. Each
 * text response may be decrypted depending on a stored setting, is length-checked, and is written
 * to CacheManager and BookRepository.
 */
package com.zalratec.book.read.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zalratec.book.api.BookApi;
import com.zalratec.book.api.support.CookieJarImpl;
import com.zalratec.book.api.support.HeaderInterceptor;
import com.zalratec.book.api.support.Logger;
import com.zalratec.book.api.support.LoggingInterceptor;
import com.zalratec.book.base.Constant;
import com.zalratec.book.base.RxPresenter;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.BaiduBean;
import com.zalratec.book.bean.Basebean;
import com.zalratec.book.bean.BookChapterList3;
import com.zalratec.book.bean.ChapterInfoBean;
import com.zalratec.book.bean.ChapterRead;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.read.model.bean.BookChapterBean;
import com.zalratec.book.read.model.local.BookRepository;
import com.zalratec.book.read.presenter.contract.ReadContract;
import com.zalratec.book.read.widget.page.TxtChapter;
import com.zalratec.book.utils.EncryptUtils;
import com.zalratec.book.utils.GetApiUtil;
import com.zalratec.book.utils.GetTxtUrlUtils;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.LogPostUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.NetworkUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.TimeStampUtils;

import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReadPresenter extends RxPresenter<ReadContract.View> implements ReadContract.Presenter {
    /**
     * Used only by loadChapter, to check network availability before any request is made.
     */
    Context mContext;
    /**
     * Client for bookshelf additions and chapter text downloads, including the alternate-URL retry
     * in getChapter.
     */
    private BookApi bookApi;
    /**
     * Client for the chapter catalog, the voice configuration and error feedback.
     */
    private BookApi bookApi2;
    private static final String TAG = "ReadPresenter_log";

    /**
     * Builds two OkHttp clients with the same settings: 10 second connect and read timeouts,
     * header interceptor, cookie jar and body-level logging. With retryOnConnectionFailure(false),
     * a failed connection reaches the observers' onError instead of being retried by OkHttp. The
     * two clients share one logging interceptor instance but each gets its own cookie jar.
     */
    public ReadPresenter(Context context) {
        this.mContext = context;
        LoggingInterceptor logging = new LoggingInterceptor(new Logger());
        logging.setLevel(LoggingInterceptor.Level.BODY);
        OkHttpClient.Builder connectTimeout = new OkHttpClient
                .Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .addInterceptor(new HeaderInterceptor())
                .cookieJar(new CookieJarImpl())
                .addInterceptor(logging);

        OkHttpClient.Builder connectTimeout2 = new OkHttpClient
                .Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .addInterceptor(new HeaderInterceptor())
                .cookieJar(new CookieJarImpl())
                .addInterceptor(logging);
        bookApi = new BookApi(connectTimeout.build());
        bookApi2 = new BookApi(connectTimeout2.build());
    }

    @Override
    public void addToBookShelf(String bookId) {
        // The result is ignored; a failure is only logged locally and nothing is reported to the
        // view.
        addSubscrebe(bookApi.addToBookShelf(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Basebean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("+++" + e.toString());

                    }

                    @Override
                    public void onNext(Basebean basebean) {
                    }
                }));
    }

    @Override
    public void loadCategory(String bookId) {
        // The request map stays empty, so the endpoint is fully described by the URL built from
        // bookId.
        String url = GetTxtUrlUtils.getBookChapterListUrl(bookId);
        Map<String, String> map = new HashMap<>();
        addSubscrebe(bookApi2.getChapterList(url, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookChapterList3>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("BookReader", "onError: " + e.toString());
                        if (mView == null) {
                            return;
                        }
                        // A 404 is reported to a separate 404 log and then retried through
                        // getBookChapterList, which requests a different list URL. Any other error
                        // goes to the view as errorCategoryList.
                        if (e instanceof HttpException && ((HttpException) e).code() == 404) {
                            String url = "/type/2/book_id/" + bookId;
                            addSubscrebe(LogPostUtils.getTxt404(url));
                            getBookChapterList(Constant.ErrorChapter, bookId, url);
                        } else {
                            // Remote logging happens only when the stored switch equals 1; the
                            // default of 0 means it is off when the preference was never set.
                            if (SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Log_Switch, 0) == 1) {
                                String log = "ChapterList_bookid_" + bookId + "_" + e.toString();
                                addSubscrebe(LogPostUtils.postLogcat(log));
                            }
                            mView.errorCategoryList();
                        }
                    }

                    @Override
                    public void onNext(BookChapterList3 tasks) {
                        LogUtils.i("lgh_read_time", "onNext == " + TimeStampUtils.getString4(String.valueOf(System.currentTimeMillis())));
                        if (tasks == null) {
                            return;
                        }
                        if (mView == null) {
                            return;
                        }
                        LogUtils.i("CacheManager_chapter", "onNext =1= " + GsonUtils.GsonToString(tasks));
                        // The raw list JSON is cached under bookId; loadChapter later reads it
                        // back to attach chapter ids to chapters by title.
                        CacheManager.getInstance().saveChapterFile(bookId, GsonUtils.GsonToString(tasks));
                        LogUtils.i("CacheManager_chapter", "onNext == " + CacheManager.getInstance().getChapterFile(bookId));
                        List<BookChapterList3.DataBean> data = tasks.getData();
                        List<BookChapterBean> data2 = new ArrayList<>();
                        // The catalog order is kept, so the view receives chapters in the same
                        // order the server returned them.
                        for (BookChapterList3.DataBean dataBean : data) {
                            data2.add(get(dataBean));
                        }
                        mView.showCategory(data2);
                    }
                }));
    }


    @Override
    public void getBookChapterList(final String fristChapterId, final String bookId, String path) {
        Map<String, String> map = new HashMap<>();
        String url = GetTxtUrlUtils.getBookChapterListUrl404(bookId);
        addSubscrebe(bookApi2.getChapterList(url, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookChapterList3>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("ReadPresenter_log", "onError: " + e);
                        // The fallback has no further retry; any failure here ends as
                        // errorCategoryList.
                        mView.errorCategoryList();

                    }

                    @Override
                    public void onNext(BookChapterList3 tasks) {
                        if (tasks == null) {
                            return;
                        }
                        if (mView == null) {
                            return;
                        }
                        List<BookChapterList3.DataBean> data = tasks.getData();
                        List<BookChapterBean> data2 = new ArrayList<>();
                        for (BookChapterList3.DataBean dataBean : data) {
                            data2.add(get(dataBean));
                        }
                        mView.showCategory(data2);

                    }
                }));

    }

    /**
     * The server's chapter id is stored as the bean's link, and every mapped chapter is marked
     * readable.
     */
    private BookChapterBean get(BookChapterList3.DataBean dataBean) {
        BookChapterBean bookChapterBean = new BookChapterBean();
        bookChapterBean.setLink(dataBean.getChapter_id());
        bookChapterBean.setTitle(dataBean.getChapter_name());
        bookChapterBean.setUnreadble(false);
        return bookChapterBean;
    }

    @Override
    public void loadChapter(String bookId, String chapterId, List<TxtChapter> bookChapters) {
        Log.e(TAG, "loadChapter");
        int size = bookChapters.size();
        int i1 = 0;

        // When offline, the view gets errorChapter(0) and the list is left unchanged.
        if (!NetworkUtils.isAvailable(mContext)) {
            mView.errorChapter(0);
            return;
        }
        // Without a cached catalog for this book, the chapters keep whatever ids they already had.
        String bookChapterList = CacheManager.getInstance().getChapterFile(bookId);
        if (!TextUtils.isEmpty(bookChapterList)) {
            Gson gson = new Gson();
            BookChapterList3 bookChapterList2 = gson.fromJson(bookChapterList, BookChapterList3.class);
            List<BookChapterList3.DataBean> data = bookChapterList2.getData();
            for (int i = 0; i < data.size(); i++) {
                // Every cached entry is compared with every chapter title; when two cached entries
                // share a title, the later one wins. For example, cached [("11","A"),("12","A")]
                // leaves the chapter titled "A" with id "12".
                for (i1 = 0; i1 < bookChapters.size(); i1++) {
                    String chapter_name = data.get(i).getChapter_name();
                    String title = bookChapters.get(i1).getTitle();
                    if (chapter_name.equals(title)) {
                        bookChapters.get(i1).setChapterId(data.get(i).getChapter_id());
                    }
                }
            }
        }
        Log.e(TAG, "bookChapters " + bookChapters.size());
        // move the requested chapter to the front so it is downloaded first
        for (int i = 0; i < bookChapters.size(); i++) {
            if (chapterId != null && chapterId.equals(bookChapters.get(i).getChapterId())) {
                // Removing at i and inserting at 0 shifts the earlier items down by one. For
                // example, [a,b,c] with c matching becomes [c,a,b].
                bookChapters.add(0, bookChapters.remove(i));
            }
        }
        int mChapterId = 0;
        try {
            // A null or non-numeric id leaves mChapterId at 0, and the download in finally still
            // runs with that 0.
            mChapterId = Integer.parseInt(bookChapters.get(0).getChapterId());
        } catch (Exception e) {
            LogUtils.i(TAG, "e  = " + e.toString());
        } finally {
            Log.i(TAG, "--开始");
            // isBook true marks this as the primary download, whose result drives the view and
            // starts downLoadOther.
            downLoad(mChapterId, bookChapters.get(0).getTitle(), bookId, true, bookChapters);
        }
    }

    /**
     * Index 0 is skipped because the primary download already fetched it. A chapter with a null id
     * borrows mChapterIdError, the primary chapter's id. For example, ids ["7", null, "9"] request
     * 7 for index 1 and 9 for index 2. Each call passes isBook false and a null list, so these
     * downloads neither notify the view nor trigger further downloads.
     */
    private void downLoadOther(List<TxtChapter> bookChapters1, String mChapterIdError, String bookId) {
        for (int i = 1; i < bookChapters1.size(); i++) {
            int mChapterId2 = 0;
            TxtChapter bookChapterBean = bookChapters1.get(i);
            String chapterId2 = bookChapterBean.getChapterId();
            if (bookChapterBean.getChapterId() != null) {
                mChapterId2 = 0;
            } else {
                chapterId2 = mChapterIdError;
            }
            try {
                // An id that fails to parse falls back to 0, as in loadChapter.
                mChapterId2 = Integer.parseInt(chapterId2);
            } catch (Exception e) {
                LogUtils.i(TAG, "e  = " + e.toString());
            } finally {
                Log.i(TAG, "--开始");
                downLoad(mChapterId2, bookChapters1.get(i).getTitle(), bookId, false, null);
            }
        }

    }

    /**
     * Fetches one chapter's text by numeric id. isBook separates the primary chapter, which
     * reports to the view and starts the remaining downloads, from background chapters, which are
     * only cached.
     */
    private void downLoad(int mChapterId, final String bookTitle, final String bookId, final boolean isBook, List<TxtChapter> bookChapters) {
        String url2 = GetTxtUrlUtils.getBookChapterInfoUrl(bookId, mChapterId + "");
        LogUtils.d(TAG, "url 2 = " + url2);
        Map<String, String> map = new HashMap<>();
        addSubscrebe(bookApi.getChapterRead2(url2, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i(TAG, "e = " + e.toString());
                        // On a 404 the path is reported and the chapter is retried through
                        // getChapter's alternate URL. isBook is passed on as isError, so the retry
                        // reports to the view in the same way.
                        if (e instanceof HttpException && ((HttpException) e).code() == 404) {
                            String path404 = "/type/3/book_id/" + bookId + "/chapter_id/" + mChapterId;
                            addSubscrebe(LogPostUtils.getTxt404(path404));
                            getChapter(bookId, String.valueOf(mChapterId), bookTitle, isBook, bookChapters);
                        } else {
                            // InterruptedIOException, which includes socket timeouts, is left out
                            // of remote logging.
                            if (SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Log_Switch, 0) == 1 && !(e instanceof InterruptedIOException)) {
                                String log = "book_info__bookid_" + bookId + "_chapterid_" + mChapterId + "_" + e.toString();
                                addSubscrebe(LogPostUtils.postLogcat(log));
                            }
                            // Background downloads fail silently; only the primary chapter tells
                            // the view.
                            if (isBook) {
                                mView.errorChapter(0);
                            }
                        }
                    }

                    @Override
                    public void onNext(String string) {
                        LogUtils.i("BookReader", "string  =" + string);
                        Gson gson = new Gson();
                        ChapterInfoBean chapterInfoBeen = gson.fromJson(string, ChapterInfoBean.class);
                        String data = chapterInfoBeen.getData();
                        LogUtils.e("翻页", "data = " + data.length());
                        // Decryption happens only when the stored encryption type is "0"; an empty
                        // or any other value leaves the text as received.
                        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Encry_Type))) {
                            String base_encry_type = SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Encry_Type);
                            switch (base_encry_type) {
                                case "0":
                                    data = EncryptUtils.decryptBase64AES(data, "YOUR_AES_KEY");
                                    break;
                            }
                        }
                        LogUtils.e("翻页", "desString = " + data.length());
                        // Text shorter than Constant.max is kept, except that an empty text
                        // becomes the "updating" placeholder. Text at or above Constant.max is
                        // replaced by the error placeholder.
                        if (data.length() < Constant.max) {
                            if (TextUtils.isEmpty(data)) {
                                data = "*******************************************************内容持续更新中*******************************************************";
                            }
                        } else {
                            data = "*******************************************************章节内容有误，请联系客服后，刷新章节*******************************************************";
                        }
                        LogUtils.i("BookReader", isBook + "  desString  =" + data);


                        ChapterRead read = new ChapterRead();
                        ChapterRead.Chapter chapter = new ChapterRead.Chapter(chapterInfoBeen.getChapter_name(), data, chapterInfoBeen.getId(), true);
                        read.chapter = chapter;
                        // The cache key is the numeric id, which is 0 when the id could not be
                        // parsed.
                        CacheManager.getInstance().saveChapterFile(bookId, mChapterId, read.chapter);
                        try {
                            BookRepository.getInstance().saveChapterInfo(bookId, bookTitle, data);
                            if (isBook) {
                                // A text no longer than Constant.min is reported as
                                // errorChapter(1), otherwise finishChapter. In both cases the
                                // remaining chapters are then requested.
                                if (data.length() <= Constant.min) {
                                    mView.errorChapter(1);
                                } else {
                                    mView.finishChapter();
                                }
                                downLoadOther(bookChapters, mChapterId + "", bookId);


                            }
                        } catch (Exception e) {
                            LogUtils.e("LGH_SHOW", "e  = " + e.toString() + "    " + chapterInfoBeen.getId());
                            if (isBook) {
                                mView.errorChapter(0);
                            }
                        }

                    }
                }));
    }

    @Override
    public void getChapter(final String bookId, final String mChapterId3, final String title, final boolean isError, List<TxtChapter> bookChapters) {
        Map<String, String> map = new HashMap<>();
        int mChapterId = 0;
        try {
            mChapterId = Integer.parseInt(mChapterId3);
        } catch (Exception e) {
            LogUtils.i(TAG, "e  = " + e.toString());
        } finally {
            // The request is issued in finally, so it goes out even when parsing fails, with the
            // cache key then 0.
            final int finalId = mChapterId;
            addSubscrebe(bookApi.getChapterRead2(GetTxtUrlUtils.getBookChapterInfoUrl404(bookId, mChapterId3), map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Unlike downLoad, every error type is sent to the remote log here
                            // when the switch is on.
                            if (SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Log_Switch, 0) == 1) {
                                String log = "book_info__bookid_" + bookId + "_chapterid_" + mChapterId3 + "_" + e.toString();
                                addSubscrebe(LogPostUtils.postLogcat(log));
                            }
                            LogUtils.i(TAG, "e = " + e.toString());
                            if (isError) {
                                mView.errorChapter(0);
                            }

                        }

                        @Override
                        public void onNext(String string) {
                            LogUtils.i("BookReader", "string  =" + string);
                            Gson gson = new Gson();
                            ChapterInfoBean chapterInfoBeen = gson.fromJson(string, ChapterInfoBean.class);
                            String data = chapterInfoBeen.getData();
                            if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Encry_Type))) {
                                String base_encry_type = SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Encry_Type);
                                switch (base_encry_type) {
                                    case "0":
                                        data = EncryptUtils.decryptBase64AES(data, "YOUR_AES_KEY");
                                        break;
                                }
                            }
                            LogUtils.e("翻页", "desString = " + data.length());

                            // Same length rule and placeholders as downLoad.
                            if (data.length() < Constant.max) {
                                if (TextUtils.isEmpty(data)) {
                                    data = "*******************************************************内容持续更新中*******************************************************";
                                }
                            } else {
                                data = "*******************************************************章节内容有误，请联系客服后，刷新章节*******************************************************";
                            }
                            LogUtils.i("desString", "desString  =" + data);

                            ChapterRead read = new ChapterRead();
                            ChapterRead.Chapter chapter = new ChapterRead.Chapter(chapterInfoBeen.getChapter_name(), data, chapterInfoBeen.getId(), true);
                            read.chapter = chapter;
                            CacheManager.getInstance().saveChapterFile(bookId, finalId, read.chapter);
                            try {
                                // After the substitution above, data always holds either the
                                // received text or one of the placeholders before the save.
                                if (!TextUtils.isEmpty(data)) {
                                    BookRepository.getInstance().saveChapterInfo(bookId, title, data);
                                    if (isError) {
                                        if (data.length() <= Constant.min) {
                                            mView.errorChapter(1);
                                        } else
                                            mView.finishChapter();

                                        // The raw string id is passed as the fallback for chapters
                                        // whose id is null.
                                        downLoadOther(bookChapters, mChapterId3 + "", bookId);

                                    }
                                } else {
                                    if (isError) {
                                        mView.errorChapter(0);
                                    }

                                }
                            } catch (Exception e) {
                                LogUtils.e("LGH_SHOW", "e  = " + e.toString() + "    " + chapterInfoBeen.getId());
                                if (isError) {
                                    mView.errorChapter(0);
                                }
                            }
                        }
                    }));
        }

    }

    /**
     * 百度语音
     */
    @Override
    public void getBaiduYuyin() {
        // The list holds the parameter name followed by its value, which GetApiUtil turns into the
        // request URL.
        List<String> list = new ArrayList<>();
        //验证参数
        list.add("app_id");
        list.add(Constant.URL_APP_ID);
        String url = GetApiUtil.getUrl(Constant.GETBaiduYuYin, list);
        addSubscrebe(bookApi2.getBaiduYuYin(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaiduBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view is told first, so a failure in logging cannot keep the error
                        // from being shown.
                        mView.baiduYuYinError();
                        LogUtils.e("+++" + e.toString());
                    }

                    @Override
                    public void onNext(BaiduBean baiduBean) {
                        // Only the data part of the response is handed to the view.
                        mView.showBaiduYuyin(baiduBean.getData());
                    }
                }));
    }

    /*
      * 错误内容反馈
      * */
    @Override
    public void getFeedback(Map<String, String> map) {
        // The caller's map is sent as the feedback request's parameters; the view receives the
        // server's response code or the raw error.
        addSubscrebe(bookApi2.getFeedback(Constant.GETFEEDBACK_RECEIVE, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Basebean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.feedbackError(e);
                    }

                    @Override
                    public void onNext(Basebean basebean) {
                        mView.feedback(basebean.getCode());

                    }
                }));
    }

    @Override
    public void detachView() {
        // Delegates cleanup to RxPresenter.
        super.detachView();

    }
}

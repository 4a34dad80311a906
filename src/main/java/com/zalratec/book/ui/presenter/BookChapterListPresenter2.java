/*
 * Loads a book's detail record and its chapter list through BookApi and hands each result to the
 * bound contract view. Every request runs on the RxJava io scheduler, is delivered on the Android
 * main thread, and is registered through addSubscrebe. A detail response has its title decoded
 * when the stored encryption type is "1", then it is shown and saved to CacheManager under the
 * book id. A chapter list is shown, converted into BookChapterBean rows for BookRepository, and
 * cached in both CacheManager and ACache. When the map-taking methods hit a 404 they retry once
 * through the overloads, which build their URL from the book id alone and never retry themselves.
 */
package com.zalratec.book.ui.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.api.BookApi;
import com.zalratec.book.base.Constant;
import com.zalratec.book.base.RxPresenter;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.Basebean;
import com.zalratec.book.bean.BookChapterList3;
import com.zalratec.book.bean.BookDetail2;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.read.model.bean.BookChapterBean;
import com.zalratec.book.read.model.local.BookRepository;
import com.zalratec.book.ui.contract.BookChapterListContract3;
import com.zalratec.book.utils.ACache;
import com.zalratec.book.utils.GetApiUtil;
import com.zalratec.book.utils.GetTxtUrlUtils;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.LogPostUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.TimeStampUtils;
import com.zalratec.book.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the chapter-list contract; the view field mView comes from RxPresenter and is
 * checked for null before most view calls.
 */
public class BookChapterListPresenter2 extends RxPresenter<BookChapterListContract3.View>
        implements BookChapterListContract3.Presenter<BookChapterListContract3.View> {
    private static final String TAG = "BookChapterListPresenter2";
    /**
     * Supplies every Observable used in this class; it is set only in the constructor.
     */
    private BookApi bookApi;

    /**
     * Built by the injector, which supplies the BookApi.
     */
    @Inject
    public BookChapterListPresenter2(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    /**
     * Fetches the detail from the caller's URL and query map; bookId is used only for cache keys,
     * log text and the 404 fallback.
     */
    @Override
    public void getBookDetail(String detailUrl, Map<String, String> maps, String bookId) {
        // The chain fetches on Schedulers.io and switches to the main thread, so onNext and
        // onError can touch the view directly.
        addSubscrebe(bookApi.getBookDetail2(detailUrl, maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookDetail2>() {
                    @Override
                    public void onNext(BookDetail2 bookDetail) {
                        LogUtils.i("lgh_book_time", "onNext == " + TimeStampUtils.getString4(String.valueOf(System.currentTimeMillis())));

                        LogUtils.i("data  = " + bookDetail.getData().toString());

                        if (bookDetail != null && mView != null) {
                            //显示书的基本信息
                            String title = bookDetail.getData().getBook_title();

                            // Title rule: if the Base_Encry_Type preference is empty the switch is
                            // skipped and the raw title stays; "1" passes it through
                            // GetApiUtil.getKeyStr; any other value, such as "2", keeps the raw
                            // title.
                            if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Encry_Type))) {
                                String Encry_Type = SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Encry_Type);
                                switch (Encry_Type) {
                                    case "1":
                                        title = GetApiUtil.getKeyStr(bookDetail.getData().getBook_title());
                                        break;
                                    default:
                                        title = bookDetail.getData().getBook_title();
                                }
                            }
                            // Writing the title back into the bean means both the view and the
                            // cached JSON below hold the decoded title, not the raw one.
                            bookDetail.getData().setBook_title(title);
                            mView.showBookDetail(bookDetail);
                            //缓存书籍信息
                            CacheManager.getInstance().saveBookInfoData(bookId, GsonUtils.GsonToString(bookDetail));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Remote logging happens only when the Base_Log_Switch preference is 1
                        // (default 0); for book id 42 failing with a timeout it posts
                        // "BookDetail_bookid_42_" followed by the exception's toString. The post
                        // is itself an Rx subscription added to this presenter.
                        if (SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Log_Switch, 0) == 1) {
                            String msg="BookDetail_bookid_" + bookId + "_"+e.toString();
                            addSubscrebe(LogPostUtils.postLogcat(msg));
                        }

                        LogUtils.i("lgh_book_time", "onError == " + TimeStampUtils.getString4(String.valueOf(System.currentTimeMillis())));

                        // Only an HttpException with code 404 falls back; the two-argument
                        // overload it calls ignores the URL passed and requests
                        // GetTxtUrlUtils.getBookDetailUrl404(bookId), and that overload never
                        // retries, so at most one extra request is made.
                        if (e instanceof HttpException && ((HttpException) e).code() == 404) {
                            getBookDetail(Constant.ErrorBookDetail, bookId);
                        } else {
                            // Any other error is shown to the view first; the JSON handling below
                            // only adds a toast.
                            mView.showBookDetailError(e);
                            try {
                                // A JsonIOException whose message is a JSON object is mapped to
                                // Basebean and its msg shown as a long toast. A message that is
                                // not valid JSON makes the parser throw, and the empty catch drops
                                // that so the error path still ends normally.
                                if (e instanceof JsonIOException) {

                                    if (!TextUtils.isEmpty(e.getMessage())) {
                                        JsonParser parser = new JsonParser();
                                        if (parser.parse(e.getMessage()).isJsonObject()) {
                                            Basebean newsBasebean = GsonUtils.GsonToBean(e.getMessage(), Basebean.class);
                                            String show_msg = newsBasebean.getMsg();
                                            ToastUtils.showSingleLongToast(show_msg);
                                        }
                                    }

                                }
                            } catch (Exception ikill) {

                            }


                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /**
     * Fallback detail request; its success handling matches the map-taking overload, minus the
     * timing logs.
     */
    @Override
    public void getBookDetail(String bookDetailUrl, String bookId) {
        Map<String, String> maps = new HashMap<>();
        // The map stays empty and bookDetailUrl is never read; the URL depends only on bookId.
        addSubscrebe(bookApi.getBookDetail2(GetTxtUrlUtils.getBookDetailUrl404(bookId), maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookDetail2>() {
                    @Override
                    public void onNext(BookDetail2 bookDetail) {

                        if (bookDetail != null && mView != null) {
                            //显示书的基本信息
                            String title = bookDetail.getData().getBook_title();

                            if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Encry_Type))) {
                                String Encry_Type = SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Encry_Type);
                                switch (Encry_Type) {
                                    case "1":
                                        title = GetApiUtil.getKeyStr(bookDetail.getData().getBook_title());
                                        break;
                                    default:
                                        title = bookDetail.getData().getBook_title();
                                }
                            }
                            bookDetail.getData().setBook_title(title);

                            mView.showBookDetail(bookDetail);
                            //缓存书籍信息
                            CacheManager.getInstance().saveBookInfoData(bookId, GsonUtils.GsonToString(bookDetail));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Log_Switch, 0) == 1) {
                            String msg="BookDetail_bookid_" + bookId + "_"+e.toString();
                            addSubscrebe(LogPostUtils.postLogcat(msg));
                        }

                        // Unlike the first overload, an error here reaches the view twice, through
                        // showBookDetailError now and showError after the toast step, and nothing
                        // is retried.
                        mView.showBookDetailError(e);
                        try {
                            if (e instanceof JsonIOException) {

                                if (!TextUtils.isEmpty(e.getMessage())) {
                                    JsonParser parser = new JsonParser();
                                    if (parser.parse(e.getMessage()).isJsonObject()) {
                                        Basebean newsBasebean = GsonUtils.GsonToBean(e.getMessage(), Basebean.class);
                                        String show_msg = newsBasebean.getMsg();
                                        ToastUtils.showSingleLongToast(show_msg);
                                    }
                                }

                            }
                        } catch (Exception ikill) {

                        }
                        if (mView != null) {
                            mView.showError();
                        }
                        Log.e("BookShelfContract", "detail onError:3 " + e);
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * Fetches the chapter list from the caller's URL and query map.
     */
    @Override
    public void getChapterList(String chapterUrl, Map<String, String> maps, String bookId) {
        addSubscrebe(bookApi.getChapterList(chapterUrl, maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookChapterList3>() {

                    @Override
                    public void onNext(BookChapterList3 bookChapterList2) {

                        // On success the list is shown, its rows persisted, then written as JSON
                        // to CacheManager and as a bean to ACache, both keyed by bookId.
                        if (bookChapterList2 != null && mView != null) {

                            mView.showChapterList(bookChapterList2);
                            // setList walks getData(), so the response's data list must be
                            // non-null; an empty list saves an empty batch.
                            setList(bookChapterList2.getData());
                            CacheManager.getInstance().saveChapterFile(bookId, GsonUtils.GsonToString(bookChapterList2));
                            ACache.get(ReaderApplication.getsInstance()).put(bookId, bookChapterList2);
                        }


                    }

                    @Override
                    public void onError(Throwable e) {

                        if (SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Log_Switch, 0) == 1) {
                            String msg="ChapterList_bookid_" + bookId + "_"+e.toString();
                            addSubscrebe(LogPostUtils.postLogcat(msg));
                        }

                        LogUtils.e(TAG, "onError: " + e);

                        // The 404 check compares the message text rather than an HTTP code, so
                        // only a message of exactly "HTTP 404 Not Found" falls back and anything
                        // else shows the error. With mView null nothing is retried or shown.
                        if (mView != null) {
                            if ("HTTP 404 Not Found".equals(e.getMessage())) {
                                // Arguments land as chapterUrl = Constant.ErrorChapter and bookUrl
                                // = the original URL; the overload reads neither and builds its
                                // URL from bookId.
                                getChapterList(Constant.ErrorChapter, bookId, chapterUrl);
                            } else {
                                mView.showError();
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * Converts the server chapters to BookChapterBean in their original order and hands the whole
     * batch to BookRepository.saveBookChaptersWithAsync in one call.
     */
    private void setList(List<BookChapterList3.DataBean> list) {
        List<BookChapterBean> chapterlist = new ArrayList<>();
        for (BookChapterList3.DataBean chapter : list) {
            chapterlist.add(get(chapter));
        }
        BookRepository.getInstance()
                .saveBookChaptersWithAsync(chapterlist);
    }

    /**
     * Maps one chapter: chapter_id becomes the link and chapter_name the title, and each chapter
     * is marked readable by setting unreadble to false; no other field is filled.
     */
    private BookChapterBean get(BookChapterList3.DataBean bookChapterList) {
        BookChapterBean bookChapterBean = new BookChapterBean();
        bookChapterBean.setLink(bookChapterList.getChapter_id());
        bookChapterBean.setTitle(bookChapterList.getChapter_name());
        bookChapterBean.setUnreadble(false);


        return bookChapterBean;
    }

    /**
     * Fallback chapter request; chapterUrl and bookUrl are not read.
     */
    @Override
    public void getChapterList(String chapterUrl, String bookId, String bookUrl) {
        Map<String, String> maps = new HashMap<>();

        String url = GetTxtUrlUtils.getBookChapterListUrl404(bookId);
        addSubscrebe(bookApi.getChapterList(url, maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookChapterList3>() {
                    @Override
                    public void onNext(BookChapterList3 bookChapterList3) {

                        // Same success steps as the first overload, with the two cache writes in
                        // the opposite order, which changes nothing since they are separate stores
                        // both keyed by bookId.
                        if (bookChapterList3 != null && mView != null) {
                            mView.showChapterList(bookChapterList3);
                            setList(bookChapterList3.getData());
                            ACache.get(ReaderApplication.getsInstance()).put(bookId, bookChapterList3);
                            CacheManager.getInstance().saveChapterFile(bookId, GsonUtils.GsonToString(bookChapterList3));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Log_Switch, 0) == 1) {
                            String msg="ChapterList_bookid_" + bookId + "_"+e.toString();
                            addSubscrebe(LogPostUtils.postLogcat(msg));
                        }

                        // No retry here; after logging, the error goes straight to the view.
                        Log.e(TAG, "onError: " + e);
                        mView.showError();
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }
}

/*
 * Drives the book detail screen: it fetches a book's chapter list, detail record, same-type
 * recommendations and comments through BookApi, and sends shelf, rating, search-count and
 * hot-count requests. Each request subscribes on the IO scheduler, delivers on the Android main
 * thread and is registered through addSubscrebe from RxPresenter. The chapter-list and detail
 * requests each have a primary overload that takes the caller's url and a fallback overload that
 * builds its own address from the book id; the primary one switches to the fallback when the
 * server answers 404. Successful chapter lists and details are cached under the book id, and
 * chapter-list and detail errors are posted as log lines when the stored log switch equals 1.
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
import com.zalratec.book.bean.CommreadBean;
import com.zalratec.book.bean.ReleaseCommreaBean;
import com.zalratec.book.bean.Score;
import com.zalratec.book.bean.ThreeClassifyBean;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.read.model.bean.BookChapterBean;
import com.zalratec.book.read.model.local.BookRepository;
import com.zalratec.book.ui.contract.BookDetailContract2;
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

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Keeps no per-book state between calls; each method receives the book id or url it needs, and
 * results reach the screen only through the inherited mView.
 */
public class BookDetailPresenter2 extends RxPresenter<BookDetailContract2.View> implements BookDetailContract2.Presenter<BookDetailContract2.View> {
    /**
     * Injected through the constructor; every network call in this class is built from it.
     */
    private BookApi bookApi;
    private static final String TAG = "BookDetailPresenter2";

    @Inject
    public BookDetailPresenter2(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    /**
     * Fallback chapter-list request, reached from the two-argument overload after a 404. Neither
     * url nor json_url is read: the address comes from
     * GetTxtUrlUtils.getBookChapterListUrl404(book_id), and the query map is empty.
     */
    @Override
    public void getBookChapterList(String url, String book_id, String json_url) {
        Map<String, String> map = new HashMap<>();
        String chapterUrl = GetTxtUrlUtils.getBookChapterListUrl404(book_id);
        Observable<BookChapterList3> bookChapterList = bookApi.getChapterList(chapterUrl, map);
        addSubscrebe(bookChapterList.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BookChapterList3>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The log switch defaults to 0, so nothing is posted unless
                        // Base_Log_Switch was stored as 1. For book id 42 the posted line reads
                        // ChapterList_bookid_42_ followed by the exception text.
                        if (SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Log_Switch, 0) == 1) {
                            String logPost = "ChapterList_bookid_" + book_id + "_" + e.toString();
                            addSubscrebe(LogPostUtils.postLogcat(logPost));
                        }
                        Log.e(TAG, "onError: " + e);
                        // This fallback does not retry again; any failure ends in the view's error
                        // state.
                        mView.showError();
                    }

                    @Override
                    public void onNext(BookChapterList3 bookChapterList) {
                        if (bookChapterList != null && mView != null) {
                            // Chapters are converted and handed to BookRepository first, then
                            // shown, then the whole response is cached in ACache under book_id.
                            setList(bookChapterList.getData());
                            mView.showBookChapterList(bookChapterList);
                            ACache.get(ReaderApplication.getsInstance()).put(book_id,bookChapterList);
                        }
                    }
                })
        );
    }

    /**
     * Primary chapter-list request against the caller's url. On success the list is shown, saved
     * to the repository and cached, and on a 404 the three-argument fallback is started.
     */
    @Override
    public void getBookChapterList(String url, String book_id) {
        Map<String, String> map = new HashMap<>();
        Observable<BookChapterList3> bookChapterList = bookApi.getChapterList(url, map);
        addSubscrebe(bookChapterList.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BookChapterList3>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Log_Switch, 0) == 1) {
                            String logPost = "ChapterList_bookid_" + book_id + "_" + e.toString();
                            addSubscrebe(LogPostUtils.postLogcat(logPost));
                        }
                        Log.e(TAG, "onError: " + e);
                        if (mView != null) {
                            // The 404 case is recognized by matching the exception message text
                            // exactly, not the status code. Any other message, including other
                            // HTTP errors, shows the error state.
                            if ("HTTP 404 Not Found".equals(e.getMessage())){
                                // The fallback reads only book_id here; the Constant.ErrorChapter
                                // and url arguments are passed but not used by it.
                                getBookChapterList(Constant.ErrorChapter,book_id,url);
                            }else {
                                mView.showError();
                            }
                        }
                    }

                    @Override
                    public void onNext(BookChapterList3 bookChapterList) {
                        if (bookChapterList != null && mView != null) {
                            mView.showBookChapterList(bookChapterList);
                            setList(bookChapterList.getData());
                            // CacheManager keeps the response as a JSON string and ACache keeps it
                            // as an object, both keyed by book_id.
                            CacheManager.getInstance().saveChapterFile(book_id, GsonUtils.GsonToString(bookChapterList));
                            ACache.get(ReaderApplication.getsInstance()).put(book_id,bookChapterList);
                            CacheManager.getInstance().saveChapterFile(book_id, GsonUtils.GsonToString(bookChapterList));
                        }
                    }
                })
        );
    }

    /**
     * Converts each server chapter through get and passes the whole list to BookRepository in one
     * asynchronous save. An empty list still makes the save call, with no items. dataList must be
     * non-null because the loop iterates it directly.
     */
    private void setList(List<BookChapterList3.DataBean> dataList) {
        List<BookChapterBean> bookChapterBeanList = new ArrayList<>();
        for (BookChapterList3.DataBean dataBean : dataList) {
            bookChapterBeanList.add(get(dataBean));
        }
        BookRepository.getInstance().saveBookChaptersWithAsync(bookChapterBeanList);
    }

    /**
     * Maps one server chapter: chapter_id becomes the link and chapter_name the title, and
     * setUnreadble(false) is applied to every chapter.
     */
    private BookChapterBean get(BookChapterList3.DataBean dataBean){
        BookChapterBean chapterBean = new BookChapterBean();
        chapterBean.setLink(dataBean.getChapter_id());
        chapterBean.setTitle(dataBean.getChapter_name());
        chapterBean.setUnreadble(false);
        return chapterBean;
    }

    /**
     * Primary detail request with caller-supplied url and params. An HTTP 404 starts the
     * two-argument overload once; any other error is reported to the view.
     */
    @Override
    public void getBookDetail(String url, Map<String, String> params, String book_id) {
        addSubscrebe(bookApi.getBookDetail2(url, params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BookDetail2>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Log_Switch, 0) == 1) {
                            String logPost = "BookDetail_bookid_" + book_id + "_" + e.toString();
                            addSubscrebe(LogPostUtils.postLogcat(logPost));
                        }
                        LogUtils.i("lgh_book_time", "onError == " + TimeStampUtils.getString4(String.valueOf(System.currentTimeMillis())));
                        // This 404 test reads the HttpException status code, unlike the
                        // chapter-list path, which compares the message text.
                        if ((e instanceof HttpException) && ((HttpException) e).code() == 404) {
                            // Constant.ErrorBookDetail fills the url parameter, which that
                            // overload does not read; its address comes from book_id alone.
                            getBookDetail(Constant.ErrorBookDetail, book_id);
                        } else {
                            mView.showBookDetailError(e);
                            try {
                                // When the error is a JsonIOException whose message is itself a
                                // JSON object, that message is read as a Basebean and its msg is
                                // shown as a long toast. The empty catch means a message that
                                // fails to parse only skips the toast.
                                if (e instanceof JsonIOException && !TextUtils.isEmpty(e.getMessage()) && new JsonParser().parse(e.getMessage()).isJsonObject()) {
                                    ToastUtils.showSingleLongToast(GsonUtils.GsonToBean(e.getMessage(), Basebean.class).getMsg());
                                }
                            } catch (Exception s) {

                            }
                        }
                    }

                    @Override
                    public void onNext(BookDetail2 bookDetail) {
                        LogUtils.i("lgh_book_time", "onNext == " + TimeStampUtils.getString4(String.valueOf(System.currentTimeMillis())));
                        LogUtils.i("getBookInfoData  = " + bookDetail.getData().toString());
                        if (bookDetail != null && mView != null) {
                            //判断否是要解密
                            String book_name = bookDetail.getData().getBook_title();
                            // The title goes through GetApiUtil.getKeyStr only when the stored
                            // Base_Encry_Type is exactly "1". An empty or missing type skips the
                            // switch, and any other value, such as "2", takes the default branch
                            // and keeps the title as received.
                            if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().
                                    getString(SharedPreferencesSign.Base_Encry_Type)
                            )) {
                                String type = SharedPreferencesUtil.getInstance().
                                        getString(SharedPreferencesSign.Base_Encry_Type);
                                switch (type) {
                                    case "1":
                                        book_name = GetApiUtil.getKeyStr(bookDetail.getData().getBook_title());
                                        break;
                                    default:
                                        book_name = bookDetail.getData().getBook_title();
                                        break;
                                }
                            }
                            // Writing the title back into the response before it is shown and
                            // cached means the view and the stored JSON both carry the processed
                            // title.
                            bookDetail.getData().setBook_title(book_name);
                            mView.showBookDetail(bookDetail);
                            CacheManager.getInstance().saveBookInfoData(book_id, GsonUtils.GsonToString(bookDetail));
                            // Reads the just-saved entry back only to write it to the log.
                            LogUtils.i("getBookInfoData  = " + CacheManager.getInstance().getBookInfoData(book_id));
                        }
                    }
                })
        );
    }

    /**
     * Fallback detail request: url is not read. The address comes from
     * GetTxtUrlUtils.getBookDetailUrl404(book_id) with an empty query map, and a failure here ends
     * in error callbacks, not another retry.
     */
    @Override
    public void getBookDetail(String url, String book_id) {
        HashMap<String, String> stringHashMap = new HashMap<>();
        String urlNew = GetTxtUrlUtils.getBookDetailUrl404(book_id);
        Observable<BookDetail2> bookDetailObj = bookApi.getBookDetail2(urlNew,stringHashMap);
        addSubscrebe(bookDetailObj.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BookDetail2>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Log_Switch, 0) == 1) {
                            String logPost = "BookDetail_bookid_" + book_id + "_" + e.toString();
                            addSubscrebe(LogPostUtils.postLogcat(logPost));
                        }
                        // On failure the view receives showBookDetailError(e) first and, after the
                        // optional toast, showError() as well.
                        mView.showBookDetailError(e);
                        try {
                            if (e instanceof JsonIOException && !TextUtils.isEmpty(e.getMessage()) && new JsonParser().parse(e.getMessage()).isJsonObject()) {
                                ToastUtils.showSingleLongToast(GsonUtils.GsonToBean(e.getMessage(), Basebean.class).getMsg());
                            }
                        } catch (Exception s) {

                        }
                        if (mView != null) {
                            mView.showError();
                        }
                        Log.e(TAG, "detail onError:3 " + e);
                    }

                    @Override
                    public void onNext(BookDetail2 bookDetail) {
                        if (bookDetail != null && mView != null) {
                            //判断否是要解密
                            String book_name = bookDetail.getData().getBook_title();
                            if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().
                                    getString(SharedPreferencesSign.Base_Encry_Type)
                            )) {
                                String type = SharedPreferencesUtil.getInstance().
                                        getString(SharedPreferencesSign.Base_Encry_Type);
                                switch (type) {
                                    case "1":
                                        book_name = GetApiUtil.getKeyStr(bookDetail.getData().getBook_title());
                                        break;
                                    default:
                                        book_name = bookDetail.getData().getBook_title();
                                        break;
                                }
                            }
                            // Same title handling as the primary request, so both paths store the
                            // processed title under book_id.
                            bookDetail.getData().setBook_title(book_name);
                            mView.showBookDetail(bookDetail);
                            CacheManager.getInstance().saveBookInfoData(book_id,GsonUtils.GsonToString(bookDetail));
                            LogUtils.i("getBookInfoData  = " + CacheManager.getInstance().getBookInfoData(book_id));
                        }
                    }
                })
        );
    }

    /**
     * Loads same-type recommendations for id. key only names the CacheManager entry where a
     * successful result is stored as JSON.
     */
    @Override
    public void getRecommendBookList(String id, Map<String, String> map, String key) {
        addSubscrebe(bookApi.getSameType(id, map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ThreeClassifyBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("+++" + e.toString());
                        // A 404 goes to showRecommendBookListError. Every other failure calls
                        // showRecommendBookList(null), so the view must accept a null list as
                        // meaning no recommendations.
                        if ((e instanceof HttpException) && ((HttpException) e).code() == 404) {
                            mView.showRecommendBookListError(e);
                        } else {
                            mView.showRecommendBookList(null);
                        }

                    }

                    @Override
                    public void onNext(ThreeClassifyBean classifyBean) {
                        mView.showRecommendBookList(classifyBean);
                        CacheManager.getInstance().saveBookClassifyData(key, GsonUtils.GsonToString(classifyBean));
                    }
                })
        );
    }

    /**
     * One-way shelf removal: the Basebean reply is ignored and failures are only logged, so the
     * view never learns the outcome.
     */
    @Override
    public void deleteBoookShelf(String url) {
        Observable<Basebean> observable = bookApi.deleteBoookShelf(url);
        addSubscrebe(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Basebean>() {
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
                })
        );
    }

    /**
     * Same one-way pattern as the removal above: nothing reaches the view on success or failure.
     */
    @Override
    public void addToBookShelf(String url) {
        Observable<Basebean> observable = bookApi.addToBookShelf(url);
        addSubscrebe(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Basebean>() {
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
                })
        );
    }

    /**
     * Submits a rating with body as the request fields. A reply code of 1 counts as success and
     * shows a fixed success toast before showScoreResult. Any other code shows the server's msg as
     * a toast and puts the view into its error state.
     */
    @Override
    public void bookScore(String url, Map<String, String> body) {
        Observable<Score> observable = bookApi.bookScore(url, body);
        addSubscrebe(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Score>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.showError();
                        }
                        LogUtils.e("+++" + e.toString());
                    }

                    @Override
                    public void onNext(Score score) {
                        if (score != null && mView != null) {
                            if (score.getCode() == 1) {
                                ToastUtils.showSingleToast("评分成功");
                                mView.showScoreResult(score);
                            } else {
                                ToastUtils.showSingleToast(score.getMsg());
                                mView.showError();
                            }

                        }
                    }
                })
        );
    }

    /**
     * Sends the request at url and discards the reply; errors are only logged.
     */
    @Override
    public void bookSearchNum(String url) {
        Observable<Basebean> observable = bookApi.bookSearchNum(url);
        addSubscrebe(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Basebean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("+++" + e.toString());
                    }

                    @Override
                    public void onNext(Basebean booksearch) {
                    }
                })
        );
    }

    /**
     * Another one-way request whose reply is discarded and whose errors are only logged.
     */
    @Override
    public void BookHot(String url) {
        Observable<Basebean> observable = bookApi.BookHot(url);
        addSubscrebe(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Basebean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("+++" + e.toString());
                    }

                    @Override
                    public void onNext(Basebean booksearch) {
                    }
                })
        );
    }

    /**
     *  展示评论区 Presenter层处理，
     * @param url
     * @param body
     */
    @Override
    public void showCommreadList(String url , Map<String,String> body){
        // A JsonIOException is logged but not passed on, so for that error the view gets no
        // callback at all. Every other error goes to showCommreadListError.
        Observable<CommreadBean> observable = bookApi.showCommread(url , body);
        addSubscrebe(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CommreadBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e);
                        if(!(e instanceof JsonIOException)){
                            mView.showCommreadListError(e);
                        }
                    }

                    @Override
                    public void onNext(CommreadBean commreadBean) {
                        // A null bean or a detached view produces no callback.
                        if (commreadBean!=null) {
                            if (mView != null) {
                                mView.showCommreadListSucces(commreadBean);
                            }
                        }
                    }
                })
        );
    }

    //发布评论
    @Override
    public void releaseCommread(String url, Map<String,String> body){
        // Posts a new comment with body as the request fields. Every error is forwarded to
        // releaseCommreadError, including JsonIOException, unlike the list fetch above.
        Observable<ReleaseCommreaBean> observable = bookApi.releaseCommread(url , body);
        addSubscrebe(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ReleaseCommreaBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e);
                        mView.releaseCommreadError(e);
                    }

                    @Override
                    public void onNext(ReleaseCommreaBean releaseCommread) {
                        if (releaseCommread!=null) {
                            if (mView != null) {
                                mView.releaseCommreadSucces(releaseCommread);
                            }
                        }
                    }
                })
        );
    }
}

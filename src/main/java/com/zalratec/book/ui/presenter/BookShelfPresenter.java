/*
 * Drives the bookshelf screen: it syncs and refreshes the shelf from the server, reports an app
 * token together with book ids, loads a recommendation list that can come from a stored preference
 * string, and sends shelf removals. Each request subscribes on the IO scheduler, reports on the
 * main thread and is registered through addSubscrebe. Most results reach the screen only when
 * mView is non-null. Timing state lives in SharedPreferencesUtil, where BookShelfRefreshTime and
 * BookRecommend_time hold deadlines in epoch milliseconds that are compared with
 * System.currentTimeMillis().
 */
package com.zalratec.book.ui.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.zalratec.book.api.BookApi;
import com.zalratec.book.base.Constant;
import com.zalratec.book.base.RxPresenter;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.Basebean;
import com.zalratec.book.bean.BookRecommendBean;
import com.zalratec.book.bean.BookShelfSync;
import com.zalratec.book.ui.contract.BookShelfContract;
import com.zalratec.book.utils.GetApiUtil;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.LogPostUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookShelfPresenter extends RxPresenter<BookShelfContract.View> implements BookShelfContract.Presenter<BookShelfContract.View> {
    /**
     * Injected through the constructor and used for every request in this class.
     */
    private BookApi bookApi;

    @Inject
    public BookShelfPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }


    /**
     * type only chooses the log prefix: 0 posts Download_BookShelf_ and any other value posts
     * Sync_BookShelf_. The request is the same for both, and a result or error is passed to the
     * view either way.
     */
    @Override
    public void syncBookShelf(String url,int type) {
        Observable<BookShelfSync> observable;
        observable = bookApi.syncBookShelf(url);
        addSubscrebe(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BookShelfSync>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("--", "--onError" + e.getMessage());
                        if(SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Log_Switch,0) == 1){
                            String logPost = type == 0 ? "Download_BookShelf_" + e.toString() :
                                    "Sync_BookShelf_" + e.toString();
                            addSubscrebe(LogPostUtils.postLogcat(logPost));
                        }
                        if (mView != null) {
                            mView.showError();
                        }
                    }

                    @Override
                    public void onNext(BookShelfSync bookShelfSync) {
                        if (mView != null) {
                            mView.syncBookShelfCompleted(bookShelfSync);
                        }
                    }
                })
        );
    }

    /**
     * Refreshes the shelf from url. On success it may advance the refresh deadline before handing
     * the result to showRefresh.
     */
    @Override
    public void refreshBookShelf(String url) {
        Observable<BookShelfSync> observable;
        observable = bookApi.refreshBookShelf(url);
        addSubscrebe(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BookShelfSync>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("bookShelf", "--onError" + e.getMessage());
                        if(SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Log_Switch,0) == 1){
                            String logPost = "refreshBookShelf_" + e.toString();
                            addSubscrebe(LogPostUtils.postLogcat(logPost));
                        }
                        if (mView != null) {
                            mView.showError();
                        }
                    }

                    @Override
                    public void onNext(BookShelfSync bookShelfSync) {
                        if (mView != null) {
                            // The deadline moves only once it has passed, and the new one is now
                            // plus open_app_Refresh_time (default 0). For example, a refresh at
                            // 1000 with an interval of 300000 stores 301000, and a later refresh
                            // before 301000 leaves it untouched. With the default interval of 0,
                            // the deadline is simply set to the current time.
                            if (System.currentTimeMillis() > SharedPreferencesUtil.getInstance().getLong(SharedPreferencesSign.BookShelfRefreshTime,0)){
                                long openAppTime = SharedPreferencesUtil.getInstance().getLong("open_app_Refresh_time",0);
                                SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.BookShelfRefreshTime,System.currentTimeMillis() + openAppTime);
                            }
                            mView.showRefresh(bookShelfSync);
                        }
                    }
                })
        );
    }

    /**
     * On success, stores the app_token and book_ids values taken from body through
     * UserUtils.saveSelfBookMd5. On error the same values are stored only when the error message
     * parses as a JSON object.
     */
    @Override
    public void addUserToken(String url, Map<String, String> body) {
        addSubscrebe(bookApi.sendAddAppToken(url, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // A message that is not a JSON object throws JSONException here, which
                            // is caught and printed, so nothing is saved. jsonObject is built only
                            // as that test; its fields are not read.
                            JSONObject jsonObject = new JSONObject(e.getMessage());
                            String app_token = body.get("app_token");
                            String book_ids = body.get("book_ids");
                            UserUtils.saveSelfBookMd5(app_token, book_ids);
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }


                    }


                    @Override
                    public void onNext(String s) {
                        String app_token = body.get("app_token");
                        String book_ids = body.get("book_ids");
                        UserUtils.saveSelfBookMd5(app_token, book_ids);
                    }
                })
        );
    }

    /**
     * One-way call: both the reply and any error are ignored.
     */
    @Override
    public void activityUserToken(String url) {
        addSubscrebe(bookApi.sendActivityAppToken(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }


                    @Override
                    public void onNext(String s) {
                    }
                })
        );
    }

    /**
     * The built url also serves as the preference key for a stored JSON copy. That copy is used
     * only while it is non-empty and the BookRecommend_time deadline is still ahead; otherwise the
     * list is fetched from the network.
     */
    @Override
    public void getBookRecommend() {
        List<String> mapList = new ArrayList<>();
        // The list holds app_id followed by Constant.URL_APP_ID, in that order, for
        // GetApiUtil.getUrl.
        mapList.add("app_id");
        mapList.add(Constant.URL_APP_ID);
        String url = GetApiUtil.getUrl(Constant.BookRecommend, mapList);
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(url)) &&  System.currentTimeMillis() < SharedPreferencesUtil.getInstance().getLong("BookRecommend_time",0)){
            if (mView != null) {
                mView.showBookRecommend(GsonUtils.GsonToBean(SharedPreferencesUtil.getInstance().getString(url),BookRecommendBean.class));
            }
        }else {
            addSubscrebe(bookApi.getBookRecommend(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BookRecommendBean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed fetch is only logged, so the view gets no recommendation
                            // callback in that case.
                            LogUtils.i("lgh_recommend",e.toString());
                        }

                        @Override
                        public void onNext(BookRecommendBean bookRecommendBean) {
                            LogUtils.i("lgh_recommend",bookRecommendBean.toString());
                            // The deadline moves only after the old one has passed. 43200000 ms is
                            // 12 hours, so a fetch at time T sets the deadline to T + 12 h, and
                            // later fetches before then keep it.
                            if (System.currentTimeMillis() > SharedPreferencesUtil.getInstance().getLong("BookRecommend_time",0)){
                                SharedPreferencesUtil.getInstance().putLong("BookRecommend_time",System.currentTimeMillis()+43200000);
                            }
                            if (mView != null) {
                                mView.showBookRecommend(bookRecommendBean);
                            }
                        }
                    })
            );
        }

    }
    /**
     * Same one-way removal as on the detail screen: the reply is ignored and errors are only
     * logged.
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
}

/*
 * Fetches one store page and its follow-up page through BookApi, each on the io scheduler with the
 * result delivered on the Android main thread, and forwards them to the attached view.
 * getCityStore also writes each received page to CacheManager as JSON under data_type. When the
 * log switch preference is 1, it also posts the failure text to the remote log. Each subscription
 * is handed to addSubscrebe from RxPresenter, and each callback checks mView for null, so a result
 * that arrives with no view is dropped.
 */
package com.zalratec.book.ui.presenter;

import com.zalratec.book.api.BookApi;
import com.zalratec.book.base.RxPresenter;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.BookStore;
import com.zalratec.book.bean.LoadMoreBookStore;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.ui.contract.BookStoreContract;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.LogPostUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;

import java.util.Map;

import javax.inject.Inject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for one book room of the store: the page (cached per data_type, which the fragment
 * reads back while it is fresh or offline) and its load more.
 */
public class BookStorePresenter extends RxPresenter<BookStoreContract.View>
        implements BookStoreContract.Presenter<BookStoreContract.View> {
    private static final String TAG = "BookStorePresenter";
    private BookApi bookApi;

    @Inject
    public BookStorePresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getCityStore(String url, Map<String, String> map, final String data_type) {
        // data_type is final because the anonymous Observer reads it later, both as the cache key
        // and inside the remote log line.
        addSubscrebe(bookApi.getBookStore(url, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookStore>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Base_Log_Switch defaults to 0 when unset, so remote logging runs only
                        // once the preference is exactly 1. The upload is its own subscription, so
                        // it also goes through addSubscrebe. For data_type "k1", the posted text
                        // starts with "BookStore_k1_" and ends with the exception's toString.
                        if (SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Log_Switch, 0) == 1) {
                            addSubscrebe(LogPostUtils.postLogcat("BookStore_" + data_type + "_" + e.toString()));
                        }
                        LogUtils.e(TAG, "getCityStore onError: " + e);
                        if (mView != null) {
                            mView.showError(e);
                        }
                    }

                    @Override
                    public void onNext(BookStore bookStore) {
                        // Caching happens only inside this check, so a null page, or a page with
                        // no view, is neither shown nor saved. The screen is filled before the
                        // page is serialized with Gson and written to the cache on the main
                        // thread.
                        if (bookStore != null && mView != null) {
                            mView.showCityStore(bookStore);
                            CacheManager.getInstance().saveBookCityData(data_type, GsonUtils.GsonToString(bookStore));
                        }
                    }
                }));
    }

    @Override
    public void loadmoreCityStore(String url) {
        // Load more has no cache write and no remote log. A failure only calls
        // loadMoreCityStoreErroe, without the throwable.
        addSubscrebe(bookApi.loadMoreBookStore(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoadMoreBookStore>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "loadmoreCityStore onError: " + e);
                        if (mView != null) {
                            mView.loadMoreCityStoreErroe();
                        }
                    }

                    @Override
                    public void onNext(LoadMoreBookStore loadMoreBookStore) {
                        if (loadMoreBookStore != null && mView != null) {
                            mView.showLoadMoreCityStore(loadMoreBookStore);
                        }
                    }
                }));
    }
}

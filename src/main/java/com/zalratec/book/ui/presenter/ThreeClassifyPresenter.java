/*
 * Fetches classify list pages through BookApi.getThreeClassify on the io scheduler and hands them
 * to the view on the Android main thread, in the same shape as RankListPresenter. key names both
 * the cache entry and the remote log line. isLoadMore decides whether the answer is cached through
 * CacheManager.saveBookClassifyData.
 */
package com.zalratec.book.ui.presenter;

import com.zalratec.book.api.BookApi;
import com.zalratec.book.base.RxPresenter;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.ThreeClassifyBean;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.ui.contract.ThreeClassifyContract;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.LogPostUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;

import javax.inject.Inject;

import retrofit2.adapter.rxjava.HttpException;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the classify list. The first page is cached under the screen's key, which the screen
 * reads back while it is fresh or offline.
 */
public class ThreeClassifyPresenter extends RxPresenter<ThreeClassifyContract.View>
        implements ThreeClassifyContract.Presenter<ThreeClassifyContract.View> {
    private BookApi bookApi;

    @Inject
    public ThreeClassifyPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getThreeClassifyData(String url, final String key, final boolean isLoadMore) {
        addSubscrebe(bookApi.getThreeClassify(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ThreeClassifyBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // For key "k1", the posted text starts with "BookClassify_k1_" and ends
                        // with the exception's toString. It is sent only when Base_Log_Switch is
                        // 1; the default is 0.
                        if (SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Log_Switch, 0) == 1) {
                            addSubscrebe(LogPostUtils.postLogcat("BookClassify_" + key + "_" + e.toString()));
                        }
                        LogUtils.e("ThreeClassifyPresenter", "getThreeClassifyData onError: " + e);
                        if (mView != null) {
                            // A non-HTTP failure reports code 0, so a 0 means no HTTP status was
                            // received, for example after a network or parse error.
                            mView.showError(e instanceof HttpException ? ((HttpException) e).code() : 0, e);
                        }
                    }

                    @Override
                    public void onNext(ThreeClassifyBean bean) {
                        if (bean != null && mView != null) {
                            mView.showThreeClassifyData(bean);
                            // Load-more pages are shown but not saved, so this method only ever
                            // writes a first page to the entry under key.
                            if (!isLoadMore) {
                                CacheManager.getInstance().saveBookClassifyData(key, GsonUtils.GsonToString(bean));
                            }
                        }
                    }
                }));
    }
}

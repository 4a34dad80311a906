/*
 * Fetches rank list pages through BookApi.getClassifySecond on the io scheduler and hands them to
 * the view on the Android main thread. key names both the cache entry and the remote log line, and
 * isLoadMore decides whether the answer is cached. When the log switch preference is 1, failures
 * are also posted through LogPostUtils.
 */
package com.zalratec.book.ui.presenter;

import com.zalratec.book.api.BookApi;
import com.zalratec.book.base.RxPresenter;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.ClassifySecondbean;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.ui.contract.RankListContract;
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
 * Presenter for the rank list. The first page is cached under the screen's key, which the screen
 * reads back while it is fresh or offline.
 */
public class RankListPresenter extends RxPresenter<RankListContract.View>
        implements RankListContract.Presenter<RankListContract.View> {
    private BookApi bookApi;

    @Inject
    public RankListPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getRankData(String url, final String key, final boolean isLoadMore) {
        addSubscrebe(bookApi.getClassifySecond(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ClassifySecondbean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The upload is its own subscription and goes through addSubscrebe. With
                        // the preference unset, the default 0 skips it.
                        if (SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Log_Switch, 0) == 1) {
                            addSubscrebe(LogPostUtils.postLogcat("BookRank_" + key + "_" + e.toString()));
                        }
                        LogUtils.e("RankListPresenter", "getRankData onError: " + e);
                        if (mView != null) {
                            // An HttpException passes its HTTP status, so a 404 answer calls
                            // showError(404, e). Any other failure, such as a timeout or a parse
                            // error, passes 0.
                            mView.showError(e instanceof HttpException ? ((HttpException) e).code() : 0, e);
                        }
                    }

                    @Override
                    public void onNext(ClassifySecondbean bean) {
                        if (bean != null && mView != null) {
                            mView.showRankData(bean);
                            // Only a first page (isLoadMore false) is saved, and only after it is
                            // shown, so a later page never overwrites the entry under key through
                            // this path.
                            if (!isLoadMore) {
                                CacheManager.getInstance().saveBookRankData(key, GsonUtils.GsonToString(bean));
                            }
                        }
                    }
                }));
    }
}

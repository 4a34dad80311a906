/*
 * Loads one page of comments and posts a new comment through BookApi, each request on the io
 * scheduler with its callbacks on the Android main thread. The two calls are independent and share
 * only bookApi and the TAG used in log lines. Each has its own pair of success and error callbacks
 * on the view, so a failed post never reaches the list's error path.
 */
package com.zalratec.book.ui.presenter;

import com.zalratec.book.api.BookApi;
import com.zalratec.book.base.RxPresenter;
import com.zalratec.book.bean.CommreadBean;
import com.zalratec.book.bean.ReleaseCommreaBean;
import com.zalratec.book.ui.contract.CommreadContract;
import com.zalratec.book.utils.LogUtils;

import java.util.Map;

import javax.inject.Inject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the comment list: one page of comments, and writing a comment.
 */
public class CommreadPresenter extends RxPresenter<CommreadContract.View>
        implements CommreadContract.Presenter<CommreadContract.View> {
    private static final String TAG = "CommreadPresenter";
    private BookApi bookApi;

    @Inject
    public CommreadPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void showCommreadList(String url, Map<String, String> map) {
        // Nothing is added to url or map here, so every query parameter, such as which page to
        // load, must already be in them.
        addSubscrebe(bookApi.showCommread(url, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommreadBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "showCommreadList onError: " + e);
                        if (mView != null) {
                            mView.showCommreadListError();
                        }
                    }

                    @Override
                    public void onNext(CommreadBean commreadBean) {
                        // A null page and a missing view both drop the result, and no error
                        // callback is called either, so in that case the view hears nothing at
                        // all.
                        if (commreadBean != null && mView != null) {
                            mView.showCommreadListSucces(commreadBean);
                        }
                    }
                }));
    }

    @Override
    public void releaseCommread(String url, Map<String, String> map) {
        // Posting a comment does not reload the list here. The view gets only
        // releaseCommreadSucces with the server's answer, and any refresh of the list is left to
        // the caller.
        addSubscrebe(bookApi.releaseCommread(url, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReleaseCommreaBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed post calls releaseCommreadError, not showCommreadListError, so
                        // the two failures stay apart on the screen.
                        LogUtils.e(TAG, "releaseCommread onError: " + e);
                        if (mView != null) {
                            mView.releaseCommreadError();
                        }
                    }

                    @Override
                    public void onNext(ReleaseCommreaBean releaseCommreaBean) {
                        if (releaseCommreaBean != null && mView != null) {
                            mView.releaseCommreadSucces(releaseCommreaBean);
                        }
                    }
                }));
    }
}

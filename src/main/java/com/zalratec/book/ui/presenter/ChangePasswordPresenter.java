/*
 * Sends a password change request through BookApi.editUserPass on the io scheduler and hands the
 * Basebean answer to the view on the Android main thread.
 */
package com.zalratec.book.ui.presenter;

import com.zalratec.book.api.BookApi;
import com.zalratec.book.base.RxPresenter;
import com.zalratec.book.bean.Basebean;
import com.zalratec.book.ui.contract.ChagePasswordContract;
import com.zalratec.book.utils.LogUtils;

import javax.inject.Inject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for changing the password. The url already carries the user, token and passwords. A
 * refusal from the server reaches the screen as its answer, a failed call as showError.
 */
public class ChangePasswordPresenter extends RxPresenter<ChagePasswordContract.View>
        implements ChagePasswordContract.Presenter<ChagePasswordContract.View> {
    private BookApi bookApi;

    @Inject
    public ChangePasswordPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void ChagePassword(String url) {
        // The whole request is already in url, so no parameters are added here. The subscription
        // is registered through addSubscrebe from RxPresenter.
        addSubscrebe(bookApi.editUserPass(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Basebean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // showError takes no argument, so the screen learns only that the call
                        // failed, not why. The throwable reaches only the log.
                        LogUtils.e("ChangePasswordPresenter", "onError: " + e);
                        if (mView != null) {
                            mView.showError();
                        }
                    }

                    @Override
                    public void onNext(Basebean basebean) {
                        // A null answer or a missing view drops the result silently: neither
                        // showChagePasswordInfo nor showError is called.
                        if (basebean != null && mView != null) {
                            mView.showChagePasswordInfo(basebean);
                        }
                    }
                }));
    }
}

/*
 * Sends the login request through BookApi.login on the io scheduler and passes the UserInfo answer
 * to the view on the Android main thread, registering the subscription with addSubscrebe.
 */
package com.zalratec.book.ui.presenter;

import com.zalratec.book.api.BookApi;
import com.zalratec.book.base.RxPresenter;
import com.zalratec.book.bean.UserInfo;
import com.zalratec.book.ui.contract.LoginContract;
import com.zalratec.book.utils.LogUtils;

import javax.inject.Inject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for login. The url carries the user name and password. A refusal from the server (code
 * 400 with its msg) reaches the screen as its answer, a failed call as showError.
 */
public class LoginPresenter extends RxPresenter<LoginContract.View>
        implements LoginContract.Presenter<LoginContract.View> {
    private BookApi bookApi;

    @Inject
    public LoginPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void login(String url) {
        addSubscrebe(bookApi.login(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable goes only to the log, and showError carries nothing, so
                        // network and parsing failures look the same to the screen.
                        LogUtils.e("LoginPresenter", "login onError: " + e);
                        if (mView != null) {
                            mView.showError();
                        }
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // Only mView is checked, so a null UserInfo is still passed to
                        // showLoginInfo, and the view has to handle that case.
                        if (mView != null) {
                            mView.showLoginInfo(userInfo);
                        }
                    }
                }));
    }
}

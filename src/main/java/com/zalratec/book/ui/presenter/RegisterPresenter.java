/*
 * Runs two BookApi calls for the registration screen, register and getCode, each on the io
 * scheduler with the answer delivered on the Android main thread. Both take a prebuilt url and
 * share one showError, so a failed code request and a failed registration look the same to the
 * view. Each success has its own callback.
 */
package com.zalratec.book.ui.presenter;

import com.zalratec.book.api.BookApi;
import com.zalratec.book.base.RxPresenter;
import com.zalratec.book.bean.Basebean;
import com.zalratec.book.bean.UserInfo;
import com.zalratec.book.ui.contract.RegisterContract;
import com.zalratec.book.utils.LogUtils;

import javax.inject.Inject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for registration (and the verification code the screen can show). A refusal from the
 * server (code 400 with its msg) reaches the screen as its answer, a failed call as showError.
 */
public class RegisterPresenter extends RxPresenter<RegisterContract.View>
        implements RegisterContract.Presenter<RegisterContract.View> {
    private static final String TAG = "RegisterPresenter";
    private BookApi bookApi;

    @Inject
    public RegisterPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void register(String url) {
        // The url carries all registration fields, so nothing is added here. The subscription is
        // registered through addSubscrebe.
        addSubscrebe(bookApi.register(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "register onError: " + e);
                        if (mView != null) {
                            mView.showError();
                        }
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // A null UserInfo is dropped without calling the view at all, unlike
                        // LoginPresenter, which passes it on to the screen.
                        if (userInfo != null && mView != null) {
                            mView.showRegisterInfo(userInfo);
                        }
                    }
                }));
    }

    @Override
    public void getCode(String url) {
        // getCode and register share no state here, so they can be called in either order or at
        // the same time. A non-null Basebean answer goes to showCode.
        addSubscrebe(bookApi.getCode(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Basebean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "getCode onError: " + e);
                        if (mView != null) {
                            mView.showError();
                        }
                    }

                    @Override
                    public void onNext(Basebean basebean) {
                        if (basebean != null && mView != null) {
                            mView.showCode(basebean);
                        }
                    }
                }));
    }
}

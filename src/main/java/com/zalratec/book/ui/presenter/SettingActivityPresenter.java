/*
 * Serves the settings screen with two BookApi requests whose urls are built here by
 * GetApiUtil.getUrl from a flat list of alternating names and values. getUpdateList sends only the
 * app id. cancellation also reads the current user id and token from UserUtils at call time. Both
 * run on the io scheduler, deliver on the Android main thread, and check mView before calling it.
 */
package com.zalratec.book.ui.presenter;

import com.zalratec.book.api.BookApi;
import com.zalratec.book.base.Constant;
import com.zalratec.book.base.RxPresenter;
import com.zalratec.book.bean.CancellationBean;
import com.zalratec.book.bean.UpdateBean;
import com.zalratec.book.ui.contract.SettingContract;
import com.zalratec.book.utils.GetApiUtil;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the settings screen: the update list (same request as the main screen's) and the
 * cancellation of the logged-in account.
 */
public class SettingActivityPresenter extends RxPresenter<SettingContract.View>
        implements SettingContract.Presenter<SettingContract.View> {
    private static final String TAG = "SettingActivityPresenter";
    private BookApi bookApi;

    @Inject
    public SettingActivityPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getUpdateList() {
        // params holds name and value pairs in order: index 0 is a name and index 1 its value.
        // Here it yields the single pair app_id with Constant.URL_APP_ID.
        List<String> params = new ArrayList<>();
        params.add("app_id");
        params.add(Constant.URL_APP_ID);
        addSubscrebe(bookApi.getUpadteList(GetApiUtil.getUrl(Constant.GET_UpdateList, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpdateBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "getUpdateList onError: " + e);
                        if (mView != null) {
                            // Only this path uses showError; a cancellation failure has its own
                            // cancellationError.
                            mView.showError();
                        }
                    }

                    @Override
                    public void onNext(UpdateBean bean) {
                        if (bean != null && mView != null) {
                            mView.getUpdateListSuccess(bean);
                        }
                    }
                }));
    }

    @Override
    public void cancellation() {
        // The list holds three pairs in order: app_id, user_id and token. The user values are read
        // when this method runs, so it should be called while a user is logged in; otherwise
        // whatever UserUtils returns at that moment is sent.
        List<String> params = new ArrayList<>();
        params.add("app_id");
        params.add(Constant.URL_APP_ID);
        params.add("user_id");
        params.add(UserUtils.getUserId());
        params.add("token");
        params.add(UserUtils.getUserToken());
        addSubscrebe(bookApi.getCloseAccount(GetApiUtil.getUrl(Constant.api_close_account, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CancellationBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "cancellation onError: " + e);
                        if (mView != null) {
                            mView.cancellationError();
                        }
                    }

                    @Override
                    public void onNext(CancellationBean bean) {
                        // A null CancellationBean calls neither cancellationSuccess nor
                        // cancellationError, so the view is left without an answer.
                        if (bean != null && mView != null) {
                            mView.cancellationSuccess(bean);
                        }
                    }
                }));
    }
}

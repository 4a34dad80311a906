/*
 * Uploads a new avatar through BookApi.EditAvatar on the io scheduler and reports the AvatarBean
 * answer to the view on the Android main thread.
 */
package com.zalratec.book.ui.presenter;

import com.zalratec.book.api.BookApi;
import com.zalratec.book.base.Constant;
import com.zalratec.book.base.RxPresenter;
import com.zalratec.book.bean.AvatarBean;
import com.zalratec.book.ui.contract.PersonInfoContract;
import com.zalratec.book.utils.GetApiUtil;
import com.zalratec.book.utils.LogUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the personal info screen: uploads the avatar as a multipart POST with the user id,
 * token and app id as text parts.
 */
public class PersonInfoPresenter extends RxPresenter<PersonInfoContract.View>
        implements PersonInfoContract.Presenter<PersonInfoContract.View> {
    private BookApi bookApi;

    @Inject
    public PersonInfoPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void userEdit(MultipartBody.Part avatar, RequestBody uid, RequestBody token) {
        // The endpoint url is built with an empty parameter list, because the user fields travel
        // in the multipart body rather than in the query.
        String url = GetApiUtil.getUrl(Constant.EditAvatar, new ArrayList<String>());
        // A null MediaType gives this part no Content-Type. The part is rebuilt on every call,
        // while avatar, uid and token arrive ready-made from the caller.
        RequestBody appId = RequestBody.create(null, Constant.URL_APP_ID);
        addSubscrebe(bookApi.EditAvatar(url, avatar, uid, token, appId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AvatarBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("PersonInfoPresenter", "userEdit onError: " + e);
                        if (mView != null) {
                            mView.showError();
                        }
                    }

                    @Override
                    public void onNext(AvatarBean bean) {
                        // A null AvatarBean still reaches showEditRsult, since only mView is
                        // checked. Failures go to showError without the throwable.
                        if (mView != null) {
                            mView.showEditRsult(bean);
                        }
                    }
                }));
    }
}

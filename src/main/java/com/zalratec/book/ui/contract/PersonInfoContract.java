package com.zalratec.book.ui.contract;

import com.zalratec.book.base.BaseContract;
import com.zalratec.book.bean.AvatarBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Personal info screen: avatar upload.
 */
public interface PersonInfoContract {

    interface View extends BaseContract.BaseView {

        void showEditRsult(AvatarBean bean);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        /** avatar may be null (no new picture); uid and token are plain form parts. */
        void userEdit(MultipartBody.Part avatar, RequestBody uid, RequestBody token);
    }
}

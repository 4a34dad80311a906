package com.zalratec.book.ui.contract;

import com.zalratec.book.base.BaseContract;
import com.zalratec.book.bean.UserInfo;

/**
 * Login screen.
 */
public interface LoginContract {

    interface View extends BaseContract.BaseView {

        /** The server's answer, a refusal (code 400 with its msg) included. */
        void showLoginInfo(UserInfo userInfo);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void login(String url);
    }
}

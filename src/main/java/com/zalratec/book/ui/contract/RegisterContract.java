package com.zalratec.book.ui.contract;

import com.zalratec.book.base.BaseContract;
import com.zalratec.book.bean.Basebean;
import com.zalratec.book.bean.UserInfo;

/**
 * Register screen.
 */
public interface RegisterContract {

    interface View extends BaseContract.BaseView {

        /** The server's answer, a refusal (code 400 with its msg) included. */
        void showRegisterInfo(UserInfo userInfo);

        void showCode(Basebean basebean);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void register(String url);

        void getCode(String url);
    }
}

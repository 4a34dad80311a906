/*
 * Declares the change password request and its Basebean answer.
 */
package com.zalratec.book.ui.contract;

import com.zalratec.book.base.BaseContract;
import com.zalratec.book.bean.Basebean;

/**
 * Change password screen.
 */
public interface ChagePasswordContract {

    interface View extends BaseContract.BaseView {

        void showChagePasswordInfo(Basebean basebean);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        /**
         * Takes only a url, so the request's fields travel in it.
         */
        void ChagePassword(String url);
    }
}

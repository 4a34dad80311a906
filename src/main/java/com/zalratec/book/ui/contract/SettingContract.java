/*
 * Declares the settings screen's update-list and cancellation callbacks and their argument-free
 * requests.
 */
package com.zalratec.book.ui.contract;

import com.zalratec.book.base.BaseContract;
import com.zalratec.book.bean.CancellationBean;
import com.zalratec.book.bean.UpdateBean;

/**
 * Settings screen: update check and account cancellation.
 */
public interface SettingContract {

    interface View extends BaseContract.BaseView {

        void getUpdateListSuccess(UpdateBean updateBean);

        void cancellationSuccess(CancellationBean cancellationBean);

        /**
         * Only cancellation has an error callback; a failed update check has none here.
         */
        void cancellationError();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void getUpdateList();

        void cancellation();
    }
}

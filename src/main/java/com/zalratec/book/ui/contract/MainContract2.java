/*
 * Declares the main shell's start-up callbacks and the requests behind them.
 */
package com.zalratec.book.ui.contract;

import com.zalratec.book.base.BaseContract;
import com.zalratec.book.bean.Basebean;
import com.zalratec.book.bean.ConfigurationBean;
import com.zalratec.book.bean.UpdateBean;
import com.zalratec.book.bean.UserInfo;
import com.zalratec.book.utils.adUtils.ad.AdBean;

/**
 * Main shell: start-up config, dynamic configuration, update list, ad settings and crash log upload.
 */
public interface MainContract2 {

    interface View extends BaseContract.BaseView {

        void getApiData(Basebean data);

        void getConfigurationSuccess(ConfigurationBean bean);

        void getUpdateListSuccess(UpdateBean updateBean);

        void getAdSuccess(AdBean adBean);

        /**
         * loginSuccess has no request of its own in this Presenter.
         */
        void loginSuccess(UserInfo userInfo);
    }

    /**
     * Every request takes no arguments, so endpoints and parameters are chosen by the implementing
     * presenter.
     */
    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void postLog();

        void getApi();

        void getConfiguration();

        void getUpdateList();

        void getAd();
    }
}

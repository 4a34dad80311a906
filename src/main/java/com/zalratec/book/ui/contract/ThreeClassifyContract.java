package com.zalratec.book.ui.contract;

import com.zalratec.book.base.BaseContract;
import com.zalratec.book.bean.ThreeClassifyBean;

/**
 * Classify screen: the paged book list of one category.
 */
public interface ThreeClassifyContract {

    interface View extends BaseContract.BaseView {

        void showThreeClassifyData(ThreeClassifyBean bean);

        /** code is the HTTP status, or 0 when the failure was not an HTTP answer. */
        void showError(int code, Throwable e);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        /** key names the cache entry of the first page; isLoadMore is true for later pages. */
        void getThreeClassifyData(String url, String key, boolean isLoadMore);
    }
}

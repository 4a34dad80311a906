package com.zalratec.book.ui.contract;

import com.zalratec.book.base.BaseContract;
import com.zalratec.book.bean.ClassifySecondbean;

/**
 * Rank list screen.
 */
public interface RankListContract {

    interface View extends BaseContract.BaseView {

        void showRankData(ClassifySecondbean section);

        /** errorCode is the HTTP status, or 0 when the failure was not an HTTP answer. */
        void showError(int errorCode, Throwable e);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        /** key names the cache entry of the first page; isLoadMore is true for later pages. */
        void getRankData(String url, String key, boolean isLoadMore);
    }
}

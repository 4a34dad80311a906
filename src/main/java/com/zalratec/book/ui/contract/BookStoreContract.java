/*
 * Declares the book store page's first-load and load-more callbacks and the requests behind them.
 */
package com.zalratec.book.ui.contract;

import com.zalratec.book.base.BaseContract;
import com.zalratec.book.bean.BookStore;
import com.zalratec.book.bean.LoadMoreBookStore;

import java.util.Map;

/**
 * Book store page of one book room, and its load more.
 */
public interface BookStoreContract {

    interface View extends BaseContract.BaseView {

        void showCityStore(BookStore bookStore);

        void showError(Throwable e);

        void showLoadMoreCityStore(LoadMoreBookStore loadMoreBookStore);

        /**
         * Unlike showError, the load-more failure carries no Throwable.
         */
        void loadMoreCityStoreErroe();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void getCityStore(String url, Map<String, String> map, String data_type);

        /**
         * Load more takes only a url, so any paging parameters travel in it.
         */
        void loadmoreCityStore(String url);
    }
}

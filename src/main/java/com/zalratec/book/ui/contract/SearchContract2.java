/*
 * Declares the search screen's hot list and result callbacks and the two map-based requests behind
 * them.
 */
package com.zalratec.book.ui.contract;

import com.zalratec.book.base.BaseContract;
import com.zalratec.book.bean.HotSearch;
import com.zalratec.book.bean.SearchResust;

import java.util.Map;

/**
 * Search screen: hot list and keyword search.
 */
public interface SearchContract2 {

    interface View extends BaseContract.BaseView {

        void showHotSearch(HotSearch hotSearch);

        void showSeachResult(SearchResust resust);

        /**
         * Failures arrive as a bare int, with no Throwable.
         */
        void netError(int from);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void getHotSearch(String url, Map<String, String> map);

        void search(String url, Map<String, String> map);
    }
}

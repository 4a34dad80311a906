/*
 * Pairs the chapter list screen's view callbacks with the presenter requests that feed them: book
 * detail and chapter list, each requested through two overloads.
 */
package com.zalratec.book.ui.contract;

import com.zalratec.book.base.BaseContract;
import com.zalratec.book.bean.BookChapterList3;
import com.zalratec.book.bean.BookDetail2;
import com.zalratec.book.bean.BookRecommendBean;

import java.util.Map;

/**
 * Chapter list screen: the book detail (for the chapter list address) and the chapter list itself.
 */
public interface BookChapterListContract3 {

    interface View extends BaseContract.BaseView {

        void showBookDetail(BookDetail2 bookDetail);

        /**
         * Only the detail request has an error callback in this View.
         */
        void showBookDetailError(Throwable e);

        void showChapterList(BookChapterList3 bookChapterList);

        void showBookRecommend(BookRecommendBean bookRecommendBean);
    }

    /**
     * T is the view type handed to BaseContract.BasePresenter.
     */
    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void getBookDetail(String detailUrl, Map<String, String> maps, String bookId);

        void getBookDetail(String bookDetailUrl, String bookId);

        void getChapterList(String chapterUrl, Map<String, String> maps, String bookId);

        void getChapterList(String chapterUrl, String bookId, String bookUrl);
    }
}

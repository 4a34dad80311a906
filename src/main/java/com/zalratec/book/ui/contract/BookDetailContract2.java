/*
 * Declares the book detail screen's view callbacks and the presenter requests behind them; each
 * request names its endpoint by url, with form fields passed in a map where needed.
 */
package com.zalratec.book.ui.contract;

import com.zalratec.book.base.BaseContract;
import com.zalratec.book.bean.BookChapterList3;
import com.zalratec.book.bean.BookDetail2;
import com.zalratec.book.bean.CommreadBean;
import com.zalratec.book.bean.RecommendBook;
import com.zalratec.book.bean.ReleaseCommreaBean;
import com.zalratec.book.bean.Score;
import com.zalratec.book.bean.ThreeClassifyBean;

import java.util.Map;

/**
 * Book detail (and the end-of-book recommend screen): detail, chapter list, same-type books, shelf
 * calls, rating, counters and comments.
 */
public interface BookDetailContract2 {

    interface View extends BaseContract.BaseView {

        void showBookDetail(BookDetail2 bookDetail);

        /**
         * Detail, same-type books, comment list and comment release each have a success and an
         * error callback; the chapter list, score, read and recommend results have a success
         * callback only.
         */
        void showBookDetailError(Throwable e);

        void showBookChapterList(BookChapterList3 bookChapterList);

        void showRecommendBookList(ThreeClassifyBean reTypeBooks);

        void showRecommendBookListError(Throwable e);

        void showScoreResult(Score score);

        void showReadSuccess(RecommendBook recommendBook);

        void showRecommendSucces(RecommendBook recommendBook);

        void showCommreadListSucces(CommreadBean commreadBean);

        void showCommreadListError(Throwable e);

        void releaseCommreadSucces(ReleaseCommreaBean releaseCommreaBean);

        void releaseCommreadError(Throwable e);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        /**
         * The two getBookDetail and the two getBookChapterList overloads differ only by their
         * extra argument; which one runs is the caller's choice.
         */
        void getBookDetail(String url, Map<String, String> params, String book_id);

        void getBookDetail(String url, String book_id);

        void getBookChapterList(String url, String book_id);

        void getBookChapterList(String url, String book_id, String json_url);

        void getRecommendBookList(String id, Map<String, String> map, String key);

        /**
         * The shelf, search-count and hot requests report through no View method declared here.
         */
        void deleteBoookShelf(String url);

        void addToBookShelf(String url);

        void bookScore(String url, Map<String, String> body);

        void bookSearchNum(String url);

        void BookHot(String url);

        void showCommreadList(String url, Map<String, String> body);

        void releaseCommread(String url, Map<String, String> body);
    }
}

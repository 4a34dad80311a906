/*
 * Declares the bookshelf screen's view–presenter pair. The presenter takes a user token, a change
 * mark, bookshelf ids or a map of bookshelf entries and loads recommendations. The view receives
 * sync, refresh and removal results and recommendation data.
 */
package com.zalratec.book.ui.contract;

import com.zalratec.book.base.BaseContract;
import com.zalratec.book.bean.BookRecommendBean;
import com.zalratec.book.bean.BookShelfSync;

import java.util.Map;

public interface BookShelfContract {

    interface View extends BaseContract.BaseView {

        void syncBookShelfCompleted(BookShelfSync bookShelfSync);

        void removeBookComplete();

        void showRefresh(BookShelfSync bookShelfSync);

        void showBookRecommend(BookRecommendBean bookRecommendBean);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T>{

        void syncBookShelf(String token, int bookshelf_change_mark);

        void deleteBoookShelf(String bookshelf_id);

        void refreshBookShelf(String token);

        void activityUserToken(String token);

        void addUserToken(String token, Map<String, String> bookshelves);

        void getBookRecommend();
    }

}

package com.zalratec.book.read.presenter.contract;

import com.zalratec.book.base.BaseContract;
import com.zalratec.book.read.model.bean.BookChapterBean;
import com.zalratec.book.read.widget.page.TxtChapter;

import java.util.List;
import java.util.Map;

/**
 * The reader screen and its presenter: the chapter list, chapter texts, the listening settings,
 * feedback and adding the book to the shelf.
 */
public interface ReadContract {

    interface View extends BaseContract.BaseView {

        void showCategory(List<BookChapterBean> bookChapters);

        void finishChapter();

        /** 0: the chapter could not be loaded; 1: its text is too short to be right. */
        void errorChapter(int error);

        void errorCategoryList();

        void showBaiduYuyin(List<String> list);

        void baiduYuYinError();

        void feedback(int code);

        void feedbackError(Throwable e);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        void addToBookShelf(String bookId);

        void loadCategory(String bookId);

        void getBookChapterList(String fristChapterId, String bookId, String path);

        void loadChapter(String bookId, String chapterId, List<TxtChapter> bookChapters);

        void getChapter(String bookId, String mChapterId3, String title, boolean isError, List<TxtChapter> bookChapters);

        void getBaiduYuyin();

        void getFeedback(Map<String, String> map);
    }
}

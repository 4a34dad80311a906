package com.zalratec.book.ui.contract;

import com.zalratec.book.base.BaseContract;

/**
 * Download list screen: removing books from the server shelf after a local delete.
 */
public interface BookDownLoadListContract {

    interface View extends BaseContract.BaseView {

        /** Called once the server delete has answered (or failed). */
        void deleteBookShelf();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void deleteBoookShelf(String url);
    }
}

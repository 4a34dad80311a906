package com.zalratec.book.ui.contract;

import com.zalratec.book.base.BaseContract;
import com.zalratec.book.bean.user.BookFontList;

/**
 * Reading font screen: the font list and the download of one font file.
 */
public interface BookFontContract {

    interface View extends BaseContract.BaseView {

        void showFontList(BookFontList bookFontList);

        /** A font file has been written to the font folder. */
        void showTypeFace();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void getFontList();

        void downloadTypeFace(String url);
    }
}

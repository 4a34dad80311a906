/*
 * Declares the comment screen's list and post callbacks and the two requests, each sending its
 * fields as a map to the given url.
 */
package com.zalratec.book.ui.contract;

import com.zalratec.book.base.BaseContract;
import com.zalratec.book.bean.CommreadBean;
import com.zalratec.book.bean.ReleaseCommreaBean;

import java.util.Map;

/**
 * Comment list screen: the paged list and writing a comment.
 */
public interface CommreadContract {

    interface View extends BaseContract.BaseView {

        void showCommreadListSucces(CommreadBean data);

        /**
         * The error callbacks here take no argument, so the failure itself is not passed on.
         */
        void showCommreadListError();

        void releaseCommreadSucces(ReleaseCommreaBean data);

        void releaseCommreadError();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void showCommreadList(String url, Map<String, String> map);

        void releaseCommread(String url, Map<String, String> map);
    }
}

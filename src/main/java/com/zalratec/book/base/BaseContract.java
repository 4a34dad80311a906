package com.zalratec.book.base;

/**
 * What every screen contract shares: the view answers errors and completion, the presenter is
 * attached to a view and detached when the screen goes away.
 */
public interface BaseContract {

    interface BasePresenter<T> {

        void attachView(T view);

        void detachView();
    }

    interface BaseView {

        void showError();

        /** A request finished; screens that show nothing for it keep this empty default. */
        default void complete() {
        }
    }
}

/*
 * Presenter base that keeps the attached view and collects subscriptions in a
 * CompositeSubscription created on first use. detachView clears the view and cancels everything
 * collected so far.
 */
package com.zalratec.book.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter base: holds the attached view and the running requests, which detachView cancels.
 */
public class RxPresenter<T extends BaseContract.BaseView> implements BaseContract.BasePresenter<T> {

    protected T mView;
    protected CompositeSubscription mCompositeSubscription;

    protected void unSubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            // Reset to null because an unsubscribed CompositeSubscription also cancels anything
            // added later; the next addSubscrebe then creates a fresh one.
            mCompositeSubscription = null;
        }
    }

    protected void addSubscrebe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // Cleared before the unsubscribe, so callbacks that check mView see null.
        this.mView = null;
        unSubscribe();
    }
}

/*
 * Drives the customer service chat through four independent BookApi calls, each run on the io
 * scheduler with its result delivered on the Android main thread. Each call takes a prebuilt url,
 * and replyfeedback also takes a form map; the presenter itself adds no parameters. All four
 * failures go to the same argument-less showError, so the view cannot tell which request failed,
 * while each success has its own callback. Subscriptions are registered through addSubscrebe, and
 * each callback first checks mView for null.
 */
package com.zalratec.book.ui.presenter;

import com.zalratec.book.api.BookApi;
import com.zalratec.book.base.RxPresenter;
import com.zalratec.book.bean.Basebean;
import com.zalratec.book.bean.FeedbackBean;
import com.zalratec.book.bean.SendfeedbackSuccessBean;
import com.zalratec.book.ui.contract.FeedbackContract;
import com.zalratec.book.utils.LogUtils;

import java.util.Map;

import javax.inject.Inject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for customer service: the message history (first page or an older page), polling for
 * new messages, sending a message and replying to one.
 */
public class FeedbackPresenter extends RxPresenter<FeedbackContract.View>
        implements FeedbackContract.Presenter<FeedbackContract.View> {
    private static final String TAG = "FeedbackPresenter";
    private BookApi bookApi;

    @Inject
    public FeedbackPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    /**
     * isRefresh picks the callback: the first page replaces the list, an older page is added on top.
     */
    @Override
    public void feedbackHistoryList(String url, final boolean isRefresh) {
        // isRefresh is final because the anonymous Observer reads it when the answer arrives, not
        // when the request is made.
        addSubscrebe(bookApi.getFeedbackHistoryList(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FeedbackBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "feedbackHistoryList onError: " + e);
                        if (mView != null) {
                            mView.showError();
                        }
                    }

                    @Override
                    public void onNext(FeedbackBean feedbackBean) {
                        if (feedbackBean != null && mView != null) {
                            // Example: a pull for older messages passes isRefresh false, so a
                            // non-null answer goes to moreFeedbackHistoryList, while true sends it
                            // to showFeedbackHistoryList. Both use the same endpoint, so only the
                            // url tells the pages apart.
                            if (isRefresh) {
                                mView.showFeedbackHistoryList(feedbackBean);
                            } else {
                                mView.moreFeedbackHistoryList(feedbackBean);
                            }
                        }
                    }
                }));
    }

    @Override
    public void feedbackNewList(String url) {
        // Uses its own endpoint, getFeedbackNewList, and always reports through
        // showFeedbackNewList. Nothing here repeats the call, so any polling interval is kept by
        // whoever calls this method.
        addSubscrebe(bookApi.getFeedbackNewList(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FeedbackBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "feedbackNewList onError: " + e);
                        if (mView != null) {
                            mView.showError();
                        }
                    }

                    @Override
                    public void onNext(FeedbackBean feedbackBean) {
                        if (feedbackBean != null && mView != null) {
                            mView.showFeedbackNewList(feedbackBean);
                        }
                    }
                }));
    }

    @Override
    public void sendfeedback(String url) {
        // A non-null SendfeedbackSuccessBean goes to sendfeedbackSuccess. A null answer is dropped
        // without any callback, not even showError.
        addSubscrebe(bookApi.sendfeedback(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SendfeedbackSuccessBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "sendfeedback onError: " + e);
                        if (mView != null) {
                            mView.showError();
                        }
                    }

                    @Override
                    public void onNext(SendfeedbackSuccessBean bean) {
                        if (bean != null && mView != null) {
                            mView.sendfeedbackSuccess(bean);
                        }
                    }
                }));
    }

    /**
     * The screen has no callback of its own for a reply: success ends in complete(), failure in
     * showError().
     */
    @Override
    public void replyfeedback(String url, Map<String, String> map) {
        // map is sent along with url as the reply's fields.
        addSubscrebe(bookApi.replyfeedback(url, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Basebean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "replyfeedback onError: " + e);
                        if (mView != null) {
                            mView.showError();
                        }
                    }

                    @Override
                    public void onNext(Basebean basebean) {
                        // Unlike the other callbacks, the answer is neither checked for null nor
                        // passed on, so any onNext, even one with a null Basebean, ends in
                        // complete().
                        if (mView != null) {
                            mView.complete();
                        }
                    }
                }));
    }
}

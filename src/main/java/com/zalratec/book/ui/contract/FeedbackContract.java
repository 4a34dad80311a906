package com.zalratec.book.ui.contract;

import com.zalratec.book.base.BaseContract;
import com.zalratec.book.bean.FeedbackBean;
import com.zalratec.book.bean.SendfeedbackSuccessBean;

import java.util.Map;

/**
 * Customer service screen: message history, polling for new messages, sending and replying.
 */
public interface FeedbackContract {

    interface View extends BaseContract.BaseView {

        /** First page of the history (a refresh). */
        void showFeedbackHistoryList(FeedbackBean data);

        /** An older page of the history. */
        void moreFeedbackHistoryList(FeedbackBean data);

        void showFeedbackNewList(FeedbackBean data);

        void sendfeedbackSuccess(SendfeedbackSuccessBean data);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void feedbackHistoryList(String url, boolean isRefresh);

        void feedbackNewList(String url);

        void sendfeedback(String url);

        void replyfeedback(String url, Map<String, String> map);
    }
}

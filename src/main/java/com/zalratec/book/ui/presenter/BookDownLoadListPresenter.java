/*
 * Sends a shelf delete for a url through BookApi and tells the view once the server has answered,
 * whatever the answer. The network call runs on the io scheduler, its result is delivered on the
 * Android main thread, and the subscription is registered with addSubscrebe.
 */
package com.zalratec.book.ui.presenter;

import com.zalratec.book.api.BookApi;
import com.zalratec.book.base.RxPresenter;
import com.zalratec.book.bean.Basebean;
import com.zalratec.book.ui.contract.BookDownLoadListContract;
import com.zalratec.book.utils.LogUtils;

import javax.inject.Inject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the download list. Removes the deleted books from the server shelf; the screen
 * restarts once the server has answered, whatever the answer.
 */
public class BookDownLoadListPresenter extends RxPresenter<BookDownLoadListContract.View>
        implements BookDownLoadListContract.Presenter<BookDownLoadListContract.View> {
    private BookApi bookApi;

    @Inject
    public BookDownLoadListPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void deleteBoookShelf(String url) {
        addSubscrebe(bookApi.deleteBoookShelf(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Basebean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("BookDownLoadListPresenter", "deleteBoookShelf onError: " + e);
                        // The view may be detached before the answer arrives, hence the null check
                        // on both paths.
                        if (mView != null) {
                            mView.deleteBookShelf();
                        }
                    }

                    @Override
                    public void onNext(Basebean basebean) {
                        if (mView != null) {
                            mView.deleteBookShelf();
                        }
                    }
                }));
    }
}

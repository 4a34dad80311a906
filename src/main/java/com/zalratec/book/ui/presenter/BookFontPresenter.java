/*
 * Fetches the reading font list and downloads single font files for the font screen, reporting
 * each result to the attached view on the Android main thread. Both calls go through BookApi on
 * the io scheduler and register their subscription with addSubscrebe. A download is saved through
 * CacheManager under its url before showTypeFace is called, and failures on either path go to the
 * view's showError.
 */
package com.zalratec.book.ui.presenter;

import com.zalratec.book.api.BookApi;
import com.zalratec.book.base.Constant;
import com.zalratec.book.base.RxPresenter;
import com.zalratec.book.bean.user.BookFontList;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.ui.contract.BookFontContract;
import com.zalratec.book.utils.GetApiUtil;
import com.zalratec.book.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Presenter for the reading font screen: loads the font list and downloads a font file into the
 * font folder (FileUtils.getTypeFaceFile(url), the file the screen and the reader read).
 */
public class BookFontPresenter extends RxPresenter<BookFontContract.View>
        implements BookFontContract.Presenter<BookFontContract.View> {
    private static final String TAG = "BookFontPresenter";
    /**
     * Font list endpoint, a path on the API host like the endpoints in Constant that the config
     * does not set: api/font/list/app_id/{id}.op
     */
    private static final String FONT_LIST = "api/font/list";
    private BookApi bookApi;

    @Inject
    public BookFontPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getFontList() {
        // GetApiUtil.getUrl receives the query as a flat name, value, name, value list, here the
        // single pair app_id and Constant.URL_APP_ID.
        List<String> params = new ArrayList<>();
        params.add("app_id");
        params.add(Constant.URL_APP_ID);
        String url = GetApiUtil.getUrl(FONT_LIST, params);
        // The request sends an empty parameter map; everything it needs is in the built url.
        addSubscrebe(bookApi.getFontList(url, new HashMap<String, String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookFontList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "getFontList onError: " + e);
                        if (mView != null) {
                            mView.showError();
                        }
                    }

                    @Override
                    public void onNext(BookFontList bookFontList) {
                        if (mView != null) {
                            mView.showFontList(bookFontList);
                        }
                    }
                }));
    }

    /**
     * The file is written on the io thread, named by the font's url, before the view is told.
     */
    @Override
    public void downloadTypeFace(final String url) {
        addSubscrebe(bookApi.downloadTypeFace(url)
                .subscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, String>() {
                    @Override
                    public String call(ResponseBody body) {
                        try {
                            // bytes() reads the whole font into memory before it is written.
                            CacheManager.getInstance().saveTypeFaceFile(url, body.bytes());
                        } catch (IOException e) {
                            // Exceptions.propagate wraps the checked IOException in a
                            // RuntimeException, so a failed read or write ends in onError rather
                            // than a silent success.
                            throw Exceptions.propagate(e);
                        } finally {
                            // Closing in finally releases the response body on success and failure
                            // alike.
                            body.close();
                        }
                        return url;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "downloadTypeFace onError: " + e);
                        if (mView != null) {
                            mView.showError();
                        }
                    }

                    @Override
                    public void onNext(String savedUrl) {
                        if (mView != null) {
                            mView.showTypeFace();
                        }
                    }
                }));
    }
}

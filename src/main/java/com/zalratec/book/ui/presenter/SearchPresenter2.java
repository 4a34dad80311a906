/*
 * Presenter for the search screen that fetches the hot-search list and keyword results through
 * BookApi. It subscribes on the IO scheduler and delivers to the attached view on the main thread.
 * Errors are reported to the log upload only when Base_Log_Switch is 1. Hot-search results are
 * also cached. A failed keyword search still hands the view an empty result.
 */
package com.zalratec.book.ui.presenter;

import android.util.Log;

import com.zalratec.book.api.BookApi;
import com.zalratec.book.base.Constant;
import com.zalratec.book.base.RxPresenter;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.HotSearch;
import com.zalratec.book.bean.SearchResust;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.ui.contract.SearchContract2;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.LogPostUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Map;

import javax.inject.Inject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchPresenter2 extends RxPresenter<SearchContract2.View> implements SearchContract2.Presenter<SearchContract2.View> {
    private BookApi bookApi;
    private static final String TAG = "SearchPresenter2";
    @Inject
    public SearchPresenter2(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getHotSearch(String url, Map<String, String> map) {
        addSubscrebe(bookApi.getHotSearch(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HotSearch>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A hot-search failure is reported with a "HotSearch_" prefix only when
                        // the switch is 1; the view is not told of the failure.
                        if(SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Log_Switch, 0)==1){
                            String  errorCode = "HotSearch_" +e.toString();
                            addSubscrebe(LogPostUtils.postLogcat(errorCode));
                        }
                        Log.e(TAG, "onError: " + e);
                    }

                    @Override
                    public void onNext(HotSearch search) {
                        if(search!=null&&mView!=null){
                            mView.showHotSearch(search);
                            // The result is cached as JSON under Constant.Hot_Search after the
                            // view has shown it.
                            CacheManager.getInstance().saveHotSearchData(Constant.Hot_Search, GsonUtils.GsonToString(search));

                        }
                    }
                })
        );
    }

    @Override
    public void search(String url, Map<String, String> map) {
        addSubscrebe(bookApi.search(url, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchResust>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Log_Switch, 0)==1){
                            // The report includes the map's "key" entry; if the map has no such
                            // entry, string concatenation puts "null" there.
                            String  errorCode = "search_key_" +map.get("key")+"_"+ e.toString();
                            addSubscrebe(LogPostUtils.postLogcat(errorCode));
                        }
                        if(mView!=null){
                            // On failure, the view receives an empty result with count 0, so it
                            // gets a search result whether the request succeeds or fails.
                            SearchResust searchResust = new SearchResust();
                            searchResust.setData(new ArrayList<>());
                            searchResust.setCount(0);
                            mView.showSeachResult(searchResust);
                        }
                        Log.e(TAG, "onError: " + e);
                    }

                    @Override
                    public void onNext(SearchResust resust) {
                        // A null response or a detached view is ignored; no empty result is
                        // substituted here.
                        if(resust!=null && mView!=null){
                            mView.showSeachResult(resust);
                            Log.e(TAG, "onError:1 " );
                        }
                    }
                })
        );
    }
}

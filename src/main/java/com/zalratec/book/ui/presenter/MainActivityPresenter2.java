/*
 * Presenter for the main screen that loads the open-app data, the configuration, the update list
 * and the ad through BookApi. Each request runs on the IO scheduler, delivers to the attached view
 * on the main thread, and is registered through addSubscrebe. A failed getApi goes to showError,
 * which counts failures and retries getApi. When the count reaches the limit, it reads a cached
 * spare list, scrapes a web page for four URL pieces and saves them joined together as a domain.
 * It then retries getApi. postLog uploads a stored crash log once and clears it.
 */
package com.zalratec.book.ui.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.zalratec.book.api.BookApi;
import com.zalratec.book.base.Constant;
import com.zalratec.book.base.RxPresenter;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.Basebean;
import com.zalratec.book.bean.ConfigurationBean;
import com.zalratec.book.bean.SpareBean;
import com.zalratec.book.bean.UpdateBean;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.ui.contract.MainContract2;
import com.zalratec.book.utils.EncryptUtils;
import com.zalratec.book.utils.GetApiUtil;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.LogPostUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.UserUtils;
import com.zalratec.book.utils.adUtils.ad.AdBean;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivityPresenter2 extends RxPresenter<MainContract2.View> implements MainContract2.Presenter<MainContract2.View> {

    /**
     * Limit for the failure counter: with 3, the first and second plain errors each retry getApi,
     * and the third switches to the spare-domain path.
     */
    private  static final int  MaxConnectionErrorNum =3;
    /**
     * Failure counter shared by getApi and showError; a successful response does not reset it,
     * only the spare-domain path sets it back to 0.
     */
    private  int  connectionErrorNum =0;
    private BookApi bookApi;
    @Inject
    public MainActivityPresenter2(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void postLog() {
        // An empty string (the default) means no crash log is waiting, so nothing is sent.
        String logStr =  SharedPreferencesUtil.getInstance().getString("CrashHandler_log_key","");
        if(!TextUtils.isEmpty(logStr)){
            addSubscrebe(LogPostUtils.postLogcat(logStr));
            // The key is cleared as soon as the upload is subscribed, not when it finishes, so the
            // same log is sent at most once.
            SharedPreferencesUtil.getInstance().putString("CrashHandler_log_key","");
        }
    }

    @Override
    public void getApi() {
        LogUtils.d("lgh_spare_utl","当前请求域名   = "+Constant.Base_API_URL);
        addSubscrebe(bookApi.getApi()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Basebean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("MainActivityPresenter2", "onError: " + e);
                        // Every error, of any type, goes to showError, which may call getApi
                        // again.
                        showError(e);
                    }
                    @Override
                    public void onNext(Basebean bean) {
                        // A detached view or a null bean makes this a no-op: nothing is cached and
                        // no timestamp is written.
                        if (mView != null) {
                            if (bean != null) {
                                Gson gson = new Gson();
                                String json = gson.toJson(bean);
                                LogUtils.i("lgh_json", "json = " + json);
                                // The whole response bean is serialized back to JSON and cached as
                                // the open-app file.
                                CacheManager.getInstance().saveOpenAppFile(json);
                                LogUtils.d("splashactivity_log2","dataStr  = "+ EncryptUtils.decryptBase64AES(bean.getData(),"AES_KEY_16_BYTES"));
                                long currentTime = SharedPreferencesUtil.getInstance().getLong("open_app_Refresh_time",0);
                                // Stored value is the interval read from open_app_Refresh_time (0
                                // if unset) plus the current millis; e.g. 3600000 read at time T
                                // stores T+3600000.
                                SharedPreferencesUtil.getInstance().putLong("OPENAPP_TIME",currentTime+System.currentTimeMillis());
                                // The view is told only after the cache file and timestamp are
                                // written.
                                mView.getApiData(bean);
                                LogUtils.i("SplashActivity_log", "更新缓存时间 ");
                                LogUtils.i("lgh_json", " CacheManager.getInstance().getOpenAppFile() = " + CacheManager.getInstance().getOpenAppFile());
                            }
                        }
                    }
                })
        );
    }


    public void showError(Throwable e) {
        // Incremented before the type checks, so timeouts and JsonIOException also count toward
        // the limit even though they neither retry nor switch domain.
        connectionErrorNum++;
        LogUtils.i("lgh_net_error","showError  = "+ connectionErrorNum);
        // Timeouts and JsonIOException are only reported, and only when Base_Log_Switch is 1; no
        // retry is made for them.
        if(e instanceof SocketTimeoutException){
            if(SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Log_Switch, 0)==1){
                String  errorCode = "OpenApp_" +e.toString();
                addSubscrebe(LogPostUtils.postLogcat(errorCode));
            }
        }else  if(e instanceof JsonIOException){
            if(SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Log_Switch, 0)==1){
                String  errorCode = "OpenApp_" +e.toString();
                addSubscrebe(LogPostUtils.postLogcat(errorCode));
            }
        } else {
            // Any other error retries while the counter is below the limit; getApi's own onError
            // brings control back here.
            if(connectionErrorNum<MaxConnectionErrorNum){
                getApi();
            }else {
                LogUtils.d("lgh_spare_utl","connectionErrorNum  = "+connectionErrorNum);
                // The spare path needs a non-empty cached spare API file; without it, failures
                // past the limit do nothing.
                if(!TextUtils.isEmpty(CacheManager.getInstance().getSpareApiFile())){
                    SpareBean spareBean = GsonUtils.GsonToBean(CacheManager.getInstance().getSpareApiFile(), SpareBean.class);
                    LogUtils.d("lgh_spare_utl","spareBean  = "+spareBean.toString());
                    LogUtils.d("lgh_spare_utl","spareBean.getSpare().size()  = "+spareBean.getSpare().size());
                    LogUtils.d("lgh_spare_utl","SharedPreferencesUtil.getInstance().getInt(Spare_Index_KEY, 0)  = "+SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Spare_Index_KEY, 0));
                    // The persisted Spare_Index_KEY picks which spare entry to try; once it
                    // reaches the list size, no spare entry is used. Each success advances it, and
                    // SharedPreferences keeps it between runs.
                    if(SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Spare_Index_KEY, 0)<spareBean.getSpare().size()){
                        List<String> stringList = spareBean.getSpare().get(SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Spare_Index_KEY, 0));
                        List<String> baseUrls = new ArrayList<>();
                        // Jsoup's connect().get() is a blocking HTTP call, so the scrape runs on a
                        // separate thread rather than the main thread.
                        final Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    LogUtils.e("lgh_spare_utl","getApi  = "+stringList);
                                    // An entry must hold exactly nine strings: the page URL, then
                                    // four start/end marker pairs. Any other size does nothing.
                                    if(stringList.size()==9){

                                        Connection connection = Jsoup.connect(stringList.get(0));
                                        Document documentspare = connection.get();
                                        String htmlStrPare = documentspare.text();
                                        // Each piece is the text after the first match of its
                                        // start marker, cut at the next match of its end marker.
                                        // E.g. text "a[X]b.com[Y]" with "[X]" and "[Y]" gives
                                        // "b.com". A missing end marker makes substring throw,
                                        // which is caught below.
                                        int Index1 = htmlStrPare.indexOf(stringList.get(1));
                                        String spare1=htmlStrPare.substring(Index1+stringList.get(1).length());
                                        int end1 =   spare1.indexOf(stringList.get(2));
                                        String url1 =   spare1.substring(0,end1);

                                        int Index2 = htmlStrPare.indexOf(stringList.get(3));
                                        String spare2=htmlStrPare.substring(Index2+stringList.get(3).length());
                                        int end2 =   spare2.indexOf(stringList.get(4));
                                        String url2 =   spare2.substring(0,end2);

                                        int Index3 = htmlStrPare.indexOf(stringList.get(5));
                                        String spare3=htmlStrPare.substring(Index3+stringList.get(5).length());
                                        int end3 =   spare3.indexOf(stringList.get(6));
                                        String url3 =   spare3.substring(0,end3);

                                        int Index4 = htmlStrPare.indexOf(stringList.get(7));
                                        String spare4=htmlStrPare.substring(Index4+stringList.get(7).length());
                                        int end4 =   spare4.indexOf(stringList.get(8));
                                        String url4 =   spare4.substring(0,end4);
                                        baseUrls.add(url1);
                                        baseUrls.add(url2);
                                        baseUrls.add(url3);
                                        baseUrls.add(url4);

                                        // The four pieces are joined in order with no separator
                                        // into one string, saved under Base_URL_Domain_Mini_KEY.
                                        String str_domain = "";
                                        for (int i = 0; i < baseUrls.size(); i++) {
                                            str_domain = str_domain + baseUrls.get(i);
                                        }
                                        SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.Base_URL_Domain_Mini_KEY, str_domain);
                                        LogUtils.d("lgh_spare_utl",  "当前保存的域名  " + SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_URL_Domain_Mini_KEY));
                                        GetApiUtil.getBaseApi();
                                        // The retry is issued from this worker thread; getApi's
                                        // schedulers still move the request to IO and its
                                        // callbacks to the main thread.
                                        getApi();
                                        // Resetting the counter and advancing the index means a
                                        // later run of failures gets fresh retries and then tries
                                        // the next spare entry.
                                        connectionErrorNum=0;
                                        int indexoOfUrl =   SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Spare_Index_KEY, 0);
                                        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.Spare_Index_KEY,indexoOfUrl +1);
                                        LogUtils.d("lgh_spare_utl","Constant.OpenApp   = "+Constant.OpenApp);
                                    }

                                } catch (Exception e) {
                                    // A fetch or parse failure is only logged; the counter and
                                    // index stay as they were, so this path makes no further
                                    // retry.
                                    LogUtils.e("lgh_spare_utl","e  = "+e.toString());
                                    e.printStackTrace();
                                }
                            }
                        });
                        thread.start();
                    }
                }
            }
        }
    }

    @Override
    public void getConfiguration() {
        // 获取签名接口
        List<String> str_sign = new ArrayList<>();
        // The sign list alternates names and values (app_id, then user_id). GetApiUtil.getUrl
        // turns it, with the GETDYnamic endpoint, into the request string.
        str_sign.add("app_id");
        str_sign.add(Constant.URL_APP_ID);
        str_sign.add("user_id");
        str_sign.add(UserUtils.getUserId());
        String sgin = GetApiUtil.getUrl(Constant.GETDYnamic, str_sign);
        addSubscrebe(bookApi.getConfiguration(sgin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConfigurationBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Configuration errors are only logged: no retry, no view callback.
                        LogUtils.e("onError: " + e);
                    }

                    @Override
                    public void onNext(ConfigurationBean bean) {
                        if (bean != null && mView != null) {
                            // The view gets the bean first; the JSON serialization after it is
                            // used only for logging.
                            mView.getConfigurationSuccess(bean);
                            Gson gson = new Gson();
                            String json = gson.toJson(bean);
                            LogUtils.i("json", "json = " + json);
                        }
                    }
                })
        );
    }

    @Override
    public void getUpdateList() {
        // 获取签名接口
        List<String> str_sign = new ArrayList<>();
        // The update list is signed with the app id only, unlike the configuration request, which
        // also adds user_id.
        str_sign.add("app_id");
        str_sign.add(Constant.URL_APP_ID);
        String sgin = GetApiUtil.getUrl(Constant.GET_UpdateList, str_sign);
        addSubscrebe(bookApi.getUpadteList(sgin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpdateBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("onError: " + e);
                    }

                    @Override
                    public void onNext(UpdateBean bean) {
                        if (bean != null && mView != null) {
                            LogUtils.i("json", "json = " + bean.toString());
                            mView.getUpdateListSuccess(bean);
                        }
                    }
                })
        );
    }

    @Override
    public void getAd() {
        // The ad request takes no parameters, and its errors are only logged, without reaching the
        // view.
        addSubscrebe(bookApi.getAd()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AdBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("onError: " + e);
                    }

                    @Override
                    public void onNext(AdBean bean) {
                        if (bean != null && mView != null) {
                            LogUtils.i("json", "json = " + bean.toString());
                            mView.getAdSuccess(bean);
                        }
                    }
                })
        );
    }
}

/*
 * Wraps a Retrofit service interface in one shared BookApi object that the app calls through.
 * getInstance() builds an OkHttp client with short timeouts, a header interceptor, a cookie jar
 * and a logging interceptor. The constructor builds two Retrofit proxies of BookApiService on that
 * one client: service, configured with GsonConverterFactory2, and service2, configured with
 * ScalarsConverterFactory. Each public method forwards to one of the two proxies and returns its
 * Observable, so no request is sent until the caller subscribes. getTsFile1 is the only method
 * that subscribes itself and blocks for the result, and the instance is created on first access
 * and then reused.
 */
package com.zalratec.book.api;

import android.os.ConditionVariable;

import com.zalratec.book.api.support.CookieJarImpl;
import com.zalratec.book.api.support.HeaderInterceptor;
import com.zalratec.book.api.support.Logger;
import com.zalratec.book.api.support.LoggingInterceptor;
import com.zalratec.book.base.Constant;
import com.zalratec.book.bean.AvatarBean;
import com.zalratec.book.bean.BaiduBean;
import com.zalratec.book.bean.Basebean;
import com.zalratec.book.bean.BookChapterList3;
import com.zalratec.book.bean.BookDetail2;
import com.zalratec.book.bean.BookRecommendBean;
import com.zalratec.book.bean.BookShelfSync;
import com.zalratec.book.bean.BookStore;
import com.zalratec.book.bean.CancellationBean;
import com.zalratec.book.bean.ChapterInfoBean;
import com.zalratec.book.bean.ClassifySecondbean;
import com.zalratec.book.bean.Classifybean;
import com.zalratec.book.bean.CommreadBean;
import com.zalratec.book.bean.ConfigurationBean;
import com.zalratec.book.bean.FeedbackBean;
import com.zalratec.book.bean.HotSearch;
import com.zalratec.book.bean.LoadMoreBookStore;
import com.zalratec.book.bean.RecommendBook;
import com.zalratec.book.bean.ReleaseCommreaBean;
import com.zalratec.book.bean.Score;
import com.zalratec.book.bean.SearchResust;
import com.zalratec.book.bean.SendfeedbackSuccessBean;
import com.zalratec.book.bean.ThreeClassifyBean;
import com.zalratec.book.bean.UpdateBean;
import com.zalratec.book.bean.UserInfo;
import com.zalratec.book.bean.user.BookFontList;
import com.zalratec.book.utils.GetApiUtil;
import com.zalratec.book.utils.GsonConverterFactory2;
import com.zalratec.book.utils.adUtils.ad.AdBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.Observer;
import rx.schedulers.Schedulers;

//自己封装一层
public class BookApi {

    /**
     * Proxy built against GetApiUtil.getBaseApi() with GsonConverterFactory2; most wrapper methods
     * below go through it.
     */
    private BookApiService service;
    //用来粗去移动网络推荐的
    private BookApiService service2;

    /**
     * Created lazily by getInstance and reused afterwards; being public and non-final, it can also
     * be read or replaced directly.
     */
    public static BookApi instance;

    /**
     * Builds the instance only when none exists yet. Once one exists, the passed client is
     * ignored, so only the client from the first call ever configures the two proxies.
     */
    public static BookApi getInstance(OkHttpClient okHttpClient) {
        if (instance == null) {
            instance = new BookApi(okHttpClient);
        }
        return instance;
    }

    /**
     * Builds a new OkHttpClient on every call and passes it to getInstance(OkHttpClient), so after
     * the first call the client assembled here is not used and the existing instance comes back.
     */
    public static BookApi getInstance() {
        //屏幕log，类似okhttp拦截器
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor(new Logger());
        loggingInterceptor.setLevel(LoggingInterceptor.Level.BODY);
       ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_1)
                .tlsVersions(TlsVersion.TLS_1_2)
               .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                       CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                       CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)
                .build();

        List<ConnectionSpec> specList = new ArrayList<>();
        specList.add(spec);

        // Connecting may take 5 seconds, but reads and writes only 2 seconds each. With
        // retryOnConnectionFailure(false), a failed connection reaches the subscriber as onError
        // instead of being retried. Application interceptors run in the order added, so
        // HeaderInterceptor handles each request before the logging interceptor sees it.
        return getInstance(new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.SECONDS)
                .writeTimeout(2, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .addInterceptor(new HeaderInterceptor())
                .cookieJar(new CookieJarImpl())
                .addInterceptor(loggingInterceptor)
                .build());
    }

    //传入OkHttpClient，
    public BookApi(OkHttpClient okHttpClient) {
        // Both proxies share this one client, and so its timeouts, cookies and interceptors. Every
        // service method takes an @Url argument: an absolute URL replaces the base given here, and
        // a relative one is resolved against it. The base URL is read once, here. service2 differs
        // in its base domain and in using ScalarsConverterFactory for converting results.
        service = new Retrofit.Builder()
                .baseUrl(GetApiUtil.getBaseApi())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory2.create())
                .client(okHttpClient)
                .build().create(BookApiService.class);
//Base_URL_Domain_Recommend域名


        service2 = new Retrofit.Builder()
                .baseUrl(Constant.Base_URL_Domain_Recommend)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(okHttpClient)
                .build().create(BookApiService.class);

    }

    /**
     *  这个是加载ts的
     * @param url
     * @return
     */
    public Observable<ResponseBody> getTsFile(String url) {
        // Goes through service rather than service2, so a relative url resolves against the main
        // API base, while getHtmlBookBody below uses the recommendation domain for the same
        // declaration.
        return service.getHtmlBookBody(url);
    }

    /**
     * Synchronous form of getTsFile. It subscribes on the io scheduler, then blocks the calling
     * thread until the first body arrives or the request fails. It returns that body, or null
     * after onError, and the caller then holds the ResponseBody to read and close.
     */
    public ResponseBody getTsFile1(String url) {
        final ConditionVariable mConditionVariable = new ConditionVariable();
        // One-element array, so the anonymous Observer can write the result into a local that must
        // be effectively final to be captured.
        final ResponseBody[] responseBody = {null};
        getTsFile(url).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Opening here releases the waiting thread with responseBody[0] still null; that
                // null is how a failure reaches the caller.
                mConditionVariable.open();
            }

            @Override
            public void onNext(ResponseBody responseBody1) {
                // Stored before open(), so the value is already in place when block() returns on
                // the other thread.
                responseBody[0] = responseBody1;
                mConditionVariable.open();
            }
        });
        // Waits with no timeout of its own; the client's connect and read timeouts are what end
        // the wait on a stalled request, by way of onError.
        mConditionVariable.block();
        return responseBody[0];
    }


    /**
     * 书城获取的数据，主要是书城的那个页面的数据
     *
     * @param type
     * @param map
     * @return 数据
     */
    public Observable<BookStore> getBookStore(String type, Map<String, String> map) {
        return service.getBookStore(type, map);
    }

    /**
     * 书城部分分类的加载更多
     *
     * @param url
     * @return
     */
    public Observable<LoadMoreBookStore> loadMoreBookStore(String url) {
        return service.loadMoreBookStore(url);
    }

    /**
     * 获取书籍详情
     *
     * @param url
     * @param map
     * @return
     */
    public Observable<BookDetail2> getBookDetail2(String url, Map<String, String> map) {
        return service.getBookDetail2(url, map);
    }


    /**
     * 获取值得一看
     *
     * @param url
     * @param map
     * @return
     */
    public Observable<RecommendBook> gettoRead(String url, Map<String, String> map) {
        return service.getToRead(url, map);
    }

    /**
     * 同类型热搜
     *
     * @param url
     * @return
     */
    public Observable<ThreeClassifyBean> getSameType(String url, Map<String, String> map) {
        return service.getSameType(url, map);
    }


    /**
     * 同步书架
     *
     * @param url
     * @return
     */
    public Observable<BookShelfSync> syncBookShelf(String url) {
        return service.syncBookShelf(url);
    }


    /**
     * 加载更多书架
     *
     * @param url
     * @return
     */
    public Observable<BookShelfSync> refreshBookShelf(String url) {
        return service.refreshBookShelf(url);
    }

    /**
     * 获取章节列表
     *
     * @param url
     * @param map
     * @return
     */
    public Observable<BookChapterList3> getChapterList(String url, Map<String, String> map) {
        return service.getChapterList(url, map);
    }

    /**
     * 加载章节阅读的网页
     *
     * @param url
     * @return
     */
    public synchronized Observable<String> getChapterRead2(String url, Map<String, String> map) {
        // synchronized covers only the creation of the Observable; the HTTP call itself runs
        // later, when the caller subscribes. It goes through service2, so the String result is
        // produced by the scalars converter.
        return service2.getChapterRead2(url, map);
    }

    /**
     * 删除书架上的书
     *
     * @param url
     * @return
     */

    public Observable<Basebean> deleteBoookShelf(String url) {
        return service.deleteBoookShelf(url);
    }


    /**
     * 添加到书架上去
     *
     * @param url
     * @return
     */

    public Observable<Basebean> addToBookShelf(String url) {
        return service.addToBookShelf(url);
    }

    /**
     * 书的点击数量
     *
     * @param url
     * @return
     */
    public Observable<Basebean> bookSearchNum(String url) {
        return service.bookSearchNum(url);
    }

    /**
     * 搜索书籍的热度添加
     * @param url
     * @return
     */

    public Observable<Basebean> BookHot(String url) {
        return service.BookHot(url);
    }

    /**
     * 书籍的分类
     *
     * @param url
     * @param map
     * @return
     */
    public Observable<Classifybean> getClassify(String url, Map<String, String> map) {
        return service.getClassify(url, map);
    }

    /**
     * 第二级分类
     *
     * @param url
     * @return
     */
    public Observable<ClassifySecondbean> getClassifySecond(String url) {
        return service.getClassifySecond(url);
    }


    /**
     * 获取热门搜索
     *
     * @param url
     * @return
     */

    public Observable<HotSearch> getHotSearch(String url) {
        return service.getHotSearch(url);
    }

    /**
     * 加载搜索结果
     *
     * @param url
     * @param map
     * @return
     */
    public Observable<SearchResust> search(String url, Map<String, String> map) {
        return service.search(url, map);
    }


    /**
     * 注册
     *
     * @param url
     * @return
     */
    public Observable<UserInfo> register(String url) {
        return service.register(url);
    }

    /**
     * 获取短信验证码
     *
     * @param url
     * @return
     */
    public Observable<Basebean> getCode(String url) {
        return service.getCode(url);
    }

    /**
     * 修改密码
     */
    public Observable<Basebean> editUserPass(String url) {
        return service.editUserPass(url);
    }

    /**
     * 登录
     */
    public Observable<UserInfo> login(String url) {
        return service.login(url);
    }

    /**
     * 反馈的内容
     */
    public Observable<Basebean> feedBackProblem(String url, Map<String, String> map) {
        return service.feedBackProblem(url, map);
    }

    /**
     * 书籍评价
     */
    public Observable<Score> bookScore(String url, Map<String, String> map) {
        return service.bookScore(url, map);
    }

    /**
     * 获取h5页
     *
     * @param url
     * @return
     */
    public Observable<String> getHtmlBook(String url) {
        // Uses service2, so the String result is produced by ScalarsConverterFactory and the
        // recommendation base domain applies to relative paths.
        return service2.getHtmlBook(url);

    }

    /**
     * 获取h5页的响应体
     *
     * @param url
     * @return
     */
    public Observable<ResponseBody> getHtmlBookBody(String url) {
        // Returns the unconverted ResponseBody from the recommendation-domain proxy; the caller
        // must read and close it.
        return service2.getHtmlBookBody(url);
    }


    /**
     * 获取字体列表
     *
     * @param url
     * @param map
     * @return
     */
    public Observable<BookFontList> getFontList(String url, Map<String, String> map) {
        return service.getFontList(url, map);
    }

    /**
     * 动态下载ttf字体文件
     */
    public Observable<ResponseBody> downloadTypeFace(String url) {
        // A ResponseBody result means the font file's bytes reach the caller without any converter
        // touching them.
        return service2.downloadTypeFace(url);
    }

    /**
     * app token添加
     *
     * @param url
     * @return
     */

    public Observable<String> sendAddAppToken(String url, Map<String, String> map) {
        // The map entries travel as URL query parameters of a POST, not as a form body.
        return service.sendAddAppToken(url, map);
    }


    /**
     * app激活用户
     *
     * @param appToken
     */
    public Observable<String> sendActivityAppToken(String appToken) {
        // The request is always the same shape: for appToken abc, Constant.ActivityUserToken is
        // posted with query parameters type=1 and app_token=abc, in whatever order the HashMap
        // yields.
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "1");
        map.put("app_token", appToken);
        return service.sendActivityAppToken(Constant.ActivityUserToken, map);
    }


    /**
     * app 激活用户id
     */


    public Observable<Basebean> getApi() {
        // The empty map adds no query parameters, so the request goes to Constant.OpenApp exactly
        // as that constant defines it.
        HashMap<String, String> map = new HashMap<String, String>();
        return service.getAPI(Constant.OpenApp, map);
    }

    /**
     * The whole request address comes from the caller; no parameters are added here.
     */
    public Observable<ConfigurationBean> getConfiguration(String url) {
        return service.getConfiguration(url);
    }
    /**
     * 获取右侧推荐榜单
     */

    public Observable<BookRecommendBean> getBookRecommend(String url) {
        return service.getBookRecommend(url);
    }


    /**
     * 获取非三大分类
     */

    public Observable<ThreeClassifyBean> getThreeClassify(String url) {
        return service.getThreeClassify(url);
    }

    /**
     * 获取章节的锁定状态和指定章节内容
     */

    public Observable<ChapterInfoBean> getChapterInfo(String url, Map<String, String> map) {
        return service.getChapterInfo(url, map);

    }

    /*
    *问题反馈的列表
     * */
    public Observable<FeedbackBean> getFeedbackHistoryList(String url) {

        return service.getFeedbackHistoryList(url);

    }


    /*
  *问题反馈的内容
   * */
    public Observable<FeedbackBean> getFeedbackNewList(String url) {
        return service.getFeedbackNewList(url);

    }

    /*
     *是否提交成功
     * */
    public Observable<SendfeedbackSuccessBean> sendfeedback(String url) {
        return service.sendfeedback(url);

    }
    /*
     *回复某个消息
     * */

    public Observable<Basebean> replyfeedback(String url, Map<String, String> map) {
        return service.replyfeedback(url, map);
    }

    /*
     *删除某个消息
     * */

    public Observable<Basebean> delreply(String url, Map<String, String> map) {
        return service.delreply(url, map);
    }
    /*
     * 查看评论区
     * */
    public Observable<CommreadBean> showCommread(String url, Map<String, String> map) {
        return service.showCommread(url, map);
    }


    /*
     * 发布评论区
     * */
    public Observable<ReleaseCommreaBean> releaseCommread(String url, Map<String, String> map) {
        return service.releaseCommread(url, map);
    }
    /*
     * 百度语音
     * */
    public Observable<BaiduBean> getBaiduYuYin(String url) {
        return service.getBaiduYuYin(url);
    }

    /*
     * 反馈意见
     * */
    public Observable<Basebean> getFeedback(String url, Map<String, String> map) {
        return service.getFeedback(url, map);
    }

    /**
     * The caller supplies the full address, including any query string, since there is no map
     * parameter.
     */
    public Observable<UpdateBean> getUpadteList(String url) {
        return service.getUpadteList(url);
    }

    /**
     * Forwards to the service method getRepotr; the public name differs from the declaration it
     * uses.
     */
    public Observable<Basebean> report(String url) {
        return service.getRepotr(url);
    }
    /*
     * 更新头像
     * */
    public Observable<AvatarBean> EditAvatar(String url, MultipartBody.Part file, RequestBody userid, RequestBody usertoken, RequestBody appid) {
        // The text values must already be wrapped as RequestBody; they are sent as the user_id,
        // user_token and app_id parts next to the file part in one multipart POST.
        return service.PostEditAvatar(url, file, userid, usertoken, appid);
    }
    /*
    * 广告
    * */

    public Observable<AdBean> getAd() {
        // Takes no argument; the address is always Constant.api_ad_getsetting.
        return service.getAd(Constant.api_ad_getsetting);
    }
    /*
     * 注销账号
     * */
    public Observable<CancellationBean> getCloseAccount(String closeAccount) {
        // The argument is used as the request URL itself, so it must already hold the full address
        // and any parameters the server expects.
        return service.getCloseAccount(closeAccount);
    }
}

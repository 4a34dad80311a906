/*
 * Declares the HTTP calls that Retrofit turns into the two proxies built in BookApi. Each method
 * takes its address as an @Url argument, so the caller chooses the path for every call, and the
 * annotations only fix the HTTP method and how extra values are attached. Most are GETs whose
 * optional map becomes query parameters. bookScore sends its map as a form-encoded POST body, the
 * two app token calls POST with their parameters in the query string, and PostEditAvatar uploads
 * multipart. Every method returns an RxJava 1 Observable, so nothing is sent until subscription,
 * and the declared result type selects the converter.
 */
package com.zalratec.book.api;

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
import com.zalratec.book.utils.adUtils.ad.AdBean;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface BookApiService {

    //书城数据
    @GET
    Observable<BookStore> getBookStore(@Url String url, @QueryMap Map<String, String> options);

    //loadMoreBookStore //传入url就行了
    @GET
    Observable<LoadMoreBookStore> loadMoreBookStore(@Url String url);

    //getBookDetail2
    @GET
    Observable<BookDetail2> getBookDetail2(@Url String url, @QueryMap Map<String, String> map);

    //getToRead
    @GET
    Observable<RecommendBook> getToRead(@Url String url, @QueryMap Map<String, String> map);

    //getSameType
    @GET
    Observable<ThreeClassifyBean> getSameType(@Url String url, @QueryMap Map<String, String> map);

    //syncBookShelf
    @GET
    Observable<BookShelfSync> syncBookShelf(@Url String url);

    //  refreshBookShelf
    @GET
    Observable<BookShelfSync> refreshBookShelf(@Url String url);


    //                getChapterList//章节目录
    @GET
    Observable<BookChapterList3> getChapterList(@Url String url, @QueryMap Map<String, String> map);


    //                getChapterRead2//阅读就要去加载这个h5页
    //rx异步请求
    @GET
    Observable<String> getChapterRead2(@Url String url, @QueryMap Map<String, String> map);


    //    deleteBoookShelf
    @GET
    Observable<Basebean> deleteBoookShelf(@Url String url);

    //addToBookShelf
    @GET
    Observable<Basebean> addToBookShelf(@Url String url);

    //bookSearchNum
    @GET
    Observable<Basebean> bookSearchNum(@Url String url);

    /**
     * 搜索书籍的热度添加
     *
     * @param url
     * @return
     */
    @GET
    Observable<Basebean> BookHot(@Url String url);

    //书籍分类
    @GET
    Observable<Classifybean> getClassify(@Url String url, @QueryMap Map<String, String> options);

    //getClassifySecond
    @GET
    Observable<ClassifySecondbean> getClassifySecond(@Url String url);


    //getHotSearch
    @GET
    Observable<HotSearch> getHotSearch(@Url String url);

    //search
    @GET
    Observable<SearchResust> search(@Url String url, @QueryMap Map<String, String> map);

    //注册
    @GET
    Observable<UserInfo> register(@Url String url);

    //获取验证码
    @GET
    Observable<Basebean> getCode(@Url String url);

    //login
    @GET
    Observable<UserInfo> login(@Url String url);

    //修改密码
    @GET
    Observable<Basebean> editUserPass(@Url String url);

    //feedBackProblem
    @GET
    Observable<Basebean> feedBackProblem(@Url String url, @QueryMap Map<String, String> map);

    //bookScore
    @FormUrlEncoded
    @POST
    Observable<Score> bookScore(@Url String url, @FieldMap Map<String, String> map);


    /**
     * A ResponseBody result bypasses the converters, so the caller receives the raw stream and
     * must close it. BookApi calls this declaration through both proxies, which gives two
     * different base domains for relative paths.
     */
    @GET
    Observable<ResponseBody> getHtmlBookBody(@Url String url);


    // getHtmlBook
    @GET
    Observable<String> getHtmlBook(@Url String url);

    //获取要用到的字体列表
    @GET
    Observable<BookFontList> getFontList(@Url String url, @QueryMap Map<String, String> map);


    //动态下载ttf字体文件
    @GET
    Observable<ResponseBody> downloadTypeFace(@Url String url);


    //app token添加
    @POST
    Observable<String> sendAddAppToken(@Url String url, @QueryMap Map<String, String> map);

    //app 激活用户
    @POST
    Observable<String> sendActivityAppToken(@Url String url, @QueryMap Map<String, String> map);

    //,app 激活用户id
    @GET
    Observable<Basebean> getAPI(@Url String url, @QueryMap Map<String, String> map);

    //configuration
    @GET
    Observable<ConfigurationBean> getConfiguration(@Url String url);

    //getbookRecommend
    @GET
    Observable<BookRecommendBean> getBookRecommend(@Url String url);

    //  get3Classify
    @GET
    Observable<ThreeClassifyBean> getThreeClassify(@Url String url);

    //getChapterInfo
    @GET
    Observable<ChapterInfoBean> getChapterInfo(@Url String url, @QueryMap Map<String, String> options);

    //反馈列表
    @GET

    Observable<FeedbackBean> getFeedbackHistoryList(@Url String url);

    //反馈的留言
    @GET
    Observable<FeedbackBean> getFeedbackNewList(@Url String url);


    //回复反馈
    @GET
    Observable<SendfeedbackSuccessBean> sendfeedback(@Url String url);

    //回复某个消息
    @GET
    Observable<Basebean> replyfeedback(@Url String url, @QueryMap Map<String, String> map);

    //删除某个消息
    @GET
    Observable<Basebean> delreply(@Url String url, @QueryMap Map<String, String> map);

    //    查看评论
    @GET
    Observable<CommreadBean> showCommread(@Url String url, @QueryMap Map<String, String> map);

    //    发布评论
    @GET
    Observable<ReleaseCommreaBean> releaseCommread(@Url String url, @QueryMap Map<String, String> map);

    //    获得baiduyuyin
    @GET
    Observable<BaiduBean> getBaiduYuYin(@Url String url);

    //    patchFeedback
    @GET
    Observable<Basebean> getFeedback(@Url String url, @QueryMap Map<String, String> map);

    //    更新update
    @GET
    Observable<UpdateBean> getUpadteList(@Url String url);

    //    report
    @GET
    Observable<Basebean> getRepotr(@Url String url);

    @Multipart
    @POST
    Observable<AvatarBean> PostEditAvatar(@Url String url,
                                          @Part MultipartBody.Part file,
                                          @Part("user_id") RequestBody userid,
                                          @Part("user_token") RequestBody usertoken,
                                          @Part("app_id") RequestBody appid
    );

    /**
     * BookApi always passes Constant.api_ad_getsetting here, so in practice this call has a fixed
     * address.
     */
    @GET
    Observable<AdBean> getAd(@Url String url);

    /**
     * With no map parameter, the whole address, query string included, comes from the argument.
     */
    @GET
    Observable<CancellationBean> getCloseAccount(@Url String url);

}

/*
 * Screen that shows up to nine books from the same classification as a given book, with an
 * interstitial and a banner ad. initDatas reads the book id from the intent and builds the detail
 * URL; configViews loads the ads, attaches the presenter, requests the book detail and binds the
 * grid. showBookDetail takes the book's type_id and data_type and builds a page-1 classify list
 * URL; it uses cached classify data for that pair when present and otherwise asks the presenter.
 * showRecommendBookList refills dataBeens, the list shared with the grid adapter. Every finish
 * reports result code 1000 to the caller.
 */
package com.zalratec.book.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;
import com.zalratec.book.R;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.base.BaseActivity;
import com.zalratec.book.base.Constant;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.BookChapterList3;
import com.zalratec.book.bean.BookDetail2;
import com.zalratec.book.bean.CommreadBean;
import com.zalratec.book.bean.RecommendBook;
import com.zalratec.book.bean.ReleaseCommreaBean;
import com.zalratec.book.bean.Score;
import com.zalratec.book.bean.ThreeClassifyBean;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.component.DaggerMainComponent;
import com.zalratec.book.manager.BookDetailActivityManager;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.ui.adapter.BookDetailGridviewAdapter;
import com.zalratec.book.ui.contract.BookDetailContract2;
import com.zalratec.book.ui.presenter.BookDetailPresenter2;
import com.zalratec.book.utils.GetApiUtil;
import com.zalratec.book.utils.GetTxtUrlUtils;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.TCUtils;
import com.zalratec.book.utils.adUtils.ShowBannerAdUtils;
import com.zalratec.book.utils.adUtils.ShowInteractionAdUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * 同类型推荐
 */
public class SameRecommendActivity extends BaseActivity implements BookDetailContract2.View, UnifiedBannerADListener {


    /**
     * Banner ad container; hidden when ad setup throws or the banner reports an error.
     */
    @Bind(R.id.flAD)
    FrameLayout flAD;

    @Inject
    BookDetailPresenter2 mPresenter;
    @Bind(R.id.view_not_data_tips)
    public TextView mViewNotDataTips;
    BookDetailGridviewAdapter bookDetailGridviewAdapter;
    @Bind(R.id.gridview_same_recommend)
    GridView gridview_same_recommend;


    /**
     * Intent extra key for the book id, shared by both startActivity variants.
     */
    public static String INTENT_BOOK_ID = "bookId";

    String bookId;
    String title = "";
    String url = "";
    /**
     * Page-1 classify list URL built in showBookDetail; it is also passed as the third argument of
     * the presenter call.
     */
    String recomendUrl = "";

    /**
     * Together with type_name it forms the classification cache key and the request parameters;
     * type_name holds the book's data_type value.
     */
    int type_id;
    int type_name;

    BookDetail2.DataBean dataBean;
    /**
     * Passed to the grid adapter in configViews; showRecommendBookList refills this list in place
     * and notifies the adapter, and item clicks read books from it by position.
     */
    List<ThreeClassifyBean.DataBean> dataBeens = new ArrayList<>();

    @Bind(R.id.textView)
    TextView textView;
    /**
     * Read from the "isNull" extra; when true it only changes textView to a no-chapter message.
     */
    boolean isNull=false;

    @Bind(R.id.adBannerContainer)
    FrameLayout adBannerContainer;

    /**
     * Request code 1000 matches the result code set in finish; the cast fails if context is not an
     * Activity.
     */
    public static void startActivity(Context context, String bookId) {
        Intent intent = new Intent(context, SameRecommendActivity.class)
                .putExtra(INTENT_BOOK_ID, bookId);
        ((Activity) context).startActivityForResult(intent, 1000);
    }

    /**
     * Plain start without a result request; it also passes the isNull flag.
     */
    public static void startActivity(Context mContext, String bookId2, boolean isNull) {
        Intent intent = new Intent(mContext, SameRecommendActivity.class)
                .putExtra(INTENT_BOOK_ID, bookId2).putExtra("isNull",isNull);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        // Light status bar icons with the layout drawn under the status bar, set as a side effect
        // before returning the layout id.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        statusBarColor = ContextCompat.getColor(this, R.color.white);

        return R.layout.activity_same_recommend;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerMainComponent.builder()
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public void initDatas() {
        BookDetailActivityManager.getInstance().addActivity(this);
        BookDetailActivityManager.getInstance().finishFiveActivity();
        // A missing extra leaves bookId null, and that null is still passed to the detail URL
        // builder and the presenter.
        bookId = getIntent().getStringExtra(INTENT_BOOK_ID);
        isNull = getIntent().getBooleanExtra("isNull", false);
        url = GetTxtUrlUtils.getBookDetailUrl(bookId);
        if(isNull){
            textView.setText("该书暂无章节内容");
        }
        TCUtils.onEvent(this,"同类推荐","SameRecommend","id",bookId);
    }

    @Override
    public void configViews() {
        ReaderApplication.getsInstance().addActivity(this);
        // An exception from either ad call hides flAD and is logged, while the finally block makes
        // sure the presenter is attached and the detail request is sent anyway.
        try{
            setInteractionAd();//插屏广告
            setBannerAd();
        }catch (Exception e){
            flAD.setVisibility(View.GONE);
            LogUtils.e("广告","e = "+e.toString());
        }finally {
            mPresenter.attachView(this);
            Log.i("--", "--bookId" + bookId);
            // Dismissed again in showBookDetail, showBookDetailError or showError.
            showDialog();
            mPresenter.getBookDetail(url, new HashMap<String, String>(), bookId);

            bookDetailGridviewAdapter = new BookDetailGridviewAdapter(dataBeens, SameRecommendActivity.this, R.layout.adapter_bookdetail_gridview);
            gridview_same_recommend.setAdapter(bookDetailGridviewAdapter);
            gridview_same_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The position indexes dataBeens directly, so the grid shows and opens the
                    // same entries; the id is passed as a string.
                    BookDetailActivity3.startActivity(SameRecommendActivity.this, String.valueOf(dataBeens.get(i).getBook_id()),"");
                }
            });
        }

    }




    /**
     * 加载插屏广告
     */
    private void setInteractionAd() {
        ShowInteractionAdUtils.showInteractionAd(SameRecommendActivity.this,
                getSupportFragmentManager(),
                SharedPreferencesSign.Base_Same_AD_Interaction,
                SharedPreferencesSign.Base_Same_AD_Interaction_ItmeIndex,
                new ShowInteractionAdUtils.OnInteractionAdListener() {
                    @Override
                    public void onSuccess(boolean isLast) {

                    }

                    @Override
                    public void onError(String error){

                    }
                });
    }

    /**
     * 加载Banner广告
     */
    private void setBannerAd() {
        // Shown before loading so the banner has room; the error callback hides it again.
        flAD.setVisibility(View.VISIBLE);
        ShowBannerAdUtils.showBannerAd(SameRecommendActivity.this,
                SharedPreferencesSign.Base_Same_AD_Banner,
                flAD,
                null,
                this,
                new ShowBannerAdUtils.OnBannerAdListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String error) {
                flAD.setVisibility(View.GONE);
            }
        });
    }






    @Override
    public void showBookDetail(BookDetail2 bookDetail) {
        dismissDialog();
        // Assumes the reply carries a data object; title and the two classification values come
        // from it.
        dataBean = bookDetail.getData();
        title = bookDetail.getData().getBook_title();
        type_id = dataBean.getType_id();
        type_name = dataBean.getData_type();

        // Alternating key, value parameters: app id, data_type, classify (the type_id) and page,
        // always page 1.
        List<String> getListDatasParmars = new ArrayList<>();
        getListDatasParmars.add("app_id");
        getListDatasParmars.add(Constant.URL_APP_ID);
        getListDatasParmars.add("data_type");
        getListDatasParmars.add(type_name + "");
        getListDatasParmars.add("classify");
        getListDatasParmars.add(type_id + "");
        getListDatasParmars.add("page");
        getListDatasParmars.add("1");
        recomendUrl = GetApiUtil.getUrl(Constant.Book_Classify_List, getListDatasParmars);

        // The cache key joins the two values with an underscore, for example data_type 2 and
        // type_id 15 give "2_15"; a cached entry is shown directly and skips the network request.
        if (!TextUtils.isEmpty(CacheManager.getInstance().getBookClassifyData(type_name+"_"+type_id))){


            ThreeClassifyBean booksBean = GsonUtils.GsonToBean(CacheManager.getInstance().getBookClassifyData(type_name+"_"+type_id), ThreeClassifyBean.class);
            showRecommendBookList(booksBean);


        }else {
            // The URL doubles as the third argument.
            mPresenter.getRecommendBookList(recomendUrl, new HashMap<String, String>(), recomendUrl);
        }
    }

    @Override
    public void showBookDetailError(Throwable e) {
        // Any detail failure only closes the dialog; the grid stays empty and no message is shown.
        dismissDialog();
    }

    @Override
    public void showError() {
        dismissDialog();
    }


    @Override
    public void complete() {

    }

    @Override
    public void initToolBar() {

    }


    @OnClick({R.id.view_not_data_tips, R.id.ll_back, R.id.tv_back_bookshelf, R.id.tv_back_bookstore, R.id.ll_searh})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_back_bookshelf:
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity2 and removes screens
                // above it; the two buttons differ only in the "from" extra they pass.
                Intent intent = new Intent(this, MainActivity2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from", "BookDetailActivity2");
                startActivity(intent);
                break;
            case R.id.tv_back_bookstore:
                Intent intent2 = new Intent(this, MainActivity2.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent2.putExtra("from", "SameRecommendActivity");
                startActivity(intent2);
                break;
            case R.id.ll_searh:
                // The no-data tip is in the click list but its case does nothing.
                SearchActivity2.startActivity(SameRecommendActivity.this);
                break;
            case R.id.view_not_data_tips:
                break;
        }
    }

    @Override
    public void showCommreadListSucces(CommreadBean sucBean) {

    }

    @Override
    public void showCommreadListError(Throwable e) {

    }

    @Override
    public void releaseCommreadSucces(ReleaseCommreaBean sucBean) {

    }

    @Override
    public void releaseCommreadError(Throwable e) {

    }

    @Override
    public void showScoreResult(Score sucBean) {

    }

    @Override
    public void showRecommendSucces(RecommendBook sucBean) {

    }

    @Override
    public void showRecommendBookList(ThreeClassifyBean sucBean) {
        // A null reply shows the no-data tip; a non-null reply whose code is not 1 leaves both the
        // tip and the list as they were.
        if(sucBean == null){
            mViewNotDataTips.setVisibility(View.VISIBLE);
        }else {
            if (sucBean.getCode()==1){
                mViewNotDataTips.setVisibility(View.GONE);
                // Clearing first keeps a second reply from appending duplicates to the grid.
                dataBeens.clear();
                String keys = GetApiUtil.getKeyStr(sucBean.getData());
                Gson gson = new Gson();

                // getKeyStr's string is parsed by Gson as a JSON list of DataBean entries.
                List<ThreeClassifyBean.DataBean> list = gson.fromJson(keys, new TypeToken<List<ThreeClassifyBean.DataBean>>() {}.getType());

                // The grid is capped at nine books: a list of 12 keeps the first 9, a list of 5
                // keeps all 5.
                if (list.size()>=9){
                    dataBeens.addAll(list.subList(0,9));
                }else {
                    dataBeens.addAll(list);
                }
                bookDetailGridviewAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showRecommendBookListError(Throwable e) {

    }

    @Override
    public void showReadSuccess(RecommendBook sucBean) {

    }

    @Override
    public void showBookChapterList(BookChapterList3 bookChapterList3) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops late presenter replies from calling back into the destroyed screen.
        if (null != mPresenter) {
            mPresenter.detachView();
        }
    }

    @Override
    public void finish() {
        // Set before super.finish so the caller receives result 1000 on every exit path, including
        // the back button; the screen is then removed from the application's activity list.
        setResult(1000, new Intent());
        super.finish();
        ReaderApplication.getsInstance().exit(this);
    }


    @Override
    public void onNoAD(AdError adError) {

        // Banner load failures are only logged with their code and message; flAD visibility is
        // handled by the OnBannerAdListener instead.
        LogUtils.i("GDT_AD", adError.getErrorCode() + "," + adError.getErrorMsg());
    }

    @Override
    public void onADReceive() {

        LogUtils.i("GDT_AD", "onADReceive");
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClosed() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADCloseOverlay() {

    }
}

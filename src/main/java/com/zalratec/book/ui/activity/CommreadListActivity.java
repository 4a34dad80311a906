/*
 * Shows a paged list of comments for one book and lets the user post a new one. The book id from
 * the launch intent feeds both the list request in getData and the signed post request. The
 * presenter answers through the CommreadContract.View callbacks below. Pull-to-refresh and
 * load-more share the page and isRefresh fields, which the callbacks read to decide whether to
 * replace or append rows and whether to roll the page back. The keyboard listener and the send
 * button swap the send button for the input bar.
 */
package com.zalratec.book.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.zalratec.book.R;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.base.BaseActivity2;
import com.zalratec.book.base.Constant;
import com.zalratec.book.bean.CommreadBean;
import com.zalratec.book.bean.ReleaseCommreaBean;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.component.DaggerMainComponent;
import com.zalratec.book.ui.adapter.CommreadListAdapter;
import com.zalratec.book.ui.contract.CommreadContract;
import com.zalratec.book.ui.presenter.CommreadPresenter;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.MD5Utils;
import com.zalratec.book.utils.SoftKeyBoardListener;
import com.zalratec.book.utils.TCUtils;
import com.zalratec.book.utils.ToastUtils;
import com.zalratec.book.utils.UserUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Acts as the presenter's view. The presenter is injected in setupActivityComponent and attached
 * in configViews, so no request can start before configViews runs.
 */
public class CommreadListActivity extends BaseActivity2 implements CommreadContract.View{
    @Bind(R.id.rv_commread)
    RecyclerView rvCommread;
    @Bind(R.id.tv_send)
    TextView tv_send;
    @Bind(R.id.et_title)
    EditText et_title;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.ll_new_message)
    LinearLayout ll_new_message;
    @Bind(R.id.top_view)
    View top_view;
    CommreadListAdapter commreadListAdapter;


    @Inject
    CommreadPresenter mPresenter;

    /**
     * Page index sent as page_index; it starts at 1 and goes back to 1 on every refresh.
     */
    int page = 1;
    /**
     * True while the pending list request is a refresh and false for a load-more; the callbacks
     * use it to choose refresh or loadMore on the adapter and to decide whether to undo page++ on
     * failure.
     */
    boolean isRefresh = true;
    String bookId;
    View decor;
    boolean isEdit = false;

    /**
     * Only book_id is read by this activity; the other extras just ride along on the intent.
     */
    public static void startActivity(Context context, String bookId, String bookName, String bookImgUrl, String bookAuthor) {
        context.startActivity(new Intent(context, CommreadListActivity.class)
                .putExtra("book_id", bookId)
                .putExtra("bookName", bookName)
                .putExtra("mBookimgUrl", bookImgUrl)
                .putExtra("bookAuthor", bookAuthor));
    }

    @Override
    public int getLayoutId() {
        // These flags are set before the layout is inflated; they give dark status-bar icons and
        // let content draw under the status bar, a strip that top_view is handed to ImmersionBar
        // to fill.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        statusBarColor = ContextCompat.getColor(this, R.color.white);
        return R.layout.activity_commread_list;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerMainComponent.builder().appComponent(appComponent).build().inject(this);
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initDatas() {
        bookId = getIntent().getStringExtra("book_id");
        TCUtils.onEvent(CommreadListActivity.this, "评论列表", "CommreadList", "id", bookId);
    }

    @Override
    public void configViews() {
        //加入退出列表
        ReaderApplication.getsInstance().addActivity(CommreadListActivity.this);
        // Attached before autoRefresh below, because autoRefresh fires onRefresh and the
        // presenter's callbacks need a view.
        mPresenter.attachView(this);
        ImmersionBar.setStatusBarView(this, top_view);
        decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        commreadListAdapter = new CommreadListAdapter(this);
        rvCommread.setLayoutManager(new LinearLayoutManager(this));
        rvCommread.setAdapter(commreadListAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                // Moves to the next page before requesting it; showCommreadListError undoes this
                // if the request fails.
                page++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefresh = true;
                page = 1;
                getData();
            }
        });
        // Starts the first load by showing the refresh header and running onRefresh, which
        // requests page 1.
        refreshLayout.autoRefresh();
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                isEdit = true;
                tv_send.setVisibility(View.GONE);
                ll_new_message.setVisibility(View.VISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                isEdit = false;
                tv_send.setVisibility(View.VISIBLE);
                ll_new_message.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Makes the field focusable and focused before asking the input method to show, since the
     * keyboard opens for the focused view.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    @OnClick({R.id.iv_back, R.id.tv_send, R.id.tv_submit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send:
                isEdit = true;
                tv_send.setVisibility(View.GONE);
                ll_new_message.setVisibility(View.VISIBLE);
                showSoftInputFromWindow(et_title);
                break;
            case R.id.tv_submit:
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Hides the keyboard before validation, so it closes even when the field is
                    // empty.
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                }
                // Empty text only shows a toast and nothing is sent.
                if (!TextUtils.isEmpty(et_title.getText().toString())) {
                    showDialog();
                    String content = et_title.getText().toString();
                    Map<String, String> map = new HashMap<>();
                    map.put("app_id", Constant.URL_APP_ID);
                    map.put("user_id", UserUtils.getUserId());
                    map.put("book_id", bookId);
                    map.put("content", content);
                    // The signature is the MD5 of app id, user id, book id and content,
                    // concatenated in that order with a fixed suffix, matching the values put in
                    // the map above.
                    map.put("sign", MD5Utils.getMD5String(Constant.URL_APP_ID + UserUtils.getUserId() + bookId + content + "SIGN_KEY_PLACEHOLDER"));
                    mPresenter.releaseCommread(Constant.GETReceive, map);
                } else {
                    ToastUtils.showLongToast("请输入内容");
                }

                break;
        }
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("app_id", Constant.URL_APP_ID);
        map.put("book_id", bookId);
        // The page goes out as text, so the first request carries "1".
        map.put("page_index", page + "");
        LogUtils.d("showReleaseCommreadDialog", "Constant.Base_URL_Domain_Recommend  = " + Constant.GETCommread);
        mPresenter.showCommreadList(Constant.GETCommread, map);
    }

    @Override
    public void showCommreadListSucces(CommreadBean data) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Codes 1 and 200 both count as success; a successful but empty page falls to the else
        // branch.
        if ((data.getCode() == 1 || data.getCode() == 200) && data.getData().size() != 0) {
            if (isRefresh) {
                commreadListAdapter.refresh(data.getData());
            } else {
                commreadListAdapter.loadMore(data.getData());
            }
        } else {
            // An empty or unsuccessful load-more switches the footer to the no-more-data state; an
            // empty refresh leaves the current rows in place.
            if (!isRefresh) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void releaseCommreadSucces(ReleaseCommreaBean data) {
        dismissDialog();
        if (data.getCode() == 1 || data.getCode() == 200) {
            ToastUtils.showLongToast("发布成功");
            et_title.setText("");
            // Reloads from page 1 so the newly posted comment shows up in the list.
            refreshLayout.autoRefresh();
        } else
            ToastUtils.showLongToast("发布评论失败");
    }

    @Override
    public void showCommreadListError() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Rolls back the increment from onLoadMore so the next load-more asks for the same page.
        // For example, a failed request for page 3 leaves page at 2, and the next attempt requests
        // 3 again.
        if (!isRefresh) {
            page--;
        }
        ToastUtils.showLongToast("获取评论列表失败");
    }

    @Override
    public void releaseCommreadError() {
        dismissDialog();
        ToastUtils.showLongToast("发布评论失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.detachView();
        // Removes this activity from the application list it joined in configViews.
        ReaderApplication.getsInstance().exit(CommreadListActivity.this);
    }

    @Override
    public void showError() {
    }

    @Override
    public void complete() {
    }
}

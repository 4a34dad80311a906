/*
 * Runs a support chat: it loads the newest page of messages, loads older pages on pull-down, and
 * polls for new messages every ten seconds. Each request is built as alternating key and value
 * strings passed to GetApiUtil.getUrl and sent through the injected presenter, which answers
 * through the FeedbackContract.View callbacks. The ids in firstTime and endTime mark the oldest
 * and newest loaded messages and drive the older-history and new-message requests. The run and
 * runNum fields control the polling loop and the idle prompt. A sent message is held in title so
 * that showError can put it back in the field.
 */
package com.zalratec.book.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zalratec.book.R;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.base.BaseActivity;
import com.zalratec.book.base.Constant;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.FeedbackBean;
import com.zalratec.book.bean.SendfeedbackSuccessBean;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.component.DaggerMainComponent;
import com.zalratec.book.ui.adapter.FeedbackAdapter;
import com.zalratec.book.ui.contract.FeedbackContract;
import com.zalratec.book.ui.presenter.FeedbackPresenter;
import com.zalratec.book.utils.AppSgin;
import com.zalratec.book.utils.GetApiUtil;
import com.zalratec.book.utils.IMEUtils;
import com.zalratec.book.utils.LogPostUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.TCUtils;
import com.zalratec.book.utils.ToastUtils;
import com.zalratec.book.utils.UserUtils;
import com.zalratec.book.view.magicindicator.buildins.UIUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class CustomerServiceActivity2 extends BaseActivity implements FeedbackContract.View {

    @Bind(R.id.top_view)
    View topView;
    @Bind(R.id.et_title)
    EditText et_title;
    @Bind(R.id.rv_history)
    RecyclerView rvHistory;
    @Bind(R.id.tv_submit)
    TextView tv_submit;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.ll_new_message)
    LinearLayout ll_new_message;

    FeedbackAdapter feedbackAdapter;
    /**
     * Page index for history requests. getDate(true) resets it to 1, getDate(false) increments it,
     * and moreFeedbackHistoryList decrements it when an older page comes back empty.
     */
    int page = 1;
    /**
     * Id of the oldest loaded message, sent as messageid when loading older history.
     */
    String firstTime = "";
    /**
     * Id of the newest loaded message, sent as messageid when polling; every callback that adds
     * messages at the bottom updates it.
     */
    String endTime = "";
    /**
     * While true, task keeps rescheduling itself; setting it to false makes the next run of task
     * end the loop instead of posting again.
     */
    boolean run = true;
    /**
     * Counts consecutive polls that returned no new messages; a new message, a successful send, a
     * pull-up or the idle prompt's join button resets it.
     */
    int runNum = 0;

    @Inject
    FeedbackPresenter mPresenter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, CustomerServiceActivity2.class));
    }

    public View decorView;

    @Override
    public int getLayoutId() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        statusBarColor = ContextCompat.getColor(this, R.color.white);
        return R.layout.activity_customer_service;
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
        TCUtils.onEvent(CustomerServiceActivity2.this, "联系客服", "CustomerService", "CustomerService", "CustomerService");
    }

    /**
     * Looks up the platform status_bar_height dimension by name and returns it in pixels.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    @Override
    public void configViews() {

        ReaderApplication.getsInstance().addActivity(CustomerServiceActivity2.this);
        // A transparent status bar needs API 21, so this block runs only from there on; the flags
        // let the layout draw under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Sizes topView to the full screen width and the status bar height, so the content below
        // it starts under the status bar.
        LinearLayout.LayoutParams mPara = new LinearLayout.LayoutParams(
                UIUtil.getScreenWidth(this), getStatusBarHeight(this));
        topView.setLayoutParams(mPara);

        LogUtils.i("lgh_sgin", AppSgin.getSha1(CustomerServiceActivity2.this));
        mPresenter.attachView(this);
        setEditText();
        feedbackAdapter = new FeedbackAdapter(this);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        rvHistory.setAdapter(feedbackAdapter);
        et_title.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The submit button's selected state tracks whether the field has text; submit
                // still checks for empty text itself.
                tv_submit.setSelected(et_title.getText().toString().length() != 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        rvHistory.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                //当底部输入法弹出 上移空间
                if (bottom < oldBottom) {
                    // The list lost height at the bottom, as when the keyboard opens, so after 100
                    // ms it scrolls to the last message to keep it visible.
                    rvHistory.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rvHistory.scrollToPosition(feedbackAdapter.getAllData().size() - 1);
                        }
                    }, 100);
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pull-up polls for new messages at once and counts as user activity, so the idle
                // counter restarts.
                getNewDate();
                runNum = 0;
            }


            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down loads an older page of history, which also stops polling through run.
                getDate(false);
            }


        });
        // First load of the newest page; the first poll follows ten seconds later.
        getDate(true);
        runNum = 0;
        handler.postDelayed(task,10000);

    }

    private void setEditText() {
        //限制输入Emoji表情
        InputFilter emojiFilter = new InputFilter() {
            // Matches characters in two surrogate-pair ranges and in the U+2600 to U+27FF block.
            Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {

                Matcher emojiMatcher = emoji.matcher(source);

                // If any matching character is in the inserted text, the whole insertion is
                // replaced by nothing; returning null keeps it unchanged. For example, pasting
                // "ok" together with one matching symbol inserts nothing.
                if (emojiMatcher.find()) {
                    return "";
                }
                return null;
            }
        };
        // The length filter caps the field at 70 characters.
        et_title.setFilters(new InputFilter[]{emojiFilter,new InputFilter.LengthFilter(70)});
    }

    /**
     * Polls for messages after endTime, with the current page and a page size of 30.
     */
    private void getNewDate() {
        List<String> aa = new ArrayList<>();
        aa.add("app_id");
        aa.add(Constant.URL_APP_ID);
        aa.add("userid");
        aa.add(UserUtils.getUserId());
        aa.add("messageid");
        aa.add(endTime);
        aa.add("pageindex");
        aa.add(String.valueOf(page));
        aa.add("pagesize");
        aa.add("30");
        String url = GetApiUtil.getUrl(Constant.GETNewMessage, aa);
        mPresenter.feedbackNewList(url);
    }

    /**
     * Builds a history request. True reloads the newest page starting from messageid 0; false asks
     * for the next older page before firstTime.
     */
    private void getDate(boolean isRefresh) {
        List<String> aa = new ArrayList<>();
        aa.add("app_id");
        aa.add(Constant.URL_APP_ID);
        aa.add("userid");
        aa.add(UserUtils.getUserId());
        aa.add("messageid");

        if (isRefresh) {
            page = 1;
            // If polling had stopped, any pending task is removed before a new one is posted, so
            // only one loop runs.
            if (!run) {
                handler.removeCallbacks(task);
                handler.postDelayed(task, 10000);
            }
            run = true;
            aa.add("0");
        } else {
            page++;
            // Loading older history stops the polling loop; only getDate(true) restarts it.
            run = false;
            aa.add(firstTime);
        }
        LogUtils.i("BookReader", "firstTime  = " + firstTime);
        aa.add("pageindex");
        aa.add(String.valueOf(page));
        aa.add("pagesize");
        aa.add("30");
        String url = GetApiUtil.getUrl(Constant.GETFeedbackHistoryList, aa);

        // isRefresh is passed on to the presenter together with the url.
        mPresenter.feedbackHistoryList(url, isRefresh);
    }

    @OnClick({R.id.ll_back, R.id.tv_submit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                IMEUtils.hideSoftInput(this);
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    Dialog dialog;

    private void submit() {
        // A successful send stores a time five seconds ahead; until that time, submit only shows a
        // toast.
        if (System.currentTimeMillis() < SharedPreferencesUtil.getInstance().getLong(SharedPreferencesSign.sendfeedbackSuccess, 0)) {
            ToastUtils.showLongToast("频繁操作，请稍后");
        } else if (TextUtils.isEmpty(et_title.getText().toString())) {
            ToastUtils.showLongToast("内容不能为空！！");
        } else {
            // The text is kept in title and the field is cleared at once; showError puts the text
            // back if the field is still empty.
            title = et_title.getText().toString();
            et_title.setText("");
            List<String> aa = new ArrayList<>();
            aa.add("app_id");
            aa.add(Constant.URL_APP_ID);
            aa.add("userid");
            aa.add(UserUtils.getUserId());
            aa.add("content");
            aa.add(title);
            aa.add("info");
            aa.add(LogPostUtils.getInfo());
            String url = GetApiUtil.getUrl(Constant.GETReplyMessage, aa);
            mPresenter.sendfeedback(url);
        }
    }

    String title = "";

    @Override
    public void showFeedbackHistoryList(FeedbackBean data) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        LogUtils.i("showFeedbackHistoryList", "data  = " + data.getData().size());
        // Only code 1 with a non-empty list is handled; anything else leaves the list as it is.
        if (data.getCode() == 1 && data.getData().size() != 0) {
            List<FeedbackBean.DataBean> dataBeans = data.getData();
            feedbackAdapter.setTime(0);
            // Reversed so the oldest message comes first and the newest ends up at the bottom,
            // next to the input.
            Collections.reverse(dataBeans);
            feedbackAdapter.refresh(dataBeans);
            // After the reverse, the first item is the oldest and the adapter's last item is the
            // newest; these ids bound later older-history and new-message requests.
            firstTime = String.valueOf(dataBeans.get(0).getId());
            endTime = String.valueOf(feedbackAdapter.getAllData().get(feedbackAdapter.getAllData().size() - 1).getId());
            try {
                if (feedbackAdapter.getAllData().size() != 0)
                    rvHistory.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rvHistory.scrollToPosition(feedbackAdapter.getAllData().size() - 1);
                        }
                    }, 100);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void showFeedbackNewList(FeedbackBean data) {
        refreshLayout.finishLoadMore();
        // Resets the shared message counter each time a poll answers.
        Constant.messageNum = 0;
        LogUtils.i("showFeedbackNewList", "data  = " + data.getData().size());
        if (data.getCode() == 1 && data.getData().size() != 0) {
            runNum = 0;
            List<FeedbackBean.DataBean> dataBeans = data.getData();
            feedbackAdapter.loadMore3(dataBeans);
            // The next poll asks for messages after the last one received here.
            endTime = String.valueOf(dataBeans.get(dataBeans.size() - 1).getId());
            try {
                if (feedbackAdapter.getAllData().size() != 0)
                    rvHistory.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rvHistory.scrollToPosition(feedbackAdapter.getAllData().size() - 1);
                        }
                    }, 100);
            } catch (Exception e) {

            }
        } else if (data.getCode() == 1) {
            // With a poll every ten seconds, 20 empty answers in a row take about 200 seconds. The
            // equality test shows the prompt once, and it shows again only after the counter is
            // reset.
            runNum++;
            if (runNum == 20) {
                showServiceDialog();
            }
        }

    }

    /**
     * Idle prompt. Joining resets the counter and reloads the newest page, which also restarts
     * polling if it had stopped; the other button closes the chat.
     */
    private void showServiceDialog() {
        dialog = new Dialog(this, R.style.dialog_loading);
        dialog.setContentView(R.layout.dialog_service);
        dialog.findViewById(R.id.tv_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                runNum = 0;
                getDate(true);
            }
        });
        dialog.findViewById(R.id.tv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void moreFeedbackHistoryList(FeedbackBean data) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (data.getCode() == 1 && data.getData().size() != 0) {
            // Number of older messages received; the list scrolls to that index after 100 ms.
            int num = data.getData().size();
            rvHistory.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rvHistory.scrollToPosition(num);
                    ((LinearLayoutManager) rvHistory.getLayoutManager()).scrollToPositionWithOffset(num, 0);
                }
            }, 100);
            List<FeedbackBean.DataBean> dataBeans = data.getData();
            Collections.reverse(dataBeans);
            feedbackAdapter.loadMore2(dataBeans);
        } else if (data.getCode() == 1) {
            // An empty older page undoes the increment from getDate(false), so the next pull-down
            // asks for the same page again.
            page--;
        }
    }

    @Override
    public void sendfeedbackSuccess(SendfeedbackSuccessBean data) {
        et_title.setText("");
        title = "";
        // Sets the throttle time checked in submit to five seconds from now.
        SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.sendfeedbackSuccess, System.currentTimeMillis() + 1000 * 5);
        // The sent message becomes the newest one, so the next poll starts after it and the idle
        // counter restarts.
        endTime = String.valueOf(data.getData().getId());
        runNum = 0;
        List<FeedbackBean.DataBean> list = new ArrayList<>();
        list.add(data.getData());
        feedbackAdapter.loadMore3(list);
        rvHistory.postDelayed(new Runnable() {
            @Override
            public void run() {
                rvHistory.scrollToPosition(feedbackAdapter.getAllData().size() - 1);
            }
        }, 100);
    }


    /**
     * Created with the looper of the thread that builds the activity, so task runs on that thread.
     */
    private final Handler handler = new Handler();
    private final Runnable task = new Runnable() {

        @Override
        public void run() {
            // When run is false the task returns without posting again, which ends the loop.
            if (run) {
                getNewDate();
                handler.postDelayed(this, 10000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removes pending polls before teardown so no poll request is built after the activity is
        // destroyed.
        handler.removeCallbacks(task);
        super.onDestroy();
        IMEUtils.hideSoftInput(CustomerServiceActivity2.this);
        if (mPresenter != null)
            mPresenter.detachView();
        ReaderApplication.getsInstance().exit(CustomerServiceActivity2.this);
    }

    @Override
    public void showError() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Puts the unsent text back only when there is some and the user has not typed anything
        // new since.
        if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(et_title.getText().toString())) {
            et_title.setText(title);
            et_title.setSelection(et_title.getText().length());
        }
    }

    @Override
    public void complete() {
    }
}

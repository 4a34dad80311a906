/*
 * Form that changes the signed-in user's password. OnClick checks that the old password is
 * present, the new one has at least 6 characters and the confirmation matches. It then builds a
 * request url from the app id, user id, token and the three fields, hands it to the presenter and
 * shows a progress dialog. The result arrives in showChagePasswordInfo, where code 200 shows
 * success and closes the screen one second later, or in showError, which hides the dialog and
 * shows the network error. configViews makes the status bar transparent and sizes topView to its
 * height so the form starts below it.
 */
package com.zalratec.book.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.zalratec.book.bean.Basebean;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.component.DaggerMainComponent;
import com.zalratec.book.ui.contract.ChagePasswordContract;
import com.zalratec.book.ui.presenter.ChangePasswordPresenter;
import com.zalratec.book.utils.GetApiUtil;
import com.zalratec.book.utils.TCUtils;
import com.zalratec.book.utils.ToastUtils;
import com.zalratec.book.utils.UserUtils;
import com.zalratec.book.view.magicindicator.buildins.UIUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ChangePasswordActivity extends BaseActivity implements ChagePasswordContract.View {

    @Inject
    ChangePasswordPresenter mPresenter;
    @Bind(R.id.tv_title)
    TextView tv_title;


    @Bind(R.id.edit_password_old)
    EditText edit_password_old;
    @Bind(R.id.edit_password)
    EditText edit_password;
    @Bind(R.id.edit_password_confirm)
    EditText edit_password_confirm;
    @Bind(R.id.top_view)
    View topView;
    /**
     * Posts the delayed finish on the main thread after a successful change.
     */
    Handler handler = new Handler();

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ChangePasswordActivity.class));
    }
    /**
     * Kept as a field once configViews sets it on API 21 and above.
     */
    public View decorView;
    @Override
    public int getLayoutId() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        statusBarColor = ContextCompat.getColor(this, R.color.white);
        return R.layout.activity_change_password;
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
        tv_title.setText("修改密码");
        TCUtils.onEvent(this, "修改密码", "ChangePassword", "ChangePassword", "ChangePassword");
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // The status bar height has no public resource id, so it is looked up by name in the
        // "android" package. If the name were missing, getIdentifier would return 0 and
        // getDimensionPixelSize would throw Resources.NotFoundException.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    @Override
    public void configViews() {
        ReaderApplication.getsInstance().addActivity(this);
        // From API 21 on, the status bar gets colour 0, which is fully transparent, and content is
        // drawn under it.
        if(Build.VERSION.SDK_INT >= 21){
            decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(0);
        }
        // Full screen width and status-bar height make topView fill exactly the area behind the
        // status bar.
        LinearLayout.LayoutParams param= new LinearLayout.LayoutParams(UIUtil.getScreenWidth(this),getStatusBarHeight(this));
        topView.setLayoutParams(param);
        ReaderApplication.getsInstance().addActivity(this);
        // The presenter is attached here so ChagePassword can report back through this view.
        mPresenter.attachView(this);
    }

    @Override
    public void initToolBar() {
    }


    @OnClick({R.id.ll_back, R.id.text_change})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            case R.id.text_change:
                if(TextUtils.isEmpty(edit_password_old.getText().toString())){
                    ToastUtils.showSingleToast("请输入原密码");
                    return;
                }
                // Only the length is checked: "12345" is rejected and "123456" passes.
                if(edit_password.getText().toString().length()<6){
                    ToastUtils.showSingleToast("新密码需6位数以上");
                    return;
                }
                // The confirmation is compared as exact text, so a trailing space makes the two
                // differ.
                if (!edit_password.getText().toString().equals(edit_password_confirm.getText().toString())) {
                    ToastUtils.showSingleToast("两次新密码不一致");
                    return;
                }


                // Keys and values alternate in this list, so each value must directly follow its
                // key.
                List<String> parems = new ArrayList<>();
                parems.add("app_id");
                parems.add(Constant.URL_APP_ID);
                parems.add("user_id");

                parems.add(UserUtils.getUserId());
                parems.add("token");
                parems.add(UserUtils.getUserToken());
                parems.add("old_pass");
                parems.add(edit_password_old.getText().toString());
                parems.add("new_pass_first");
                parems.add(edit_password.getText().toString());
                parems.add("new_pass_second");
                parems.add(edit_password_confirm.getText().toString());

                String url = GetApiUtil.getUrl(Constant.EditUserPassToOld, parems);

                mPresenter.ChagePassword(url);
                // Both callbacks, showChagePasswordInfo and showError, dismiss this dialog.
                showDialog();
                break;
            default:
                break;
        }

    }

    @Override
    public void showChagePasswordInfo(Basebean casls) {
        dismissDialog();
        // Only code 200 counts as success; any other code shows the failure toast and keeps the
        // form open.
        if(casls.getCode() ==200){
            ToastUtils.showLongToast("修改密码成功");
            // The finish is delayed by 1000 ms on the handler, so the success toast is seen while
            // the form is still on screen.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChangePasswordActivity.this.finish();
                }
            }, 1000);
        }
        else {
            ToastUtils.showLongToast("修改密码失败");
        }
    }

    @Override
    public void showError() {
        dismissDialog();
        showNetError();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.detachView();
        ReaderApplication.getsInstance().exit(this);
    }

    @Override
    public void complete() {

    }
}

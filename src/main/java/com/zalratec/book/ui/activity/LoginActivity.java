/*
 * Takes a user name and password, checks them locally and sends a login request through the
 * injected LoginPresenter. login builds the request URL from alternating key and value strings and
 * opens a progress dialog. The presenter answers through showLoginInfo or showError, and both
 * close that dialog. On code 200 the user info is cached as JSON, a push alias is set, EventBus
 * strings are posted and the screen closes; on code 400 the server message is shown. The presenter
 * must be injected in setupActivityComponent and attached in configViews before a click can reach
 * login.
 */
package com.zalratec.book.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.zalratec.book.R;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.base.BaseActivity2;
import com.zalratec.book.base.Constant;
import com.zalratec.book.bean.UserInfo;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.component.DaggerMainComponent;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.ui.contract.LoginContract;
import com.zalratec.book.ui.presenter.LoginPresenter;
import com.zalratec.book.utils.GetApiUtil;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.TCUtils;
import com.zalratec.book.utils.ToastUtils;
import com.zalratec.book.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity2 implements LoginContract.View {

    @Inject
    LoginPresenter mPresenter;
    @Bind(R.id.view_top)
    View top_view;
    @Bind(R.id.edit_dengluming)
    TextView edit_dengluming;
    @Bind(R.id.edit_password)
    TextView edit_password;

    /**
     * Static launcher with no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }


    @Override
    public int getLayoutId() {
        // Only the status bar color is set here; the system UI flags are applied later, in
        // configViews.
        statusBarColor = ContextCompat.getColor(this, R.color.white);
        return R.layout.activity_login;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Dagger fills mPresenter here. Without this step, the attachView call in configViews
        // would find the field null.
        DaggerMainComponent.builder()
                .appComponent(appComponent)
                .build().inject(this);
    }

    @Override
    public void initDatas() {
        TCUtils.onEvent(LoginActivity.this, "登录", "Login", "Login", "Login");
    }

    @Override
    public void configViews() {
        ReaderApplication.getsInstance().addActivity(this);
        mPresenter.attachView(this);
        // ImmersionBar uses top_view to stand in for the status bar area, since the fullscreen
        // layout flag set next lets content extend under it.
        ImmersionBar.setStatusBarView(this,top_view);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void initToolBar() {

    }

    @OnClick({
            R.id.text_login,
            R.id.tv_register,
            R.id.iv_login_close,
    })
    public void onclick(View view) {
        int i = view.getId();
        if (i == R.id.text_login) {
            // The checks run in order and stop at the first failure: an empty user name first,
            // then a password shorter than 6 characters. A 5-character password fails and a
            // 6-character one passes. The request is sent only when both checks pass.
            if (TextUtils.isEmpty(edit_dengluming.getText().toString())) {
                ToastUtils.showSingleToast("用户名不能为空");
                return;
            }
            if (edit_password.getText().toString().length() < 6) {
                ToastUtils.showSingleToast("密码需6位数以上");
                return;
            }
            login();
        } else if (i == R.id.tv_register) {
            // The register screen reports back through onActivityResult.
            RegisterActivity.startActivityForResult(this);
        } else if (i == R.id.iv_login_close) {
            // The soft keyboard is hidden first. Closing the screen is then delayed by 200 ms.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if(inputMethodManager!=null) {
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    finish();
                }
            }, 200);
        }
    }



    /**
     * 登录请求
     */
    public void login() {
        // getUrl receives a flat list in which each key is directly followed by its value (app_id,
        // user_name, password). Adding items out of pairs would misalign keys and values.
        List<String> list = new ArrayList<>();
        list.add("app_id");
        list.add(Constant.URL_APP_ID);
        list.add("user_name");
        list.add(edit_dengluming.getText().toString());
        list.add("password");
        list.add(edit_password.getText().toString());
        String url = GetApiUtil.getUrl(Constant.User_Login, list);
        mPresenter.login(url);
        // The dialog opened here is closed by whichever of showLoginInfo or showError the
        // presenter calls.
        showDialog();
    }

    @Override
    public void complete() {

    }

    @Override
    public void showError() {
        dismissDialog();
    }

    @Override
    public void showLoginInfo(UserInfo userInfo) {
        // The dialog is dismissed before the code checks, so every reply closes it.
        dismissDialog();

        // Null is checked before getCode. A null reply, or any code other than 200 or 400, only
        // closes the dialog and shows no message.
        if (userInfo != null && userInfo.getCode() == 200) {
            String userInfoStr = GsonUtils.GsonToString(userInfo);
            CacheManager.getInstance().saveUserInfo(userInfoStr);
            // The push alias is the numeric user id converted to a string.
            UserUtils.setPushUserAlias(mContext, String.valueOf(userInfo.getData().getUser_id()));
            // Two separate string events are posted, one for the login state and one for book
            // syncing; subscribers match these exact strings.
            EventBus.getDefault().post("userlogin_success");
            ToastUtils.showSingleToast("登陆成功");
            EventBus.getDefault().post("loginSyncBook");
            finish();
        }else if (userInfo != null && userInfo.getCode() == 400) {
            ToastUtils.showSingleToast(userInfo.getMsg());
        }


    }


    /**
     * After that result, no login request is sent from here. A dialog is shown for 1000 ms, then a
     * success toast appears and the screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result code sent back by the register screen after a successful registration
        if (resultCode == 20) {
            showDialog();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showSingleToast("登陆成功");
                    dismissDialog();
                    finish();
                }
            }, 1000);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Undoes the attachView from configViews. The exit call then pairs with addActivity.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        ReaderApplication.getsInstance().exit(this);
    }
}

/*
 * Registration screen that checks a username, a password typed twice and an agreement checkbox,
 * then sends the sign-up request through the injected presenter. Taps go through onclick, which
 * builds an alternating key/value parameter list, turns it into a URL with GetApiUtil and passes
 * it to mPresenter.register. The presenter answers through showRegisterInfo, showError or
 * showCode, and each of these dismisses the progress dialog opened on submit. On success the user
 * info is cached, two EventBus events are posted and result code 20 is returned. A 60-second
 * countdown timer drives the label of the get-code button and is restarted or cancelled by the
 * presenter callbacks.
 */
package com.zalratec.book.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zalratec.book.R;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.base.BaseActivity2;
import com.zalratec.book.base.Constant;
import com.zalratec.book.bean.Basebean;
import com.zalratec.book.bean.UserInfo;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.component.DaggerMainComponent;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.ui.contract.RegisterContract;
import com.zalratec.book.ui.presenter.RegisterPresenter;
import com.zalratec.book.utils.GetApiUtil;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.TCUtils;
import com.zalratec.book.utils.ToastUtils;
import com.zalratec.book.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity2 implements RegisterContract.View {

    /**
     * Stays null until setupActivityComponent runs the Dagger injection; configViews attaches this
     * view to it and onDestroy detaches it.
     */
    @Inject
    RegisterPresenter mPresenter;

    @Bind(R.id.edit_dengluming)
    TextView edit_dengluming;
    @Bind(R.id.edit_password)
    TextView edit_password;
    @Bind(R.id.edit_password_confirm)
    TextView edit_password_confirm;
    @Bind(R.id.edit_code)
    EditText edit_code;
    @Bind(R.id.tv_get_code)
    TextView tv_get_code;
    @Bind(R.id.tv_yonghuxieyi)
    TextView tvContext;

    @Bind(R.id.view_top)
    View top_view;
    @Bind(R.id.img_1)
    ImageView img;
    /**
     * Set to the entered username only after all submit checks pass; not read elsewhere in this
     * class.
     */
    private String phone="";
    /**
     * Created in configViews; showCode restarts it and a code-400 registration reply cancels it.
     */
    private MyCountDownTimer timer;
    /**
     * Becomes true only when img_1 is tapped; no code here sets it back to false, so tapping the
     * image again does not uncheck it.
     */
    boolean isRead=false;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }
    /**
     * Request code 20 matches the result code set in showRegisterInfo on success; the cast throws
     * ClassCastException if context is not an Activity.
     */
    public static void startActivityForResult(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        ((Activity)context).startActivityForResult(intent, 20);
    }
    @Override
    public int getLayoutId() {
        // Side effect before returning the layout: fills the inherited statusBarColor field with
        // white.
        statusBarColor = ContextCompat.getColor(this,R.color.white);
        return R.layout.activity_register;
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
        // Analytics event recorded once when the screen's data is initialised.
        TCUtils.onEvent(this,"注册","Register","Register","Register");
    }



    @Override
    public void configViews() {
        // Pairs with the exit(this) call in onDestroy, which removes this screen from the
        // application's activity list.
        ReaderApplication.getsInstance().addActivity(this);
        mPresenter.attachView(this);
        mImmersionBar.setStatusBarView(this,top_view);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // 60000 ms total with a tick every 1000 ms; for example a tick with 59999 ms left shows 59
        // seconds, since onTick divides by 1000 with integer division.
        timer=new MyCountDownTimer(60000,1000);
        String context="请先阅读《用户服务协议》和《隐私保护政策》";
        settextview(tvContext,context);
    }


    @OnClick({R.id.img_1, R.id.text_register, R.id.tv_get_code, R.id.iv_login_close})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.img_1:
                isRead=true;
                img.setSelected(true);
                break;
            case R.id.tv_get_code:

                break;
            case R.id.iv_login_close:
                this.finish();
                break;
            case R.id.text_register:
                // Checks run in this order and the first failure shows one toast and returns, so
                // the request is only sent when every check passes.
                if (TextUtils.isEmpty(edit_dengluming.getText().toString())){
                    ToastUtils.showSingleToast("注册用户名不能为空");
                    return;
                }
                // Length below 6 is rejected: "12345" fails, "123456" passes.
                if (edit_password.getText().toString().length()<6){
                    ToastUtils.showSingleToast("密码需6位数以上");
                    return;
                }
                // Exact, case-sensitive string comparison of the password and the confirmation
                // field.
                if (!edit_password.getText().toString().equals(edit_password_confirm.getText().toString())){
                    ToastUtils.showSingleToast("确认密码不一致");
                    return;
                }
                if (!isRead){
                    ToastUtils.showSingleToast("请阅读并勾选《用户服务协议》和《隐私保护政策》");
                    return;
                }
                phone=edit_dengluming.getText().toString();
                //注册
                List<String> registerParmars=new ArrayList<>();
                registerParmars.add("app_id");
                registerParmars.add(Constant.URL_APP_ID);
                registerParmars.add("user_name");
                registerParmars.add(edit_dengluming.getText().toString());
                registerParmars.add("password");
                registerParmars.add(edit_password.getText().toString());

                String url2 = GetApiUtil.getUrl(Constant.User_Register, registerParmars);
                mPresenter.register(url2);
                // The dialog is dismissed in showRegisterInfo or showError, whichever the
                // presenter calls back.
                showDialog();
                break;
        }
    }
    /**
     *
     * 超链接点击事件
     */
    private void settextview(TextView tv ,String context){
       SpannableStringBuilder spanableInfo = new SpannableStringBuilder();
       spanableInfo.append(context);
        // For the shown text, the first "《" is at index 4 and the first title is 8 characters
        // long, so the first span covers 4 to 12; lastIndexOf then finds index 13, giving 13 to 21
        // for the second span, which is the text's end.
        int firstStart=context.indexOf("《");
        int firstEnd=firstStart+"《用户服务协议》".length();
        ClickableSpan firstSpanned = new ClickableSpan() {
                    @Override
                    public void onClick(final View widget) {
                        WebActivity.startActivity(RegisterActivity.this,"file:///android_asset/contract.html","《用户协议》");
                    }
                    @Override
                    public void updateDrawState(final TextPaint ds) {
                        super.updateDrawState(ds);
                        // Draws both link ranges in the primary dark color with an underline.
                        ds.setColor(getResources().getColor(R.color.colorPrimaryDark));
                        ds.setUnderlineText(true);
                    }
                };
            spanableInfo.setSpan(firstSpanned, firstStart, firstEnd, 0);
        int secondStart=context.lastIndexOf("《");
        int secondEnd=secondStart+"《隐私保护政策》".length();
        ClickableSpan secondSpanned = new ClickableSpan() {
                    @Override
                    public void onClick(final View widget) {
                        WebActivity.startActivity(RegisterActivity.this,"file:///android_asset/privacy.html","《隐私政策》");
                    }
                    @Override
                    public void updateDrawState(final TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.colorPrimaryDark));
                        ds.setUnderlineText(true);
                    }
                };
            spanableInfo.setSpan(secondSpanned, secondStart, secondEnd, 0);

        // Without LinkMovementMethod the TextView would not forward touches to the ClickableSpans,
        // so neither link would open.
        tv.setMovementMethod(LinkMovementMethod.getInstance());// 怎么响应用户动作
        tv.setText(spanableInfo, TextView.BufferType.SPANNABLE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mPresenter) {
            // Detaching here stops a late presenter reply from calling back into a destroyed
            // screen.
            mPresenter.detachView();
        }
        ReaderApplication.getsInstance().exit(this);
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void showRegisterInfo(UserInfo userInfo) {
        dismissDialog();
        // Both 1 and 200 count as success; any other code except 400 only dismisses the dialog and
        // shows nothing.
        if (userInfo.getCode()==1||userInfo.getCode()==200){
            //注册成功
            CacheManager.getInstance().saveUserInfo(GsonUtils.GsonToString(userInfo));
            UserUtils.setPushUserAlias(mContext,String.valueOf(userInfo.getData().getUser_id()));
            EventBus.getDefault().post("userlogin_success");
            ToastUtils.showSingleToast("注册成功");
            EventBus.getDefault().post("loginSyncBook");
            // Result code 20 matches the request code used by startActivityForResult, so the
            // caller can tell a registration finished.
            setResult(20,new Intent());
            finish();
        }else if (userInfo!=null&&userInfo.getCode()==400){
            ToastUtils.showSingleToast(userInfo.getMsg());
            if (timer!=null) {
                timer.cancel();
            }
            tv_get_code.setEnabled(true);
            tv_get_code.setSelected(false);
            tv_get_code.setText("重新获取验证码");
        }
    }

    @Override
    public void showError() {
        dismissDialog();
        // Network failure: closes the dialog and lets the base class show its error view.
        showNetError();
    }

    @Override
    public void complete() {

    }



    @Override
    public void showCode(Basebean basebean) {
                dismissDialog();
                // Only code 200 starts the countdown; cancelling first makes a second success
                // restart from the full 60 seconds instead of running two timers.
                if (basebean.getCode()== 200) {
                    ToastUtils.showLongToast("验证码已发送至手机，请注意查收！");
                    if (timer!=null) {
                        timer.cancel();
                    }
                    timer.start();
                }
    }

    /**
     * Inner, non-static class so its callbacks can reach tv_get_code of the enclosing screen.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // While ticking the button is disabled and selected, so it cannot be pressed again
            // until onFinish.
            tv_get_code.setEnabled(false);
            tv_get_code.setSelected(true);
            tv_get_code.setText(String.format("%0$s秒", "" + l / 1000));
        }

        @Override
        public void onFinish() {
            // Restores the button to enabled and unselected with the retry text once the 60
            // seconds run out.
            tv_get_code.setEnabled(true);
            tv_get_code.setSelected(false);
            tv_get_code.setText("重新获取验证码");
        }
    }
}

/*
 * Common Activity base that fixes the creation order for every screen and adds a shared loading
 * dialog, a network-error toast and visibility helpers that skip nulls. setContentView and
 * ButterKnife.bind run before every init hook, so bound views can be used from initToolBar onward.
 * The loading dialog is built lazily and dismissed in onDestroy so that it does not outlive the
 * screen.
 */
package com.zalratec.book.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.zalratec.book.R;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.utils.StatusBarCompat;
import com.zalratec.book.utils.ToastUtils;

import butterknife.ButterKnife;

/**
 * Screen base. onCreate sets the layout from getLayoutId() (which may set statusBarColor first),
 * binds the views, lets the screen inject itself, then runs initToolBar, initDatas and
 * configViews in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    /** Status bar colour; a screen sets it in getLayoutId(). */
    protected int statusBarColor = 0;
    /**
     * Built on the first showDialog and reused afterwards; it stays null until then.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must come before ButterKnife.bind, which looks its views up in this layout.
        setContentView(getLayoutId());
        initStatusBar();
        ButterKnife.bind(this);
        // Injection runs after binding and before the init hooks, so injected fields are ready in
        // initToolBar, initDatas and configViews.
        setupActivityComponent(ReaderApplication.getsInstance().getAppComponent());
        initToolBar();
        initDatas();
        configViews();
    }

    protected void initStatusBar() {
        StatusBarCompat.compat(this, statusBarColor);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left showing on the destroyed
        // activity.
        dismissDialog();
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    public abstract int getLayoutId();

    protected abstract void setupActivityComponent(AppComponent appComponent);

    public abstract void initToolBar();

    public abstract void initDatas();

    public abstract void configViews();

    /** Shows the loading indicator until dismissDialog(). */
    public void showDialog() {
        // No dialog is shown once the activity is finishing, as its window is going away.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Calling showDialog again while the dialog is shown does nothing, so a single
        // dismissDialog hides it no matter how many shows came before.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** A failed request: tells the user to check the network. */
    protected void showNetError() {
        ToastUtils.showSingleToast(R.string.open_app_net_error);
    }

    /**
     * Null entries are skipped, so views that a layout does not contain can still be passed in.
     */
    protected void visible(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void gone(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Asks the user to log in, reusing the shared message layout: the cancel-slot button labelled "注册"
 * reports onRegister and the ok-slot button "登录" reports onLogin. Neither button closes the
 * dialog, so the listener must dismiss it when it moves on.
 */
package com.zalratec.book.view.dialog;

import android.view.View;

import com.zalratec.book.R;

/**
 * Tells the user to log in first, with buttons to log in or to register.
 */
public class ToLoginDtialog extends BaseViewsDialog {
    public interface OnDialogLoginListener {
        void onLogin();

        void onRegister();
    }

    private OnDialogLoginListener onDialogLoginListener;

    public static ToLoginDtialog newInstance() {
        return new ToLoginDtialog();
    }

    public void setOnDialogLoginListener(OnDialogLoginListener onDialogLoginListener) {
        this.onDialogLoginListener = onDialogLoginListener;
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_views_message;
    }

    @Override
    void initView(View view) {
        setMessage(view, "提示", "您还没有登录，请先登录");
        // The cancel slot is reused for registration, so no button here simply closes the dialog.
        setButton(view, R.id.tv_dialog_cancel, "注册", v -> {
            if (onDialogLoginListener != null) {
                onDialogLoginListener.onRegister();
            }
        });
        setButton(view, R.id.tv_dialog_ok, "登录", v -> {
            if (onDialogLoginListener != null) {
                onDialogLoginListener.onLogin();
            }
        });
    }
}

/*
 * Offers two ways on after a chapter fails to load: "退出阅读" reports onFinish and "重试" reports
 * onRetry. Neither button closes the dialog, so the listener decides whether to dismiss it;
 * without a listener the buttons do nothing.
 */
package com.zalratec.book.view.dialog;

import android.view.View;

import com.zalratec.book.R;

/**
 * Shown when the reader could not load the chapter: leave the reader or try again.
 */
public class ReadTipDialog extends BaseViewsDialog {
    public interface OnDialogTipListener {
        void onFinish();

        void onRetry();
    }

    private OnDialogTipListener onDialogTipListener;

    public static ReadTipDialog newInstance() {
        return new ReadTipDialog();
    }

    public void setOnDialogTipListener(OnDialogTipListener onDialogTipListener) {
        this.onDialogTipListener = onDialogTipListener;
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_views_message;
    }

    @Override
    void initView(View view) {
        // The message is fixed and nothing comes from arguments, which is why newInstance takes no
        // parameters.
        setMessage(view, "提示", "章节加载失败，请检查网络后重试");
        setButton(view, R.id.tv_dialog_cancel, "退出阅读", v -> {
            if (onDialogTipListener != null) {
                onDialogTipListener.onFinish();
            }
        });
        setButton(view, R.id.tv_dialog_ok, "重试", v -> {
            if (onDialogTipListener != null) {
                onDialogTipListener.onRetry();
            }
        });
    }
}

/*
 * Asks before a download whether to watch a video ad, showing the tip given to newInstance in the
 * shared message layout. The tip travels in the fragment arguments, while the listeners are plain
 * fields. "跳过" calls onFinish and "观看视频" calls the click listener. Neither button closes the
 * dialog itself, so the caller must dismiss it, after which onDismiss reaches the listener.
 */
package com.zalratec.book.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.zalratec.book.R;

/**
 * Asks whether to watch a video ad before the download: the tip text from the ad config, a
 * "watch" button (the click listener) and a "skip" button (onFinish).
 */
public class DownLoadShowAdDialog extends BaseViewsDialog {
    private static final String TIP = "tip";

    public interface OnDialogDismissListener {
        void onDismiss();

        /** The user skipped the ad. */
        void onFinish();
    }

    private OnDialogDismissListener onDialogDismissListener;
    private View.OnClickListener onClickListener;

    public static DownLoadShowAdDialog newInstance(String tip) {
        DownLoadShowAdDialog dialog = new DownLoadShowAdDialog();
        Bundle args = new Bundle();
        args.putString(TIP, tip);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
        this.onDialogDismissListener = onDialogDismissListener;
    }

    /** Action of the "watch" button. */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_views_message;
    }

    @Override
    void initView(View view) {
        // Missing arguments or a missing tip show an empty message rather than null.
        setMessage(view, "提示", getArguments() == null ? "" : getArguments().getString(TIP, ""));
        setButton(view, R.id.tv_dialog_cancel, "跳过", v -> {
            if (onDialogDismissListener != null) {
                onDialogDismissListener.onFinish();
            }
        });
        setButton(view, R.id.tv_dialog_ok, "观看视频", v -> {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Fires on every close, including after a skip, so a caller handling both onFinish and
        // onDismiss sees two calls.
        super.onDismiss(dialog);
        if (onDialogDismissListener != null) {
            onDialogDismissListener.onDismiss();
        }
    }
}

/*
 * Shows the app's notice as rich text in the shared message layout, titled "公告", with only the ok
 * button visible. The ok button runs the caller's click listener if one is set and otherwise
 * closes the dialog. Each dismissal of the dialog is then reported to the dismiss listener.
 */
package com.zalratec.book.view.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.zalratec.book.R;
import com.zalratec.book.base.Constant;
import com.zalratec.book.view.richtxtview.XRichText;

/**
 * Shows the notice from the app config (Constant.notice) with one button.
 */
public class Announcementialog extends BaseViewsDialog {
    public interface OnDialogDismissListener {
        void onDismiss();
    }

    private OnDialogDismissListener onDialogDismissListener;
    private View.OnClickListener onClickListener;

    public static Announcementialog newInstance() {
        return new Announcementialog();
    }

    public void setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
        this.onDialogDismissListener = onDialogDismissListener;
    }

    /** Action of the button; without one the button closes the dialog. */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_views_message;
    }

    @Override
    void initView(View view) {
        setMessage(view, "公告", null);
        ((XRichText) view.findViewById(R.id.tv_dialog_message)).text(Constant.notice);
        // A null label hides the cancel button.
        setButton(view, R.id.tv_dialog_cancel, null, null);
        setButton(view, R.id.tv_dialog_ok, "知道了", v -> {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            } else {
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base class runs its own dismissal handling before the listener is told.
        super.onDismiss(dialog);
        if (onDialogDismissListener != null) {
            onDialogDismissListener.onDismiss();
        }
    }
}

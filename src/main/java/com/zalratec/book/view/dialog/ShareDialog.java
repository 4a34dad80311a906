/*
 * Builds the share sheet from the share text given to newInstance and a QR code generated on the
 * spot from the app's download link. The copy button only calls the share listener, which does the
 * copying and leaves the dialog open. Cancel closes the dialog, and each close reaches the dismiss
 * listener.
 */
package com.zalratec.book.view.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.book.R;
import com.zalratec.book.base.Constant;
import com.zalratec.book.utils.ZXingUtils;
import com.zalratec.book.view.magicindicator.buildins.UIUtil;

/**
 * Shares the app: the share text, a QR code of the app link (Constant.NewApkUrl) and a button
 * that has the listener copy the link.
 */
public class ShareDialog extends BaseViewsDialog {
    private static final String CONTENT = "content";

    public interface OnShareListener {
        void copy();
    }

    public interface OnDialogDismissListener {
        void onDismiss();
    }

    private OnShareListener onShareListener;
    private OnDialogDismissListener onDialogDismissListener;

    public static ShareDialog newInstance(String content) {
        ShareDialog dialog = new ShareDialog();
        Bundle args = new Bundle();
        args.putString(CONTENT, content);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    public void setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
        this.onDialogDismissListener = onDialogDismissListener;
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_views_share;
    }

    @Override
    void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_share_content)).setText(getArguments() == null ? "" : getArguments().getString(CONTENT, ""));
        ImageView qr = view.findViewById(R.id.iv_share_qr);
        // 160 dp converted to pixels, for example 480 px on a screen of density 3, used for both
        // sides of the QR bitmap.
        int size = UIUtil.dip2px(view.getContext(), 160);
        // No link means no bitmap is built.
        Bitmap code = TextUtils.isEmpty(Constant.NewApkUrl) ? null : ZXingUtils.createQRImage(Constant.NewApkUrl, size, size);
        qr.setImageBitmap(code);
        // A null bitmap, from an empty link or from createQRImage giving null, hides the image
        // instead of leaving a blank square.
        qr.setVisibility(code == null ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_share_copy).setOnClickListener(v -> {
            if (onShareListener != null) {
                onShareListener.copy();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDialogDismissListener != null) {
            onDialogDismissListener.onDismiss();
        }
    }
}

package com.zalratec.book.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.zalratec.book.R;
import com.zalratec.book.utils.ToastUtils;

/**
 * Writes a comment on a book. It shows itself when created; "发布" hands the text to the listener,
 * and the caller closes the dialog once the comment is published.
 */
public class ReleaseCommreadDialog extends Dialog {
    public interface OnReleaseListener {
        void Release(String content);
    }

    private OnReleaseListener onReleaseListener;

    public ReleaseCommreadDialog(Context context) {
        super(context, R.style.ViewsDialog);
        setContentView(R.layout.dialog_views_release_commread);
        final EditText content = findViewById(R.id.et_commread);
        findViewById(R.id.tv_commread_release).setOnClickListener(v -> {
            String text = content.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtils.showLongToast("请输入内容");
            } else if (onReleaseListener != null) {
                onReleaseListener.Release(text);
            }
        });
        show();
    }

    public void setOnReleaseListener(OnReleaseListener onReleaseListener) {
        this.onReleaseListener = onReleaseListener;
    }
}

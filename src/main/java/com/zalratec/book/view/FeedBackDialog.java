/*
 * Collects a feedback report on a chapter. The constructor builds one radio button per entry of
 * the feedback-types array and preselects the first. On submit it passes the checked type's label,
 * the trimmed description and the caller's position to the listener, then closes. An empty
 * description keeps the dialog open with a toast, and cancel closes it without reporting.
 */
package com.zalratec.book.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalratec.book.R;
import com.zalratec.book.utils.ToastUtils;

/**
 * The reader's feedback on a chapter: the kind of problem and a description, handed with the
 * chapter position to the listener on "提交".
 */
public class FeedBackDialog extends Dialog {
    public interface OnFeedbackLenster {
        void OnFeedbackLenster(String type, String desc, int position);
    }

    public FeedBackDialog(Context context, final int position, final OnFeedbackLenster onFeedbackLenster) {
        super(context, R.style.ViewsDialog);
        setContentView(R.layout.dialog_views_feedback);
        final RadioGroup types = findViewById(R.id.rg_feedback_type);
        for (String type : context.getResources().getStringArray(R.array.views_feedback_types)) {
            RadioButton button = new RadioButton(context);
            // A generated id lets check() and getCheckedRadioButtonId() find the button later.
            button.setId(View.generateViewId());
            button.setText(type);
            types.addView(button);
        }
        // Preselecting the first type keeps a checked button for the lookup at submit, since the
        // user cannot clear a radio choice.
        types.check(types.getChildAt(0).getId());
        final EditText desc = findViewById(R.id.et_feedback_desc);
        findViewById(R.id.tv_feedback_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_feedback_submit).setOnClickListener(v -> {
            String text = desc.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtils.showLongToast("请输入内容");
                return;
            }
            RadioButton type = findViewById(types.getCheckedRadioButtonId());
            if (onFeedbackLenster != null) {
                onFeedbackLenster.OnFeedbackLenster(type.getText().toString(), text, position);
            }
            dismiss();
        });
    }
}

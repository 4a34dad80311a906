package com.zalratec.book.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.RadioButton;

import com.zalratec.book.R;

/**
 * Lets the user pick "男" or "女". It shows itself when created; picking one reports it and closes
 * the dialog.
 */
public class SexSelectDialog extends Dialog {
    public interface OnSexSelectLister {
        void sexSelectClick(String sex_string);
    }

    private OnSexSelectLister onSexSelectLister;
    private final RadioButton male, female;

    public SexSelectDialog(Context context) {
        super(context, R.style.ViewsDialog);
        setContentView(R.layout.dialog_views_sex);
        male = findViewById(R.id.rb_male);
        female = findViewById(R.id.rb_female);
        male.setOnClickListener(v -> select(male));
        female.setOnClickListener(v -> select(female));
        show();
    }

    /** Marks the current sex, "男" or "女". */
    public void setSex(String sex) {
        male.setChecked("男".equals(sex));
        female.setChecked("女".equals(sex));
    }

    public void setOnSexClickLister(OnSexSelectLister onSexSelectLister) {
        this.onSexSelectLister = onSexSelectLister;
    }

    private void select(RadioButton button) {
        if (onSexSelectLister != null) {
            onSexSelectLister.sexSelectClick(button.getText().toString());
        }
        dismiss();
    }
}

package com.zalratec.book.view.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalratec.book.R;

/**
 * Common frame of the dialogs in this package: a titleless floating window showing the
 * subclass's layout.
 */
abstract class BaseViewsDialog extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.ViewsDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    abstract int getLayoutId();

    abstract void initView(View view);

    /** Fills the title and message of dialog_views_message. */
    static void setMessage(View root, String title, CharSequence message) {
        ((TextView) root.findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) root.findViewById(R.id.tv_dialog_message)).setText(message);
    }

    /** Labels the button id and sets its click action; a null label hides it. */
    static void setButton(View root, int id, String label, View.OnClickListener onClick) {
        TextView button = root.findViewById(id);
        button.setVisibility(label == null ? View.GONE : View.VISIBLE);
        button.setText(label);
        button.setOnClickListener(onClick);
    }
}

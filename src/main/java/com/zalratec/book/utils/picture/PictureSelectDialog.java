/*
 * A bottom-anchored dialog that fills the screen width and calls show() from its own constructor,
 * so it is already on screen when the caller gets it. Each tap dismisses it first, and only the
 * two source buttons reach the listener, which is set after construction.
 */
package com.zalratec.book.utils.picture;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zalratec.book.R;

/**
 * Bottom sheet for choosing the avatar source. It shows itself when created; "take photo"
 * reports 1, "album" reports 2, "cancel" only closes it.
 */
public class PictureSelectDialog extends Dialog implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(int RestId);
    }

    private OnItemClickListener onItemClickListener;

    /**
     * If getWindow returns null, gravity and width keep the theme's defaults, but the content and
     * click handling still work.
     */
    public PictureSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_picture_select);
        findViewById(R.id.tv_take_photo).setOnClickListener(this);
        findViewById(R.id.tv_album).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
        show();
    }

    /**
     * Setting the listener after the constructor has shown the dialog still works, because a tap
     * can only be handled after the constructor returns.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the callback means the sheet is gone when the listener opens the
        // camera or the gallery. A cancel tap, or a tap with no listener set, only closes it.
        dismiss();
        int id = v.getId();
        if (onItemClickListener != null && (id == R.id.tv_take_photo || id == R.id.tv_album)) {
            onItemClickListener.onItemClick(id == R.id.tv_take_photo ? 1 : 2);
        }
    }
}

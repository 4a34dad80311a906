package com.zalratec.book.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalratec.book.R;

/**
 * A bottom popup to get a picture: take a photo (R.id.tv_pic_take_photo) or pick one from the
 * album (R.id.tv_pic_album); the tapped choice goes to the listener and the popup closes.
 */
public class PicLibraryPopup extends PopupWindow {
    public PicLibraryPopup(Context context, final View.OnClickListener onChoice) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_views_pic_library, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View.OnClickListener choose = v -> {
            dismiss();
            onChoice.onClick(v);
        };
        getContentView().findViewById(R.id.tv_pic_take_photo).setOnClickListener(choose);
        getContentView().findViewById(R.id.tv_pic_album).setOnClickListener(choose);
        getContentView().findViewById(R.id.tv_pic_cancel).setOnClickListener(v -> dismiss());
    }
}

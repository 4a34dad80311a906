package com.zalratec.book.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalratec.book.R;
import com.zalratec.book.ui.activity.BookDetailActivity3;
import com.zalratec.book.view.magicindicator.buildins.UIUtil;

/**
 * The reader's "more" menu, dropped below its top bar: refresh the chapter, feedback, share and
 * the book's detail page.
 */
public class AppDialog {
    public interface OnShowQQPopClickListener {
        void OnRefresh();

        void OnFeedBack();

        void OnShare();

        void OnBookDetail();
    }

    private AppDialog() {
    }

    /**
     * Shows the menu under anchor, with background shown behind it while it is open. Feedback
     * opens a FeedBackDialog for the chapter at position; the detail page is opened for bookId
     * marked as coming from the reader.
     */
    public static void showQQPop(final Activity activity, final View background, View anchor, final String bookId, final String title,
                                 final int position, final FeedBackDialog.OnFeedbackLenster onFeedbackLenster,
                                 final OnShowQQPopClickListener listener) {
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_views_read_more, null);
        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOnDismissListener(() -> background.setVisibility(View.GONE));
        content.findViewById(R.id.tv_more_refresh).setOnClickListener(v -> {
            popup.dismiss();
            listener.OnRefresh();
        });
        content.findViewById(R.id.tv_more_feedback).setOnClickListener(v -> {
            popup.dismiss();
            listener.OnFeedBack();
            new FeedBackDialog(activity, position, onFeedbackLenster).show();
        });
        content.findViewById(R.id.tv_more_share).setOnClickListener(v -> {
            popup.dismiss();
            listener.OnShare();
        });
        content.findViewById(R.id.tv_more_detail).setOnClickListener(v -> {
            popup.dismiss();
            listener.OnBookDetail();
            BookDetailActivity3.startActivity(activity, bookId, title, "ReadActivity2");
        });
        background.setVisibility(View.VISIBLE);
        popup.showAsDropDown(anchor, -UIUtil.dip2px(activity, 8), 0, Gravity.END);
    }
}

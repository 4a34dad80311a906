package com.zalratec.book.view.easypopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow built in steps (create().setContext(..).setContentView(..)...apply()) and shown
 * next to an anchor view.
 */
public class EasyPopup {
    /** Vertical placement against the anchor, for showAtAnchorView. */
    public static final int VERTICAL_CENTER = 0, ABOVE = 1, BELOW = 2, ALIGN_TOP = 3, ALIGN_BOTTOM = 4;
    /** Horizontal placement against the anchor, for showAtAnchorView. */
    public static final int HORIZONTAL_CENTER = 0, LEFT = 1, RIGHT = 2, ALIGN_LEFT = 3, ALIGN_RIGHT = 4;

    public interface OnViewListener {
        void initViews(View view);
    }

    private Context context;
    private int layoutId;
    private OnViewListener onViewListener;
    private boolean focusAndOutsideEnable = true;
    private PopupWindow popupWindow;
    private View contentView;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContext(Context context) {
        this.context = context;
        return this;
    }

    public EasyPopup setContentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public EasyPopup setOnViewListener(OnViewListener onViewListener) {
        this.onViewListener = onViewListener;
        return this;
    }

    /** Whether the popup takes focus and a tap outside it dismisses it. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        focusAndOutsideEnable = enable;
        return this;
    }

    /** Inflates the content view and builds the popup. */
    public EasyPopup apply() {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (onViewListener != null) {
            onViewListener.initViews(contentView);
        }
        return this;
    }

    public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    /**
     * Shows the popup placed against anchor by vertGravity and horizGravity (the constants
     * above), then moved by x and y pixels.
     */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = contentView.getMeasuredWidth(), height = contentView.getMeasuredHeight();
        // showAsDropDown places the popup's top left at the anchor's bottom left
        switch (vertGravity) {
            case ABOVE:
                y -= anchor.getHeight() + height;
                break;
            case ALIGN_TOP:
                y -= anchor.getHeight();
                break;
            case ALIGN_BOTTOM:
                y -= height;
                break;
            case VERTICAL_CENTER:
                y -= anchor.getHeight() / 2 + height / 2;
                break;
            default:
                break;
        }
        switch (horizGravity) {
            case LEFT:
                x -= width;
                break;
            case RIGHT:
                x += anchor.getWidth();
                break;
            case ALIGN_RIGHT:
                x -= width - anchor.getWidth();
                break;
            case HORIZONTAL_CENTER:
                x += (anchor.getWidth() - width) / 2;
                break;
            default:
                break;
        }
        popupWindow.showAsDropDown(anchor, x, y);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}

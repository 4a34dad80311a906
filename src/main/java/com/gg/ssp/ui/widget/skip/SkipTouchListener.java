package com.gg.ssp.ui.widget.skip;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns a tap on an ad view into SkipClickCallback.click with the tap's coordinates. A finger
 * that moved further than a touch slop is not a tap.
 */
public class SkipTouchListener implements View.OnTouchListener {
    private final SkipClickCallback callback;
    private float downX, downY;

    public SkipTouchListener(SkipClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop && callback != null) {
                    callback.click(String.valueOf((int) downX), String.valueOf((int) downY), String.valueOf((int) event.getX()),
                            String.valueOf((int) event.getY()), String.valueOf(v.getWidth()), String.valueOf(v.getHeight()));
                }
                return true;
            default:
                return true;
        }
    }
}

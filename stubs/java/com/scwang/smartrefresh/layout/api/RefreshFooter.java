// Stand-in for the SmartRefreshLayout library's footer type (no registry here serves the library).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** A view shown below the content while it is pulled up or loading more. */
public interface RefreshFooter {
    View getView();

    SpinnerStyle getSpinnerStyle();

    /** state is one of RefreshLayout.STATE_*. */
    void onStateChanged(int state);
}

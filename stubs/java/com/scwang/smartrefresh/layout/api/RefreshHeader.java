// Stand-in for the SmartRefreshLayout library's header type (no registry here serves the library).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** A view shown above the content while it is pulled down or refreshing. */
public interface RefreshHeader {
    View getView();

    SpinnerStyle getSpinnerStyle();

    /** state is one of RefreshLayout.STATE_*. */
    void onStateChanged(int state);
}

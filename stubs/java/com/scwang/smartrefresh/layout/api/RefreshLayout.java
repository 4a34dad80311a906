// Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout of the SmartRefreshLayout library,
// which no registry here serves. Written from the app's callers.
package com.scwang.smartrefresh.layout.api;

/** What a refresh listener may do with the layout that called it. */
public interface RefreshLayout {
    /** States handed to headers and footers. */
    int STATE_NONE = 0, STATE_PULL = 1, STATE_RELEASE = 2, STATE_LOADING = 3, STATE_NO_MORE = 4;

    void finishRefresh();

    void finishLoadMore();

    void finishLoadMoreWithNoMoreData();

    void setNoMoreData(boolean noMoreData);
}

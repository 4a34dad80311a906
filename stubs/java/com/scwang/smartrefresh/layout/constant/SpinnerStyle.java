// Stand-in for com.scwang.smartrefresh.layout.constant.SpinnerStyle of the SmartRefreshLayout
// library, which no registry here serves.
package com.scwang.smartrefresh.layout.constant;

/** How a header or footer moves while the content is pulled. */
public enum SpinnerStyle {
    /** Slides in with the content. */
    Translate,
    /** Stays in place behind the content, which slides away from it. */
    FixedBehind,
    /** Grows from the content's edge as the content is pulled. */
    Scale
}

package com.zalratec.book.read.widget.page;

/**
 * How PageView turns a page: a curled page, a horizontal slide, a vertical scroll, or no
 * animation.
 */
public enum PageMode {
    SIMULATION, SLIDE, SCROLL, NONE
}

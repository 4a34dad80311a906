package com.zalratec.book.read.widget.page;

import android.support.annotation.ColorRes;

import com.zalratec.book.R;

/**
 * Reading themes: the text colour and the page background of each. NIGHT is the night mode theme.
 */
public enum PageStyle {
    BG_0(R.color.reader_font_0, R.color.reader_bg_0),
    BG_1(R.color.reader_font_1, R.color.reader_bg_1),
    BG_2(R.color.reader_font_2, R.color.reader_bg_2),
    BG_3(R.color.reader_font_3, R.color.reader_bg_3),
    BG_4(R.color.reader_font_4, R.color.reader_bg_4),
    NIGHT(R.color.reader_font_night, R.color.reader_bg_night);

    private final int fontColor;
    private final int bgColor;

    PageStyle(@ColorRes int fontColor, @ColorRes int bgColor) {
        this.fontColor = fontColor;
        this.bgColor = bgColor;
    }

    @ColorRes
    public int getFontColor() {
        return fontColor;
    }

    @ColorRes
    public int getBgColor() {
        return bgColor;
    }
}

/*
 * Draws a determinate horizontal progress bar, then writes the whole-number percentage centred on
 * top of the drawn bar.
 */
package com.zalratec.book.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar of the app update download, with the percentage written on it.
 */
public class UpdataAPPProgressBar extends ProgressBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public UpdataAPPProgressBar(Context context) {
        this(context, null);
    }

    public UpdataAPPProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer percent with a guard for a zero max; for example, progress 37 of max 80 gives
        // 3700 / 80 = 46%.
        int percent = getMax() > 0 ? getProgress() * 100 / getMax() : 0;
        // Shifts the baseline so the text's vertical middle sits at the bar's middle, since ascent
        // is negative.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(percent + "%", getWidth() / 2f, y, textPaint);
    }
}

/*
 * Draws a faint full ring, then a white arc starting at the top for the progress share, then the
 * whole-number percentage in the middle. Setters clamp their values and invalidate so that the
 * view redraws.
 */
package com.gg.ssp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise with progress / max, and shows the percentage in its middle. */
public class SspRoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float roundWidth = 6;
    /**
     * Never below 1 once setMax has run, so onDraw never divides by zero.
     */
    private int max = 100;
    private int progress;

    public SspRoundProgressBar(Context context) {
        this(context, null);
    }

    public SspRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max > 0 ? max : 1;
        invalidate();
    }

    /**
     * Clamped to 0..max; for example, with max 200 a progress of 250 is stored as 200.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = roundWidth / 2;
        // The oval is inset by half the stroke width so that the ring's outer edge touches the
        // view's bounds.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(0x66FFFFFF);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        // Angle -90 is the top of the ring; for example, progress 30 of max 120 sweeps 90 degrees
        // clockwise.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 4f);
        // The percentage is an integer, rounded down: 30 of 120 gives 25%. The baseline is lowered
        // by a third of the text size to centre the digits vertically.
        canvas.drawText(progress * 100 / max + "%", getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}

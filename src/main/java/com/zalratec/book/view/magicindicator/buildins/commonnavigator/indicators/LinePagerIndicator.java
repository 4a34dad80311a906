/*
 * Draws one rounded bar whose ends are interpolated between the slot of the current title and the
 * slot of the next one. It uses the bounds from onTitleBounds and the position and offset from
 * onPageScrolled. Those two methods and every setter call invalidate, so the next draw uses the
 * new values. The bar's colour blends the two pages' entries in colors by the same offset.
 */
package com.zalratec.book.view.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.zalratec.book.view.magicindicator.buildins.UIUtil;
import com.zalratec.book.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A rounded line at the bottom, under the selected title, that slides with the pager.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line is as wide as the title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line is lineWidth wide, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private List<Rect> titles = new ArrayList<>();
    /**
     * position and offset are the last scroll values; the bar lies between title position and
     * title position + 1.
     */
    private int mode = MODE_MATCH_EDGE, position;
    private float offset, lineWidth, lineHeight, roundRadius;
    /**
     * The colour is black until setColors is called. The array is never empty, because setColors
     * ignores an empty array.
     */
    private int[] colors = {0xFF000000};

    public LinePagerIndicator(Context context) {
        super(context);
        // The defaults are 3 dp high and 10 dp wide; the width is used only by MODE_EXACTLY.
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /** One colour per page, repeated when there are fewer; the line blends them while sliding. */
    public void setColors(int... colors) {
        if (colors.length > 0) {
            this.colors = colors;
            invalidate();
        }
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    @Override
    public void onTitleBounds(List<Rect> bounds) {
        titles = bounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // There is nothing to draw until the first layout of the titles has sent their bounds.
        if (titles.isEmpty()) {
            return;
        }
        int last = titles.size() - 1;
        // Both indices are clamped to the last title. On the last page, or with a position past
        // the titles, the bar stays at the last title.
        Rect from = titles.get(Math.min(position, last)), to = titles.get(Math.min(position + 1, last));
        float fromLeft = left(from), toLeft = left(to);
        float fromRight = right(from), toRight = right(to);
        float bottom = getHeight() - getPaddingBottom();
        // Each end moves linearly; for example, a left edge going from 0 to 200 at offset 0.25 is
        // at 50. The bottom is the view's height minus its bottom padding, so the bar sits on the
        // lower edge.
        line.set(fromLeft + (toLeft - fromLeft) * offset, bottom - lineHeight,
                fromRight + (toRight - fromRight) * offset, bottom);
        // Colours repeat by page index. With two colours, page 3 uses colors[1] and blends towards
        // colors[0].
        paint.setColor((Integer) new ArgbEvaluator().evaluate(offset, colors[position % colors.length],
                colors[(position + 1) % colors.length]));
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    private float left(Rect title) {
        // MODE_EXACTLY centres a bar lineWidth wide on the title; any other mode uses the title's
        // own edges, as MODE_MATCH_EDGE does.
        return mode == MODE_EXACTLY ? title.centerX() - lineWidth / 2 : title.left;
    }

    private float right(Rect title) {
        return mode == MODE_EXACTLY ? title.centerX() + lineWidth / 2 : title.right;
    }
}

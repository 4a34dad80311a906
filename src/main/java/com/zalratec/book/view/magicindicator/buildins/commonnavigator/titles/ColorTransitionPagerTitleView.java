/*
 * A centred, single-line TextView with 10 dp side padding. It sets its text colour to a mix of
 * normalColor and selectedColor in proportion to the fraction the navigator reports.
 */
package com.zalratec.book.view.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.zalratec.book.view.magicindicator.buildins.UIUtil;
import com.zalratec.book.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title whose colour moves from the normal to the selected colour as its page is selected.
 */
public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();
    /**
     * Both colours are 0 until set. The setters do not repaint, so a change shows only at the next
     * onSelectedFraction.
     */
    private int normalColor, selectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelectedFraction(float fraction) {
        // ArgbEvaluator blends every channel, alpha included, so a fraction of 0.5 between opaque
        // black and opaque white gives an opaque grey between them.
        setTextColor((Integer) EVALUATOR.evaluate(fraction, normalColor, selectedColor));
    }
}

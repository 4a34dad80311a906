/*
 * Builds an ExpandableTextView in a plain activity, 300 px wide, and reads its two children
 * directly: the text at index 0 and the toggle at index 1. It checks line limits, the toggle's
 * text and the view's height. settle() drains the main looper after each change, because the
 * assertions read layout results.
 */
package com.zalratec.book.view.expandable;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The book detail's introduction: collapsed to three lines, expanded and collapsed by a tap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpandableTextViewTest {
    private ExpandableTextView view;
    private TextView content;
    private TextView toggle;

    @Before
    public void show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ExpandableTextView(activity);
        // The fixed 300 px width, with native graphics for real text measurement, makes 30 copies
        // of the sentence wrap well past three lines, while the short text fits on one.
        activity.setContentView(view, new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        content = (TextView) view.getChildAt(0);
        toggle = (TextView) view.getChildAt(1);
    }

    private void settle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLongIntroductionTogglesBetweenThreeLinesAndAll() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            text.append("青岚山的雪下了整整三天，山道上的石阶全被埋住。");
        }
        view.setText(text);
        settle();
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals("展开", toggle.getText().toString());
        // Collapsed means maxLines of 3. The height is kept here to compare against after
        // expanding and collapsing again.
        assertEquals(3, content.getMaxLines());
        int collapsed = view.getHeight();

        toggle.performClick();
        settle();
        assertEquals("收起", toggle.getText().toString());
        assertTrue(view.getHeight() > collapsed);

        // A tap on the content, not only the toggle, collapses the view, and the height returns to
        // exactly the collapsed value.
        content.performClick();
        settle();
        assertEquals("展开", toggle.getText().toString());
        assertEquals(collapsed, view.getHeight());
    }

    @Test
    public void aShortIntroductionHasNoToggle() {
        view.setText("短简介");
        settle();
        assertEquals(View.GONE, toggle.getVisibility());
        content.performClick();
        settle();
        assertEquals(View.GONE, toggle.getVisibility());
        // A text that fits leaves maxLines at Integer.MAX_VALUE, and a tap on it changes neither
        // the limit nor the hidden toggle.
        assertEquals(Integer.MAX_VALUE, content.getMaxLines());
    }
}

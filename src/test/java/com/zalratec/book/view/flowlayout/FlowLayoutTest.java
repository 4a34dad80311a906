/*
 * Measures and lays out a FlowLayout by hand, with no activity, then checks its height and each
 * child's left and top.
 */
package com.zalratec.book.view.flowlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;

/** The search screen's tag rows: tags go left to right and wrap when the next one does not fit. */
@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    @Test
    public void aTagThatDoesNotFitStartsTheNextLine() {
        Context c = RuntimeEnvironment.getApplication();
        FlowLayout flow = new FlowLayout(c);
        for (int i = 0; i < 5; i++) {
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(40, 20);
            lp.rightMargin = 10;
            flow.addView(new View(c), lp);
        }
        // 50 px per tag with its margin: two fit in 120
        flow.measure(makeMeasureSpec(120, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
        flow.layout(0, 0, 120, flow.getMeasuredHeight());
        // The third tag would end at 140 px, or 150 px with its margin, past the 120 px width, so
        // it wraps to top 20. Three lines of 20 px give tops of 0, 20 and 40 and a height of 60.
        assertEquals(60, flow.getMeasuredHeight());
        int[][] expected = {{0, 0}, {50, 0}, {0, 20}, {50, 20}, {0, 40}};
        for (int i = 0; i < 5; i++) {
            assertEquals("left of " + i, expected[i][0], flow.getChildAt(i).getLeft());
            assertEquals("top of " + i, expected[i][1], flow.getChildAt(i).getTop());
        }
    }
}

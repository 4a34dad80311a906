/*
 * Checks that the reader's more-settings switch keeps its value: it starts off, is turned on, the
 * screen is closed, and on reopening from the same reader the switch is on.
 */
package com.zalratec.book.ui.activity;

import android.app.Activity;
import android.widget.Switch;

import com.zalratec.book.AppRun;
import com.zalratec.book.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zalratec.book.ui.activity.ReadActivityTest.BOOK;
import static com.zalratec.book.ui.activity.ReadActivityTest.fresh;
import static com.zalratec.book.ui.activity.ReadActivityTest.openFromDetail;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The reader's "more settings" screen. */
@RunWith(RobolectricTestRunner.class)
public class BookMoreSetActivityTest {

    /**
     * Opens the settings screen from the reader's bottom menu and returns its switch; the switch's
     * context is that screen, which the test uses to close it.
     */
    static Switch open(Activity read) {
        AppRun.click(read, R.id.llBookReadBottomMoreSet, 300);
        return AppRun.launchNext(RuntimeEnvironment.getApplication()).findViewById(R.id.switch_screen_next);
    }

    @Test
    public void theSwitchIsKept() throws Exception {
        Activity read = openFromDetail(fresh(), BOOK);
        Switch first = open(read);
        assertFalse(first.isChecked());
        first.performClick();
        ((Activity) first.getContext()).finish();
        assertTrue(open(read).isChecked());
    }
}

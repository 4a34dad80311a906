/*
 * A first launch through AppRun.startMain reaches MainActivity2, the shelf shows one of two
 * recommended titles, and clicking ll_item1 moves the tab ViewPager to page 1.
 */
package com.zalratec.book.ui.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.zalratec.book.AppRun;
import com.zalratec.book.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchReachesMainWithItsTabs() {
        Activity main = AppRun.startMain();
        assertTrue(main instanceof MainActivity2);
        // the shelf's featured book is one of the server's two recommended books, picked at random
        java.util.List<String> texts = AppRun.texts(main.getWindow().getDecorView());
        // The collected texts serve as the failure message, so a failure shows what the screen
        // held.
        assertTrue(texts.toString(), texts.contains("深夜面馆") || texts.contains("春风渡"));
        AppRun.click(main, R.id.ll_item1, 500);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }
}

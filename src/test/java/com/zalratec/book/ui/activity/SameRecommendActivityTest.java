/*
 * Opens the same-type recommendation screen from the reader of 星河炼火 and checks that its grid holds
 * two books, that one and 青岚剑录. Its shelf and store buttons start MainActivity2, and deliver hands
 * each started intent to the running main activity as a new intent, switching its ViewPager to
 * page 0 or 1. Leaving sets result 1000, and after the reader receives it, clickGoToSameRecommend
 * starts the screen again.
 */
package com.zalratec.book.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.zalratec.book.AppRun;
import com.zalratec.book.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static com.zalratec.book.ui.activity.DetailRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Same-type books, opened by the reader at a book's end. */
@RunWith(RobolectricTestRunner.class)
public class SameRecommendActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheTypesBooksAndReturnsToStoreOrShelf() {
        Activity main = AppRun.startMain();
        BookDetailActivity3 d = openDetailFrom(main, "星河炼火");
        AppRun.click(d, R.id.tv_book_reading, 300);
        ReadActivity read = (ReadActivity) AppRun.launchNext(app);
        AppRun.settle(2000);
        read.clickGoToSameRecommend();
        // The request is kept so it can later be answered with receiveResult as if the screen had
        // returned.
        Intent request = Shadows.shadowOf(read).peekNextStartedActivityForResult().intent;
        Activity same = AppRun.launchNext(app);
        AppRun.settle(2000);
        GridView grid = same.findViewById(R.id.gridview_same_recommend);
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(texts(same).contains("星河炼火"));
        assertTrue(texts(same).contains("青岚剑录"));

        ViewPager tabs = main.findViewById(R.id.viewPager);
        assertEquals(1, tabs.getCurrentItem());
        AppRun.click(same, R.id.tv_back_bookshelf, 300);
        deliver(main);
        // The shelf button moves the main pager from page 1 to page 0, and the store button moves
        // it back.
        assertEquals(0, tabs.getCurrentItem());
        AppRun.click(same, R.id.tv_back_bookstore, 300);
        deliver(main);
        assertEquals(1, tabs.getCurrentItem());

        // leaving hands result 1000 back, after which the reader may open the screen again
        AppRun.click(same, R.id.ll_back, 300);
        assertEquals(1000, Shadows.shadowOf(same).getResultCode());
        Shadows.shadowOf(read).receiveResult(request, 1000, new Intent());
        read.clickGoToSameRecommend();
        assertEquals(SameRecommendActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The started intent reaches the running MainActivity2 (clear top, single top) as a new intent. */
    private void deliver(Activity main) {
        // Robolectric records started intents instead of routing them, so the test calls
        // onNewIntent on the existing main activity itself.
        Intent i = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), i.getComponent().getClassName());
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, i);
        AppRun.settle(500);
    }
}

/*
 * Checks the footprint list. Each book detail opened through openDetail is recorded. The list
 * opened from iv_recently shows each book once, with the most recently opened first. Tapping a row
 * starts that book's detail, and ll_clear, once confirmed, empties both the list and the cache.
 */
package com.zalratec.book.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.zalratec.book.AppRun;
import com.zalratec.book.R;
import com.zalratec.book.manager.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Footprints: the books whose detail was opened, newest first, from the shelf's iv_recently; ll_clear empties them. */
@RunWith(RobolectricTestRunner.class)
public class FootPrintActivityTest {

    static void openDetail(Activity from, String bookId) {
        AppRun.settle(1100);
        // Starts the detail with an empty second argument; launchNext builds the started activity,
        // and settle lets it load so the footprint is recorded.
        BookDetailActivity3.startActivity(from, bookId, "");
        AppRun.launchNext(RuntimeEnvironment.getApplication());
        AppRun.settle(2000);
    }

    @Test
    public void listsTheBooksLastOpenedAndClearsThem() {
        Activity main = AppRun.startMain();
        openDetail(main, "10002");
        openDetail(main, "10006");
        // Reopening 10002 leaves two entries, not three, and moves it ahead of 10006. So row 0 is
        // 星河炼火 and row 1 is 晴天的花店.
        openDetail(main, "10002");
        AppRun.click(main, R.id.iv_recently, 300);
        Activity foot = AppRun.launchNext(RuntimeEnvironment.getApplication());
        AppRun.settle(500);
        ListView list = foot.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).containsAll(Arrays.asList("星河炼火", "晴天的花店")));
        assertTrue(AppRun.texts(list).indexOf("星河炼火") < AppRun.texts(list).indexOf("晴天的花店"));

        AppRun.settle(1100);
        // Row 1 is the older footprint, 10006. The started intent is only read here, never
        // launched.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("10006", detail.getStringExtra(BookDetailActivity3.INTENT_BOOK_ID));

        // ll_clear only asks. The AlertDialog's positive button does the clearing, after which
        // ll_nobook shows and the cached footprint list is empty.
        AppRun.click(foot, R.id.ll_clear, 300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(300);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, foot.findViewById(R.id.ll_nobook).getVisibility());
        assertTrue(CacheManager.getInstance().getFootPrintList().isEmpty());
    }
}

/*
 * Robolectric tests of the app's reports to its server, read back from the test server's
 * /standin/reports answer. In one test a thread dies uncaught so the crash handler stores its log;
 * the next start must post that log and empty the stored entry. In the other, the reader opens an
 * unknown book, which must give a type "2" report with that book id.
 */
package com.zalratec.book.utils;

import android.app.Activity;

import com.zalratec.book.AppRun;
import com.zalratec.book.read.model.bean.CollBookBean;
import com.zalratec.book.ui.activity.ReadActivity;
import com.zalratec.book.utils.adUtils.AdRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The app's reports to its server: a stored crash log on the next start, a missing book's 404. */
@RunWith(RobolectricTestRunner.class)
public class LogPostUtilsTest {

    @Test
    public void crashLogStoredByTheHandlerIsPostedOnTheNextStart() throws Exception {
        // nanoTime makes the message unique, so an earlier report cannot pass the check.
        String message = "test crash " + System.nanoTime();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException(message);
        }, "crashing");
        crashing.start();
        // join returns only after the thread has died and its uncaught exception has been handled.
        crashing.join();
        AppRun.startMain();
        AppRun.settle(1000);
        String reports = AdRun.get("/standin/reports");
        assertTrue(reports, reports.contains(message) && reports.contains("crashing"));
        assertTrue(SharedPreferencesUtil.getInstance().getString("CrashHandler_log_key", "").isEmpty());
    }

    @Test
    public void missingBookChapterListIsReportedAs404() throws Exception {
        Activity main = AppRun.startMain();
        CollBookBean gone = new CollBookBean("99991", "无此书", "", "", "", true, 0, 0, "", "", 0, "1", true, false);
        ReadActivity.startActivity(main, gone, false, false, "");
        // Starts the queued ReadActivity for book 99991, whose chapter list the server does not
        // have.
        AppRun.launchNext(main.getApplication());
        AppRun.settle(3000);
        String reports = AdRun.get("/standin/reports");
        assertTrue(reports, reports.contains("\"type\":\"2\",\"book_id\":\"99991\""));
    }
}

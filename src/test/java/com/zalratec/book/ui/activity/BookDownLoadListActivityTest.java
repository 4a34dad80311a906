/*
 * Covers the cache manager screen reached from main's iv_more popup. It starts, pauses and resumes
 * a book's caching, and deletes a cached book together with its server shelf entry. onDetail puts
 * the book in the cache list from its detail screen, by clicking the shelf or the download button.
 * cacheManager opens the list, whose first row is the book under test. Both tests run with the
 * download service started and reach the test server through ProcessRun.
 */
package com.zalratec.book.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.book.AppRun;
import com.zalratec.book.ProcessRun;
import com.zalratec.book.R;
import com.zalratec.book.base.Constant;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.read.model.local.BookRepository;
import com.zalratec.book.utils.FileUtils;
import com.zalratec.book.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The shelf's cache manager (BookDownLoadListActivity) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookDownLoadListActivityTest {
    static final String BOOK = "10001";
    final Application app = RuntimeEnvironment.getApplication();

    /** Opens the book's detail from main, clicks id there, settles ms and closes it. */
    void onDetail(Activity main, int id, long ms) {
        BookDetailActivity3.startActivity(main, BOOK, "");
        Activity detail = AppRun.launchNext(app);
        AppRun.settle(2000);
        // Clicks before closing, so the detail's request has ms to finish on the server.
        AppRun.click(detail, id, ms);
        detail.finish();
    }

    Activity cacheManager(Activity main) {
        AppRun.click(main, R.id.iv_more, 300);
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_cache_manage).performClick();
        Activity list = AppRun.launchNext(app);
        AppRun.settle(500);
        return list;
    }

    /**
     * Only row 0 is read; each test puts a single book in the list.
     */
    static View row(Activity list) {
        return ((ListView) list.findViewById(R.id.list)).getChildAt(0);
    }

    static String state(Activity list) {
        return ((TextView) row(list).findViewById(R.id.tv_state)).getText().toString();
    }

    @Test
    public void pausedBookStartsPausesAndStartsAgain() throws Exception {
        Activity main = ProcessRun.startMainWithService();
        // Adding to the shelf puts the book in the cache list as not yet started.
        onDetail(main, R.id.tv_add_book_shelf, 300);
        Activity list = cacheManager(main);
        assertEquals("开始缓存", state(list));
        // Caching is started from the row's state label.
        row(list).findViewById(R.id.tv_state).performClick();
        // The task fetches the list and chapter 1, then waits for the main thread: pause it there.
        Thread.sleep(1500);
        AppRun.click(list, R.id.tv_edit, 2000);
        AppRun.click(list, R.id.tv_edit, 300);
        // After the two tv_edit clicks, one chapter of three is cached and the row offers to start
        // again, so the task stopped after chapter one.
        assertTrue(AppRun.texts(row(list)).containsAll(Arrays.asList("已缓存 1/3 章", "开始缓存")));
        // Chapter two has no file, which confirms the task was held before it.
        assertNull(BookRepository.getInstance().getChapterFile(BOOK, "第二章 外门杂役"));
        // Starting again fetches the remaining chapters, ending at three of three.
        row(list).findViewById(R.id.tv_state).performClick();
        AppRun.settle(5000);
        assertEquals("已完成", state(list));
        assertTrue(AppRun.texts(row(list)).contains("已缓存 3/3 章"));
    }

    @Test
    public void deleteRemovesCacheAndServerShelfEntry() throws Exception {
        Activity main = ProcessRun.startMainWithService();
        // Registers the user directly on the server, then logs in through the app's own login
        // screen.
        ProcessRun.get("/api/user_api/register?app_id=" + Constant.URL_APP_ID + "&user_name=cacher&password=secret1");
        AppRun.click(main, R.id.ll_item3, 300);
        AppRun.click(main, R.id.ll_login, 300);
        Activity login = AppRun.launchNext(app);
        ((TextView) login.findViewById(R.id.edit_dengluming)).setText("cacher");
        ((TextView) login.findViewById(R.id.edit_password)).setText("secret1");
        AppRun.click(login, R.id.text_login, 1500);
        assertTrue(UserUtils.isLogin());
        // Downloading while logged in also adds the book to the server shelf, which the next lines
        // check.
        onDetail(main, R.id.tv_add_book_down, 5000);
        String shelf = "/api/shelf_api/bookshelfdownload?app_id=" + Constant.URL_APP_ID + "&token=" + UserUtils.getUserToken()
                + "&user_id=" + UserUtils.getUserId() + "&data=";
        assertTrue(ProcessRun.get(shelf).contains(BOOK));
        // Caching created the book's directory, which the delete must remove.
        assertTrue(FileUtils.getBookDir(BOOK).exists());

        Activity list = cacheManager(main);
        // Edit mode shows the row checkbox; delete then asks for confirmation, given with
        // tv_addbookshelf.
        AppRun.click(list, R.id.tv_edit, 300);
        row(list).findViewById(R.id.checkbox).performClick();
        AppRun.click(list, R.id.ll_delete_btn, 300);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_addbookshelf).performClick();
        AppRun.settle(1500);
        // Confirming removes the directory, all local download records and the server shelf entry.
        assertFalse(FileUtils.getBookDir(BOOK).exists());
        assertTrue(CacheManager.getInstance().getDownloadInfos().isEmpty());
        assertFalse(ProcessRun.get(shelf).contains(BOOK));
    }
}

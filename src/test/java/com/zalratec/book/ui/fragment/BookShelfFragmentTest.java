/*
 * Robolectric tests run BookShelfFragment inside the main screen against the local server: listing
 * and opening books, the featured book, pull refresh, the style toggle, login prompts, delete,
 * progress upload and download, and top-bar navigation. Helpers seed shelf rows and reading
 * records through CacheManager and BookRepository before the app starts, find the fragment, open
 * the iv_more popup, and sum up the db rows as short codes. get() calls the server directly with
 * URLs from GetApiUtil, so a test can register a user and compare the server's shelf with the
 * local one.
 */
package com.zalratec.book.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalratec.book.AppRun;
import com.zalratec.book.R;
import com.zalratec.book.base.Constant;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.BookShelfSync;
import com.zalratec.book.bean.UserInfo;
import com.zalratec.book.db.BookShelfInfo;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.read.model.bean.BookRecordBean;
import com.zalratec.book.read.model.local.BookRepository;
import com.zalratec.book.read.widget.page.PageView;
import com.zalratec.book.ui.activity.BookDownLoadListActivity;
import com.zalratec.book.ui.activity.FootPrintActivity;
import com.zalratec.book.ui.activity.LoginActivity;
import com.zalratec.book.ui.activity.ReadActivity;
import com.zalratec.book.ui.activity.SearchActivity2;
import com.zalratec.book.utils.GetApiUtil;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The shelf tab's jobs, from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfFragmentTest {

    /** Books the user put on the shelf earlier: id, title, update time ("1": older than the server's). */
    static void seed(String... idTitleTime) {
        // Arguments are read in threes, e.g. seed("10001", "青岚剑录", "1") makes one row; a count not
        // divisible by three throws ArrayIndexOutOfBoundsException, and the whole list is saved in
        // one call.
        List<BookShelfInfo> l = new ArrayList<>();
        for (int i = 0; i < idTitleTime.length; i += 3) {
            BookShelfInfo b = new BookShelfInfo();
            b.setBook_id(idTitleTime[i]);
            b.setBook_title(idTitleTime[i + 1]);
            b.setUpdate_time(idTitleTime[i + 2]);
            l.add(b);
        }
        CacheManager.getInstance().saveBookShelfInfos(l);
    }

    /**
     * Chapter is a zero-based index: record("10001", 1, 0) makes the reader open on the second
     * chapter (第二章) at page 0.
     */
    static void record(String bookId, int chapter, int page) {
        BookRecordBean r = new BookRecordBean();
        r.setBookId(bookId);
        r.setChapter(chapter);
        r.setPagePos(page);
        BookRepository.getInstance().saveBookRecord(r);
    }

    static BookShelfFragment shelf(Activity main) {
        // Returns the first BookShelfFragment among the support fragment manager's current
        // fragments.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof BookShelfFragment) {
                return (BookShelfFragment) f;
            }
        }
        throw new AssertionError("no shelf");
    }

    /** Opens the iv_more popup and taps one of its entries. */
    static void popup(Activity main, int id) {
        AppRun.click(main, R.id.iv_more, 200);
        // The popup is taken as the application's latest popup window; the settle lets the tapped
        // entry's work finish.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        AppRun.settle(1500);
    }

    /** The shelf rows as the db holds them: id, "R" when recommended, "U" when marked updated. */
    static List<String> db() {
        List<String> out = new ArrayList<>();
        for (BookShelfInfo b : CacheManager.getInstance().getBookShelfInfos()) {
            // For example, a recommended row 10002 marked as updated gives "10002RU"; the order is
            // the one getBookShelfInfos returns.
            out.add(b.getBook_id() + (b.isRecommend() ? "R" : "") + ("1".equals(b.getIsUpdate()) ? "U" : ""));
        }
        return out;
    }

    static String get(String api, String... params) throws Exception {
        // The URL is Base_URL_Domain_Mini plus GetApiUtil.getUrl over name-value pairs, and the \A
        // delimiter reads the whole response as one string.
        String url = Constant.Base_URL_Domain_Mini + "/" + GetApiUtil.getUrl(api, Arrays.asList(params));
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** A user with an account on the server, logged in on this device (the login answer stored as the login screen does). */
    static void login(String name) throws Exception {
        // nanoTime % 100000 is appended so repeated runs register fresh names, such as "shelfdel"
        // followed by up to five digits.
        String json = get(Constant.User_Register, "app_id", Constant.URL_APP_ID, "user_name", name + System.nanoTime() % 100000, "password", "secret1");
        // Gson drops fields that UserInfo does not map, so only the mapped login fields are saved.
        CacheManager.getInstance().saveUserInfo(GsonUtils.GsonToString(GsonUtils.GsonToBean(json, UserInfo.class)));
    }

    /** The user's shelf as the server keeps it. */
    static String serverShelf() throws Exception {
        // Uses the stored user's token and id, so login must run before it.
        return get(Constant.Download_BookShelf, "app_id", Constant.URL_APP_ID, "token", UserUtils.getUserToken(), "user_id", UserUtils.getUserId());
    }

    static Activity launchNext() {
        return AppRun.launchNext(RuntimeEnvironment.getApplication());
    }

    static String nextStarted() {
        Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Each call takes one intent from the queue, so a second call returns the next started
        // activity, or null when none is left.
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void shelfListsItsBooksMarksUpdatesAndOpensOneAtItsRecord() {
        // Update time "1" is older than the server's and "9999999999" is newer, so after start
        // only 10001 is marked updated: 更新 on its row and U in db().
        seed("10001", "青岚剑录", "1", "10004", "长安雪", "9999999999");
        record("10001", 1, 0);
        Activity main = AppRun.startMain();
        List<String> texts = AppRun.texts(shelf(main).recyclerView);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("青岚剑录", "长安雪", "更新")));
        assertEquals(Arrays.asList("10001U", "10004"), db().subList(0, 2));

        // Opening the book clears its update mark, so db() shows "10001" again, and the reader
        // opens at the recorded chapter 1.
        shelf(main).recyclerView.getChildAt(0).performClick();
        AppRun.settle(1000);
        Activity read = launchNext();
        assertTrue(read instanceof ReadActivity);
        AppRun.settle(3000);
        List<String> page = ((PageView) read.findViewById(R.id.read_pv_page)).getPageLoader().getCurPageParagraphs();
        assertEquals("第二章 外门杂役", page.get(0));
        assertEquals("10001", db().get(0));
    }

    @Test
    public void featuredBookOpensTheReaderAndThePlaceholderLeadsToTheStore() {
        Activity main = AppRun.startMain();
        BookShelfFragment f = shelf(main);
        // On a fresh install the first db row is the recommended book, which is shown in
        // tv_book_title.
        assertTrue(db().toString(), db().size() >= 1 && db().get(0).endsWith("R"));
        String featured = f.tv_book_title.getText().toString();
        assertFalse(featured.isEmpty());
        AppRun.click(main, R.id.ll_shelf_book, 500);
        Intent read = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertTrue(read.getBooleanExtra(ReadActivity.EXTRA_IS_RECOMMEND, false));

        // With no user books the list holds a single placeholder row, and clicking it switches the
        // ViewPager to page 1.
        assertEquals(1, f.recyclerView.getChildCount());
        f.recyclerView.getChildAt(0).performClick();
        AppRun.settle(500);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void pullRefreshAfterTheGapMarksUpdatedBooks() {
        seed("10001", "青岚剑录", "1");
        // 600000 ms puts the refresh time ten minutes ahead, so this pull refresh must leave the
        // single row unmarked.
        SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.BookShelfRefreshTime, System.currentTimeMillis() + 600000);
        Activity main = AppRun.startMain();
        SmartRefreshLayout pull = main.findViewById(R.id.refreshLayout);
        pull.autoRefresh();
        AppRun.settle(1500);
        assertEquals(Arrays.asList("10001"), db());
        // the gap has passed
        SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.BookShelfRefreshTime, System.currentTimeMillis() - 1);
        pull.autoRefresh();
        AppRun.settle(1500);
        // Once the gap has passed, the refresh marks 10001 as updated and adds further rows from
        // the server.
        assertEquals("10001U", db().get(0));
        assertTrue(db().toString(), db().size() > 1);
    }

    @Test
    public void shelfStyleIsReadFromTheDbAndToggledIntoIt() {
        // Style "1" gives a grid; the popup toggle switches to a linear list and stores "0".
        CacheManager.getInstance().saveBookShelfStyle("1");
        Activity main = AppRun.startMain();
        BookShelfFragment f = shelf(main);
        assertTrue(f.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        popup(main, R.id.ll_change_shelf_style);
        // GridLayoutManager extends LinearLayoutManager, so the grid check has to fail before the
        // linear check means anything.
        assertFalse(f.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(f.recyclerView.getLayoutManager() instanceof LinearLayoutManager);
        assertEquals("0", CacheManager.getInstance().getBookShelfStyle());
    }

    @Test
    public void anonymousUserIsAskedToLogInAndAnEmptyShelfCannotBeEdited() {
        Activity main = AppRun.startMain();
        // Editing an empty shelf only shows a toast; the upload entry, with no user logged in,
        // shows the FRAGMENT_ALL_DIALOG dialog, whose OK button starts LoginActivity.
        popup(main, R.id.ll_edit);
        assertEquals("书架没有书籍", ShadowToast.getTextOfLatestToast());
        popup(main, R.id.ll_upload_progress);
        DialogFragment ask = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("FRAGMENT_ALL_DIALOG");
        assertNotNull(ask);
        ask.getDialog().findViewById(R.id.tv_dialog_ok).performClick();
        AppRun.settle(300);
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void deleteRemovesTheBookHereAndOnTheServer() throws Exception {
        seed("10001", "青岚剑录", "1", "10004", "长安雪", "1");
        Activity main = AppRun.startMain();
        // The user logs in after start, and the upload then puts both seeded books on the server
        // before the delete.
        login("shelfdel");
        popup(main, R.id.ll_upload_progress);
        assertTrue(serverShelf().contains("长安雪"));

        popup(main, R.id.ll_edit);
        BookShelfFragment f = shelf(main);
        // Row 1 is the second seeded book; the text check guards that order before its checkbox is
        // ticked, which enables ll_delete_btn.
        View row = f.recyclerView.getChildAt(1);
        assertTrue(AppRun.texts(row).contains("长安雪"));
        row.findViewById(R.id.checkbox).performClick();
        assertTrue(main.findViewById(R.id.ll_delete_btn).isEnabled());
        AppRun.click(main, R.id.ll_delete_btn, 300);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_addbookshelf).performClick();
        AppRun.settle(1500);

        // db() may carry a U mark, so both forms of 10004 are excluded; the server must keep 青岚剑录
        // and lose only 长安雪.
        assertFalse(db().toString(), db().contains("10004") || db().contains("10004U"));
        assertFalse(AppRun.texts(f.recyclerView).contains("长安雪"));
        String server = serverShelf();
        assertTrue(server.contains("青岚剑录"));
        assertFalse(server.contains("长安雪"));
    }

    @Test
    public void uploadThenDownloadRestoresTheReadingProgress() throws Exception {
        seed("10001", "青岚剑录", "1");
        // Chapter 2, page 3 is uploaded, then overwritten locally with 0, 0; downloading and
        // confirming the AlertDialog restores 2 and 3 and marks the book as updated.
        record("10001", 2, 3);
        Activity main = AppRun.startMain();
        login("shelfsync");
        popup(main, R.id.ll_upload_progress);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        record("10001", 0, 0);
        popup(main, R.id.ll_down_progress);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(1500);
        BookRecordBean r = BookRepository.getInstance().getBookRecord("10001");
        assertEquals(2, r.getChapter());
        assertEquals(3, r.getPagePos());
        assertEquals("10001U", db().get(0));
    }

    @Test
    public void downloadedBookWithoutProgressJoinsTheShelfFromTheStart() {
        Activity main = AppRun.startMain();
        // The sync answer has an empty read_chapter_id and read_page; the book still joins the
        // shelf, with a record at chapter 0.
        BookShelfSync sync = GsonUtils.GsonToBean("{\"code\":200,\"data\":[{\"book_id\":\"10002\",\"book_title\":\"星河炼火\","
                + "\"new_time\":\"1712016000\",\"read_chapter_id\":\"\",\"read_page\":\"\"}],\"recommend\":[]}", BookShelfSync.class);
        // Calling syncBookShelfCompleted directly feeds the answer to the fragment without a
        // network request.
        shelf(main).syncBookShelfCompleted(sync);
        AppRun.settle(300);
        assertEquals("10002", db().get(0));
        assertEquals(0, BookRepository.getInstance().getBookRecord("10002").getChapter());
        assertTrue(AppRun.texts(shelf(main).recyclerView).contains("星河炼火"));
    }

    @Test
    public void topBarOpensSearchFootprintsAndTheCacheManager() {
        seed("10001", "青岚剑录", "1");
        Activity main = AppRun.startMain();
        // Each top-bar tap starts one activity, read with nextStarted; the cache-manage entry is
        // then launched so the test can check that BookDownLoadListActivity lists the seeded
        // title.
        AppRun.click(main, R.id.tv_search, 1100);
        assertEquals(SearchActivity2.class.getName(), nextStarted());
        AppRun.click(main, R.id.iv_recently, 300);
        assertEquals(FootPrintActivity.class.getName(), nextStarted());
        popup(main, R.id.ll_cache_manage);
        Activity cache = launchNext();
        assertTrue(cache instanceof BookDownLoadListActivity);
        AppRun.settle(500);
        assertTrue(AppRun.texts(cache.getWindow().getDecorView()).contains("青岚剑录"));
    }
}

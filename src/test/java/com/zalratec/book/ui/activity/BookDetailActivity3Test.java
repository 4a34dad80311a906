/*
 * Exercises the book detail screen against the local test server through the DetailRun helpers.
 * The tests cover loading a book with its comments and same-type books, shelf add and remove
 * mirrored on the server, sharing, login-gated commenting, downloading, an unknown book's
 * fallback, and the Classify tab's list after details were visited. Tests that need a user call
 * AppRun.server and login first, each with its own user name. They check server-side state by
 * fetching API paths with get.
 */
package com.zalratec.book.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zalratec.book.AppRun;
import com.zalratec.book.R;
import com.zalratec.book.base.Constant;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.service.DownloadBookService2;
import com.zalratec.book.ui.fragment.ClassifyFragment;
import com.zalratec.book.utils.UserUtils;
import com.zalratec.book.view.ReleaseCommreadDialog;
import com.zalratec.book.view.dialog.ShareDialog;
import com.zalratec.book.view.dialog.ToLoginDtialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.zalratec.book.ui.activity.DetailRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Book detail from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailActivity3Test {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsServersBookUpToThreeCommentsAndRecordsFootprint() throws Exception {
        // Starts the server before the login and the comments, which are written to it directly.
        AppRun.server();
        login("detail_reader");
        // Four comments are seeded; the detail shows the newest three, so the first must be
        // absent.
        for (int i = 1; i <= 4; i++) {
            comment(UserUtils.getUserId(), "10001", "评论" + i);
        }
        BookDetailActivity3 d = openDetail("青岚剑录");
        String t = texts(d);
        for (String s : new String[]{"作者：林秋白", "玄幻", "连载中", "更新至：第三章 台阶上的剑", "评论4", "评论3", "评论2", "查看全部评论"}) {
            assertTrue(s + " in " + t, t.contains(s));
        }
        assertFalse(t.contains("评论1"));
        // The comment list holds exactly the three shown, not all four.
        assertEquals(3, d.rv_commread.getAdapter().getItemCount());
        // Opening the detail puts the book first in the footprint list.
        assertEquals("10001", CacheManager.getInstance().getFootPrintList().get(0).getBook_id());
        // the same-type books are a random page (1 to 5) of the type's list; type 11 fills page 1 only
        assertEquals("1".equals(d.Page) ? 2 : 0, d.gridview_store1.getAdapter().getCount());
    }

    @Test
    public void addsAndRemovesTheBookOnShelfAndServer() {
        AppRun.server();
        login("detail_shelf");
        // Shelf endpoint for this user; its response lists the books on the server-side shelf.
        String shelf = "api/shelf_api/bookshelfdownload/app_id/1/token/" + UserUtils.getUserToken() + "/user_id/" + UserUtils.getUserId() + "/data/.op";
        BookDetailActivity3 d = openDetail("星河炼火");
        TextView add = d.findViewById(R.id.tv_add_book_shelf);
        assertEquals("加入书架", add.getText().toString());
        AppRun.click(d, R.id.tv_add_book_shelf, 1500);
        assertEquals("已加入书架", ShadowToast.getTextOfLatestToast());
        assertEquals("移出书架", add.getText().toString());
        // After adding, the local shelf record holds the book's chapter count of three, and the
        // server shelf lists it.
        assertEquals("3", CacheManager.getInstance().getBookShelfInfos("10002").get(0).getChapter_count());
        assertTrue(get(shelf).contains("\"book_id\":\"10002\""));
        // A second click on the same button removes the book from both places and restores the
        // label.
        AppRun.click(d, R.id.tv_add_book_shelf, 1500);
        assertEquals("已移出书架", ShadowToast.getTextOfLatestToast());
        assertEquals("加入书架", add.getText().toString());
        assertTrue(CacheManager.getInstance().getBookShelfInfos("10002").isEmpty());
        assertFalse(get(shelf).contains("10002"));
    }

    @Test
    public void sharesTheAppLink() {
        BookDetailActivity3 d = openDetail("长安雪");
        AppRun.click(d, R.id.iv_share, 500);
        // The share dialog is looked up by its fragment tag, then read through its view.
        View share = ((ShareDialog) d.getSupportFragmentManager().findFragmentByTag("FRAGMENT_ALL_DIALOG")).getView();
        assertTrue(((TextView) share.findViewById(R.id.tv_share_content)).getText().toString().contains("我正在看《长安雪》"));
        share.findViewById(R.id.tv_share_copy).performClick();
        AppRun.settle(300);
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the app link on the clipboard; the link points at localhost, so it comes from
        // the test server.
        assertEquals(Constant.NewApkUrl, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(Constant.NewApkUrl.startsWith("http://127.0.0.1:"));
        // Copy also starts a chooser whose wrapped send intent carries the same link.
        Intent chooser = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Constant.NewApkUrl, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void writingACommentNeedsALogin() {
        BookDetailActivity3 d = openDetail("深夜面馆");
        // Without a login, the click shows the login dialog as the top fragment.
        AppRun.click(d, R.id.tv_write_commread, 500);
        List<Fragment> shown = d.getSupportFragmentManager().getFragments();
        assertTrue(shown.get(shown.size() - 1) instanceof ToLoginDtialog);
        login("detail_writer");
        AppRun.click(d, R.id.tv_write_commread, 500);
        // Once logged in, the same click opens the comment dialog instead.
        ReleaseCommreadDialog dialog = (ReleaseCommreadDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_commread)).setText("面很香");
        dialog.findViewById(R.id.tv_commread_release).performClick();
        AppRun.settle(2000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Success closes the dialog; the server's first comment page and the detail both show the
        // new text.
        assertFalse(dialog.isShowing());
        assertTrue(get("api/comments/comments_list.op?book_id=10003&page_index=1").contains("面很香"));
        assertTrue(texts(d).contains("面很香"));
    }

    @Test
    public void downloadPassesTheGateAndQueuesTheBook() {
        BookDetailActivity3 d = openDetail("长安雪");
        // the job MainActivity2 enqueued, run as the job scheduler would
        ServiceController<DownloadBookService2> service = Robolectric.buildService(DownloadBookService2.class).create();
        try {
            // The service is created before the click and destroyed in finally whatever the
            // result; three seconds let it cache the book's chapters.
            AppRun.click(d, R.id.tv_add_book_down, 3000);
            assertEquals("缓存完成，失败0章", ((TextView) d.findViewById(R.id.tvDownloadProgress)).getText().toString());
            assertEquals("3", CacheManager.getInstance().getDownloadInfo("10004").get(0).getDownload_state());
            // Downloading also puts the book on the shelf, so the shelf button now offers removal.
            assertEquals("移出书架", ((TextView) d.findViewById(R.id.tv_add_book_shelf)).getText().toString());
            // Downloading a book that is already fully cached only shows a toast.
            AppRun.click(d, R.id.tv_add_book_down, 500);
            assertEquals("该书已缓存！", ShadowToast.getTextOfLatestToast());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void unknownBookShowsTheNoDataViewAfterTheFallback() {
        Activity main = AppRun.startMain();
        // 10099 is an id the server has no book for.
        BookDetailActivity3.startActivity(main, "10099", "");
        BookDetailActivity3 d = (BookDetailActivity3) AppRun.launchNext(app);
        AppRun.settle(2500);
        // The no-data view replaces the data layout once both the detail request and its fallback
        // fail.
        assertEquals(View.VISIBLE, d.findViewById(R.id.view_not_data_layout).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ll_data).getVisibility());
        assertEquals("-3  获取书籍详情失败", ShadowToast.getTextOfLatestToast());
        // the detail's file and the fallback's, both on this host
        assertEquals(3, get("standin/reports").split("/10099/10099.txt").length);
    }

    @Test
    public void sameTypeBooksLeaveTheClassifyListAlone() {
        Activity main = AppRun.startMain();
        // ll_item4 opens the tab holding ClassifyFragment, whose first list contains both books
        // checked at the end.
        AppRun.click(main, R.id.ll_item4, 2000);
        View list = tab(main, ClassifyFragment.class).getView();
        assertNotNull(find(list, "星河炼火"));
        // open a book of the list until the detail picked a same-type page other than 1
        for (int i = 0; i < 12; i++) {
            // Each pass opens this book's detail and closes it, for at most twelve tries.
            clickText(list, "青岚剑录", 300);
            BookDetailActivity3 d = (BookDetailActivity3) AppRun.launchNext(app);
            AppRun.settle(1500);
            d.finish();
            AppRun.settle(300);
            // The detail picks its same-type page at random, so the loop stops as soon as a page
            // other than 1 was loaded.
            if (!"1".equals(d.Page)) {
                break;
            }
        }
        // Switching type and back reloads the list; both books must still be there after a detail
        // fetched another page of the same type.
        clickText(list, "都市", 1500);
        clickText(list, "玄幻", 1500);
        assertNotNull(find(list, "青岚剑录"));
        assertNotNull(find(list, "星河炼火"));
    }
}

/*
 * Checks the all-comments screen opened from a book's detail. Twelve seeded comments arrive ten
 * per page with the newest first; pulling up loads the remaining two, and a further pull adds
 * nothing. Posting needs non-empty text, and a posted comment reloads the first page, where it
 * appears on top and on the server.
 */
package com.zalratec.book.ui.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalratec.book.AppRun;
import com.zalratec.book.R;
import com.zalratec.book.ui.adapter.CommreadListAdapter;
import com.zalratec.book.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.zalratec.book.ui.activity.DetailRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** All comments of a book, opened from its detail (tv_all_commread). */
@RunWith(RobolectricTestRunner.class)
public class CommreadListActivityTest {

    @Test
    public void pagesTheCommentsAndPostsOne() throws Exception {
        AppRun.server();
        login("list_writer");
        // Twelve comments make a full first page of ten and a second page of two.
        for (int i = 1; i <= 12; i++) {
            comment(UserUtils.getUserId(), "10002", "第" + i + "条");
        }
        BookDetailActivity3 d = openDetail("星河炼火");
        AppRun.click(d, R.id.tv_all_commread, 300);
        Activity c = AppRun.launchNext(RuntimeEnvironment.getApplication());
        AppRun.settle(2000);
        RecyclerView rv = c.findViewById(R.id.rv_commread);
        assertEquals(10, rv.getAdapter().getItemCount());
        assertTrue(texts(c).contains("第12条"));
        // Scrolls to the last loaded row so that the pull-up can ask for the next page.
        rv.scrollToPosition(9);
        AppRun.settle(300);
        pullUp(c.findViewById(R.id.refreshLayout), 2000);
        assertEquals(12, rv.getAdapter().getItemCount());
        pullUp(c.findViewById(R.id.refreshLayout), 2000);
        // A pull with no further page leaves the count at twelve.
        assertEquals(12, rv.getAdapter().getItemCount());

        AppRun.click(c, R.id.tv_send, 300);
        AppRun.click(c, R.id.tv_submit, 300);
        // Submitting empty text only shows a toast.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((TextView) c.findViewById(R.id.et_title)).setText("炉火的故事真好");
        AppRun.click(c, R.id.tv_submit, 2000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // After posting, the list reloads to a single page of ten with the new comment first.
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("炉火的故事真好", ((CommreadListAdapter) rv.getAdapter()).getAllData().get(0).getContent());
        assertTrue(get("api/comments/comments_list.op?book_id=10002&page_index=1").contains("炉火的故事真好"));
    }
}

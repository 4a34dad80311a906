/*
 * Drives the customer-service screen against the local server: replies are seeded through the
 * server's reply endpoint for the current user, the screen is opened from the My tab, and the rows
 * of rv_history are read back through its FeedbackAdapter. Each test first signs up under a name
 * from Account.newName(). The tests cover the first load and the polling for new replies, the
 * pull-down that pages in older rows, and the send rules: empty text is rejected, and a second
 * send within five seconds is refused.
 */
package com.zalratec.book.ui.activity;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalratec.book.bean.FeedbackBean;
import com.zalratec.book.ui.adapter.FeedbackAdapter;

import com.zalratec.book.Account;
import com.zalratec.book.AppRun;
import com.zalratec.book.R;
import com.zalratec.book.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceActivity2Test {

    /** The service answers the logged-in user (kept by the server stand-in). */
    private static void serviceReplies(String content) throws Exception {
        // Uses the current user id, so it must run after the sign-up in openService. The content
        // is URL-encoded as UTF-8 because the replies are Chinese text.
        Account.server("/standin/reply?user_id=" + UserUtils.getUserId() + "&content=" + URLEncoder.encode(content, "UTF-8"));
    }

    /** The contents of the rows, top to bottom. */
    private static List<String> history(Activity service) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = service.findViewById(R.id.rv_history);
        // Reads the adapter's data, not the drawn child views, so rows scrolled out of view still
        // count.
        for (FeedbackBean.DataBean row : ((FeedbackAdapter) rv.getAdapter()).getAllData()) {
            out.add(row.getContent());
        }
        return out;
    }

    /**
     * Returns the main activity after the sign-up. The service screen itself is opened later with
     * Account.openFromMy and R.id.ll_feedback.
     */
    private static Activity openService() {
        Activity main = AppRun.startMain();
        Account.signUp(main, Account.newName(), "secret1");
        return main;
    }

    @Test
    public void showsTheHistoryOldestOnTopAndPollsForNewReplies() throws Exception {
        Activity main = openService();
        serviceReplies("您好");
        serviceReplies("有什么可以帮您？");
        Activity service = Account.openFromMy(main, R.id.ll_feedback);
        // settle lets the first history request answer before the rows are read.
        AppRun.settle(1000);
        assertEquals(Arrays.asList("您好", "有什么可以帮您？"), history(service));

        serviceReplies("书已经更新了");
        // Ten seconds on the main looper is enough for the screen's polling to run at least once
        // and fetch the third reply; settle then lets that response land.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppRun.settle(1500);
        assertEquals(Arrays.asList("您好", "有什么可以帮您？", "书已经更新了"), history(service));
    }

    @Test
    public void pullingDownLoadsTheOlderPage() throws Exception {
        Activity main = openService();
        // Thirty-one replies is one more than the first load shows. So row 0 starts at the second
        // reply, and the pull-down has to bring the first one in on top.
        for (int i = 1; i <= 31; i++) {
            serviceReplies("第" + i + "条");
        }
        Activity service = Account.openFromMy(main, R.id.ll_feedback);
        AppRun.settle(1000);
        assertEquals(30, history(service).size());
        assertEquals("第2条", history(service).get(0));
        ((SmartRefreshLayout) service.findViewById(R.id.refreshLayout)).autoRefresh();
        AppRun.settle(1500);
        // After the pull there are 31 rows: the oldest, 第1条, at index 0 and the newest at index
        // 30.
        assertEquals(31, history(service).size());
        assertEquals("第1条", history(service).get(0));
        assertEquals("第31条", history(service).get(30));
    }

    @Test
    public void sendsAMessageButNotAnEmptyOneNorTwoWithinFiveSeconds() throws Exception {
        Activity service = Account.openFromMy(openService(), R.id.ll_feedback);
        // With the field still empty, submit only toasts and sends nothing.
        AppRun.click(service, R.id.tv_submit, 300);
        assertEquals("内容不能为空！！", ShadowToast.getTextOfLatestToast());

        Account.type(service, R.id.et_title, "章节缺失");
        AppRun.click(service, R.id.tv_submit, 1500);
        assertTrue(history(service).contains("章节缺失"));
        // A successful send clears the input and reaches the server's report list, which is
        // checked apart from the on-screen row.
        assertEquals("", ((TextView) service.findViewById(R.id.et_title)).getText().toString());
        String reports = Account.server("/standin/reports");
        assertTrue(reports, reports.contains("章节缺失"));

        Account.type(service, R.id.et_title, "再问一次");
        // This send comes within five seconds of the first one (a 1500 ms settle, then this
        // click). So it is refused with a toast and shows up neither on screen nor on the server.
        AppRun.click(service, R.id.tv_submit, 1000);
        assertEquals("频繁操作，请稍后", ShadowToast.getTextOfLatestToast());
        assertFalse(history(service).contains("再问一次"));
        assertFalse(Account.server("/standin/reports").contains("再问一次"));
    }
}

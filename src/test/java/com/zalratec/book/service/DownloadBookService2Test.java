/*
 * Drives the book-download job end to end under Robolectric. A main activity with the download
 * service running opens book 10001's detail and taps its download button. The tests then check the
 * detail's progress text, the DownloadMessage and DownloadProgress events on the default EventBus,
 * the chapter files in BookRepository, and the cache manager's list. Each test waits with
 * AppRun.settle so that queued work runs before it asserts. The last test stops the server to show
 * that the reader works from cached chapters, and restarts the server in a finally block.
 */
package com.zalratec.book.service;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.zalratec.book.AppRun;
import com.zalratec.book.ProcessRun;
import com.zalratec.book.R;
import com.zalratec.book.bean.support.DownloadMessage;
import com.zalratec.book.bean.support.DownloadProgress;
import com.zalratec.book.bean.support.DownloadQueue;
import com.zalratec.book.read.model.local.BookRepository;
import com.zalratec.book.read.widget.page.PageView;
import com.zalratec.book.ui.activity.BookDetailActivity3;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The download job from a book's detail (tv_add_book_down) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadBookService2Test {
    /**
     * Book id the server serves with three chapters; repository lookups and the detail screen key
     * on it.
     */
    static final String BOOK = "10001";
    /**
     * Chapter titles in server order: the first test expects one chapter file per title and three
     * progress messages, one per entry.
     */
    static final String[] TITLES = {"第一章 山门雪夜", "第二章 外门杂役", "第三章 台阶上的剑"};
    /**
     * Text expected on the reader's first page when the cached book is opened with the server
     * stopped.
     */
    static final String TEXT = "青岚山的雪下了整整三天";

    /** What the service posts. */
    public static class Events {
        /**
         * A copy-on-write list, because the service can post from a worker thread while the test
         * thread reads; messages keep arrival order.
         */
        public final List<String> got = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(DownloadMessage m) {
            got.add(m.message);
        }

        @Subscribe
        public void on(DownloadProgress p) {
            got.add(p.message);
        }

        /**
         * Counts received messages containing part as a substring, so progress messages that carry
         * more text still match their fixed prefix.
         */
        long count(String part) {
            return got.stream().filter(s -> s.contains(part)).count();
        }
    }

    final Application app = RuntimeEnvironment.getApplication();

    /** Opens the book's detail from main and taps its download button. */
    Activity download(Activity main) {
        BookDetailActivity3.startActivity(main, BOOK, "");
        Activity detail = AppRun.launchNext(app);
        // Lets the detail load the book from the server before the download button is clicked.
        AppRun.settle(2000);
        detail.findViewById(R.id.tv_add_book_down).performClick();
        return detail;
    }

    static String message(Activity detail) {
        return ((TextView) detail.findViewById(R.id.tvDownloadProgress)).getText().toString();
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void queuedBookIsCachedWholeReportedOnceAndShownDone() throws Exception {
        Activity main = ProcessRun.startMainWithService();
        Events events = new Events();
        EventBus.getDefault().register(events);
        Activity detail = download(main);
        // Right after the click, the detail only reports the book as queued; the job has not run
        // yet.
        assertEquals("成功加入缓存队列", message(detail));
        AppRun.settle(5000);
        assertEquals("缓存完成，失败0章", message(detail));
        // Five seconds let the job fetch all three chapters: the events must hold exactly one
        // completion and one progress message per chapter, and the full list is printed on
        // failure.
        assertEquals(events.got.toString(), 1, events.count("缓存完成"));
        assertEquals(events.got.toString(), 3, events.count("正在缓存"));
        for (String title : TITLES) {
            assertNotNull(title, BookRepository.getInstance().getChapterFile(BOOK, title));
        }
        detail.finish();
        AppRun.click(main, R.id.iv_more, 300);
        // The cache manager entry sits in a popup opened from iv_more, so it is reached through
        // Robolectric's latest popup window.
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_cache_manage).performClick();
        Activity list = AppRun.launchNext(app);
        AppRun.settle(500);
        List<String> texts = AppRun.texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("已缓存 3/3 章") && texts.contains("已完成"));
    }

    @Test
    public void bookAlreadyQueuedIsNotQueuedTwice() throws Exception {
        Activity detail = download(ProcessRun.startMainWithService());
        // Running pending main-looper work lets the first enqueue finish before the second click,
        // which must then hit the already-queued check.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.tv_add_book_down).performClick();
        assertEquals("当前缓存任务已存在", message(detail));
    }

    @Test
    public void aBookTheServerLacksDoesNotHoldUpTheQueue() throws Exception {
        Activity main = ProcessRun.startMainWithService();
        // Queues an id the server has no book for ahead of the real one; the real book must still
        // finish with zero failed chapters.
        DownloadBookService2.post(main, new DownloadQueue("10099", null, 1, 0));
        Activity detail = download(main);
        AppRun.settle(5000);
        assertEquals("缓存完成，失败0章", message(detail));
    }

    @Test
    public void cachedBookReadsWithServerStopped() throws Exception {
        Activity main = ProcessRun.startMainWithService();
        download(main).finish();
        AppRun.settle(5000);
        ProcessRun.stopServer();
        try {
            // With the server stopped, the reader opened by this title click can only get chapter
            // text from the cache written above.
            ProcessRun.clickText(main, "青岚剑录");
            Activity reader = AppRun.launchNext(app);
            AppRun.settle(3000);
            // Reads the paragraphs of the page loader's current page, so the check is on laid-out
            // page text.
            String page = String.valueOf(((PageView) reader.findViewById(R.id.read_pv_page)).getPageLoader().getCurPageParagraphs());
            assertTrue(page, page.contains(TEXT));
        } finally {
            // Restarts the server with a null argument whatever the outcome, so the tests after
            // this one still have a server.
            ProcessRun.startServer(null);
        }
    }
}

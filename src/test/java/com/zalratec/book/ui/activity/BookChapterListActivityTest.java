/*
 * Tests the chapter list opened from a book's detail. The list must show the book's three
 * chapters, reverse them with ll_sort, open the reader at a tapped chapter, and fetch again on
 * refresh. openList reaches the list through DetailRun.openDetail and waits for it to load.
 */
package com.zalratec.book.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.zalratec.book.AppRun;
import com.zalratec.book.R;
import com.zalratec.book.read.model.bean.BookRecordBean;
import com.zalratec.book.read.model.bean.CollBookBean;
import com.zalratec.book.read.model.local.BookRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static com.zalratec.book.ui.activity.DetailRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chapter list, opened from a book's detail (ll_chapter). */
@RunWith(RobolectricTestRunner.class)
public class BookChapterListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity openList() {
        BookDetailActivity3 d = openDetail("青岚剑录");
        AppRun.click(d, R.id.ll_chapter, 300);
        Activity c = AppRun.launchNext(app);
        AppRun.settle(2000);
        return c;
    }

    @Test
    public void sortsEitherWayAndOpensTheReaderAtTheChapter() {
        Activity c = openList();
        // texts(c) renders the screen's texts as a bracketed list, so endsWith checks the sort
        // label and the chapter order at its tail.
        assertTrue(texts(c).endsWith("共3章/连载中, 正序, 第一章 山门雪夜, 第二章 外门杂役, 第三章 台阶上的剑]"));
        AppRun.click(c, R.id.ll_sort, 300);
        assertTrue(texts(c).endsWith("倒序, 第三章 台阶上的剑, 第二章 外门杂役, 第一章 山门雪夜]"));
        AppRun.click(c, R.id.ll_sort, 300);
        assertTrue(texts(c).endsWith("正序, 第一章 山门雪夜, 第二章 外门杂役, 第三章 台阶上的剑]"));
        // A third toggle leaves the list reversed, with a longer wait so that it settles before
        // the tap.
        AppRun.click(c, R.id.ll_sort, 1200);
        ListView list = c.findViewById(R.id.list);
        // With the list reversed, row 0 is the third chapter.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent read = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("10001", ((CollBookBean) read.getParcelableExtra(ReadActivity.EXTRA_COLL_BOOK)).get_id());
        // The list closes itself once it starts the reader.
        assertTrue(c.isFinishing());
        // row 0 of the reversed list is the last chapter: the reader keeps it as its position
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, read).setup();
        // The reader is built from the captured intent because Robolectric only records the start;
        // pausing it after loading is what the saved read record is checked against.
        AppRun.settle(2500);
        reader.pause();
        BookRecordBean record = BookRepository.getInstance().getBookRecord("10001");
        // The chapter index is zero-based, so the third chapter is stored as 2.
        assertEquals(2, record.getChapter());
        assertEquals("第三章 台阶上的剑", record.getChapterName());
    }

    @Test
    public void refreshFetchesTheListAgain() {
        Activity c = openList();
        AppRun.click(c, R.id.iv_refresh, 2000);
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
        // The count stays at three after the refetch, so refreshing replaces the list rather than
        // appending to it.
        assertEquals(3, ((ListView) c.findViewById(R.id.list)).getAdapter().getCount());
    }
}

/*
 * Drives PageLoader through a PageView laid out at 320 x 470 over a three-chapter book whose first
 * two chapters are put into BookRepository before each test. A listener records each chapter
 * change and each chapter request, so tests can see when the loader moves chapters or asks for an
 * uncached one. The tests check that pagination keeps every character, that a larger font gives
 * more pages, that turning into the uncached third chapter requests it and waits, that a saved
 * record reopens on the same page, and that drags turn or keep the page in every PageMode.
 */
package com.zalratec.book.read.widget.page;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.zalratec.book.read.model.bean.BookChapterBean;
import com.zalratec.book.read.model.bean.CollBookBean;
import com.zalratec.book.read.model.local.BookRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The reading engine: PageLoader's pages and chapters as PageView turns them. */
@RunWith(RobolectricTestRunner.class)
public class PageLoaderTest {
    /**
     * Only the first two are cached, so the third is always fetched through requestChapters.
     */
    static final String[] TITLES = {"第一章 起", "第二章 承", "第三章 转"};

    /**
     * A new id per test from nanoTime, so no test reads chapters or a saved record another test
     * left.
     */
    String book;
    /**
     * Positions passed to onChapterChange, in order.
     */
    final List<Integer> chapterChanges = new ArrayList<>();
    /**
     * Each chapter list passed to requestChapters.
     */
    final List<List<TxtChapter>> requested = new ArrayList<>();

    /** A long chapter: twenty numbered paragraphs. */
    static String text(int chapter) {
        // Chapter 0 gives "第1章第1段，…" up to "第1章第20段，…", each line ending in "\n".
        StringBuilder b = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            b.append("第").append(chapter + 1).append("章第").append(i).append("段，风从山口吹进来，灯火一盏一盏亮起。\n");
        }
        return b.toString();
    }

    @Before
    public void cacheTwoOfThreeChapters() {
        book = "t" + System.nanoTime();
        for (int i = 0; i < 2; i++) {
            BookRepository.getInstance().saveChapterInfo(book, TITLES[i], text(i));
        }
    }

    /** A PageView of 320 x 470 with its loader over the book's three chapters. */
    PageView open() {
        CollBookBean bean = new CollBookBean(book, "书", "作者", "", "", true, 0, 0, "", "", 3, "", false, false);
        List<BookChapterBean> chapters = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            BookChapterBean c = new BookChapterBean();
            c.setLink("x" + i);
            c.setTitle(TITLES[i]);
            chapters.add(c);
        }
        bean.setBookChapters(chapters);
        PageView view = new PageView(RuntimeEnvironment.getApplication());
        PageLoader loader = view.getPageLoader(bean);
        // Only chapter changes and requests are recorded; the other callbacks do nothing.
        loader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            public void onChapterChange(int pos) {
                chapterChanges.add(pos);
            }

            public void requestChapters(List<TxtChapter> list) {
                requested.add(list);
            }

            public void onCategoryFinish(List<TxtChapter> list) {
            }

            public void onPageCountChange(int count) {
            }

            public void onPageChange(int pos) {
            }

            public void showAD(float height) {
            }

            public void refresh() {
            }
        });
        // The chapter list is loaded before layout gives the view its 320 x 470 size.
        loader.refreshChapterList();
        view.layout(0, 0, 320, 470);
        return view;
    }

    static String title(PageView view) {
        // On a chapter's first page the first line is its title.
        return view.getPageLoader().getCurPageParagraphs().get(0);
    }

    @Test
    public void aChapterSplitsIntoPagesHoldingAllItsTextAndALargerFontGivesMorePages() {
        PageLoader loader = open().getPageLoader();
        List<PageLoader.TxtPage> pages = loader.paginate(TITLES[0], text(0));
        StringBuilder shown = new StringBuilder();
        for (PageLoader.TxtPage page : pages) {
            for (String line : page.lines) {
                // Line breaks are dropped, so the joined text must equal the title followed by
                // each paragraph with its two-ideographic-space indent.
                shown.append(line.replace("\n", ""));
            }
        }
        StringBuilder expected = new StringBuilder(TITLES[0]);
        for (String para : text(0).split("\n")) {
            expected.append("\u3000\u3000").append(para);
        }
        assertTrue(pages.size() > 1);
        assertEquals(expected.toString(), shown.toString());
        // Fewer characters fit on a line and fewer lines on a page at size 56, so the same chapter
        // needs more pages.
        loader.setFont(56);
        assertTrue(loader.paginate(TITLES[0], text(0)).size() > pages.size());
    }

    @Test
    public void turningPastAChaptersLastPageOpensTheNextOrAsksForIt() {
        PageView view = open();
        assertEquals(TITLES[0], title(view));
        int turns = 0;
        // Turns until chapter two's title shows, failing if it takes 50 turns.
        while (!TITLES[1].equals(title(view))) {
            assertTrue(view.skipToNextPage());
            assertTrue(++turns < 50);
        }
        assertTrue(turns > 1);
        assertEquals(TITLES[1], title(view));
        assertEquals(1, (int) chapterChanges.get(chapterChanges.size() - 1));
        // Chapter two was cached, so nothing was asked for.
        assertTrue(requested.isEmpty());
        // back again: the previous chapter's last page
        view.skipToPrePage();
        assertTrue(view.getPageLoader().getCurPageParagraphs().get(0).contains("第1章第"));
        // the third chapter isn't cached: it is asked for and the page waits for it
        view.getPageLoader().skipNextChapter();
        view.getPageLoader().skipNextChapter();
        assertEquals(PageLoader.STATUS_LOADING, view.getPageLoader().getPageStatus());
        assertEquals(TITLES[2], requested.get(0).get(0).getTitle());
    }

    @Test
    public void theSavedRecordReopensAtTheSameChapterAndPage() {
        PageView view = open();
        // Chapter two, then two pages on, so the record holds both a chapter and a page other than
        // the first.
        view.getPageLoader().skipNextChapter();
        view.skipToNextPage();
        view.skipToNextPage();
        List<String> page = view.getPageLoader().getCurPageParagraphs();
        view.getPageLoader().saveRecord();
        view.getPageLoader().closeBook();
        // A new view and loader over the same book id read the saved record.
        assertEquals(page, open().getPageLoader().getCurPageParagraphs());
    }

    @Test
    public void aDragTurnsInEachModeAndADragTakenBackKeepsThePage() {
        for (PageMode mode : PageMode.values()) {
            PageView view = open();
            view.getPageLoader().setPageMode(mode);
            List<String> first = view.getPageLoader().getCurPageParagraphs();
            // Only SCROLL mode is dragged along y; the others along x.
            boolean vertical = mode == PageMode.SCROLL;
            // 300 to 200 to 60 keeps moving one way and ends far off, which turns forward.
            drag(view, vertical, 300, 200, 60);
            assertNotEquals(mode.name(), first, view.getPageLoader().getCurPageParagraphs());
            if (mode != PageMode.NONE) {
                List<String> second = view.getPageLoader().getCurPageParagraphs();
                // Moving from 300 to 100 and back to 200 ends against the drag's direction, so the
                // page stays; NONE is only checked for the turn.
                drag(view, vertical, 300, 100, 200);
                assertEquals(mode.name(), second, view.getPageLoader().getCurPageParagraphs());
            }
        }
    }

    /** A finger from 'from' to 'mid' and then to 'to' (x, or y when vertical), and the animation to its end. */
    static void drag(PageView view, boolean vertical, float from, float mid, float to) {
        long t = SystemClock.uptimeMillis();
        float[] points = {from, mid, to};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < 3; i++) {
            // Drags run through the middle of the view: y 235 for horizontal ones, x 160 for
            // vertical ones.
            view.onTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], vertical ? 160 : points[i], vertical ? points[i] : 235, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, vertical ? 160 : to, vertical ? to : 235, 0));
        // Wait a second on the clock, then computeScroll lets the page animation finish where it
        // ends.
        SystemClock.sleep(1000);
        view.computeScroll();
    }
}

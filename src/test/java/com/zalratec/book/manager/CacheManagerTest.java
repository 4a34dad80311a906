/*
 * Tests CacheManager's singleton against Robolectric's storage: shelf order and de-duplication,
 * the footprint cap, deleting one book's download rows and files, and how chapter text is written
 * to disk. Each test works on its own book ids, so rows or files from another test in the same
 * class do not meet its assertions. Two builders make minimal shelf and download rows, and
 * shelfIds reads the shelf back as ids so order can be compared as plain strings.
 */
package com.zalratec.book.manager;

import com.zalratec.book.bean.ChapterRead;
import com.zalratec.book.db.BookDownLoadInfo;
import com.zalratec.book.db.BookShelfInfo;
import com.zalratec.book.db.FootPrintBean;
import com.zalratec.book.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The db and file rules of CacheManager that the shelf, footprint, download and reader jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {
    /**
     * The shared singleton, so every test sees the same store.
     */
    private final CacheManager cache = CacheManager.getInstance();

    /**
     * A shelf row with only its book id set.
     */
    private static BookShelfInfo shelf(String id) {
        BookShelfInfo b = new BookShelfInfo();
        b.setBook_id(id);
        return b;
    }

    /**
     * A download row with state "3", the value checked later to prove the other book's row is
     * untouched.
     */
    private static BookDownLoadInfo download(String id) {
        BookDownLoadInfo d = new BookDownLoadInfo();
        d.setBook_id(id);
        d.setDownload_state("3");
        return d;
    }

    /**
     * Book ids in the order getBookShelfInfos returns them.
     */
    private List<String> shelfIds() {
        List<String> ids = new ArrayList<>();
        for (BookShelfInfo b : cache.getBookShelfInfos()) {
            ids.add(b.getBook_id());
        }
        return ids;
    }

    @Test
    public void theShelfHoldsOneRowPerBookLatestAddedFirstAndDeletesByBookId() {
        // A bulk save keeps the list's order: 1, 2, 3.
        cache.saveBookShelfInfos(new ArrayList<>(Arrays.asList(shelf("1"), shelf("2"), shelf("3"))));
        assertEquals(Arrays.asList("1", "2", "3"), shelfIds());
        // Saving "3" again moves it to the front instead of adding a second row, then "4" goes in
        // front of it, giving 4, 3, 1, 2.
        cache.saveBookShelfInfo(shelf("3"));
        cache.saveBookShelfInfo(shelf("4"));
        assertEquals(Arrays.asList("4", "3", "1", "2"), shelfIds());
        assertEquals(1, cache.getBookShelfInfos("3").size());
        // Removal is by book id, and the others keep their order.
        cache.removeBookShelfInfo("1");
        assertTrue(cache.getBookShelfInfos("1").isEmpty());
        assertEquals(Arrays.asList("4", "3", "2"), shelfIds());
    }

    @Test
    public void footprintsDropTheOldestOnceTheTableHoldsMoreThanAHundred() {
        // Ids 1 to 103, saved one by one, so the newest is "103".
        for (int i = 1; i <= 103; i++) {
            FootPrintBean f = new FootPrintBean();
            f.setBook_id(String.valueOf(i));
            cache.saveFootPrint(f);
        }
        List<FootPrintBean> list = cache.getFootPrintList();
        // trimmed to 100 before each insert: books 3 to 103 are left, newest first
        assertEquals(101, list.size());
        assertEquals("103", list.get(0).getBook_id());
        assertEquals("3", list.get(100).getBook_id());
    }

    @Test
    public void deletingABookRemovesItsDownloadRowsAndFilesButNoOtherBooks() {
        // Two books, each with a download row and chapter 1 on disk, so the delete of one can be
        // checked against the other.
        cache.saveDownloadInfos(new ArrayList<>(Arrays.asList(download("77701"), download("77702"))));
        cache.saveChapterFile("77701", 1, new ChapterRead.Chapter("", "第一段正文"));
        cache.saveChapterFile("77702", 1, new ChapterRead.Chapter("", "第一段正文"));
        assertNotNull(cache.getChapterFile("77701", 1));
        cache.deleteBookAndBookInfo("77701");
        assertTrue(cache.getDownloadInfo("77701").isEmpty());
        // The whole book folder from FileUtils.getBookDir is gone, not only its rows.
        assertFalse(FileUtils.getBookDir("77701").exists());
        assertEquals("3", cache.getDownloadInfo("77702").get(0).getDownload_state());
        assertNotNull(cache.getChapterFile("77702", 1));
    }

    @Test
    public void aChapterFileHoldsOneParagraphPerLineAndABlankOneIsNotCached() throws Exception {
        // the server's text may carry "\n" as two characters
        cache.saveChapterFile("77703", 1, new ChapterRead.Chapter("", "第一段\\n 第二段 "));
        File file = cache.getChapterFile("77703", 1);
        assertEquals("\u3000\u3000第一段\n\u3000\u3000第二段", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // Only whitespace around the escape: no file is kept, so getChapterFile gives null.
        cache.saveChapterFile("77703", 2, new ChapterRead.Chapter("", " \\n "));
        assertNull(cache.getChapterFile("77703", 2));
    }
}

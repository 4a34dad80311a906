package com.zalratec.book.read.model.local;

import com.zalratec.book.bean.BookChapterList3;
import com.zalratec.book.read.model.bean.BookChapterBean;
import com.zalratec.book.read.model.bean.BookRecordBean;
import com.zalratec.book.read.model.bean.CollBookBean;
import com.zalratec.book.utils.FileUtils;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The reader's local store. A book's chapter texts (one file per chapter title), its table of
 * contents and the opened book are files in the book's folder (FileUtils.getBookDir). The reading
 * record is kept in the preferences, so clearing the chapter cache keeps the reading position.
 */
public class BookRepository {

    private static final String TAG = "BookRepository";
    /** Suffix of a chapter text file. */
    private static final String SUFFIX_NB = ".nb";
    private static final String COLL_BOOK_FILE = "coll_book.json";
    private static final String CHAPTERS_FILE = "chapters.json";
    private static final String RECORD_KEY = "book_record_";

    private static volatile BookRepository sInstance;

    /** The "WithAsync" saves run here, one after another. */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static BookRepository getInstance() {
        if (sInstance == null) {
            synchronized (BookRepository.class) {
                if (sInstance == null) {
                    sInstance = new BookRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * The record of a book, or null when it has none.
     */
    public BookRecordBean getBookRecord(String bookId) {
        String json = SharedPreferencesUtil.getInstance().getString(RECORD_KEY + bookId, "");
        if (json == null || json.isEmpty()) {
            return null;
        }
        return GsonUtils.GsonToBean(json, BookRecordBean.class);
    }

    public void saveBookRecord(BookRecordBean record) {
        SharedPreferencesUtil.getInstance().putString(RECORD_KEY + record.getBookId(), GsonUtils.GsonToString(record));
    }

    /**
     * Writes a chapter's text to the file named by the chapter's title in the book's folder,
     * replacing an earlier one.
     */
    public void saveChapterInfo(String bookId, String title, String content) {
        FileUtils.writeFile(chapterFile(bookId, title).getAbsolutePath(), content, false);
    }

    /**
     * The cached text file of a chapter, or null when the chapter has not been saved.
     */
    public File getChapterFile(String bookId, String title) {
        File file = chapterFile(bookId, title);
        return file.length() > 0 ? file : null;
    }

    /**
     * How many chapters of the list have their text cached.
     */
    public int getChapterSize(String bookId, List<BookChapterList3.DataBean> chapters) {
        int size = 0;
        for (BookChapterList3.DataBean chapter : chapters) {
            if (getChapterFile(bookId, chapter.getChapter_name()) != null) {
                size++;
            }
        }
        return size;
    }

    private File chapterFile(String bookId, String title) {
        String name = title.replace("../", "__/");
        return new File(FileUtils.getBookDir(bookId), name + SUFFIX_NB);
    }

    /**
     * Saves the opened book in its folder, in the background.
     */
    public void saveCollBookWithAsync(final CollBookBean bean) {
        final String json = GsonUtils.GsonToString(bean);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                writeBookFile(bean.get_id(), COLL_BOOK_FILE, json);
            }
        });
    }

    /**
     * Saves tables of contents in the background, one file per book. Chapters that belong to no
     * book (no bookId, i.e. not attached to a CollBookBean) are not saved.
     */
    public void saveBookChaptersWithAsync(List<BookChapterBean> chapters) {
        final Map<String, List<BookChapterBean>> byBook = new LinkedHashMap<>();
        for (BookChapterBean chapter : chapters) {
            if (chapter.getBookId() == null) {
                continue;
            }
            List<BookChapterBean> list = byBook.get(chapter.getBookId());
            if (list == null) {
                list = new ArrayList<>();
                byBook.put(chapter.getBookId(), list);
            }
            list.add(chapter);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<String, List<BookChapterBean>> entry : byBook.entrySet()) {
                    writeBookFile(entry.getKey(), CHAPTERS_FILE, GsonUtils.GsonToString(entry.getValue()));
                }
            }
        });
    }

    private void writeBookFile(String bookId, String name, String json) {
        FileUtils.writeFile(new File(FileUtils.getBookDir(bookId), name).getAbsolutePath(), json, false);
    }

    /**
     * Deletes every book folder: the cached chapters, tables of contents and opened books.
     */
    public void deleteAllCollBook() {
        File[] books = FileUtils.getBookFileList();
        if (books == null) {
            return;
        }
        for (File book : books) {
            if (!book.isDirectory()) {
                continue;
            }
            try {
                FileUtils.deleteFileOrDirectory(book);
            } catch (IOException e) {
                LogUtils.e(TAG, "deleteAllCollBook " + e);
            }
        }
    }

    /**
     * The size in bytes of all book folders.
     */
    public long getChapterList() {
        long size = 0;
        File[] books = FileUtils.getBookFileList();
        if (books != null) {
            for (File book : books) {
                if (book.isDirectory()) {
                    size += FileUtils.getFolderSize(book.getPath());
                }
            }
        }
        return size;
    }

    public String getFormatSize(long size) {
        return FileUtils.formatFileSizeToString(size);
    }
}

package com.zalratec.book.read.model.bean;

/**
 * Where a book was left: the chapter index, the page in it and the chapter's title.
 */
public class BookRecordBean {

    private String bookId;
    private int chapter;
    private int pagePos;
    private String chapterName;

    public String getBookId() { return bookId; }
    public void setBookId(String bookId) { this.bookId = bookId; }
    public int getChapter() { return chapter; }
    public void setChapter(int chapter) { this.chapter = chapter; }
    public int getPagePos() { return pagePos; }
    public void setPagePos(int pagePos) { this.pagePos = pagePos; }
    public String getChapterName() { return chapterName; }
    public void setChapterName(String chapterName) { this.chapterName = chapterName; }
}

package com.zalratec.book.read.widget.page;

/**
 * One entry of the chapter list the reader pages through. chapterId is the server's chapter id,
 * under which the chapter text is cached.
 */
public class TxtChapter {
    private String bookId;
    private String chapterId;
    private String title;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

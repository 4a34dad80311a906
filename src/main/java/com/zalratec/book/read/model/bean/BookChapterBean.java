package com.zalratec.book.read.model.bean;

/**
 * One entry of a book's table of contents. link holds the chapter's id from the chapter list
 * (its chapter_id), so getId returns it. bookId is set when the list is attached to a
 * CollBookBean.
 */
public class BookChapterBean {

    private String link;
    private String title;
    private String bookId;
    private boolean unreadble;

    public String getId() { return link; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getBookId() { return bookId; }
    public void setBookId(String bookId) { this.bookId = bookId; }
    public void setUnreadble(boolean unreadble) { this.unreadble = unreadble; }
}

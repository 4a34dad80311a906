/*
 * Plain data holder for one entry of the download list, read and written by BookDownLoadInfoDao
 * through these getters and setters. The counts and the state are kept as strings, so any
 * arithmetic or comparison on them must parse them first.
 */
package com.zalratec.book.db;

/**
 * A book in the download list. download_state: "0" paused, "1" waiting, "2" downloading, "3" done.
 * is_checked is the list's edit selection and is not stored.
 */
public class BookDownLoadInfo {

    private Long id;
    private String book_id;
    private String book_title;
    private String img;
    private String chapter_count;
    /**
     * Objects built in code start with "0" downloaded and state "0" (paused), but a row whose
     * column is NULL reads back as null, because the DAO copies the cursor value in.
     */
    private String downloaded_count = "0";
    private String download_state = "0";
    /**
     * Has no column, so an entry loaded into a new object always starts unchecked.
     */
    private boolean is_checked;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getBook_id() { return book_id; }
    public void setBook_id(String book_id) { this.book_id = book_id; }
    public String getBook_title() { return book_title; }
    public void setBook_title(String book_title) { this.book_title = book_title; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getChapter_count() { return chapter_count; }
    public void setChapter_count(String chapter_count) { this.chapter_count = chapter_count; }
    public String getDownloaded_count() { return downloaded_count; }
    public void setDownloaded_count(String downloaded_count) { this.downloaded_count = downloaded_count; }
    public String getDownload_state() { return download_state; }
    public void setDownload_state(String download_state) { this.download_state = download_state; }
    public boolean is_checked() { return is_checked; }
    public void setIs_checked(boolean is_checked) { this.is_checked = is_checked; }
}

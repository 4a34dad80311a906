package com.zalratec.book.db;

/**
 * Marks one-off work done after an app upgrade; chapterList "1" once the old caches were cleared.
 */
public class UpgradeCompat {

    private Long id;
    private String chapterList;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getChapterList() { return chapterList; }
    public void setChapterList(String chapterList) { this.chapterList = chapterList; }
}

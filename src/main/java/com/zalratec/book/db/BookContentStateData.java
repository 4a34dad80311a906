/*
 * Entity holding, for one book, the chapters whose text came back empty and their titles. Both
 * getters create an empty map on first use, so callers can add entries without a null check.
 */
package com.zalratec.book.db;

import java.util.HashMap;
import java.util.Map;

/**
 * The chapters of a book whose text came back empty ("0"), with their titles. Both maps are stored
 * as JSON.
 */
public class BookContentStateData {

    private Long id;
    private String book_id;
    private Map<String, String> chapterIds;
    private Map<String, String> chapterTitles;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getBook_id() { return book_id; }
    public void setBook_id(String book_id) { this.book_id = book_id; }
    public Map<String, String> getChapterIds() {
        // Lazy creation means this never returns null, even after setChapterIds(null) or a read of
        // a NULL column, so the DAO stores {} rather than NULL.
        if (chapterIds == null) {
            chapterIds = new HashMap<>();
        }
        return chapterIds;
    }
    public void setChapterIds(Map<String, String> chapterIds) { this.chapterIds = chapterIds; }
    public Map<String, String> getChapterTitles() {
        if (chapterTitles == null) {
            chapterTitles = new HashMap<>();
        }
        return chapterTitles;
    }
    public void setChapterTitles(Map<String, String> chapterTitles) { this.chapterTitles = chapterTitles; }
}

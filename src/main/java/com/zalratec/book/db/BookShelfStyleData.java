/*
 * Holds the shelf layout choice as one string per row, keyed by id and stored by
 * BookShelfStyleDataDao.
 */
package com.zalratec.book.db;

/**
 * The shelf layout: "0" list, otherwise grid.
 */
public class BookShelfStyleData {

    private Long id;
    private String style;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getStyle() { return style; }
    public void setStyle(String style) { this.style = style; }
}

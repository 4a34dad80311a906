/*
 * Data holder for one shelf entry, stored by BookShelfInfoDao; every text field, including chapter
 * counts and reading positions, is a string. isRecommend is stored in an INTEGER 0/1 column that
 * can't be NULL, while is_checked has no column at all. compareTo lets a list of entries be sorted
 * by book id.
 */
package com.zalratec.book.db;

/**
 * A book on the shelf. isUpdate is "1" while the book has chapters the reader has not opened;
 * isRecommend marks the recommended entries. is_checked is the shelf's edit selection and is not
 * stored.
 */
public class BookShelfInfo implements Comparable<BookShelfInfo> {

    private Long id;
    private String book_id;
    private String book_title;
    private String book_author;
    private String book_img;
    private String book_type;
    private String type_id;
    private String new_chapter;
    private String update_time;
    private String sync_time;
    private String chapter_count;
    /**
     * Kept as strings, so reading positions must be parsed before any numeric use.
     */
    private String read_in_chapter;
    private String read_in_page;
    /**
     * New objects start at "0"; a row whose IS_UPDATE column is NULL reads back as null, not "0".
     */
    private String isUpdate = "0";
    private boolean isRecommend;
    /**
     * Not stored, so an entry loaded into a new object always starts unchecked.
     */
    private boolean is_checked;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getBook_id() { return book_id; }
    public void setBook_id(String book_id) { this.book_id = book_id; }
    public String getBook_title() { return book_title; }
    public void setBook_title(String book_title) { this.book_title = book_title; }
    public String getBook_author() { return book_author; }
    public void setBook_author(String book_author) { this.book_author = book_author; }
    public String getBook_img() { return book_img; }
    public void setBook_img(String book_img) { this.book_img = book_img; }
    public String getBook_type() { return book_type; }
    public void setBook_type(String book_type) { this.book_type = book_type; }
    public String getType_id() { return type_id; }
    public void setType_id(String type_id) { this.type_id = type_id; }
    public String getNew_chapter() { return new_chapter; }
    public void setNew_chapter(String new_chapter) { this.new_chapter = new_chapter; }
    public String getUpdate_time() { return update_time; }
    public void setUpdate_time(String update_time) { this.update_time = update_time; }
    public String getSync_time() { return sync_time; }
    public void setSync_time(String sync_time) { this.sync_time = sync_time; }
    public String getChapter_count() { return chapter_count; }
    public void setChapter_count(String chapter_count) { this.chapter_count = chapter_count; }
    public String getRead_in_chapter() { return read_in_chapter; }
    public void setRead_in_chapter(String read_in_chapter) { this.read_in_chapter = read_in_chapter; }
    public String getRead_in_page() { return read_in_page; }
    public void setRead_in_page(String read_in_page) { this.read_in_page = read_in_page; }
    public String getIsUpdate() { return isUpdate; }
    public void setIsUpdate(String isUpdate) { this.isUpdate = isUpdate; }
    public boolean isRecommend() { return isRecommend; }
    public void setIsRecommend(boolean isRecommend) { this.isRecommend = isRecommend; }
    public boolean is_checked() { return is_checked; }
    /**
     * Returns the same field as is_checked(); both accessors read one flag.
     */
    public boolean getIs_checked() { return is_checked; }
    public void setIs_checked(boolean is_checked) { this.is_checked = is_checked; }

    /** Ordered by book id, so a joined id list does not depend on the shelf's order. */
    @Override
    public int compareTo(BookShelfInfo other) {
        // String.valueOf turns a null book_id into the text "null", so a missing id sorts as that
        // word instead of throwing. The order is by characters, not by number: "10" sorts before
        // "9" because '1' comes before '9'.
        return String.valueOf(book_id).compareTo(String.valueOf(other.book_id));
    }
}

/*
 * Reply of recommended books, each carrying an id, a cover, a title, a category, an author, its
 * latest chapter and that chapter's time.
 */
package com.zalratec.book.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The books recommended for the shelf.
 */
public class BookRecommendBean {

  private List<DataBean> data;

  /**
   * Absent data gives a new empty list on each call, so callers can loop over it without a null
   * check, but anything they add to it is not kept.
   */
  public List<DataBean> getData() { return data == null ? new ArrayList<DataBean>() : data; }

  public static class DataBean {
    /**
     * The book id is an int here, unlike the string chapter ids of BookChapterList3.
     */
    private int book_id;
    private String book_img;
    private String book_title;
    private String book_type;
    private String book_author;
    private String new_chapter;
    private long new_time;

    public int getBook_id() { return book_id; }
    public String getBook_img() { return book_img; }
    public String getBook_title() { return book_title; }
    public String getBook_type() { return book_type; }
    public String getBook_author() { return book_author; }
    public String getNew_chapter() { return new_chapter; }
    public long getNew_time() { return new_time; }
  }
}

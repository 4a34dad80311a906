/*
 * Holds one page of matches together with a total count that is kept separately from the page's
 * size. getData never returns null.
 */
package com.zalratec.book.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of search results and the total count of matches.
 */
public class SearchResust {

  private int count;
  private List<ListBean> data;

  public int getCount() { return count; }
  public void setCount(int count) { this.count = count; }
  /**
   * When no list is set, a new empty list is returned on each call and not stored, so items added
   * to it are lost; use setData to keep a list.
   */
  public List<ListBean> getData() { return data == null ? new ArrayList<ListBean>() : data; }
  public void setData(List<ListBean> data) { this.data = data; }

  public static class ListBean {
    private String book_id;
    private String book_title;

    public String getBook_id() { return book_id; }
    public String getBook_title() { return book_title; }
  }
}

/*
 * Builds the shelf upload: the caller sets uid and then one DataBean per book. DataBean has only
 * setters, so its values are read back only by reflection-based serialization.
 */
package com.zalratec.book.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf sent to the server: the user's id and each book with its reading position.
 */
public class SyncBook {

  private String uid;
  private List<DataBean> data;

  public String getUid() { return uid; }
  public void setUid(String uid) { this.uid = uid; }
  /**
   * A null list reads as a new, unstored empty list, so adding to it keeps nothing; pass the full
   * list to setData instead.
   */
  public List<DataBean> getData() { return data == null ? new ArrayList<DataBean>() : data; }
  public void setData(List<DataBean> data) { this.data = data; }

  /**
   * All four values, page and time included, are Strings, so the caller formats numbers before
   * setting them.
   */
  public static class DataBean {
    private String book_id;
    private String read_chapter_id;
    private String read_page;
    private String sync_time;

    public void setBook_id(String book_id) { this.book_id = book_id; }
    public void setRead_chapter_id(String read_chapter_id) { this.read_chapter_id = read_chapter_id; }
    public void setRead_page(String read_page) { this.read_page = read_page; }
    public void setSync_time(String sync_time) { this.sync_time = sync_time; }
  }
}

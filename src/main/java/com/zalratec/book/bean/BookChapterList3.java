/*
 * Reply holding a book's chapter list: a code and ordered pairs of chapter id and chapter name.
 */
package com.zalratec.book.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A book's chapter list. Kept in ACache too, so it is Serializable.
 */
public class BookChapterList3 implements Serializable {

  private int code;
  private List<DataBean> data;

  public int getCode() { return code; }
  /**
   * Missing data yields a fresh empty list that is never stored, so adding to it changes nothing.
   */
  public List<DataBean> getData() { return data == null ? new ArrayList<DataBean>() : data; }

  /**
   * Serializable as well, since the cached object graph includes every chapter.
   */
  public static class DataBean implements Serializable {
    private String chapter_id;
    private String chapter_name;

    public String getChapter_id() { return chapter_id; }
    public String getChapter_name() { return chapter_name; }
  }
}

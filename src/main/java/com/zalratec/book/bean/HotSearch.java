package com.zalratec.book.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot search lists. data is an AES-encoded JSON DataBean: the hot books for male (boy) and
 * female (gir) readers, and the featured collections.
 */
public class HotSearch {

  private String data;

  public String getData() { return data; }

  public static class DataBean {
    private List<BoyBean> boy;
    private List<BoyBean> gir;
    private List<CollectionsBean> collections;

    public List<BoyBean> getBoy() { return boy == null ? new ArrayList<BoyBean>() : boy; }
    public List<BoyBean> getGir() { return gir == null ? new ArrayList<BoyBean>() : gir; }
    public List<CollectionsBean> getCollections() {
      return collections == null ? new ArrayList<CollectionsBean>() : collections;
    }

    public static class BoyBean {
      private int book_id;
      private String book_title;

      public int getBook_id() { return book_id; }
      public String getBook_title() { return book_title; }
    }

    public static class CollectionsBean {
      private int book_id;
      private String book_title;
      private String book_img;

      public int getBook_id() { return book_id; }
      public String getBook_title() { return book_title; }
      public String getBook_img() { return book_img; }
    }
  }
}

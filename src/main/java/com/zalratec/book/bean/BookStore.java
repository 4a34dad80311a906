package com.zalratec.book.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A book room page. data and banner are AES-encoded JSON strings: data decodes to a list of
 * DataBean (the page's modules), banner to a list of BannerBean. code is compared as a string.
 */
public class BookStore {

  private String code;
  private String data;
  private String banner;

  public String getCode() { return code; }
  public String getData() { return data; }
  public String getBanner() { return banner; }

  public static class BannerBean {
    private String banner_url;
    private int book_id;

    public String getBanner_url() { return banner_url; }
    public int getBook_id() { return book_id; }
  }

  /** One module of the page; module_id picks its layout (1 to 14). */
  public static class DataBean {
    private int module_id;
    private String title;
    private List<ListBean> list;
    private List<ChildModuleBean> child_module;

    public int getModule_id() { return module_id; }
    public String getTitle() { return title; }
    public List<ListBean> getList() {
      if (list == null) {
        list = new ArrayList<>();
      }
      return list;
    }
    public List<ChildModuleBean> getChild_module() {
      return child_module == null ? new ArrayList<ChildModuleBean>() : child_module;
    }

    /** A tab of module 12, with its own books. */
    public static class ChildModuleBean {
      private String title;
      private List<ListBean> list;

      public String getTitle() { return title; }
      public List<ListBean> getList() { return list == null ? new ArrayList<ListBean>() : list; }
    }

    public static class ListBean {
      private int book_id;
      private String book_title;
      private String book_author;
      private String book_desc;
      private String book_img;
      private String book_type;
      private String book_banner;

      public int getBook_id() { return book_id; }
      public void setBook_id(int book_id) { this.book_id = book_id; }
      public String getBook_title() { return book_title; }
      public void setBook_title(String book_title) { this.book_title = book_title; }
      public String getBook_author() { return book_author; }
      public void setBook_author(String book_author) { this.book_author = book_author; }
      public String getBook_desc() { return book_desc; }
      public void setBook_desc(String book_desc) { this.book_desc = book_desc; }
      public String getBook_img() { return book_img; }
      public void setBook_img(String book_img) { this.book_img = book_img; }
      public String getBook_type() { return book_type; }
      public void setBook_type(String book_type) { this.book_type = book_type; }
      public String getBook_banner() { return book_banner; }
    }
  }
}

package com.zalratec.book.bean;

/**
 * A page of a category's books. data is an AES-encoded JSON list of DataBean.
 */
public class ThreeClassifyBean {

  private int code;
  private String data;

  public int getCode() { return code; }
  public String getData() { return data; }

  public static class DataBean {
    private int book_id;
    private String book_title;
    private String book_img;
    private int book_status;

    public int getBook_id() { return book_id; }
    public String getBook_title() { return book_title; }
    public String getBook_img() { return book_img; }
    public int getBook_status() { return book_status; }
  }
}

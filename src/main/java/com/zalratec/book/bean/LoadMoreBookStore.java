package com.zalratec.book.bean;

/**
 * A further page of a book room's last module. data is an AES-encoded JSON list of DataBean.
 */
public class LoadMoreBookStore {

  private String data;

  public String getData() { return data; }

  public static class DataBean {
    private int book_id;
    private String book_title;
    private String book_author;
    private String book_desc;
    private String book_img;
    private String book_type;

    public int getBook_id() { return book_id; }
    public String getBook_title() { return book_title; }
    public String getBook_author() { return book_author; }
    public String getBook_desc() { return book_desc; }
    public String getBook_img() { return book_img; }
    public String getBook_type() { return book_type; }
  }
}

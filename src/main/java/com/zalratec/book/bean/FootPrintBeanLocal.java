/*
 * Wraps the footprint list in the same item shape as a ranking page's DataBean, so footprints can
 * be shown like a fetched list. The list is supplied whole through setData, and the class has no
 * getter for it.
 */
package com.zalratec.book.bean;

import java.util.List;

/**
 * The footprints (books whose details were opened) as the footprint list shows them.
 */
public class FootPrintBeanLocal {

  /**
   * This has no null default, unlike the getters of the other list beans.
   */
  private List<DataBean> data;

  /**
   * The list is stored as passed, not copied, so later changes to it show through this holder;
   * passing null clears it.
   */
  public void setData(List<DataBean> data) { this.data = data; }

  /**
   * This mirrors ClassifySecondbean.DataBean field for field; keep the two in step so conversions
   * stay one setter per getter. All values are Strings and stay null until set.
   */
  public static class DataBean {
    private String book_id;
    private String book_title;
    private String book_img;
    private String type_id;
    private String book_author;
    private String book_desc;
    private String book_status;
    private String book_type;
    private String update_time;
    private String book_score;
    private String book_retained;

    public String getBook_id() { return book_id; }
    public void setBook_id(String book_id) { this.book_id = book_id; }
    public String getBook_title() { return book_title; }
    public void setBook_title(String book_title) { this.book_title = book_title; }
    public String getBook_img() { return book_img; }
    public void setBook_img(String book_img) { this.book_img = book_img; }
    public String getType_id() { return type_id; }
    public void setType_id(String type_id) { this.type_id = type_id; }
    public String getBook_author() { return book_author; }
    public void setBook_author(String book_author) { this.book_author = book_author; }
    public String getBook_desc() { return book_desc; }
    public void setBook_desc(String book_desc) { this.book_desc = book_desc; }
    public String getBook_status() { return book_status; }
    public void setBook_status(String book_status) { this.book_status = book_status; }
    public String getBook_type() { return book_type; }
    public void setBook_type(String book_type) { this.book_type = book_type; }
    public String getUpdate_time() { return update_time; }
    public void setUpdate_time(String update_time) { this.update_time = update_time; }
    public String getBook_score() { return book_score; }
    public void setBook_score(String book_score) { this.book_score = book_score; }
    public String getBook_retained() { return book_retained; }
    public void setBook_retained(String book_retained) { this.book_retained = book_retained; }
  }
}

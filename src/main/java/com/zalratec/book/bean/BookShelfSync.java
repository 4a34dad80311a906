/*
 * Holds a list of bookshelf entries together with a status code, a message and a list of strings,
 * and prints all four through toString. Unlike the other records here, each DataBean keeps every
 * id, count and time as a String, and both getter and setter turn null into an empty string. Four
 * int fields in DataBean start at an explicit zero. The outer lists and msg are returned as
 * stored, so they can be null.
 */
package com.zalratec.book.bean;

import java.util.List;

public class BookShelfSync {

  private int code;
  private String msg;
  private List<DataBean> data;
  private List<String> recommend;

  @Override
  public String toString() {
    // Builds the text by string concatenation, so a null msg prints as null inside the quotes.
    // Data elements print through Object.toString, because DataBean does not override it. The
    // recommend field is labelled Recommend in the output.
    return "BookShelfSync{" +
        "code=" + code +
        ", msg='" + msg + '\'' +
        ", data=" + data +
        ", Recommend=" + recommend +
        '}';
  }

  /**
   * Has no null guard, so it returns null when the list was never set; getData behaves the same
   * way.
   */
  public List<String> getRecommend() {
    return recommend;
  }

  public void setRecommend(List<String> recommend) {
    this.recommend = recommend;
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public List<DataBean> getData() {
    return data;
  }

  public void setData(List<DataBean> data) {
    this.data = data;
  }

  public static class DataBean {

    /**
     * Number-like values such as book_id, chapter_count and read_page are kept as strings. Because
     * a null becomes an empty string, Integer.parseInt on getBook_id() throws
     * NumberFormatException rather than NullPointerException when the value was absent.
     */
    private String book_id;
    private String book_title;
    private String book_author;
    private String book_desc;
    private String book_img;
    private String book_status;
    private String book_type;
    private String new_chapter;
    private String new_time;
    private String type_id;
    private String chapter_count;
    private String read_chapter_id;
    private String read_page;
    private String sync_time;
    /**
     * These four are plain ints initialised to zero, the same as the Java default, so an instance
     * built without setting them reports 0.
     */
    private int share = 0;
    private int value = 0;
    private int capter = 0;
    private int day = 0;

    public String getBook_id() {
      return book_id==null?"":book_id;
    }

    public void setBook_id(String book_id) {
      this.book_id = book_id==null?"":book_id;
    }

    public String getBook_title() {
      return book_title==null?"":book_title;
    }

    public void setBook_title(String book_title) {
      this.book_title = book_title==null?"":book_title;
    }

    public String getBook_author() {
      return book_author==null?"":book_author;
    }

    public void setBook_author(String book_author) {
      this.book_author = book_author==null?"":book_author;
    }

    public String getBook_desc() {
      return book_desc==null?"":book_desc;
    }

    public void setBook_desc(String book_desc) {
      this.book_desc = book_desc==null?"":book_desc;
    }

    public String getBook_img() {
      return book_img==null?"":book_img;
    }

    public void setBook_img(String book_img) {
      this.book_img = book_img==null?"":book_img;
    }

    public String getBook_status() {
      return book_status==null?"":book_status;
    }

    public void setBook_status(String book_status) {
      this.book_status = book_status==null?"":book_status;
    }

    public String getBook_type() {
      return book_type==null?"":book_type;
    }

    public void setBook_type(String book_type) {
      this.book_type = book_type==null?"":book_type;
    }

    public String getNew_chapter() {
      return new_chapter==null?"":new_chapter;
    }

    public void setNew_chapter(String new_chapter) {
      this.new_chapter = new_chapter==null?"":new_chapter;
    }

    public String getNew_time() {
      return new_time==null?"":new_time;
    }

    public void setNew_time(String new_time) {
      this.new_time = new_time==null?"":new_time;
    }

    public String getType_id() {
      return type_id==null?"":type_id;
    }

    public void setType_id(String type_id) {
      this.type_id = type_id==null?"":type_id;
    }

    public String getChapter_count() {
      return chapter_count==null?"":chapter_count;
    }

    public void setChapter_count(String chapter_count) {
      this.chapter_count = chapter_count==null?"":chapter_count;
    }

    public String getRead_chapter_id() {
      return read_chapter_id==null?"":read_chapter_id;
    }

    public void setRead_chapter_id(String read_chapter_id) {
      this.read_chapter_id = read_chapter_id==null?"":read_chapter_id;
    }

    public String getRead_page() {
      return read_page==null?"":read_page;
    }

    public void setRead_page(String read_page) {
      this.read_page = read_page==null?"":read_page;
    }

    public String getSync_time() {
      return sync_time==null?"":sync_time;
    }

    public void setSync_time(String sync_time) {
      this.sync_time = sync_time==null?"":sync_time;
    }

    public int getShare()
    {
      return share;
    }

    public void setShare(int share)
    {
      this.share = share;
    }

    public int getValue()
    {
      return value;
    }

    public void setValue(int value)
    {
      this.value = value;
    }

    public int getCapter()
    {
      return capter;
    }

    public void setCapter(int capter)
    {
      this.capter = capter;
    }

    public int getDay() {
      return day;
    }

    public void setDay(int day) {
      this.day = day;
    }
  }

}

/*
 * Holds one book record wrapped in a status code and a message: the outer object carries code, msg
 * and one DataBean, and the DataBean nests a list of SameBookAuthorBean entries that repeat part
 * of its own book fields. Nothing is computed; every member is a getter or setter over a private
 * field. String properties and the nested list are null-guarded so readers get an empty value
 * instead of null. The outer msg and data, the Object-typed URL fields and all numbers are passed
 * through unchanged, and the numbers read 0 when never set.
 */
package com.zalratec.book.bean;

import java.util.ArrayList;
import java.util.List;

public class BookDetail2 {

  private int code;
  private String msg;
  private DataBean data;

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  /**
   * Unlike the string getters in DataBean, msg is returned as stored, so it can be null.
   */
  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  /**
   * Returns null until setData is called, so callers reaching into DataBean must check it first.
   */
  public DataBean getData() {
    return data;
  }

  public void setData(DataBean data) {
    this.data = data;
  }

  /**
   * Each string getter turns a null field into an empty string, and each matching setter stores an
   * empty string for a null argument. After any setter call the field is therefore non-null, and
   * the getter guard still covers fields that were never set.
   */
  public static class DataBean {

    private int book_id;
    private String book_title;
    private String book_author;
    private String book_desc;
    private String book_img;
    private int book_status;
    private String book_type;
    private String new_chapter;
    /**
     * This is the only long field in DataBean, so values beyond the int range fit; the code does
     * not fix its unit.
     */
    private long update_time;
    private int type_id;
    /**
     * Typed as Object, so the getter hands back whatever instance was stored, and callers must
     * check its type before casting.
     */
    private Object first_chapter_url;
    private Object last_chapter_url;
    private int data_type;
    private int host;
    private int collections;
    private int search_num;
    /**
     * The field name is capitalised, but the accessors below spell it getChapter_count and
     * setChapter_count.
     */
    private int Chapter_count;
    private int expiration_date;
    private List<SameBookAuthorBean> same_book_author;

    public int getBook_id() {
      return book_id;
    }

    public void setBook_id(int book_id) {
      this.book_id = book_id;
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

    public int getBook_status() {
      return book_status;
    }

    public void setBook_status(int book_status) {
      this.book_status = book_status;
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

    public long getUpdate_time() {
      return update_time;
    }

    public void setUpdate_time(long update_time) {
      this.update_time = update_time;
    }

    public int getType_id() {
      return type_id;
    }

    public void setType_id(int type_id) {
      this.type_id = type_id;
    }

    public Object getFirst_chapter_url() {
      return first_chapter_url;
    }

    public void setFirst_chapter_url(Object first_chapter_url) {
      this.first_chapter_url = first_chapter_url;
    }

    public Object getLast_chapter_url() {
      return last_chapter_url;
    }

    public void setLast_chapter_url(Object last_chapter_url) {
      this.last_chapter_url = last_chapter_url;
    }

    public int getData_type() {
      return data_type;
    }

    public void setData_type(int data_type) {
      this.data_type = data_type;
    }

    public int getHost() {
      return host;
    }

    public void setHost(int host) {
      this.host = host;
    }

    public int getCollections() {
      return collections;
    }

    public void setCollections(int collections) {
      this.collections = collections;
    }

    public int getSearch_num() {
      return search_num;
    }

    public void setSearch_num(int search_num) {
      this.search_num = search_num;
    }

    public int getChapter_count() {
      return Chapter_count;
    }

    public void setChapter_count(int Chapter_count) {
      this.Chapter_count = Chapter_count;
    }

    public int getExpiration_date() {
      return expiration_date;
    }

    public void setExpiration_date(int expiration_date) {
      this.expiration_date = expiration_date;
    }

    public List<SameBookAuthorBean> getSame_book_author() {
      // When the field is null, this returns a new empty ArrayList that is not stored, so an
      // element added to it is lost. For example, getSame_book_author().add(x) on a fresh DataBean
      // leaves the field null, and a second call again returns an empty list.
      return same_book_author == null ? new ArrayList<>() : same_book_author;
    }

    public void setSame_book_author(List<SameBookAuthorBean> same_book_author) {
      // Stores the list as given, including null, which the getter then masks.
      this.same_book_author = same_book_author;
    }

    /**
     * Repeats seven of DataBean's fields with the same null-to-empty string handling, but none of
     * the time, count or URL fields.
     */
    public static class SameBookAuthorBean {

      private int book_id;
      private String book_title;
      private String book_img;
      private String book_desc;
      private String book_type;
      private String book_author;
      private int book_status;

      public int getBook_id() {
        return book_id;
      }

      public void setBook_id(int book_id) {
        this.book_id = book_id;
      }

      public String getBook_title() {
        return book_title==null?"":book_title;
      }

      public void setBook_title(String book_title) {
        this.book_title = book_title==null?"":book_title;
      }

      public String getBook_img() {
        return book_img==null?"":book_img;
      }

      public void setBook_img(String book_img) {
        this.book_img = book_img==null?"":book_img;
      }

      public String getBook_desc() {
        return book_desc==null?"":book_desc;
      }

      public void setBook_desc(String book_desc) {
        this.book_desc = book_desc==null?"":book_desc;
      }

      public String getBook_type() {
        return book_type==null?"":book_type;
      }

      public void setBook_type(String book_type) {
        this.book_type = book_type==null?"":book_type;
      }

      public String getBook_author() {
        return book_author==null?"":book_author;
      }

      public void setBook_author(String book_author) {
        this.book_author = book_author==null?"":book_author;
      }

      public int getBook_status() {
        return book_status;
      }

      public void setBook_status(int book_status) {
        this.book_status = book_status;
      }
    }
  }
}

/*
 * Holds a status code, a message and a DataBean with two lists, boy and girl. Their element types,
 * BoyBean and GirlBean, declare the same five fields with the same null handling. Because they are
 * separate classes, a List<BoyBean> cannot hold GirlBean entries, and code that works with both
 * lists must handle each type on its own.
 */
package com.zalratec.book.bean;

import java.util.List;

public class Classifybean {

  private int code;
  private DataBean data;
  private String msg;

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public DataBean getData() {
    return data;
  }

  public void setData(DataBean data) {
    this.data = data;
  }

  /**
   * Has no null guard, unlike the strings in the nested beans.
   */
  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public static class DataBean {
    private List<BoyBean> boy;
    private List<GirlBean> girl;

    /**
     * Returns the list as stored, so it is null when never set; the same holds for getGirl.
     */
    public List<BoyBean> getBoy() {
      return boy;
    }

    public void setBoy(List<BoyBean> boy) {
      this.boy = boy;
    }

    public List<GirlBean> getGirl() {
      return girl;
    }

    public void setGirl(List<GirlBean> girl) {
      this.girl = girl;
    }

    public static class BoyBean {

      /**
       * books_num is a String while img_id is an int that defaults to 0. The string fields read
       * back as an empty string when null.
       */
      private String books_num;
      private int img_id;
      private String show_label;
      private String type_id;
      private String type_name;

      public String getType_id() {
        return type_id==null?"":type_id;
      }

      public void setType_id(String type_id) {
        this.type_id = type_id==null?"":type_id;
      }

      public String getType_name() {
        return type_name==null?"":type_name;
      }

      public void setType_name(String type_name) {
        this.type_name = type_name==null?"":type_name;
      }

      public String getBooks_num() {
        return books_num==null?"":books_num;
      }

      public void setBooks_num(String books_num) {
        this.books_num = books_num==null?"":books_num;
      }

      public String getShow_label() {
        return show_label==null?"":show_label;
      }

      public void setShow_label(String show_label) {
        this.show_label = show_label==null?"":show_label;
      }

      public int getImg_id() {
        return img_id;
      }

      public void setImg_id(int img_id) {
        this.img_id = img_id;
      }
    }

    /**
     * Field for field this is a copy of BoyBean, so a change to one class's fields is not carried
     * over to the other.
     */
    public static class GirlBean {

      private String books_num;
      private int img_id;
      private String show_label;
      private String type_id;
      private String type_name;

      public String getType_id() {
        return type_id==null?"":type_id;
      }

      public void setType_id(String type_id) {
        this.type_id = type_id==null?"":type_id;
      }

      public String getType_name() {
        return type_name==null?"":type_name;
      }

      public void setType_name(String type_name) {
        this.type_name = type_name==null?"":type_name;
      }

      public String getBooks_num() {
        return books_num==null?"":books_num;
      }

      public void setBooks_num(String books_num) {
        this.books_num = books_num==null?"":books_num;
      }

      public String getShow_label() {
        return show_label==null?"":show_label;
      }

      public void setShow_label(String show_label) {
        this.show_label = show_label==null?"":show_label;
      }

      public int getImg_id() {
        return img_id;
      }

      public void setImg_id(int img_id) {
        this.img_id = img_id;
      }
    }
  }
}

package com.zalratec.book.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a book's comments.
 */
public class CommreadBean {

  private int code;
  private List<DataBean> data;

  public int getCode() { return code; }
  public List<DataBean> getData() { return data == null ? new ArrayList<DataBean>() : data; }

  /** One comment: who wrote it and its text. */
  public static class DataBean {
    private String nickname;
    private String user_img;
    private String content;

    public String getNickname() { return nickname; }
    public String getUser_img() { return user_img; }
    public String getContent() { return content; }
  }
}

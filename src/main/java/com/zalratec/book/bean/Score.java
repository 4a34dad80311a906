package com.zalratec.book.bean;

/**
 * Reply to a book rating.
 */
public class Score {

  private int code;
  private String msg;

  public int getCode() { return code; }
  public String getMsg() { return msg; }
}

package com.zalratec.book.bean;

/**
 * Reply to a read or recommend report for a book.
 */
public class RecommendBook {

  private int code;
  private String msg;

  public int getCode() { return code; }
  public String getMsg() { return msg; }
}

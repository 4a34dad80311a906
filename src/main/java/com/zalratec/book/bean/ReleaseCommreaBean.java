package com.zalratec.book.bean;

/**
 * Reply to a posted comment.
 */
public class ReleaseCommreaBean {

  private int code;

  public int getCode() { return code; }
}

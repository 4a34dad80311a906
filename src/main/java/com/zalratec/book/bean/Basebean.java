package com.zalratec.book.bean;

/**
 * The common reply of the book API: a code, a message and a data string (AES-encoded where the
 * caller decodes it).
 */
public class Basebean {

  private int code;
  private String msg;
  private String data;

  public int getCode() { return code; }
  public String getMsg() { return msg; }
  public String getData() { return data; }
}

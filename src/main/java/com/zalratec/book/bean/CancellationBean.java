package com.zalratec.book.bean;

/**
 * Reply to an account cancellation.
 */
public class CancellationBean {

  private int code;

  public int getCode() { return code; }
}

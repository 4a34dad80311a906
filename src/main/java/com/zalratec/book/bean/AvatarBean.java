package com.zalratec.book.bean;

/**
 * Reply to an avatar upload; file_path is the stored image's path.
 */
public class AvatarBean {

  private int code;
  private String file_path;

  public int getCode() { return code; }
  public String getFile_path() { return file_path; }
}

package com.zalratec.book.bean;

/**
 * A chapter as the server sends it: data is the chapter text, AES-encoded when the stored
 * encryption type asks for it.
 */
public class ChapterInfoBean {

  private String id;
  private String chapter_name;
  private String data;

  public String getId() { return id; }
  public String getChapter_name() { return chapter_name; }
  public String getData() { return data; }
}

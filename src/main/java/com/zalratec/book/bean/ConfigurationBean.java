package com.zalratec.book.bean;

/**
 * The signed-in user's settings; new_message_count is the number of unread service replies.
 */
public class ConfigurationBean {

  private DataBean data;

  public DataBean getData() { return data; }

  public static class DataBean {
    private int new_message_count;

    public int getNew_message_count() { return new_message_count; }
  }
}

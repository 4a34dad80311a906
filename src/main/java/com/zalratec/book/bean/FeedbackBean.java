package com.zalratec.book.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the customer service conversation.
 */
public class FeedbackBean {

  private int code;
  private List<DataBean> data;

  public int getCode() { return code; }
  public List<DataBean> getData() { return data == null ? new ArrayList<DataBean>() : data; }

  /**
   * One message. id grows with each message and anchors paging; type tells who wrote it (0 the
   * user, 1 the service); add_time is in seconds since the epoch.
   */
  public static class DataBean {
    private int id;
    private int type;
    private String content;
    private long add_time;

    public int getId() { return id; }
    public int getType() { return type; }
    public String getContent() { return content; }
    public long getAdd_time() { return add_time; }
  }
}

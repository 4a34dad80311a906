package com.zalratec.book.bean;

/**
 * One choice of the ranking filters: its label, the value sent for it and whether it is chosen.
 */
public class RankTypeBean {

  private String name;
  private String ids;
  private boolean selector;

  public RankTypeBean(String name, String ids, boolean selector) {
    this.name = name;
    this.ids = ids;
    this.selector = selector;
  }

  public String getName() { return name; }
  public String getIds() { return ids; }
  public boolean isSelector() { return selector; }
  public void setSelector(boolean selector) { this.selector = selector; }
}

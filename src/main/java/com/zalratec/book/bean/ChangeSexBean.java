package com.zalratec.book.bean;

/**
 * One row of the reading-channel choice: its label, its type (0 male, 1 female) and whether it
 * is the chosen row.
 */
public class ChangeSexBean {

  private String name;
  private int type;
  private boolean click;

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public int getType() { return type; }
  public void setType(int type) { this.type = type; }
  public boolean isClick() { return click; }
  public void setClick(boolean click) { this.click = click; }
}

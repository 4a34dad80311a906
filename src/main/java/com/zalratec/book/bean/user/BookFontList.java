package com.zalratec.book.bean.user;

import java.util.ArrayList;
import java.util.List;

/**
 * The reading fonts that can be downloaded. state is set by the font screen: "empty",
 * "downloading", "loaded" or "using".
 */
public class BookFontList {

  private List<DataBean> data;

  public List<DataBean> getData() { return data == null ? new ArrayList<DataBean>() : data; }

  public static class DataBean {
    private String fontname;
    private String url;
    private String img;
    private String state;

    public String getFontname() { return fontname; }
    public void setFontname(String fontname) { this.fontname = fontname; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getImg() { return img; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
  }
}

package com.zalratec.book.bean;

/**
 * The patterns that pull a chapter's text out of a web page: zj_neirong finds the text (group 1),
 * neirong_zhao and neirong_ti are the "|||"-separated find and replace lists applied to it,
 * neirong_xiaye finds the block of further pages and neirong_links each page's url (group 1).
 */
public class HtmlRegex {

  private DataBean data;

  public DataBean getData() { return data; }

  public static class DataBean {
    private RegulerBean reguler;

    public RegulerBean getReguler() { return reguler; }
  }

  public static class RegulerBean {
    private String zj_neirong;
    private String neirong_zhao;
    private String neirong_ti;
    private String neirong_xiaye;
    private String neirong_links;

    public String getZj_neirong() { return zj_neirong; }
    public String getNeirong_zhao() { return neirong_zhao; }
    public String getNeirong_ti() { return neirong_ti; }
    public String getNeirong_xiaye() { return neirong_xiaye; }
    public String getNeirong_links() { return neirong_links; }
  }
}

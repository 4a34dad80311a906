/*
 * Combines three top-level values, kaiguan, shunxu and ttid, with two nested beans, ZidingyiBean
 * and SuijiBean. kaiguan is a separate int in the outer class and in each nested bean. ttid is
 * likewise separate in the outer class and in SuijiBean, so setting one leaves the others
 * unchanged. String getters and setters turn null into an empty string, ints default to 0, and the
 * nested beans are returned as stored, so they can be null.
 */
package com.zalratec.book.bean;

public class ShelfTtBean {

  private ZidingyiBean zidingyi;
  private SuijiBean suiji;
  private int kaiguan;
  private int shunxu;
  private String ttid;

  public String getTtid() {
    return ttid == null ? "" : ttid;
  }

  public void setTtid(String ttid) {
    this.ttid = ttid == null ? "" : ttid;
  }

  public int getKaiguan() {
    return kaiguan;
  }

  public void setKaiguan(int kaiguan) {
    this.kaiguan = kaiguan;
  }

  public int getShunxu() {
    return shunxu;
  }

  public void setShunxu(int shunxu) {
    this.shunxu = shunxu;
  }

  /**
   * Has no guard and returns null until setZidingyi is called, so a chained call such as
   * getZidingyi().getUrl() needs a check first; getSuiji behaves the same way.
   */
  public ZidingyiBean getZidingyi() {
    return zidingyi;
  }

  public void setZidingyi(ZidingyiBean zidingyi) {
    this.zidingyi = zidingyi;
  }

  public SuijiBean getSuiji() {
    return suiji;
  }

  public void setSuiji(SuijiBean suiji) {
    this.suiji = suiji;
  }

  public static class ZidingyiBean {

    private int kaiguan;
    private String tuurl;
    private String biaoti;
    private String jieshao;
    private String xiaobiaoti;
    private String url;
    /**
     * An int, unlike the string fields around it, and it reads 0 when unset.
     */
    private int type;

    public int getKaiguan() {
      return kaiguan;
    }

    public void setKaiguan(int kaiguan) {
      this.kaiguan = kaiguan;
    }

    public String getTuurl() {
      return tuurl == null ? "" : tuurl;
    }

    public void setTuurl(String tuurl) {
      this.tuurl = tuurl == null ? "" : tuurl;
    }

    public String getBiaoti() {
      return biaoti == null ? "" : biaoti;
    }

    public void setBiaoti(String biaoti) {
      this.biaoti = biaoti == null ? "" : biaoti;
    }

    public String getJieshao() {
      return jieshao == null ? "" : jieshao;
    }

    public void setJieshao(String jieshao) {
      this.jieshao = jieshao == null ? "" : jieshao;
    }

    public String getXiaobiaoti() {
      return xiaobiaoti == null ? "" : xiaobiaoti;
    }

    public void setXiaobiaoti(String xiaobiaoti) {
      this.xiaobiaoti = xiaobiaoti == null ? "" : xiaobiaoti;
    }

    public String getUrl() {
      return url == null ? "" : url;
    }

    public void setUrl(String url) {
      this.url = url == null ? "" : url;
    }

    public int getType() {
      return type;
    }

    public void setType(int type) {
      this.type = type;
    }
  }

  public static class SuijiBean {

    private int kaiguan;
    private String ttid;
    /**
     * weizhi reads 0 when never set, and the setter enforces no range.
     */
    private int weizhi;

    public int getKaiguan() {
      return kaiguan;
    }

    public void setKaiguan(int kaiguan) {
      this.kaiguan = kaiguan;
    }

    public String getTtid() {
      return ttid == null ? "" : ttid;
    }

    public void setTtid(String ttid) {
      this.ttid = ttid == null ? "" : ttid;
    }

    public int getWeizhi() {
      return weizhi;
    }

    public void setWeizhi(int weizhi) {
      this.weizhi = weizhi;
    }
  }
}

/*
 * Groups string identifiers into named slots: two top-level app id strings, twelve single ADIdBean
 * slots, and a list of BookStoreCodeIdsBean entries that each pair an int id with two more
 * ADIdBean slots. ADIdBean is the shared unit and carries an int type_id plus two strings, tengxun
 * and chuangjia. Strings and the list are null-guarded on read. Every ADIdBean slot is returned as
 * stored and may be null, so a reader must check the slot before calling its getters.
 */
package com.zalratec.book.bean;

import java.util.ArrayList;
import java.util.List;

public class ChuanshanjiaSettingBean {

  /**
   * Both app id getters and setters map null to an empty string, so a missing value reads as an
   * empty string and must be checked with isEmpty rather than a null test.
   */
  private String TTAD_AppId;
  private String TXAD_AppId;
  private ADIdBean Shelf_AD_Id;
  private ADIdBean Splash_codeId;//闪屏

  private ADIdBean Read_codeId;
  private ADIdBean Rank_codeId;
  private ADIdBean Book_Detail_codeId_Banner_top;
  private ADIdBean Book_Detail_codeId_Banner_Center;

  private ADIdBean Same_codeId;
  private ADIdBean Same_codeId_Interaction;
  private ADIdBean Read_codeId_Banner;
  private ADIdBean Read_codeId_bottom;
  private ADIdBean Read_codeId_suiji;
  private ADIdBean Read_speech_codeId;

  private List<BookStoreCodeIdsBean> Book_Store_codeIds;

  public String getTTAD_AppId() {
    return TTAD_AppId == null ? "" : TTAD_AppId;
  }

  public void setTTAD_AppId(String TTAD_AppId) {
    this.TTAD_AppId = TTAD_AppId == null ? "" : TTAD_AppId;
  }

  public String getTXAD_AppId() {
    return TXAD_AppId == null ? "" : TXAD_AppId;
  }

  public void setTXAD_AppId(String TXAD_AppId) {
    this.TXAD_AppId = TXAD_AppId == null ? "" : TXAD_AppId;
  }

  public ADIdBean getShelf_AD_Id() {
    return Shelf_AD_Id;
  }

  /**
   * The parameter starts with a lower-case s, so the unqualified assignment targets the field
   * Shelf_AD_Id. A parameter with the field's exact name would shadow the field, and the
   * assignment would then only assign the parameter to itself.
   */
  public void setShelf_AD_Id(ADIdBean shelf_AD_Id) {
    Shelf_AD_Id = shelf_AD_Id;
  }

  public ADIdBean getSplash_codeId() {
    return Splash_codeId;
  }

  public void setSplash_codeId(ADIdBean Splash_codeId) {
    this.Splash_codeId = Splash_codeId;
  }

  public ADIdBean getRead_codeId() {
    return Read_codeId;
  }

  public void setRead_codeId(ADIdBean Read_codeId) {
    this.Read_codeId = Read_codeId;
  }

  public ADIdBean getRank_codeId() {
    return Rank_codeId;
  }

  public void setRank_codeId(ADIdBean Rank_codeId) {
    this.Rank_codeId = Rank_codeId;
  }

  public ADIdBean getBook_Detail_codeId_Banner_top() {
    return Book_Detail_codeId_Banner_top;
  }

  public void setBook_Detail_codeId_Banner_top(ADIdBean Book_Detail_codeId_Banner_top) {
    this.Book_Detail_codeId_Banner_top = Book_Detail_codeId_Banner_top;
  }

  public ADIdBean getBook_Detail_codeId_Banner_Center() {
    return Book_Detail_codeId_Banner_Center;
  }

  public void setBook_Detail_codeId_Banner_Center(ADIdBean Book_Detail_codeId_Banner_Center) {
    this.Book_Detail_codeId_Banner_Center = Book_Detail_codeId_Banner_Center;
  }

  public ADIdBean getSame_codeId() {
    return Same_codeId;
  }

  public void setSame_codeId(ADIdBean Same_codeId) {
    this.Same_codeId = Same_codeId;
  }

  public ADIdBean getSame_codeId_Interaction() {
    return Same_codeId_Interaction;
  }

  public void setSame_codeId_Interaction(ADIdBean Same_codeId_Interaction) {
    this.Same_codeId_Interaction = Same_codeId_Interaction;
  }

  public ADIdBean getRead_codeId_Banner() {
    return Read_codeId_Banner;
  }

  public void setRead_codeId_Banner(ADIdBean Read_codeId_Banner) {
    this.Read_codeId_Banner = Read_codeId_Banner;
  }

  public ADIdBean getRead_codeId_bottom() {
    return Read_codeId_bottom;
  }

  public void setRead_codeId_bottom(ADIdBean Read_codeId_bottom) {
    this.Read_codeId_bottom = Read_codeId_bottom;
  }

  public ADIdBean getRead_codeId_suiji() {
    return Read_codeId_suiji;
  }

  public void setRead_codeId_suiji(ADIdBean Read_codeId_suiji) {
    this.Read_codeId_suiji = Read_codeId_suiji;
  }

  public ADIdBean getRead_speech_codeId() {
    return Read_speech_codeId;
  }

  /**
   * The same case-only difference applies here: read_speech_codeId is the parameter and
   * Read_speech_codeId is the field.
   */
  public void setRead_speech_codeId(ADIdBean read_speech_codeId) {
    Read_speech_codeId = read_speech_codeId;
  }

  public List<BookStoreCodeIdsBean> getBook_Store_codeIds() {
    // A null list yields a new empty ArrayList that is not kept, so additions to it vanish;
    // iterating over the result never needs a null check.
    return Book_Store_codeIds == null ? new ArrayList<>() : Book_Store_codeIds;
  }

  public void setBook_Store_codeIds(
      List<BookStoreCodeIdsBean> Book_Store_codeIds) {
    this.Book_Store_codeIds = Book_Store_codeIds;
  }

  /**
   * Every slot in this file reuses this class. Its two strings never read as null, and type_id
   * reads 0 when unset.
   */
  public static class ADIdBean {

    private int type_id;
    private String tengxun;
    private String chuangjia;

    public int getType_id() {
      return type_id;
    }

    public void setType_id(int type_id) {
      this.type_id = type_id;
    }

    public String getTengxun() {
      return tengxun == null ? "" : tengxun;
    }

    public void setTengxun(String tengxun) {
      this.tengxun = tengxun == null ? "" : tengxun;
    }

    public String getChuangjia() {
      return chuangjia == null ? "" : chuangjia;
    }

    public void setChuangjia(String chuangjia) {
      this.chuangjia = chuangjia == null ? "" : chuangjia;
    }
  }

  public static class BookStoreCodeIdsBean {

    /**
     * The list of these entries is not checked for distinct ids here, so duplicate ids are kept as
     * given.
     */
    private int id;
    private ADIdBean Book_Store_codeId_banner_top;
    private ADIdBean Book_Store_codeId_banner_Center;

    public int getId() {
      return id;
    }

    public void setId(int id) {
      this.id = id;
    }

    public ADIdBean getBook_Store_codeId_banner_top() {
      // May return null, because it is not guarded the way the enclosing list is.
      return Book_Store_codeId_banner_top;
    }

    public void setBook_Store_codeId_banner_top(ADIdBean Book_Store_codeId_banner_top) {
      this.Book_Store_codeId_banner_top = Book_Store_codeId_banner_top;
    }

    public ADIdBean getBook_Store_codeId_banner_Center() {
      return Book_Store_codeId_banner_Center;
    }

    public void setBook_Store_codeId_banner_Center(ADIdBean Book_Store_codeId_banner_Center) {
      this.Book_Store_codeId_banner_Center = Book_Store_codeId_banner_Center;
    }

  }

}

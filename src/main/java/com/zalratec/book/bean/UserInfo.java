package com.zalratec.book.bean;

/**
 * The signed-in user as login or register returns it; also kept as JSON by CacheManager.
 */
public class UserInfo {

  private int code;
  private String msg;
  private DataBean data;

  public int getCode() { return code; }
  public String getMsg() { return msg; }
  public DataBean getData() { return data; }

  public static class DataBean {
    private int user_id;
    private String nickname;
    private String user_img;
    /** "0" unknown, "1" male, "2" female. */
    private String user_sex;
    private String token;

    public int getUser_id() { return user_id; }
    public String getNickname() { return nickname; }
    public String getUser_img() { return user_img; }
    public void setUser_img(String user_img) { this.user_img = user_img; }
    public String getUser_sex() { return user_sex; }
    public void setUser_sex(String user_sex) { this.user_sex = user_sex; }
    public String getToken() { return token; }
  }
}

package com.zalratec.book.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Speech engine settings: data holds the app id, the api key and the secret key, in that order.
 */
public class BaiduBean {

  private List<String> data;

  public List<String> getData() { return data == null ? new ArrayList<String>() : data; }
}

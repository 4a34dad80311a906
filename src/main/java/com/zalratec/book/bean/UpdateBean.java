package com.zalratec.book.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The app versions. Each entry is read by position: kind, version name, apk url, update type,
 * description, show-button flag.
 */
public class UpdateBean {

  private List<List<String>> data;

  public List<List<String>> getData() { return data == null ? new ArrayList<List<String>>() : data; }
}

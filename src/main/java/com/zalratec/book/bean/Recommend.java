package com.zalratec.book.bean;

/**
 * Holder of a recommended book's id and title.
 */
public class Recommend {

  public static class RecommendBooks {
    public String _id;
    public String title;
  }
}

package com.zalratec.book.bean;

import java.io.Serializable;

/**
 * Holder of the collected book lists that CacheManager keeps in ACache.
 */
public class BookLists {

  public static class BookListsBean implements Serializable {
    public String _id;
  }
}

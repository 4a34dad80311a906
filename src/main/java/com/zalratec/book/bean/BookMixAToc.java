package com.zalratec.book.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A table of contents: the chapters' titles and ids. Kept in ACache, so it is Serializable.
 */
public class BookMixAToc implements Serializable {

  public mixToc mixToc;

  public static class mixToc implements Serializable {
    public List<Chapters> chapters;

    public static class Chapters implements Serializable {
      public String title;
      public String id;
    }
  }
}

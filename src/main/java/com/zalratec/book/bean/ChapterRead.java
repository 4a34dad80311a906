package com.zalratec.book.bean;

/**
 * A chapter's text ready to be cached as a file.
 */
public class ChapterRead {

  public Chapter chapter;

  public static class Chapter {
    public String title;
    public String body;
    public String id;
    /** Set when the text came from the chapter API rather than from a scraped page. */
    public boolean fromServer;

    public Chapter(String title, String body) {
      this.title = title;
      this.body = body;
    }

    public Chapter(String title, String body, String id, boolean fromServer) {
      this(title, body);
      this.id = id;
      this.fromServer = fromServer;
    }
  }
}

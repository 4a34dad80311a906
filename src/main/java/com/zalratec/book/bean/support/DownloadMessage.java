package com.zalratec.book.bean.support;

/**
 * EventBus event: a message about a book's download; isComplete once the download ended.
 */
public class DownloadMessage {

  public String bookId;
  public String message;
  public boolean isComplete;
  public int chapter_count;
  public int end;

  public DownloadMessage(String bookId, String message, boolean isComplete) {
    this.bookId = bookId;
    this.message = message;
    this.isComplete = isComplete;
  }

  public DownloadMessage(String bookId, String message, boolean isComplete, int chapter_count, int end) {
    this(bookId, message, isComplete);
    this.chapter_count = chapter_count;
    this.end = end;
  }
}

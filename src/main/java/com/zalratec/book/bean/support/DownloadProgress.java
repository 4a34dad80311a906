package com.zalratec.book.bean.support;

/**
 * EventBus event: a chapter of a book is in the cache; count of chapter_count chapters.
 */
public class DownloadProgress {

  public String bookId;
  public String message;
  public int count;
  public int chapter_count;
  public boolean isSuccess;

  public DownloadProgress(String bookId, String message, int count, int chapter_count, boolean isSuccess) {
    this.bookId = bookId;
    this.message = message;
    this.count = count;
    this.chapter_count = chapter_count;
    this.isSuccess = isSuccess;
  }
}

package com.zalratec.book.bean.support;

/**
 * EventBus event: the chapter count of a book being downloaded.
 */
public class DownloadChapterList {

  public String bookId;
  public int chapter_count;

  public DownloadChapterList(String bookId, int chapter_count) {
    this.bookId = bookId;
    this.chapter_count = chapter_count;
  }
}

package com.zalratec.book.bean.support;

import com.zalratec.book.bean.BookMixAToc;

import java.util.List;

/**
 * EventBus event and queue item of DownloadBookService2: download chapters start to end (1-based,
 * end 0 for all) of a book. An empty item (no bookId) only makes the service start the next one.
 */
public class DownloadQueue {

  public String bookId;
  public List<BookMixAToc.mixToc.Chapters> list;
  public int start;
  public int end;
  public int countChapters;
  public boolean isFinish = false;
  public boolean isCancel = false;

  public DownloadQueue() {
  }

  public DownloadQueue(String bookId, List<BookMixAToc.mixToc.Chapters> list, int start, int end) {
    this.bookId = bookId;
    this.list = list;
    this.start = start;
    this.end = end;
  }
}

package com.zalratec.book.bean.support;

/**
 * EventBus event: a book was added to the shelf.
 */
public class AddBookShelfEvent {

  public String bookId;
  public String message;

  public AddBookShelfEvent(String bookId, String message) {
    this.bookId = bookId;
    this.message = message;
  }
}

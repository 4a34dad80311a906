package com.zalratec.book.bean;

/**
 * Reply to a sent service message: the stored message.
 */
public class SendfeedbackSuccessBean {

  private FeedbackBean.DataBean data;

  public FeedbackBean.DataBean getData() { return data; }
}

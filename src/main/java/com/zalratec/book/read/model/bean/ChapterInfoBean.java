package com.zalratec.book.read.model.bean;

/**
 * A downloaded chapter's title and its decoded text.
 */
public class ChapterInfoBean {

    private String title;
    private String body;

    public void setTitle(String title) { this.title = title; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
}

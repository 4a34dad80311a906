package com.zalratec.book.db;

/**
 * A cached network response (JSON) keyed by its url.
 */
public class NetResponseData {

    private Long id;
    private String url;
    private String data;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}

package com.zalratec.book.db;

/**
 * An ad identifier; CacheManager keeps a single row.
 */
public class ADTokenData {

    private Long id;
    private String token;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
}

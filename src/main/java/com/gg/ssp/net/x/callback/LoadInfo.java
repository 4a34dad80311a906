/*
 * Immutable holder that ImageLoader fills from the response headers and posts through onLoadInfo
 * before the body is read.
 */
package com.gg.ssp.net.x.callback;

/** What a load learned about its source before the body arrived. */
public class LoadInfo {
    private final String url;
    /**
     * Length from the header in bytes, or -1 when the server gave none.
     */
    private final long contentLength;
    private final String contentType;

    public LoadInfo(String url, long contentLength, String contentType) {
        this.url = url;
        this.contentLength = contentLength;
        this.contentType = contentType;
    }

    public String getUrl() {
        return url;
    }

    public long getContentLength() {
        return contentLength;
    }

    public String getContentType() {
        return contentType;
    }
}

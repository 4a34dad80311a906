package com.gg.ssp.video.videoview.entity;

/** What a video view plays: a URL or a file path. */
public class VideoDataSource {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

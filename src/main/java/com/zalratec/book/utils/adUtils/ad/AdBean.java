package com.zalratec.book.utils.adUtils.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad settings answer: one entry per ad area, its content a JSON text of that area's bean.
 */
public class AdBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public List<DataBean> getData() {
        if (data == null) data = new ArrayList<>();
        return data;
    }

    public static class DataBean {
        private String area;
        private String content;

        public String getArea() {
            return area == null ? "" : area;
        }

        public String getContent() {
            return content == null ? "" : content;
        }
    }
}

package com.zalratec.book.utils.adUtils.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * The books whose download gate ad was already shown.
 */
public class DownLoadShowAdBean {
    private List<String> list;

    public List<String> getList() {
        if (list == null) list = new ArrayList<>();
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}

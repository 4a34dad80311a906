package com.zalratec.book.utils.adUtils.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored list of ad choices (network names or ad type codes).
 */
public class AdTypeBean {
    private List<String> adList;

    public List<String> getAdList() {
        if (adList == null) adList = new ArrayList<>();
        return adList;
    }

    public void setAdList(List<String> adList) {
        this.adList = adList;
    }

    @Override
    public String toString() {
        return "AdTypeBean{adList=" + getAdList() + "}";
    }
}

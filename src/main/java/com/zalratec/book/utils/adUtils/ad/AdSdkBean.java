package com.zalratec.book.utils.adUtils.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * A rule that picks the ad network: of total ads, each network's share is floor(total * scale);
 * rule 0 takes them in order, 1 at random. version changes when the rule does.
 */
public class AdSdkBean {
    private String version;
    private int rule;
    private int total;
    private List<SdkItemsBean> sdkList;

    public String getVersion() {
        return version == null ? "0" : version;
    }

    public int getRule() {
        return rule;
    }

    public int getTotal() {
        return total;
    }

    public List<SdkItemsBean> getSdkList() {
        if (sdkList == null) sdkList = new ArrayList<>();
        return sdkList;
    }

    public static class SdkItemsBean {
        private String name;
        private double scale;

        public String getName() {
            return name == null ? "" : name;
        }

        public double getScale() {
            return scale;
        }
    }
}

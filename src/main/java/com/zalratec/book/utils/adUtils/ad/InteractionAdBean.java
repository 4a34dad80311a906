/*
 * Holds an interstitial area's settings. Each string getter swaps a missing value for "" or "0",
 * so callers never get null text, and getCus_items never returns null. Apart from setType, nothing
 * in the class writes its fields.
 */
package com.zalratec.book.utils.adUtils.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * An interstitial area's settings. show_rule "0" lets the caller go on after the ad; version and
 * interval belong to the listening area, which the same JSON describes.
 */
public class InteractionAdBean {
    /**
     * Unlike the string fields, ad_sdk_rule has no default and may come back null.
     */
    private AdSdkBean ad_sdk_rule;
    private String is_overall_sdk;
    private String show_swicth;
    private String type;
    private String ad_id;
    private String tt_ad_id;
    private String gdt_ad_id;
    private String show_rule;
    private String version;
    private String interval;
    private List<CusItemsBean> cus_items;

    public AdSdkBean getAd_sdk_rule() {
        return ad_sdk_rule;
    }

    /**
     * A missing is_overall_sdk reads as "0", while a missing switch or id reads as "", so both can
     * be compared with equals without a null check.
     */
    public String getIs_overall_sdk() {
        return is_overall_sdk == null ? "0" : is_overall_sdk;
    }

    public String getShow_swicth() {
        return show_swicth == null ? "" : show_swicth;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAd_id() {
        return ad_id == null ? "" : ad_id;
    }

    public String getTt_ad_id() {
        return tt_ad_id == null ? "" : tt_ad_id;
    }

    public String getGdt_ad_id() {
        return gdt_ad_id == null ? "" : gdt_ad_id;
    }

    public String getShow_rule() {
        return show_rule == null ? "" : show_rule;
    }

    /**
     * version and interval default to "0" rather than "", so Integer.parseInt on the result does
     * not throw a NumberFormatException when the field is absent.
     */
    public String getVersion() {
        return version == null ? "0" : version;
    }

    public String getInterval() {
        return interval == null ? "0" : interval;
    }

    /**
     * On the first call with no list, this creates an empty list and stores it, so later calls
     * return that same list and anything added to it stays in the bean.
     */
    public List<CusItemsBean> getCus_items() {
        if (cus_items == null) cus_items = new ArrayList<>();
        return cus_items;
    }

    public static class CusItemsBean {
        private String cus_image_path;
        private String cus_external_path;

        public String getCus_image_path() {
            return cus_image_path == null ? "" : cus_image_path;
        }

        public String getCus_external_path() {
            return cus_external_path == null ? "" : cus_external_path;
        }
    }
}

/*
 * Holds one banner area's settings read from its JSON content. Each string getter replaces null
 * with a default, so callers never get a null string. ad_sdk_rule has no default and is returned
 * as stored.
 */
package com.zalratec.book.utils.adUtils.ad;

/**
 * A banner area's settings. type: 1 穿山甲, 2 广点通, 3 own SSP (tt), 4 custom picture;
 * ad_type picks the 穿山甲 / 广点通 form (1 banner, 2 native express).
 */
public class BannerAdBean {
    private AdSdkBean ad_sdk_rule;
    private String is_overall_sdk;
    private String show_swicth;
    private String type;
    private String ad_id;
    private String tt_ad_id;
    private String gdt_ad_id;
    private String ad_type;
    private String cus_image_path;
    private String cus_external_path;

    /**
     * The getter may return null when the area has no rule. CalculationAdRulesUtils treats that as
     * no rule and returns "".
     */
    public AdSdkBean getAd_sdk_rule() {
        return ad_sdk_rule;
    }

    /**
     * The default is "0", not "", so an area without the flag is not taken as following the
     * overall rule, which needs exactly "1".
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

    /**
     * This is the only setter, so type is the one setting that can be changed after the bean is
     * read.
     */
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

    public String getAd_type() {
        return ad_type == null ? "" : ad_type;
    }

    public String getCus_image_path() {
        return cus_image_path == null ? "" : cus_image_path;
    }

    public String getCus_external_path() {
        return cus_external_path == null ? "" : cus_external_path;
    }
}

/*
 * Carries the settings for one shelf ad slot. It has the same fields as the other ad beans here,
 * except that a single custom image path and external path replace a list of items. Setters and
 * getters both swap null for a default: "0" for is_overall_sdk and "" for the rest. So every
 * String read back is non-null, and only ad_sdk_rule can be null.
 */
package com.zalratec.book.utils.adUtils.ad;

/**
 * 书架 广告1
 */
public class ShelfAd1Bean {

    /**
     * ad_sdk_rule : {}
     * is_overall_sdk : 0
     * tt_ad_id :
     * gdt_ad_id :
     * show_swicth :
     * type :
     * ad_id :
     * cus_image_path :
     * cus_external_path :
     */

    private AdSdkBean ad_sdk_rule;
    private String    is_overall_sdk;
    private String    tt_ad_id;
    private String    gdt_ad_id;
    private String    show_swicth;
    private String    type;
    private String    ad_id;
    private String    cus_image_path;
    private String    cus_external_path;

    /**
     * Passed through without a default, so callers must handle a null result.
     */
    public AdSdkBean getAd_sdk_rule() {
        return ad_sdk_rule;
    }

    public void setAd_sdk_rule(AdSdkBean ad_sdk_rule) {
        this.ad_sdk_rule = ad_sdk_rule;
    }

    public String getIs_overall_sdk() {
        // Example: after setIs_overall_sdk(null) the field holds "0" and this returns "0". A field
        // never set also reads "0" through this check.
        return is_overall_sdk == null ? "0" : is_overall_sdk;
    }

    public void setIs_overall_sdk(String is_overall_sdk) {
        this.is_overall_sdk = is_overall_sdk == null ? "0" : is_overall_sdk;
    }

    public String getTt_ad_id() {
        // An empty result means either no id was ever set or null was passed in; the two cases
        // cannot be told apart.
        return tt_ad_id == null ? "" : tt_ad_id;
    }

    public void setTt_ad_id(String tt_ad_id) {
        this.tt_ad_id = tt_ad_id == null ? "" : tt_ad_id;
    }

    public String getGdt_ad_id() {
        return gdt_ad_id == null ? "" : gdt_ad_id;
    }

    public void setGdt_ad_id(String gdt_ad_id) {
        this.gdt_ad_id = gdt_ad_id == null ? "" : gdt_ad_id;
    }

    public String getShow_swicth() {
        return show_swicth == null ? "" : show_swicth;
    }

    public void setShow_swicth(String show_swicth) {
        this.show_swicth = show_swicth == null ? "" : show_swicth;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type == null ? "" : type;
    }

    public String getAd_id() {
        return ad_id == null ? "" : ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id == null ? "" : ad_id;
    }

    /**
     * Single image and link for this slot, not a list. An empty string means no value was given or
     * null was passed.
     */
    public String getCus_image_path() {
        return cus_image_path == null ? "" : cus_image_path;
    }

    public void setCus_image_path(String cus_image_path) {
        this.cus_image_path = cus_image_path == null ? "" : cus_image_path;
    }

    public String getCus_external_path() {
        return cus_external_path == null ? "" : cus_external_path;
    }

    public void setCus_external_path(String cus_external_path) {
        this.cus_external_path = cus_external_path == null ? "" : cus_external_path;
    }


}

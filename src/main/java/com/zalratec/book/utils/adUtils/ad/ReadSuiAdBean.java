/*
 * Holds the configuration of one ad slot as plain fields, named after the snake_case keys they
 * mirror. Every String getter and setter turns null into a default: "0" for is_overall_sdk and ""
 * for the others. The ad_sdk_rule object passes through with no default. Custom entries sit in a
 * list of the nested CusItemsBean.
 */
package com.zalratec.book.utils.adUtils.ad;

import java.util.ArrayList;
import java.util.List;

public class ReadSuiAdBean {

    /**
     * ad_sdk_rule : {}
     * is_overall_sdk : 0
     * tt_ad_id :
     * gdt_ad_id :
     * show_swicth :
     * type :
     * ad_id :
     * ad_type :
     * cus_items : []
     */

    private AdSdkBean ad_sdk_rule;
    /**
     * This flag is kept as text. It falls back to "0" rather than "", so an unset value reads as
     * "0" and never as empty.
     */
    private String    is_overall_sdk;
    private String    tt_ad_id;
    private String    gdt_ad_id;
    private String    show_swicth;
    private String    type;
    private String    ad_id;
    private String    ad_type;
    private List<CusItemsBean> cus_items;

    /**
     * Returns null when never set. No default object is supplied here, unlike the String fields,
     * so callers must check it.
     */
    public AdSdkBean getAd_sdk_rule() {
        return ad_sdk_rule;
    }

    public void setAd_sdk_rule(AdSdkBean ad_sdk_rule) {
        this.ad_sdk_rule = ad_sdk_rule;
    }

    public String getIs_overall_sdk() {
        // The getter repeats the setter's null check, so a field never assigned through the setter
        // still reads as "0".
        return is_overall_sdk == null ? "0" : is_overall_sdk;
    }

    public void setIs_overall_sdk(String is_overall_sdk) {
        this.is_overall_sdk = is_overall_sdk == null ? "0" : is_overall_sdk;
    }

    public String getTt_ad_id() {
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

    public String getAd_type() {
        return ad_type == null ? "" : ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type == null ? "" : ad_type;
    }

    /**
     * When the field is null, each call returns a new empty ArrayList. Items added to that result
     * are not stored on this bean; use setCus_items to keep them. A list that is present is
     * returned as the same reference, so edits to it do change this bean.
     */
    public List<CusItemsBean> getCus_items() {
        return cus_items == null ? new ArrayList<>() : cus_items;
    }

    /**
     * Stores the given reference without copying it, and accepts null; the getter then hides that
     * null.
     */
    public void setCus_items(List<CusItemsBean> cus_items) {
        this.cus_items = cus_items;
    }

    /**
     * One custom entry pairing an external path with an image path. Both read as "" when missing.
     */
    public static class CusItemsBean {
        /**
         * cus_external_path :
         * cus_image_path :
         */

        private String cus_external_path;
        private String cus_image_path;

        public String getCus_external_path() {
            return cus_external_path == null ? "" : cus_external_path;
        }

        public void setCus_external_path(String cus_external_path) {
            this.cus_external_path = cus_external_path == null ? "" : cus_external_path;
        }

        public String getCus_image_path() {
            return cus_image_path == null ? "" : cus_image_path;
        }

        public void setCus_image_path(String cus_image_path) {
            this.cus_image_path = cus_image_path == null ? "" : cus_image_path;
        }
    }


}

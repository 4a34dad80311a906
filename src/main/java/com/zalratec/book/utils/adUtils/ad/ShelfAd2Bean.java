/*
 * Describes a shelf ad slot that can show several custom entries, each with an image, link, title
 * and description, plus two display settings. Values stay as Strings, so callers parse
 * cus_show_type and cus_show_gap_sec themselves. Null handling sits in both the setters and the
 * getters. Setters store a default in place of null, and getters apply the same default to fields
 * never set. The defaults are "1" for cus_show_type, "0" for is_overall_sdk and cus_show_gap_sec,
 * and "" elsewhere.
 */
package com.zalratec.book.utils.adUtils.ad;

import java.util.ArrayList;
import java.util.List;

public class ShelfAd2Bean {

    /**
     * ad_sdk_rule : {}
     * is_overall_sdk : 0
     * tt_ad_id :
     * gdt_ad_id :
     * show_swicth :
     * type :
     * ad_id :
     * cus_show_type : 1
     * cus_show_gap_sec : 0
     * cus_items : []
     */

    private AdSdkBean          ad_sdk_rule;
    private String             is_overall_sdk;
    private String             tt_ad_id;
    private String             gdt_ad_id;
    private String             show_swicth;
    private String             type;
    private String             ad_id;
    /**
     * Defaults differ per field: show type falls back to "1" and the gap in seconds to "0". So a
     * missing show type is never treated as empty.
     */
    private String             cus_show_type;
    private String             cus_show_gap_sec;
    private List<CusItemsBean> cus_items;

    /**
     * Returns the stored rule object as it is, possibly null, since no default is applied.
     */
    public AdSdkBean getAd_sdk_rule() {
        return ad_sdk_rule;
    }

    public void setAd_sdk_rule(AdSdkBean ad_sdk_rule) {
        this.ad_sdk_rule = ad_sdk_rule;
    }

    public String getIs_overall_sdk() {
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

    /**
     * Because null becomes "1", a check for an empty value never matches after null was given.
     * Only an explicit "" reads as empty.
     */
    public String getCus_show_type() {
        return cus_show_type == null ? "1" : cus_show_type;
    }

    public void setCus_show_type(String cus_show_type) {
        this.cus_show_type = cus_show_type == null ? "1" : cus_show_type;
    }

    /**
     * Returns text with "0" as the fallback. No check is made that a stored value is numeric.
     */
    public String getCus_show_gap_sec() {
        return cus_show_gap_sec == null ? "0" : cus_show_gap_sec;
    }

    public void setCus_show_gap_sec(String cus_show_gap_sec) {
        this.cus_show_gap_sec = cus_show_gap_sec == null ? "0" : cus_show_gap_sec;
    }

    /**
     * Builds a new empty ArrayList on each call while the field is null, so changes to that list
     * are lost. A present list is returned as the same reference, so edits to it affect this bean.
     */
    public List<CusItemsBean> getCus_items() {
        return cus_items == null ? new ArrayList<CusItemsBean>() : cus_items;
    }

    /**
     * Keeps the caller's list reference without copying it, and accepts null; the getter masks
     * that null.
     */
    public void setCus_items(List<CusItemsBean> cus_items) {
        this.cus_items = cus_items;
    }

    /**
     * Entry for one custom ad. All four text fields read as "" when absent, so display code gets
     * empty text instead of null.
     */
    public static class CusItemsBean {
        /**
         * cus_image_path :
         * cus_external_path :
         * cus_title :
         * cus_desc :
         */

        private String cus_image_path;
        private String cus_external_path;
        private String cus_title;
        private String cus_desc;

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

        public String getCus_title() {
            return cus_title == null ? "" : cus_title;
        }

        public void setCus_title(String cus_title) {
            this.cus_title = cus_title == null ? "" : cus_title;
        }

        /**
         * Same null-to-empty rule as the title. A description never set reads as "".
         */
        public String getCus_desc() {
            return cus_desc == null ? "" : cus_desc;
        }

        public void setCus_desc(String cus_desc) {
            this.cus_desc = cus_desc == null ? "" : cus_desc;
        }


    }


}

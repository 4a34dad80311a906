/*
 * Holds the app ids read from the ad settings. Every getter turns a missing field into "", so
 * callers can test for an empty string rather than for null.
 */
package com.zalratec.book.utils.adUtils.ad;

/**
 * The ad SDKs' app ids (ad area "广告ID").
 */
public class AdAppIdBean {
    private String csj_app_id;
    private String gdt_app_id;
    private String tt_app_id;
    private String tt_key_setting;

    public String getCsj_app_id() {
        return csj_app_id == null ? "" : csj_app_id;
    }

    public String getGdt_app_id() {
        return gdt_app_id == null ? "" : gdt_app_id;
    }

    public String getTt_app_id() {
        return tt_app_id == null ? "" : tt_app_id;
    }

    public String getTt_key_setting() {
        return tt_key_setting == null ? "" : tt_key_setting;
    }
}

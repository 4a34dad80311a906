/*
 * Holds one full-screen area's settings, used for the splash, the return to the app and the
 * download gate. It carries network slot ids, the ad form, the custom video with its timing, and
 * the showing rule. Each string getter replaces an absent field with "" or a default number text,
 * so callers can compare or parse without null checks. ad_sdk_rule may be null, and only setType
 * writes a field.
 */
package com.zalratec.book.utils.adUtils.ad;

/**
 * A full-screen area's settings (splash, app active again, download gate). cus_* describe the
 * custom video; rule "0" gates every download, otherwise every interval-th new book.
 */
public class SplashAdBean {
    private AdSdkBean ad_sdk_rule;
    private String is_overall_sdk;
    private String show_swicth;
    private String type;
    private String ad_id;
    private String tt_ad_id;
    private String gdt_ad_id;
    private String ad_type;
    private String cus_timeout;
    private String cus_skip_sec;
    private String cus_able_skip;
    private String cus_video_path;
    private String cus_external_path;
    private String start_show_ad_day;
    private String stop_time;
    private String rule;
    private String interval;
    private String tip_txt;
    private String version;

    public AdSdkBean getAd_sdk_rule() {
        return ad_sdk_rule;
    }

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

    public String getAd_type() {
        return ad_type == null ? "" : ad_type;
    }

    /**
     * The custom video's timeout and skip seconds default to "3" when absent, matching the other
     * full-screen beans.
     */
    public String getCus_timeout() {
        return cus_timeout == null ? "3" : cus_timeout;
    }

    public String getCus_skip_sec() {
        return cus_skip_sec == null ? "3" : cus_skip_sec;
    }

    public String getCus_able_skip() {
        return cus_able_skip == null ? "" : cus_able_skip;
    }

    public String getCus_video_path() {
        return cus_video_path == null ? "" : cus_video_path;
    }

    public String getCus_external_path() {
        return cus_external_path == null ? "" : cus_external_path;
    }

    /**
     * start_show_ad_day, stop_time, interval and version default to "0", which parses as a number,
     * while the other strings default to "".
     */
    public String getStart_show_ad_day() {
        return start_show_ad_day == null ? "0" : start_show_ad_day;
    }

    public String getStop_time() {
        return stop_time == null ? "0" : stop_time;
    }

    /**
     * An absent rule reads as "", not "0". For example, rule "1" with interval "3" gates every
     * third new book, while a missing interval reads as "0".
     */
    public String getRule() {
        return rule == null ? "" : rule;
    }

    public String getInterval() {
        return interval == null ? "0" : interval;
    }

    public String getTip_txt() {
        return tip_txt == null ? "" : tip_txt;
    }

    public String getVersion() {
        return version == null ? "0" : version;
    }
}

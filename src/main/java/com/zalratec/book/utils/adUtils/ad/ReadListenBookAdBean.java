/*
 * Holds the listening area's ad settings as nested beans: top-level switches and rule fields, one
 * AdBean per network with its slot ids, a CusBean of custom images and videos, and two rule beans
 * for choosing the next form. String getters replace null with "" or a default, and the list
 * getters create their list on demand. The nested-object getters return null when that part is
 * absent, so callers must check csj, gdt, tt, cus, rule_loop and rule_scale before use. Only
 * setType writes a field.
 */
package com.zalratec.book.utils.adUtils.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * The listening area's settings: per network (csj, gdt, tt) the slot of each form (0
 * interstitial, 1 full-screen video, 2 reward video), custom ads, and the rule that picks the form
 * (rule_type "1" in order by rule_loop, "0" at random by rule_scale; show_rule "0" fixes it to
 * ad_type).
 */
public class ReadListenBookAdBean {
    /**
     * Like the nested beans below, ad_sdk_rule has no default and may be null.
     */
    private AdSdkBean ad_sdk_rule;
    private String is_overall_sdk;
    private String show_swicth;
    private String type;
    private String show_rule;
    private String ad_type;
    private AdBean csj;
    private AdBean gdt;
    private AdBean tt;
    private CusBean cus;
    private String rule_type;
    private RuleLoopBean rule_loop;
    private RuleScaleBean rule_scale;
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

    public String getShow_rule() {
        return show_rule == null ? "" : show_rule;
    }

    /**
     * An absent ad_type reads as "", which matches none of the forms "0", "1" or "2".
     */
    public String getAd_type() {
        return ad_type == null ? "" : ad_type;
    }

    /**
     * Each network getter returns null, not an empty AdBean, when that network is absent from the
     * settings.
     */
    public AdBean getCsj() {
        return csj;
    }

    public AdBean getGdt() {
        return gdt;
    }

    public AdBean getTt() {
        return tt;
    }

    public CusBean getCus() {
        return cus;
    }

    /**
     * An absent rule_type reads as "", which is neither "1" nor "0", so it selects neither
     * rule_loop nor rule_scale.
     */
    public String getRule_type() {
        return rule_type == null ? "" : rule_type;
    }

    public RuleLoopBean getRule_loop() {
        return rule_loop;
    }

    public RuleScaleBean getRule_scale() {
        return rule_scale;
    }

    /**
     * version is the only top-level field here that defaults to "0", so it can be parsed as a
     * number without a guard.
     */
    public String getVersion() {
        return version == null ? "0" : version;
    }

    /** One network's slot ids per form: interstitial, full-screen video, reward video. */
    public static class AdBean {
        private String insert;
        private String fullscreen;
        private String excitation;

        /**
         * Each slot getter returns "" when the id is missing, so one isEmpty check covers both a
         * missing and a blank id.
         */
        public String getInsert() {
            return insert == null ? "" : insert;
        }

        public String getFullscreen() {
            return fullscreen == null ? "" : fullscreen;
        }

        public String getExcitation() {
            return excitation == null ? "" : excitation;
        }
    }

    /** Custom ads: pictures and videos (cus_path) with their links. */
    public static class CusBean {
        private List<CusItemBean> images;
        private List<CusItemBean> video;
        private String cus_skip_sec;
        private String cus_timeout;
        private String cus_able_skip;

        /**
         * images and video are created on first read and kept, so an absent list acts as empty and
         * items added to it persist.
         */
        public List<CusItemBean> getImages() {
            if (images == null) images = new ArrayList<>();
            return images;
        }

        public List<CusItemBean> getVideo() {
            if (video == null) video = new ArrayList<>();
            return video;
        }

        /**
         * cus_skip_sec and cus_timeout fall back to "3" when absent, the same default the
         * page-turn and splash beans use.
         */
        public String getCus_skip_sec() {
            return cus_skip_sec == null ? "3" : cus_skip_sec;
        }

        public String getCus_timeout() {
            return cus_timeout == null ? "3" : cus_timeout;
        }

        public String getCus_able_skip() {
            return cus_able_skip == null ? "" : cus_able_skip;
        }

        public static class CusItemBean {
            private String cus_path;
            private String cus_external_path;

            public String getCus_path() {
                return cus_path == null ? "" : cus_path;
            }

            public String getCus_external_path() {
                return cus_external_path == null ? "" : cus_external_path;
            }
        }
    }

    /** Order rule: how many ads of the first, second and remaining form come in turn. */
    public static class RuleLoopBean {
        private String first_type;
        private String second_type;
        private String first_ad_num;
        private String second_ad_num;
        private String three_ad_num;

        /**
         * All RuleLoopBean getters return "" when a field is absent, so parsing a count directly
         * would throw; callers must guard against empty text. For example, first_ad_num "2",
         * second_ad_num "1" and three_ad_num "3" give 2 of first_type, then 1 of second_type, then
         * 3 of the remaining form in each turn.
         */
        public String getFirst_type() {
            return first_type == null ? "" : first_type;
        }

        public String getSecond_type() {
            return second_type == null ? "" : second_type;
        }

        public String getFirst_ad_num() {
            return first_ad_num == null ? "" : first_ad_num;
        }

        public String getSecond_ad_num() {
            return second_ad_num == null ? "" : second_ad_num;
        }

        public String getThree_ad_num() {
            return three_ad_num == null ? "" : three_ad_num;
        }
    }

    /** Random rule: of total ads, each form's share. */
    public static class RuleScaleBean {
        private String total;
        private String fullScreen;
        private String excitation;
        private String insert;

        /**
         * Like the loop counts, these fields default to "", not "0". For example, total "10",
         * fullScreen "5", excitation "3" and insert "2" give each form that many of every ten ads.
         */
        public String getTotal() {
            return total == null ? "" : total;
        }

        public String getFullScreen() {
            return fullScreen == null ? "" : fullScreen;
        }

        public String getExcitation() {
            return excitation == null ? "" : excitation;
        }

        public String getInsert() {
            return insert == null ? "" : insert;
        }
    }
}

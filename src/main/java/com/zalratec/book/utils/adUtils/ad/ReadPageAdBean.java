/*
 * Holds the page-turn ad settings: slot ids per network for the full-screen and reward forms,
 * custom video items with skip and timeout values, and a RuleBean. The RuleBean nests the timing
 * rule, the repeat order and a ConflictRuleBean with its own delay RuleBeanX. String getters
 * return "" or a default number text when a field is absent, and cus_items is created on first
 * read. The rule objects come back null when absent. Only setType writes a field.
 */
package com.zalratec.book.utils.adUtils.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * The page-turn full-screen ad's settings: the networks' ids (full-screen and reward), custom
 * videos, and the rule of when to show.
 */
public class ReadPageAdBean {
    private AdSdkBean ad_sdk_rule;
    private String is_overall_sdk;
    private String show_swicth;
    private String type;
    private String ad_id;
    private String tt_ad_id;
    private String gdt_ad_id;
    /**
     * The three excitation ids are the reward-form slots, parallel to ad_id, gdt_ad_id and
     * tt_ad_id for the full-screen form.
     */
    private String excitation_ad_id;
    private String gdt_excitation_ad_id;
    private String tt_excitation_ad_id;
    private List<CusItemsBean> cus_items;
    private String cus_skip_sec;
    private String cus_time_out;
    private String cus_able_skip;
    private RuleBean rule;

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

    public String getExcitation_ad_id() {
        return excitation_ad_id == null ? "" : excitation_ad_id;
    }

    public String getGdt_excitation_ad_id() {
        return gdt_excitation_ad_id == null ? "" : gdt_excitation_ad_id;
    }

    public String getTt_excitation_ad_id() {
        return tt_excitation_ad_id == null ? "" : tt_excitation_ad_id;
    }

    /**
     * Created and stored on first read; an empty list means there are no custom videos.
     */
    public List<CusItemsBean> getCus_items() {
        if (cus_items == null) cus_items = new ArrayList<>();
        return cus_items;
    }

    /**
     * Skip seconds and timeout default to "3" when absent. The timeout field here is named
     * cus_time_out, while the splash and listening beans use cus_timeout, so the JSON keys differ.
     */
    public String getCus_skip_sec() {
        return cus_skip_sec == null ? "3" : cus_skip_sec;
    }

    public String getCus_time_out() {
        return cus_time_out == null ? "3" : cus_time_out;
    }

    public String getCus_able_skip() {
        return cus_able_skip == null ? "" : cus_able_skip;
    }

    /**
     * Returns null when the settings carry no rule, so callers must check it before reading any
     * timing.
     */
    public RuleBean getRule() {
        return rule;
    }

    public static class CusItemsBean {
        private String cus_video_path;
        private String cus_external_path;

        public String getCus_video_path() {
            return cus_video_path == null ? "" : cus_video_path;
        }

        public String getCus_external_path() {
            return cus_external_path == null ? "" : cus_external_path;
        }
    }

    /**
     * When page ads show: not before show_after_days days; the first after first_page pages or
     * first_period_minute minutes; then repeats, each after again_page pages (again_type "1") or
     * again_period_minute minutes (again_type "2"). A *_time_type of "1" counts minutes of reading,
     * "2" minutes on the clock (since reading first began, or since the last page ad). Each round
     * of again_times repeats takes its types in order by again_rule_loop (again_rule_type "1"), else
     * in the share again_rule_scale.
     */
    public static class RuleBean {
        private String dialog_type;
        private String show_after_days;
        private String version;
        private String version_days;
        private String first_page;
        private String first_period_minute;
        private String first_time_type;
        private String again_type;
        private String again_page;
        private String again_period_minute;
        private String again_time_type;
        private String again_times;
        private String again_rule_type;
        private AgainRuleLoopBean again_rule_loop;
        private String again_rule_scale;
        private ConflictRuleBean conflict_rule;

        /**
         * Most RuleBean defaults still parse as numbers: counts and minutes default to "0", the
         * time types and again_type default to "1", and again_rule_type defaults to "1" (the loop
         * order).
         */
        public String getDialog_type() {
            return dialog_type == null ? "0" : dialog_type;
        }

        /**
         * show_after_days is the only timing field that returns "" when absent, so parsing it as a
         * number needs a guard.
         */
        public String getShow_after_days() {
            return show_after_days == null ? "" : show_after_days;
        }

        public String getVersion() {
            return version == null ? "0" : version;
        }

        public String getVersion_days() {
            return version_days == null ? "0" : version_days;
        }

        /**
         * For example, first_page "20", first_period_minute "10" and first_time_type "1" let the
         * first page ad come after 20 pages or after 10 minutes of reading.
         */
        public String getFirst_page() {
            return first_page == null ? "0" : first_page;
        }

        public String getFirst_period_minute() {
            return first_period_minute == null ? "0" : first_period_minute;
        }

        public String getFirst_time_type() {
            return first_time_type == null ? "1" : first_time_type;
        }

        /**
         * An absent again_type reads as "1", so repeats are counted in pages; if again_page is
         * also absent, the page gap is "0".
         */
        public String getAgain_type() {
            return again_type == null ? "1" : again_type;
        }

        public String getAgain_page() {
            return again_page == null ? "0" : again_page;
        }

        public String getAgain_period_minute() {
            return again_period_minute == null ? "0" : again_period_minute;
        }

        public String getAgain_time_type() {
            return again_time_type == null ? "1" : again_time_type;
        }

        /**
         * again_times sets how many repeats make up one round; since again_rule_type defaults to
         * "1", each round follows again_rule_loop unless the settings say otherwise.
         */
        public String getAgain_times() {
            return again_times == null ? "0" : again_times;
        }

        public String getAgain_rule_type() {
            return again_rule_type == null ? "1" : again_rule_type;
        }

        /**
         * Returns null when absent, even though the default again_rule_type "1" selects the loop,
         * so callers that rely on the default must check for null.
         */
        public AgainRuleLoopBean getAgain_rule_loop() {
            return again_rule_loop;
        }

        /**
         * again_rule_scale is plain text, not a bean, and defaults to "0".
         */
        public String getAgain_rule_scale() {
            return again_rule_scale == null ? "0" : again_rule_scale;
        }

        /**
         * Returns null when the settings carry no conflict rule.
         */
        public ConflictRuleBean getConflict_rule() {
            return conflict_rule;
        }

        /** Repeat ads in order: first_ad_num of ad_type, then second_ad_num of the other type. */
        public static class AgainRuleLoopBean {
            private String ad_type;
            private String first_ad_num;
            private String second_ad_num;

            /**
             * All three getters return "" when absent. For example, ad_type "1" with first_ad_num
             * "2" and second_ad_num "1" gives two ads of type "1", then one of the other type, in
             * each round.
             */
            public String getAd_type() {
                return ad_type == null ? "" : ad_type;
            }

            public String getFirst_ad_num() {
                return first_ad_num == null ? "" : first_ad_num;
            }

            public String getSecond_ad_num() {
                return second_ad_num == null ? "" : second_ad_num;
            }
        }

        /**
         * When a page ad falls within conflict_time minutes of a splash ad: type "1" delays the page
         * ad by its rule, type "2" leaves out the splash ad.
         */
        public static class ConflictRuleBean {
            private String conflict_time;
            private String type;
            private RuleBeanX rule;

            /**
             * conflict_time defaults to "0" minutes and type to "0", which is neither "1" nor "2",
             * so an absent rule takes neither action.
             */
            public String getConflict_time() {
                return conflict_time == null ? "0" : conflict_time;
            }

            public String getType() {
                return type == null ? "0" : type;
            }

            /**
             * Returns null when absent, although type "1" needs this delay rule to know how far to
             * push the page ad.
             */
            public RuleBeanX getRule() {
                return rule;
            }

            /** The delay: type "1" delay_time minutes, "2" delay_page pages. */
            public static class RuleBeanX {
                private String type;
                private String delay_time;
                private String delay_page;

                /**
                 * The delay type defaults to "1" (minutes). For example, type "2" with delay_page
                 * "3" delays the page ad by three pages.
                 */
                public String getType() {
                    return type == null ? "1" : type;
                }

                public String getDelay_time() {
                    return delay_time == null ? "0" : delay_time;
                }

                public String getDelay_page() {
                    return delay_page == null ? "0" : delay_page;
                }
            }
        }
    }
}

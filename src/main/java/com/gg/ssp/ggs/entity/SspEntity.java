package com.gg.ssp.ggs.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * The ad server's answer to one ad request (JSON, read with Gson): code 0 is success, and bids
 * holds the ads offered for the slot, best first.
 */
public class SspEntity {
    private int code;
    private String message;
    private List<BidsBean> bids;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public List<BidsBean> getBids() {
        return bids;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    /**
     * One ad. source "sdk" hands the slot to an outside SDK named by alliance (prefix "2" 广点通,
     * "3" 穿山甲); any other source is drawn by this SDK from its native part. styleid tells the
     * form: "7" rect picture, "17" rect video, "12" / "13" full-screen video (portrait /
     * landscape); other ids are pictures.
     */
    public static class BidsBean {
        private String id;
        private String adid;
        private String source;
        private String alliance;
        private boolean defaultad;
        private String styleid;
        @SerializedName("native")
        private NativeBean nativeX;

        public String getId() {
            return id == null ? "" : id;
        }

        public String getAdid() {
            return adid == null ? "" : adid;
        }

        public String getSource() {
            return source == null ? "" : source;
        }

        public String getAlliance() {
            return alliance == null ? "" : alliance;
        }

        public boolean isDefaultad() {
            return defaultad;
        }

        public String getStyleid() {
            return styleid;
        }

        public NativeBean getNativeX() {
            return nativeX;
        }

        /**
         * What the ad shows (assets), where a tap leads (link), and the URLs reported on display
         * (imptrackers), on a tap (clicktrackers) and on each video event (videotrackers, keyed
         * by event name such as "video_start" or "video_over_play").
         */
        public static class NativeBean {
            private List<AssetsBean> assets;
            private String link;
            private List<String> imptrackers;
            private List<String> clicktrackers;
            private Map<String, List<String>> videotrackers;

            public List<AssetsBean> getAssets() {
                return assets;
            }

            public String getLink() {
                return link == null ? "" : link;
            }

            public List<String> getImptrackers() {
                return imptrackers;
            }

            public List<String> getClicktrackers() {
                return clicktrackers;
            }

            public Map<String, List<String>> getVideotrackers() {
                return videotrackers;
            }

            /**
             * One part of the ad: type "image" (main picture), "icon", "title" and "desc" (text)
             * or "video" (url, duration in seconds, w and h in pixels).
             */
            public static class AssetsBean {
                private String type;
                private String url;
                private String text;
                private int w;
                private int h;
                private int duration;

                public String getType() {
                    return type == null ? "" : type;
                }

                public String getUrl() {
                    return url == null ? "" : url;
                }

                public String getText() {
                    return text == null ? "" : text;
                }

                public int getW() {
                    return w;
                }

                public int getH() {
                    return h;
                }

                public int getDuration() {
                    return duration;
                }
            }
        }
    }
}

/*
 * Holds the configuration object returned by the server as a tree of plain mutable objects.
 * ApiBean has a type, a yuyinbao string and a SystemBean. SystemBean holds host strings, switches,
 * numeric limits stored as text, a nested ApiDataBean of endpoint addresses, a WeixinShareBean, a
 * BaiduGzBean, and lists of AppBookRoomBean and ClassifyBean entries. Most string and list getters
 * substitute a default for null, so callers can read them without null checks. The numeric getters
 * parse their text on each call and fall back to a fixed value when parsing fails. No call order
 * is required, though getClearDay, getChapterMax and getChapterMin write their default into the
 * field when it is null.
 */
package com.zalratec.book.bean;

import com.zalratec.book.base.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * @Summary: 服务器返回接口地址
 */

@SuppressWarnings("all")
public class ApiBean {

    /**
     * Both the getter and the setter map null to "", so getType never returns null once this
     * object exists.
     */
    private String type;
    /**
     * Returned as stored, so getSystem can be null if the server sent no such object; check it
     * before reaching hosts or url_list.
     */
    private SystemBean system;
    /**
     * Same null-to-"" rule as type, applied on both read and write.
     */
    private String yuyinbao;


    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type == null ? "" : type;
    }

    public SystemBean getSystem() {
        return system;
    }

    public void setSystem(SystemBean system) {
        this.system = system;
    }

    public String getYuyinbao() {
        return yuyinbao == null ? "" : yuyinbao;
    }

    public void setYuyinbao(String yuyinbao) {
        this.yuyinbao = yuyinbao == null ? "" : yuyinbao;
    }

    /**
     * 图书接口
     */

    public static class SystemBean {
        private String comments_switch;
        private String notice;
        private String refresh_time;
        private String version_name;
        private String version;
        private String file_host;
        private String txt_host;
        private String download_host;
        private String avatar_host;
        private String offline_yuyinbao;
        /**
         * Chapter length limits are kept as raw text and converted to long only when getChapterMax
         * or getChapterMin is called, so a bad value surfaces as the default rather than as an
         * error at set time.
         */
        private String txt_content_len_max;
        private String txt_content_len_min;
        private String log_switch;
        private String encry_type;
        /**
         * Parsed by getClearDay; both that getter and setClearDay use "1" when the field is null.
         */
        private String clear_day;
        private ApiDataBean url_list;
        private WeixinShareBean weixin_share;
        private BaiduGzBean offlinepackage;
        /**
         * These lists and those below have plain setters that store null as is; their getters hide
         * that by returning an empty list.
         */
        private List<List<String>> reserve;
        private List<List<String>> txt_host_list;
        private List<AppBookRoomBean> app_book_room;
        private List<ClassifyBean> classify; //书籍类型


        /**
         * Parses clear_day into a long and falls back to 1 on any parse failure. For example, "7"
         * gives 7, "abc" or "" gives 1, and "-2" gives -2, because no range check is made.
         */
        public long getClearDay() {
            // The getter itself repairs a null field, so after the first read clear_day holds "1"
            // instead of null.
            if (clear_day == null) {
                clear_day = "1";
            }

            long clearDay = 1;
            try {
                clearDay = Long.parseLong(clear_day);
            } catch (Exception ignore) {
            }
            return clearDay;
        }

        public void setClearDay(String clearDay) {
            this.clear_day = clearDay == null ? "1" : clearDay;
        }


        /**
         * Parses txt_content_len_max and falls back to 10000. For example, "20000" gives 20000,
         * while "0", "-5", "x" and null all give 10000.
         */
        public long getChapterMax() {
            if (txt_content_len_max == null) {
                txt_content_len_max = "10000";
            }
            long chapterMax = 10000;
            try {
                long longChapterMax = Long.parseLong(txt_content_len_max);
                // Only a strictly positive parsed value replaces the default, so zero or negative
                // limits from the server are ignored.
                chapterMax = longChapterMax > 0 ? longChapterMax : chapterMax;
            } catch (Exception ignore) {
            }
            return chapterMax;
        }

        public void setChapterMax(String chapterMax) {
            this.txt_content_len_max = chapterMax == null ? "10000" : chapterMax;
        }


        /**
         * Parses txt_content_len_min with a fallback of 300 for null or unparsable text, but keeps
         * any parsed number. For example, "0" gives 0 and "-1" gives -1, unlike getChapterMax.
         */
        public long getChapterMin() {
            if (txt_content_len_min == null) {
                txt_content_len_min = "300";
            }
            long chapterMin = 300;
            try {
                chapterMin = Long.parseLong(txt_content_len_min);
            } catch (Exception ignore) {
            }
            return chapterMin;
        }

        public void setChapterMin(String chapterMin) {
            this.txt_content_len_min = chapterMin == null ? "300" : chapterMin;
        }

        /**
         * Unlike the other host fields, a null avatar_host falls back to Constant.Base_AVATAR_URL,
         * and the setter stores that same constant for null.
         */
        public String getAvatar_host() {
            return avatar_host == null ? Constant.Base_AVATAR_URL : avatar_host;
        }

        public void setAvatar_host(String avatar_host) {
            this.avatar_host = avatar_host == null ? Constant.Base_AVATAR_URL : avatar_host;
        }

        public BaiduGzBean getOfflinepackage() {
            return offlinepackage;
        }

        /**
         * Stored and returned as is, so getOfflinepackage can be null; BaiduGzBean's own getters
         * supply defaults only once an instance exists.
         */
        public void setOfflinepackage(BaiduGzBean offlinepackage) {
            this.offlinepackage = offlinepackage;
        }

        /**
         * log_switch and encry_type default to "0" on both read and write, not to "".
         */
        public String getLog_switch() {
            return log_switch == null ? "0" : log_switch;
        }

        public void setLog_switch(String log_switch) {
            this.log_switch = log_switch == null ? "0" : log_switch;
        }


        public String getEncry_type() {
            return encry_type == null ? "0" : encry_type;
        }

        public void setEncry_type(String encry_type) {
            this.encry_type = encry_type == null ? "0" : encry_type;
        }


        /**
         * When the field is null, each call returns a new empty list that is not kept, so items
         * added to it are lost. When the field is set, the stored list itself is returned, so
         * edits change this bean.
         */
        public List<List<String>> getTxt_host_list() {
            return txt_host_list == null ? new ArrayList<List<String>>() : txt_host_list;
        }

        public void setTxt_host_list(List<List<String>> txt_host_list) {
            this.txt_host_list = txt_host_list;
        }


        public String getOffline_yuyinbao() {

            return offline_yuyinbao == null ? "" : offline_yuyinbao;
        }

        public void setOffline_yuyinbao(String offline_yuyinbao) {
            this.offline_yuyinbao = offline_yuyinbao == null ? "" : offline_yuyinbao;
        }

        public String getDownload_host() {
            return download_host == null ? "" : download_host;
        }

        public void setDownload_host(String download_host) {
            this.download_host = download_host == null ? "" : download_host;
        }

        public String getTxt_host() {
            return txt_host == null ? "" : txt_host;
        }

        public void setTxt_host(String txt_host) {
            this.txt_host = txt_host == null ? "" : txt_host;
        }

        public String getFile_host() {
            return file_host == null ? "" : file_host;
        }

        public void setFile_host(String file_host) {
            this.file_host = file_host == null ? "" : file_host;
        }

        public String getVersion() {
            return version == null ? "" : version;
        }

        public void setVersion(String version) {
            this.version = version == null ? "" : version;
        }

        public String getVersion_name() {
            return version_name == null ? "" : version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name == null ? "" : version_name;
        }

        /**
         * Defaults to "0" rather than "", so code that parses it as a number gets a valid value.
         */
        public String getRefresh_time() {
            return refresh_time == null ? "0" : refresh_time;
        }

        public void setRefresh_time(String refresh_time) {
            this.refresh_time = refresh_time == null ? "0" : refresh_time;
        }

        public String getComments_switch() {
            return comments_switch == null ? "" : comments_switch;
        }

        public void setComments_switch(String comments_switch) {
            this.comments_switch = comments_switch == null ? "" : comments_switch;
        }

        public String getNotice() {
            return notice == null ? "" : notice;
        }

        public void setNotice(String notice) {
            this.notice = notice == null ? "" : notice;
        }

        /**
         * No default is applied, so this may return null.
         */
        public WeixinShareBean getWeixin_share() {
            return weixin_share;
        }

        public void setWeixin_share(WeixinShareBean weixin_share) {
            this.weixin_share = weixin_share;
        }

        /**
         * Uses the same fresh-empty-list-on-null rule as getTxt_host_list.
         */
        public List<List<String>> getReserve() {
            return reserve == null ? new ArrayList<List<String>>() : reserve;
        }

        public void setReserve(List<List<String>> reserve) {
            this.reserve = reserve;
        }

        public ApiDataBean getUrl_list() {
            return url_list;
        }

        public void setUrl_list(ApiDataBean url_list) {
            this.url_list = url_list;
        }

        /**
         * Uses the same fresh-empty-list-on-null rule, and a set list is returned by reference.
         */
        public List<AppBookRoomBean> getApp_book_room() {
            return app_book_room == null ? new ArrayList<AppBookRoomBean>() : app_book_room;
        }

        public void setApp_book_room(List<AppBookRoomBean> app_book_room) {
            this.app_book_room = app_book_room;
        }


        /**
         * An unset classify reads as a new empty list on each call, so iterating callers need no
         * null check.
         */
        public List<ClassifyBean> getClassify() {
            return classify == null ? new ArrayList<ClassifyBean>() : classify;
        }

        public void setClassify(List<ClassifyBean> classify) {
            this.classify = classify;
        }


        /**
         * 书籍分类
         */

        public static class ClassifyBean {
            /**
             * type has no default and may be null, while getData returns a new empty list when
             * data is null.
             */
            private TypeBean type;
            private List<DataBean> data;

            public TypeBean getType() {
                return type;
            }

            public void setType(TypeBean type) {
                this.type = type;
            }

            public List<DataBean> getData() {
                return data == null ? new ArrayList<DataBean>() : data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }


            /**
             * isSelected starts false and changes only through setSelected; id reads 0 if never
             * set, and name never reads null.
             */
            public static class TypeBean {

                private int id;
                private String name;
                private boolean isSelected = false;

                public boolean isSelected() {
                    return isSelected;
                }

                public void setSelected(boolean selected) {
                    isSelected = selected;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getName() {

                    return name == null ? "" : name;
                }

                public void setName(String name) {
                    this.name = name == null ? "" : name;
                }
            }


            /**
             * Has the same shape and defaults as TypeBean: id 0 when unset, name never null, and
             * isSelected false until set.
             */
            public static class DataBean {

                private int id;
                private String name;
                private boolean isSelected = false;

                public boolean isSelected() {
                    return isSelected;
                }

                public void setSelected(boolean selected) {
                    isSelected = selected;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getName() {

                    return name == null ? "" : name;
                }

                public void setName(String name) {
                    this.name = name == null ? "" : name;
                }
            }

        }


        /**
         * app推荐
         */

        public static class AppBookRoomBean {


            /**
             * data_type_name maps null to "" on both read and write, while id keeps the int
             * default 0 when never assigned.
             */
            private String data_type_name;
            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getData_type_name() {
                return data_type_name == null ? "" : data_type_name;
            }

            public void setData_type_name(String data_type_name) {
                this.data_type_name = data_type_name == null ? "" : data_type_name;
            }
        }


        /**
         * 分享朋友圈
         */
        public static class WeixinShareBean {

            /**
             * Unlike the other nested beans, both fields here have no null handling, so their
             * getters can return null.
             */
            private String weixin_url;

            private String weixin_appid;


            public String getWeixin_url() {
                return weixin_url;
            }

            public void setWeixin_url(String weixin_url) {
                this.weixin_url = weixin_url;
            }

            public String getWeixin_appid() {
                return weixin_appid;
            }

            public void setWeixin_appid(String weixin_appid) {
                this.weixin_appid = weixin_appid;
            }


        }


    }


}

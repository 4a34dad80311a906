/*
 * Holds the table of server endpoint addresses that the configuration response carries under
 * SystemBean.url_list. Each field starts null. Most getters then fall back to a matching Constant
 * value, and a smaller set falls back to "". Every setter except setApi_close_account and
 * setRefresh_time stores "" for null, and "" is not null, so a value passed through a setter is
 * never replaced by the Constant default. Callers read one address per getter; there is no shared
 * state or call order beyond the individual fields.
 */
package com.zalratec.book.bean;

import com.zalratec.book.base.Constant;

/**
 * @Summary: 接口地址
 */


@SuppressWarnings("all")
public class ApiDataBean {


    /**
     * All fields start null, and the getters treat that as "use the built-in default". A setter
     * given null stores "", which the getters treat as a real value.
     */
    private String comments_receive_index;
    private String comments_receive_comments_list;
    private String api_updatelist_list;
    private String api_systemoption_version;
    private String api_systemoption_topped;
    private String api_systemoption_recommend;
    private String api_systemoption_book_type;
    private String api_systemoption_book_search;
    private String api_systemoption_book_city;

    private String api_message_newmessage;
    private String api_message_gettitle;
    private String api_message_gettitlelist;
    private String api_yuyinbao_getbaiduyuyinios;
    private String api_error_action_chapterInfo;
    private String api_error_action_chapterCatalog;
    private String api_error_action_book;

    private String api_message_delreply;
    private String api_feedback_receive;
    private String api_yuyinbao_getbaiduyuyin;
    private String api_dynamic_info;
    private String api_message_replymessage;
    private String api_message_getmessage;
    private String api_message_gethistorymessage;

    private String api_user_api_editUserPassToOld;
    /**
     * A refresh_time sits among the addresses; it defaults to "0" on both read and write, like
     * SystemBean.refresh_time.
     */
    private String refresh_time;
    private String api_user_api_editavatar;
    private String api_book_api_hot;
    private String api_book_api_search_num;
    private String api_search_book_search;
    private String api_shelf_api_refreshShelf;
    private String api_shelf_api_syncShelf;
    private String api_shelf_api_bookshelfdownload;
    private String api_shelf_api_removeShelf;
    private String api_shelf_api_addShelf;
    private String api_user_api_login;
    private String api_user_api_register;
    private String api_close_account;


    /**
     * This is the only address whose setter substitutes the Constant too, so null arriving by
     * either path reads back as Constant.api_close_account.
     */
    public String getApi_close_account() {
        return api_close_account == null ? Constant.api_close_account : api_close_account;
    }

    public void setApi_close_account(String api_close_account) {
        this.api_close_account = api_close_account == null ? Constant.api_close_account : api_close_account;
    }

    public String getRefresh_time() {
        return refresh_time == null ? "0" : refresh_time;
    }

    public void setRefresh_time(String refresh_time) {
        this.refresh_time = refresh_time == null ? "0" : refresh_time;
    }

    /**
     * The three cases are: never assigned gives Constant.EditAvatar;
     * setApi_user_api_editavatar(null) stores "", and this returns ""; any non-null text is
     * returned as given.
     */
    public String getApi_user_api_editavatar() {

        return api_user_api_editavatar == null ? Constant.EditAvatar : api_user_api_editavatar;
    }

    /**
     * Storing "" for null disables the Constant fallback in the getter, because the getter checks
     * only for null.
     */
    public void setApi_user_api_editavatar(String api_user_api_editavatar) {
        this.api_user_api_editavatar = api_user_api_editavatar == null ? "" : api_user_api_editavatar;
    }

    /**
     * Follows the editavatar rule: Constant.User_Register only while the field was never assigned,
     * and "" after a null set.
     */
    public String getApi_user_api_register() {
        return api_user_api_register == null ? Constant.User_Register : api_user_api_register;
    }

    public void setApi_user_api_register(String api_user_api_register) {
        this.api_user_api_register = api_user_api_register == null ? "" : api_user_api_register;
    }

    /**
     * Falls back to Constant.User_Login only while the field is still null.
     */
    public String getApi_user_api_login() {
        return api_user_api_login == null ? Constant.User_Login : api_user_api_login;
    }

    public void setApi_user_api_login(String api_user_api_login) {
        this.api_user_api_login = api_user_api_login == null ? "" : api_user_api_login;
    }


    /**
     * The four shelf getters here and getApi_shelf_api_bookshelfdownload each fall back to their
     * own Constant entry on null.
     */
    public String getApi_shelf_api_addShelf() {
        return api_shelf_api_addShelf == null ? Constant.Add_BookShelf : api_shelf_api_addShelf;
    }

    public void setApi_shelf_api_addShelf(String api_shelf_api_addShelf) {
        this.api_shelf_api_addShelf = api_shelf_api_addShelf == null ? "" : api_shelf_api_addShelf;
    }

    /**
     * Falls back to Constant.Delete_BookShelf while unset; a null passed to the setter becomes ""
     * and is returned as "".
     */
    public String getApi_shelf_api_removeShelf() {

        return api_shelf_api_removeShelf == null ? Constant.Delete_BookShelf : api_shelf_api_removeShelf;
    }

    public void setApi_shelf_api_removeShelf(String api_shelf_api_removeShelf) {
        this.api_shelf_api_removeShelf = api_shelf_api_removeShelf == null ? "" : api_shelf_api_removeShelf;
    }

    public String getApi_shelf_api_syncShelf() {
        return api_shelf_api_syncShelf == null ? Constant.Sync_BookShelf : api_shelf_api_syncShelf;
    }

    public void setApi_shelf_api_syncShelf(String api_shelf_api_syncShelf) {
        this.api_shelf_api_syncShelf = api_shelf_api_syncShelf == null ? "" : api_shelf_api_syncShelf;
    }

    /**
     * Falls back to Constant.BookShelf_Refresh only when the field is null.
     */
    public String getApi_shelf_api_refreshShelf() {
        return api_shelf_api_refreshShelf == null ? Constant.BookShelf_Refresh : api_shelf_api_refreshShelf;
    }

    public void setApi_shelf_api_refreshShelf(String api_shelf_api_refreshShelf) {
        this.api_shelf_api_refreshShelf = api_shelf_api_refreshShelf == null ? "" : api_shelf_api_refreshShelf;
    }

    /**
     * Falls back to Constant.Novel_Search while unset.
     */
    public String getApi_search_book_search() {
        return api_search_book_search == null ? Constant.Novel_Search : api_search_book_search;
    }

    public void setApi_search_book_search(String api_search_book_search) {
        this.api_search_book_search = api_search_book_search == null ? "" : api_search_book_search;
    }

    /**
     * Falls back to Constant.BookSearch_num while unset; an empty string from the server is kept
     * and returned.
     */
    public String getApi_book_api_search_num() {
        return api_book_api_search_num == null ? Constant.BookSearch_num : api_book_api_search_num;
    }

    public void setApi_book_api_search_num(String api_book_api_search_num) {
        this.api_book_api_search_num = api_book_api_search_num == null ? "" : api_book_api_search_num;
    }

    /**
     * Falls back to Constant.BookHot only for null.
     */
    public String getApi_book_api_hot() {
        return api_book_api_hot == null ? Constant.BookHot : api_book_api_hot;
    }

    public void setApi_book_api_hot(String api_book_api_hot) {
        this.api_book_api_hot = api_book_api_hot == null ? "" : api_book_api_hot;
    }


    /**
     * Falls back to Constant.EditUserPassToOld while the field was never assigned.
     */
    public String getApi_user_api_editUserPassToOld() {
        return api_user_api_editUserPassToOld == null ? Constant.EditUserPassToOld : api_user_api_editUserPassToOld;
    }

    public void setApi_user_api_editUserPassToOld(String api_user_api_editUserPassToOld) {
        this.api_user_api_editUserPassToOld = api_user_api_editUserPassToOld == null ? "" : api_user_api_editUserPassToOld;
    }

    /**
     * The message getters from here through getApi_message_delreply fall back to a Constant.
     * getApi_message_gettitlelist, getApi_message_gettitle and getApi_message_newmessage further
     * down fall back only to "".
     */
    public String getApi_message_gethistorymessage() {
        return api_message_gethistorymessage == null ? Constant.GETFeedbackHistoryList : api_message_gethistorymessage;
    }

    public void setApi_message_gethistorymessage(String api_message_gethistorymessage) {
        this.api_message_gethistorymessage = api_message_gethistorymessage == null ? "" : api_message_gethistorymessage;
    }

    /**
     * Falls back to Constant.GETNewMessage on null; api_message_newmessage is a separate field
     * with a "" default.
     */
    public String getApi_message_getmessage() {
        return api_message_getmessage == null ? Constant.GETNewMessage : api_message_getmessage;
    }

    public void setApi_message_getmessage(String api_message_getmessage) {
        this.api_message_getmessage = api_message_getmessage == null ? "" : api_message_getmessage;
    }

    /**
     * Falls back to Constant.GETReplyMessage while unset.
     */
    public String getApi_message_replymessage() {
        return api_message_replymessage == null ? Constant.GETReplyMessage : api_message_replymessage;
    }

    public void setApi_message_replymessage(String api_message_replymessage) {
        this.api_message_replymessage = api_message_replymessage == null ? "" : api_message_replymessage;
    }

    /**
     * Falls back to Constant.GETDYnamic while unset.
     */
    public String getApi_dynamic_info() {
        return api_dynamic_info == null ? Constant.GETDYnamic : api_dynamic_info;
    }

    public void setApi_dynamic_info(String api_dynamic_info) {
        this.api_dynamic_info = api_dynamic_info == null ? "" : api_dynamic_info;
    }

    /**
     * The three error_action getters have no Constant fallback, so an unset or null value reads as
     * "". Code using them should treat an empty result as "no address".
     */
    public String getApi_error_action_book() {
        return api_error_action_book == null ? "" : api_error_action_book;
    }

    public void setApi_error_action_book(String api_error_action_book) {
        this.api_error_action_book = api_error_action_book == null ? "" : api_error_action_book;
    }

    public String getApi_error_action_chapterCatalog() {
        return api_error_action_chapterCatalog == null ? "" : api_error_action_chapterCatalog;
    }

    public void setApi_error_action_chapterCatalog(String api_error_action_chapterCatalog) {
        this.api_error_action_chapterCatalog = api_error_action_chapterCatalog == null ? "" : api_error_action_chapterCatalog;
    }

    /**
     * Same "" default as the other error_action getters; the getter and setter agree, so null
     * never leaks out.
     */
    public String getApi_error_action_chapterInfo() {
        return api_error_action_chapterInfo == null ? "" : api_error_action_chapterInfo;
    }

    public void setApi_error_action_chapterInfo(String api_error_action_chapterInfo) {
        this.api_error_action_chapterInfo = api_error_action_chapterInfo == null ? "" : api_error_action_chapterInfo;
    }


    /**
     * Defaults to "", while the similarly named getApi_yuyinbao_getbaiduyuyin below falls back to
     * Constant.GETBaiduYuYin.
     */
    public String getApi_yuyinbao_getbaiduyuyinios() {
        return api_yuyinbao_getbaiduyuyinios == null ? "" : api_yuyinbao_getbaiduyuyinios;
    }

    public void setApi_yuyinbao_getbaiduyuyinios(String api_yuyinbao_getbaiduyuyinios) {
        this.api_yuyinbao_getbaiduyuyinios = api_yuyinbao_getbaiduyuyinios == null ? "" : api_yuyinbao_getbaiduyuyinios;
    }

    /**
     * Falls back to Constant.GETBaiduYuYin only while the field is null.
     */
    public String getApi_yuyinbao_getbaiduyuyin() {
        return api_yuyinbao_getbaiduyuyin == null ? Constant.GETBaiduYuYin : api_yuyinbao_getbaiduyuyin;
    }

    public void setApi_yuyinbao_getbaiduyuyin(String api_yuyinbao_getbaiduyuyin) {
        this.api_yuyinbao_getbaiduyuyin = api_yuyinbao_getbaiduyuyin == null ? "" : api_yuyinbao_getbaiduyuyin;
    }

    /**
     * Falls back to Constant.Download_BookShelf while unset.
     */
    public String getApi_shelf_api_bookshelfdownload() {
        return api_shelf_api_bookshelfdownload == null ? Constant.Download_BookShelf : api_shelf_api_bookshelfdownload;
    }

    public void setApi_shelf_api_bookshelfdownload(String api_shelf_api_bookshelfdownload) {
        this.api_shelf_api_bookshelfdownload = api_shelf_api_bookshelfdownload == null ? "" : api_shelf_api_bookshelfdownload;
    }

    /**
     * Falls back to Constant.GETFEEDBACK_RECEIVE only for null.
     */
    public String getApi_feedback_receive() {
        return api_feedback_receive == null ? Constant.GETFEEDBACK_RECEIVE : api_feedback_receive;
    }

    public void setApi_feedback_receive(String api_feedback_receive) {
        this.api_feedback_receive = api_feedback_receive == null ? "" : api_feedback_receive;
    }

    /**
     * Falls back to Constant.GETDelreply while unset.
     */
    public String getApi_message_delreply() {
        return api_message_delreply == null ? Constant.GETDelreply : api_message_delreply;
    }

    public void setApi_message_delreply(String api_message_delreply) {
        this.api_message_delreply = api_message_delreply == null ? "" : api_message_delreply;
    }


    /**
     * These three message getters default to "" and have no Constant fallback, so an unset value
     * reads as empty.
     */
    public String getApi_message_gettitlelist() {
        return api_message_gettitlelist == null ? "" : api_message_gettitlelist;
    }

    public void setApi_message_gettitlelist(String api_message_gettitlelist) {
        this.api_message_gettitlelist = api_message_gettitlelist == null ? "" : api_message_gettitlelist;
    }

    public String getApi_message_gettitle() {
        return api_message_gettitle == null ? "" : api_message_gettitle;
    }

    public void setApi_message_gettitle(String api_message_gettitle) {
        this.api_message_gettitle = api_message_gettitle == null ? "" : api_message_gettitle;
    }

    public String getApi_message_newmessage() {
        return api_message_newmessage == null ? "" : api_message_newmessage;
    }

    public void setApi_message_newmessage(String api_message_newmessage) {
        this.api_message_newmessage = api_message_newmessage == null ? "" : api_message_newmessage;
    }

    /**
     * The five systemoption getters from here to getApi_systemoption_topped fall back to their own
     * Constant while unset; getApi_systemoption_version defaults only to "".
     */
    public String getApi_systemoption_book_city() {
        return api_systemoption_book_city == null ? Constant.Book_City : api_systemoption_book_city;
    }

    public void setApi_systemoption_book_city(String api_systemoption_book_city) {
        this.api_systemoption_book_city = api_systemoption_book_city == null ? "" : api_systemoption_book_city;
    }

    public String getApi_systemoption_book_search() {
        return api_systemoption_book_search == null ? Constant.Hot_Search : api_systemoption_book_search;
    }

    public void setApi_systemoption_book_search(String api_systemoption_book_search) {
        this.api_systemoption_book_search = api_systemoption_book_search == null ? "" : api_systemoption_book_search;
    }

    /**
     * Falls back to Constant.Book_Classify_List while the field is null.
     */
    public String getApi_systemoption_book_type() {
        return api_systemoption_book_type == null ? Constant.Book_Classify_List : api_systemoption_book_type;
    }

    public void setApi_systemoption_book_type(String api_systemoption_book_type) {
        this.api_systemoption_book_type = api_systemoption_book_type == null ? "" : api_systemoption_book_type;
    }

    /**
     * Falls back to Constant.BookRecommend only for null.
     */
    public String getApi_systemoption_recommend() {
        return api_systemoption_recommend == null ? Constant.BookRecommend : api_systemoption_recommend;
    }

    public void setApi_systemoption_recommend(String api_systemoption_recommend) {
        this.api_systemoption_recommend = api_systemoption_recommend == null ? "" : api_systemoption_recommend;
    }

    /**
     * Falls back to Constant.Book_Rank, under a field name that differs from the constant name.
     */
    public String getApi_systemoption_topped() {
        return api_systemoption_topped == null ? Constant.Book_Rank : api_systemoption_topped;
    }

    public void setApi_systemoption_topped(String api_systemoption_topped) {
        this.api_systemoption_topped = api_systemoption_topped == null ? "" : api_systemoption_topped;
    }

    /**
     * Has no Constant default, so an unset value reads as "".
     */
    public String getApi_systemoption_version() {
        return api_systemoption_version == null ? "" : api_systemoption_version;
    }

    public void setApi_systemoption_version(String api_systemoption_version) {
        this.api_systemoption_version = api_systemoption_version == null ? "" : api_systemoption_version;
    }

    /**
     * Falls back to Constant.GET_UpdateList while unset.
     */
    public String getApi_updatelist_list() {
        return api_updatelist_list == null ? Constant.GET_UpdateList : api_updatelist_list;
    }

    public void setApi_updatelist_list(String api_updatelist_list) {
        this.api_updatelist_list = api_updatelist_list == null ? "" : api_updatelist_list;
    }


    /**
     * Falls back to Constant.GETReceive while unset; a null set stores "", which is then returned
     * instead.
     */
    public String getComments_receive_index() {
        return comments_receive_index == null ? Constant.GETReceive : comments_receive_index;
    }

    public void setComments_receive_index(String comments_receive_index) {
        this.comments_receive_index = comments_receive_index == null ? "" : comments_receive_index;
    }

    /**
     * Falls back to Constant.GETCommread only while the field is null.
     */
    public String getComments_receive_comments_list() {
        return comments_receive_comments_list == null ? Constant.GETCommread : comments_receive_comments_list;
    }

    public void setComments_receive_comments_list(String comments_receive_comments_list) {
        this.comments_receive_comments_list = comments_receive_comments_list == null ? "" : comments_receive_comments_list;
    }


}

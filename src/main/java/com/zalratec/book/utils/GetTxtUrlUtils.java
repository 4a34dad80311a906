/*
 * Builds .txt URLs for a book's detail, its chapter list and one chapter's content. The first
 * three methods take the host from the cached host list (a JSON string that Gson parses into
 * TxtUrlBean), chosen by the last character of the book id, or use Constant.Base_TEXT_URL when
 * nothing is cached. The three "404" variants always use Constant.Base_TEXT_URL. The stored
 * encryption type picks the path layout. "0" selects the plain directories, and any other
 * non-empty value selects the "_new" directories. An empty type returns the bare host with no
 * path.
 */
package com.zalratec.book.utils;

import android.text.TextUtils;

import com.zalratec.book.base.Constant;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.TxtUrlBean;
import com.zalratec.book.manager.CacheManager;

public class GetTxtUrlUtils {

    /**
     * The cache is read and parsed again on every call; nothing is kept between calls.
     */
    public static String getBookDetailUrl(String bookId) {

        String txt_host = "";
        if (!TextUtils.isEmpty(CacheManager.getInstance().getTxtUrlFile())) {
            TxtUrlBean txtUrlBean = GsonUtils.GsonToBean(CacheManager.getInstance().getTxtUrlFile(), TxtUrlBean.class);
            // the last digit of the book id selects the text host
            String str = bookId.substring(bookId.length() - 1);
            // The digit indexes the host list directly, and element 1 of that entry is the host.
            // Example: bookId "12345" reads entry 5, so the list needs at least 6 entries. A
            // non-digit last character makes parseInt throw.
            if (txtUrlBean.getTxt_host_list().size() != 0) {
                txt_host = txtUrlBean.getTxt_host_list().get(Integer.parseInt(str)).get(1);
            } else {
                // An empty host list gives an empty host, so the returned URL starts with the path
                // itself.
                txt_host = "";
            }
        } else {
            // With no cached host file, the default text URL is used; GetApiUtil.modify fills it
            // when it is empty.
            txt_host = Constant.Base_TEXT_URL;
        }
        // An empty encryption type skips the path, so only the host is returned.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Encry_Type))){

            switch (SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Encry_Type)){
                case "0":
                    // Example: host "h", bookId "12345" gives "h/s/book_info/" + mod1000("12345")
                    // + "/12345/12345.txt".
                    txt_host = txt_host + "/s/book_info/" + StringUtils.mod1000(bookId) + "/" + bookId + "/" + bookId + ".txt";
                    break;
                // Covers every non-empty type other than "0".
                default:
                    txt_host = txt_host  + "/s/book_info_new/"+ StringUtils.mod1000(bookId) + "/" + bookId + "/" + bookId + ".txt";
                    break;

            }
        }

        return txt_host;
    }

    /**
     * Uses the same host selection as getBookDetailUrl, including the last-digit index into the
     * host list.
     */
    public static String getBookChapterListUrl(String bookId){
        String txt_host = "";
        if (!TextUtils.isEmpty(CacheManager.getInstance().getTxtUrlFile())) {
            TxtUrlBean txtUrlBean = GsonUtils.GsonToBean(CacheManager.getInstance().getTxtUrlFile(), TxtUrlBean.class);
            String str = bookId.substring(bookId.length() - 1);
            if (txtUrlBean.getTxt_host_list().size() != 0) {
                txt_host = txtUrlBean.getTxt_host_list().get(Integer.parseInt(str)).get(1);
            } else {
                txt_host = "";
            }
        } else {
            txt_host = Constant.Base_TEXT_URL;
        }
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Encry_Type))){

            switch (SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Encry_Type)){
                case "0":
                    txt_host = txt_host + "/s/book_chapter_list/" + StringUtils.mod1000(bookId) + "/"
                            + bookId + "/" + bookId + ".txt";
                    break;
                default:
                    txt_host = txt_host  + "/s/book_chapter_list_new/"+  StringUtils.mod1000(bookId) + "/"
                            + bookId + "/" + bookId + ".txt";
                    break;

            }

        }
        return txt_host;
    }
    /**
     * The book id chooses the host and directories, while directory_url names the chapter file in
     * place of the book id.
     */
    public static String getBookChapterInfoUrl(String bookId,String directory_url){

        String txt_host = "";
        if (!TextUtils.isEmpty(CacheManager.getInstance().getTxtUrlFile())) {
            TxtUrlBean txtUrlBean = GsonUtils.GsonToBean(CacheManager.getInstance().getTxtUrlFile(), TxtUrlBean.class);
            String str = bookId.substring(bookId.length() - 1);
            if (txtUrlBean.getTxt_host_list().size() != 0) {
                txt_host = txtUrlBean.getTxt_host_list().get(Integer.parseInt(str)).get(1);
            } else {
                txt_host = "";
            }
        } else {
            txt_host = Constant.Base_TEXT_URL;
        }
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Encry_Type))){

            switch (SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Encry_Type)){
                case "0":
                    // Example: host "h", bookId "12345", directory_url "c9" gives
                    // "h/s/book_chapter_info/" + mod1000("12345") + "/12345/c9.txt".
                    txt_host = txt_host + "/s/book_chapter_info/" + StringUtils.mod1000(bookId) + "/"
                            + bookId + "/" + directory_url + ".txt";
                    break;
                default:
                    txt_host = txt_host  + "/s/book_chapter_info_new/" + StringUtils.mod1000(bookId) + "/"
                            + bookId + "/" + directory_url + ".txt";
                    break;

            }
        }
        return txt_host;
    }



    /**
     * Builds the same paths as getBookDetailUrl but skips the cached host list and always starts
     * from Constant.Base_TEXT_URL.
     */
    public static String getBookDetailUrl404(String bookId){

        String Base_TEXT_URL = Constant.Base_TEXT_URL;
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Encry_Type))){

            switch (SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Encry_Type)){
                case "0":
                    Base_TEXT_URL = Base_TEXT_URL + "/s/book_info/" + StringUtils.mod1000(bookId) + "/" + bookId + "/" + bookId + ".txt";
                    break;
                default:
                    Base_TEXT_URL = Base_TEXT_URL  + "/s/book_info_new/"+ StringUtils.mod1000(bookId) + "/" + bookId + "/" + bookId + ".txt";
                    break;

            }
        }
        return Base_TEXT_URL;
    }
    /**
     * Same chapter-list paths as getBookChapterListUrl, built on the default text host.
     */
    public static String getBookChapterListUrl404(String bookId){
        String Base_TEXT_URL = Constant.Base_TEXT_URL;
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Encry_Type))){

            switch (SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Encry_Type)){
                case "0":
                    Base_TEXT_URL = Base_TEXT_URL + "/s/book_chapter_list/" + StringUtils.mod1000(bookId) + "/"
                            + bookId + "/" + bookId + ".txt";
                    break;
                default:
                    Base_TEXT_URL = Base_TEXT_URL  + "/s/book_chapter_list_new/"+  StringUtils.mod1000(bookId) + "/"
                            + bookId + "/" + bookId + ".txt";
                    break;

            }

        }
        return Base_TEXT_URL;
    }
    /**
     * Same chapter-content paths as getBookChapterInfoUrl, built on the default text host.
     */
    public static String getBookChapterInfoUrl404(String bookId,String directory_url){
        String Base_TEXT_URL = Constant.Base_TEXT_URL;
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Encry_Type))){

            switch (SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Encry_Type)){
                case "0":
                    Base_TEXT_URL = Base_TEXT_URL + "/s/book_chapter_info/" + StringUtils.mod1000(bookId) + "/"
                            + bookId + "/" + directory_url + ".txt";
                    break;
                default:
                    Base_TEXT_URL = Base_TEXT_URL  + "/s/book_chapter_info_new/" + StringUtils.mod1000(bookId) + "/"
                            + bookId + "/" + directory_url + ".txt";
                    break;

            }
        }
        return Base_TEXT_URL;
    }
}

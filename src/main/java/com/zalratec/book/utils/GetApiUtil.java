/*
 * Picks the base domain from shared preferences, falling back to the default in Constant and
 * saving that default, then rebuilds the derived endpoint fields in Constant from it. Those
 * derived fields are only refreshed when getBaseApi runs. getUrl joins path segments onto an
 * endpoint and adds the ".op" suffix, and getKeyStr decrypts a Base64 AES string with a literal
 * key.
 */
package com.zalratec.book.utils;

import android.text.TextUtils;

import com.zalratec.book.base.Constant;
import com.zalratec.book.base.SharedPreferencesSign;

import java.util.List;

public class GetApiUtil {

    /**
     * 获取域名
     * getBaseApi得到的是mini的域名
     */
    public static String getBaseApi() {
        // A stored non-empty domain replaces the constant; otherwise the constant is written back,
        // so later launches read the same value from preferences.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_URL_Domain_Mini_KEY))){
            Constant.Base_URL_Domain_Mini = SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_URL_Domain_Mini_KEY);
        }else{
            SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.Base_URL_Domain_Mini_KEY,Constant.Base_URL_Domain_Mini);
        }
        modify();
        return Constant.Base_URL_Domain_Mini;
    }

    private static void modify() {
        // The API URL always follows the domain, but the text, image and share URLs keep any
        // non-empty value and only fall back to the domain when empty.
        Constant.Base_API_URL = Constant.Base_URL_Domain_Mini;
        if (TextUtils.isEmpty(Constant.Base_TEXT_URL)) {
            Constant.Base_TEXT_URL = Constant.Base_URL_Domain_Mini;
        }
        if (TextUtils.isEmpty(Constant.Base_IMG_URL))
            Constant.Base_IMG_URL = Constant.Base_URL_Domain_Mini;
        if (TextUtils.isEmpty(Constant.Base_SHARE_URL))
            Constant.Base_SHARE_URL = Constant.Base_URL_Domain_Mini;
        /*------------------------------修改api----------------------------*/
        Constant.Base_URL_Uploads = Constant.Base_TEXT_URL + "/s/";
        // Order matters: Base_URL_User is built from Base_URL_Api, and the uploads and book paths
        // come from Base_URL_Uploads, which is built from the text URL after its fallback.
        Constant.Base_URL_Api = Constant.Base_API_URL + "/api/";
        Constant.Base_URL_User = Constant.Base_URL_Api + "user_api/";
        Constant.Base_URL_Uploads_1 = Constant.Base_URL_Uploads + Constant.URL_APP_ID + "/";

        Constant.Book_Detail = Constant.Base_URL_Uploads + "book_info/";//获取小说详情
        Constant.Book_Chapter_List = Constant.Base_URL_Uploads + "book_chapter_list/";//获取章节列表
        Constant.Book_Content = Constant.Base_URL_Uploads + "book_chapter_info/";//获取（阅读）章节内容

        Constant.OpenApp = Constant.Base_URL_Api + "systemoption/version/type/1/app_id/" + Constant.URL_APP_ID + ".op";
    }

    /**
     * Example: api "x/y" with params ["a","b"] gives "x/y/a/b.op"; an empty list gives "x/y.op". A
     * null list throws at size().
     */
    public static String getUrl(String api, List<String> strParams) {
        String tempUrl = api;
        for (int i = 0; i < strParams.size(); i++) {
            String str = "/" + strParams.get(i);
            tempUrl = tempUrl + str;
        }
        LogUtils.e("GetApiUtils_log", "tempUrl  = " + tempUrl);
        return tempUrl + ".op";
    }


    public static String getKeyStr(String key) {
        return EncryptUtils.decryptBase64AES(key, "YOUR_AES_KEY_16B");
    }
}

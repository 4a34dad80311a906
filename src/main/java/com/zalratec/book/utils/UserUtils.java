package com.zalratec.book.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.UserInfo;
import com.zalratec.book.db.BookShelfInfo;
import com.zalratec.book.manager.CacheManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The logged-in user, kept as the login answer's JSON in CacheManager's user file.
 */
public class UserUtils {

    /** The stored login answer, or null when logged out. */
    public static UserInfo getUserInfo() {
        String json = CacheManager.getInstance().getUserInfo();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GsonUtils.GsonToBean(json, UserInfo.class);
        } catch (Exception e) {
            LogUtils.e("UserUtils", "getUserInfo: " + e);
            return null;
        }
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getUserId());
    }

    /** The user id, "" when logged out. */
    public static String getUserId() {
        UserInfo info = getUserInfo();
        if (info == null || info.getData() == null) {
            return "";
        }
        return String.valueOf(info.getData().getUser_id());
    }

    /** The login token, "" when there is none. */
    public static String getUserToken() {
        UserInfo info = getUserInfo();
        if (info == null || info.getData() == null || info.getData().getToken() == null) {
            return "";
        }
        return info.getData().getToken();
    }

    public static void LogOut(Context context) {
        CacheManager.getInstance().saveUserInfo("");
        UMengPushUtils.GetInstance(context).mAlias = "";
    }

    /** Registers the user id as the push alias of this device. */
    public static void setPushUserAlias(Context context, String userId) {
        UMengPushUtils.GetInstance(context).mAlias = userId;
    }

    private static String selfBookMd5(String token, String bookIds) {
        return MD5Utils.getMD5String(token + "|" + bookIds);
    }

    /** Remembers which push token and shelf book ids the server was last told about. */
    public static void saveSelfBookMd5(String token, String bookIds) {
        SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.selfBookMd5, selfBookMd5(token, bookIds));
    }

    /** True when the push token or the shelf's book ids changed since saveSelfBookMd5. */
    public static boolean isUpdateSelfBookMd5(Context context) {
        List<BookShelfInfo> infos = new ArrayList<>(CacheManager.getInstance().getBookShelfInfos());
        Collections.sort(infos);
        StringBuilder ids = new StringBuilder();
        for (BookShelfInfo info : infos) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(info.getBook_id());
        }
        String now = selfBookMd5(UMengPushUtils.GetInstance(context).mPushDeviceToken, ids.toString());
        return !now.equals(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.selfBookMd5));
    }
}

package com.zalratec.book.utils.adUtils;

import android.text.TextUtils;

import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.adUtils.ad.AdSdkBean;
import com.zalratec.book.utils.adUtils.ad.AdTypeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Picks the ad network for one showing of an ad area: "穿山甲", "广点通", "tt" (the own SSP) or
 * "自定义", as named in the rule's sdk list; "" when there is no rule, and then the area's configured
 * type stands.
 * <p>
 * With is_overall_sdk "1" the area follows the overall rule: the network SplashActivity picked for
 * this launch (SharedPreferencesSign.Base_Ad_Sdk). Otherwise the area's own ad_sdk_rule decides,
 * the same way as the overall rule: its list holds floor(total * scale) entries of each network;
 * rule 0 walks the list in order (one step per showing, wrapping at the end), rule 1 draws at
 * random without putting back, refilling once the round is used up. The list, the position and
 * the round's rest are stored per area (the area key plus a suffix) and rebuilt when the rule's
 * version changes.
 */
public class CalculationAdRulesUtils {
    private static final String VERSION = "_sdk_rule_version", LIST = "_sdk_rule_list", INDEX = "_sdk_rule_index",
            REST = "_sdk_rule_rest";

    public static String getAdRulesUtils(AdSdkBean adSdkRule, String key, String isOverallSdk) {
        if ("1".equals(isOverallSdk)) {
            return SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Ad_Sdk, "");
        }
        if (adSdkRule == null || adSdkRule.getSdkList().isEmpty()) {
            return "";
        }
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        if (!adSdkRule.getVersion().equals(sp.getString(key + VERSION, "")) || TextUtils.isEmpty(sp.getString(key + LIST, ""))) {
            AdTypeBean list = new AdTypeBean();
            list.setAdList(buildList(adSdkRule));
            sp.putString(key + LIST, GsonUtils.GsonToString(list));
            sp.putString(key + REST, GsonUtils.GsonToString(list));
            sp.putInt(key + INDEX, -1);
            sp.putString(key + VERSION, adSdkRule.getVersion());
        }
        List<String> all = GsonUtils.GsonToBean(sp.getString(key + LIST, ""), AdTypeBean.class).getAdList();
        if (all.isEmpty()) {
            return "";
        }
        String sdk;
        if (adSdkRule.getRule() == 1) {
            List<String> rest = GsonUtils.GsonToBean(sp.getString(key + REST, ""), AdTypeBean.class).getAdList();
            if (rest.isEmpty()) {
                rest = new ArrayList<>(all);
            }
            sdk = rest.remove(new Random().nextInt(rest.size()));
            AdTypeBean restBean = new AdTypeBean();
            restBean.setAdList(rest);
            sp.putString(key + REST, GsonUtils.GsonToString(restBean));
        } else {
            int index = sp.getInt(key + INDEX, -1) + 1;
            if (index >= all.size()) {
                index = 0;
            }
            sdk = all.get(index);
            sp.putInt(key + INDEX, index);
        }
        LogUtils.e("Ad_Sdk_log", key + " sdk = " + sdk);
        return sdk;
    }

    /** floor(total * scale) entries of each network, in the rule's order. */
    static List<String> buildList(AdSdkBean rule) {
        List<String> list = new ArrayList<>();
        for (AdSdkBean.SdkItemsBean item : rule.getSdkList()) {
            double count = Math.floor(rule.getTotal() * item.getScale());
            for (int i = 0; i < count; i++) {
                list.add(item.getName());
            }
        }
        return list;
    }
}

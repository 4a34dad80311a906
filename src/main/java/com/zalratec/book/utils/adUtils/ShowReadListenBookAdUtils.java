/*
 * Decides, for one placement key, whether to show an ad while reading or listening and which kind,
 * then loads it from one of four sources and reports back through OnInteractionAdListener.
 * showInteractionAd reads the cached JSON configuration and may stop early with onSuccess or
 * onError. Otherwise it picks a source through CalculationAdRulesUtils and a format index (0
 * interstitial, 1 full-screen video, 2 reward video) through getIndex. getAdType and initRules
 * keep a rotation list and a cursor in SharedPreferences, and that state carries over from one
 * call to the next. The current ad objects and showRule live in static fields, so each new request
 * overwrites what the previous one stored. Most loaders call show() as the ad is about to appear,
 * onSuccess(showRule) once it closes and onError when loading fails.
 */
package com.zalratec.book.utils.adUtils;

import android.app.Activity;
import android.graphics.Point;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.gg.ssp.ggs.entity.SspError;
import com.gg.ssp.ggs.listener.OnSspFullVideoListener;
import com.gg.ssp.ggs.listener.OnSspInteractionListener;
import com.gg.ssp.ggs.listener.OnSspRewardVideoListener;
import com.gg.ssp.ggs.view.SspFullVideo;
import com.gg.ssp.ggs.view.SspInterstitial;
import com.gg.ssp.ggs.view.SspRewardVideo;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.TTAdManagerHolder;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.NetworkUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.ToastUtils;
import com.zalratec.book.utils.adUtils.ad.AdTypeBean;
import com.zalratec.book.utils.adUtils.ad.ReadListenBookAdBean;
import com.zalratec.book.view.dialog.InteractionDialog;
import com.zalratec.book.view.magicindicator.buildins.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ShowReadListenBookAdUtils {
    /**
     * Created in showInteractionAd just before showCsjAd, using the activity of that call; the
     * three TTAdNative loaders read it, so they only work after that assignment.
     */
    static TTAdNative mTTAdNative;
    /**
     * The express interstitial most recently delivered to onNativeExpressAdLoad; it is replaced on
     * every successful load.
     */
    static TTNativeExpressAd mTTAd;

    /**
     * The custom image dialog built by the latest showInteractionDialog call.
     */
    static InteractionDialog interactionDialog;
    /**
     * True when the configured show_rule is "0"; it is set at the start of every showInteractionAd
     * call, read by getIndex and passed to every onSuccess. Because it is static, a callback from
     * an earlier request that arrives after a newer call reports the newer value.
     */
    static boolean showRule = false;


    /**
     * Entry point. An empty configuration for the key ends in onError. An unavailable network, or
     * a switch value other than "1", ends in onSuccess, so the caller carries on as if the ad had
     * finished. Otherwise exactly one source branch is taken, and the listener then hears from
     * that loader asynchronously.
     */
    public static void showInteractionAd(Activity activity, FragmentManager fm, String key, OnInteractionAdListener onInteractionAdListener) {
        if (TextUtils.isEmpty(CacheManager.getInstance().getAdConfigure(key))) {
            onInteractionAdListener.onError("未配置广告");
            return;
        }
        ReadListenBookAdBean bean = GsonUtils.GsonToBean(CacheManager.getInstance().getAdConfigure(key), ReadListenBookAdBean.class);
        // Set before any early return so that every onSuccess from this call, including the
        // no-network one, carries the rule from this configuration.
        showRule = bean.getShow_rule().equals("0");
        // A missing network counts as success rather than error, so reading is never blocked
        // waiting for an ad.
        if (!NetworkUtils.isAvailable(activity)) {
            onInteractionAdListener.onSuccess(showRule);
            return;
        }
        // When the switch is not "1", no ad is requested and onSuccess is reported at once.
        if (!bean.getShow_swicth().equals("1")) {
            onInteractionAdListener.onSuccess(showRule);
            return;
        }
        // The returned source name only overwrites the type code when that source is both
        // initialised and configured. A name outside the four cases, or a failed check, leaves
        // whatever type the configuration already carried.
        String type = CalculationAdRulesUtils.getAdRulesUtils(bean.getAd_sdk_rule(), key,bean.getIs_overall_sdk());
        switch (type) {
            case "穿山甲":
                if (ReaderApplication.isItin && bean.getCsj() != null) {
                    bean.setType("1");
                }
                break;
            case "广点通":
                if (bean.getGdt() != null&&ReaderApplication.isGdtInit) {
                    bean.setType("2");
                }
                break;
            case "tt":
                if (ReaderApplication.isTTInit&&bean.getTt() != null) {
                    bean.setType("3");
                }
                break;
            case "自定义":
                if (bean.getCus() != null) {
                    bean.setType("4");
                }
                break;
        }
        LogUtils.e("ShowReadListenBookAdUtils_log", "type  = " + bean.getType());
        // The checks are repeated because the type may come straight from the configuration. A
        // code that points at an uninitialised or unconfigured network ends in onError, and so do
        // a missing code and codes outside "1" to "4".
        switch (bean.getType() == null ? "" : bean.getType()) {
            case "1":
                if (ReaderApplication.isItin && bean.getCsj() != null) {
                    // A fresh TTAdNative is made for the current activity on every request,
                    // because loadInteractionAd, loadFullScreenVideoAd and loadRewardVideoAd all
                    // use the static mTTAdNative.
                    mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
                    // getIndex is evaluated only inside the branches that go on to load an ad, so
                    // the rotation cursor in preferences advances only when a request is actually
                    // made.
                    showCsjAd(getIndex(bean), activity, bean.getCsj(), onInteractionAdListener);
                } else {
                    onInteractionAdListener.onError("未配置穿山甲广告");
                }
                break;
            case "2":
                if (bean.getGdt() != null&&ReaderApplication.isGdtInit) {
                    showGdtAd(getIndex(bean), activity, bean.getGdt(), onInteractionAdListener);
                } else {
                    onInteractionAdListener.onError("未配置广点通广告");
                }
                break;
            case "3":
                if (bean.getTt() != null&&ReaderApplication.isTTInit) {
                    showTtAd(getIndex(bean), activity, bean.getTt(), onInteractionAdListener);
                } else {
                    onInteractionAdListener.onError("未配置tt广告");
                }
                break;
            case "4":
                if (bean.getCus() != null) {
                    // The custom source needs the key, which names its per-key image cursor, and a
                    // FragmentManager for the dialog, instead of the activity.
                    showGusAd(getIndex(bean), key, fm, bean.getCus(), onInteractionAdListener);
                } else {
                    onInteractionAdListener.onError("未配置自定义广告");
                }
                break;
            default:
                onInteractionAdListener.onError("未配置广告");
                break;
        }
    }

    /**
     * Chooses the format index. With showRule the index comes straight from ad_type, mapping "0",
     * "1" and "2" to 0, 1 and 2, and any other value falls through to 0; for example ad_type "5"
     * gives 0. Without showRule the index comes from the stored rotation in getAdType.
     */
    private static int getIndex(ReadListenBookAdBean bean) {
        int index;
        if (showRule) {
            int a = 0;
            switch (bean.getAd_type()) {
                case "0":
                    //插屏
                    a = 0;
                    break;
                case "1":
                    //全屏视频
                    a = 1;
                    break;
                case "2":
                    //激励视频
                    a = 2;
                    break;
            }
            index = a;
        } else {
            index = getAdType(bean);
        }
        return index;
    }

    /**
     * Runs initRules first so that the stored lists match the current configuration version, then
     * takes one type code from them and returns it parsed as an int. Sequential mode walks the
     * full list with a cursor. Random mode draws without replacement from a not-yet-used list.
     */
    private static int getAdType(ReadListenBookAdBean bean) {
        List<String> list = new ArrayList<>();
        int index;
        initRules(bean);
        LogUtils.e("ShowReadListenBookAdUtils_log", "getRule_type  = " + bean.getRule_type());
        //1：顺序;0：乱序
        if (bean.getRule_type().equals("1")) {
            //顺序
            index = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Ad_Read_Speech_Show_Index, -1);
            // The cursor stores the last position used, and initRules resets it to -1, so the
            // first pick after a rebuild lands on position 0.
            index = index + 1;
            String s = SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Ad_Read_Speech_Show_LoopRuleList);
            AdTypeBean adTypeBean = GsonUtils.GsonToBean(s, AdTypeBean.class);
            List<String> adList = adTypeBean.getAdList();
            // Wraps past the end. Example: list ["0","1","1","2"] with stored cursor 3 gives 4,
            // which is at least 4, so position 0 is used and the code "0" is returned.
            if (index >= adList.size()) {
                index = 0;
            }
            String s1 = adList.get(index);
            int position = index;
            index = Integer.parseInt(s1);
            // Stores the list position rather than the parsed type code, because the next call
            // adds one to it to move along the list.
            SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.Base_Ad_Read_Speech_Show_Index, position);
        } else {
            //乱序
            String s1 = SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Ad_Read_Speech_Show_LoopRuleListNotExpire);
            AdTypeBean adTypeBean = GsonUtils.GsonToBean(s1, AdTypeBean.class);
            List<String> notExpireList = adTypeBean.getAdList();
            LogUtils.e("ReadActivity_time_log", "notExpireList  = " + notExpireList.toString());
            // An exhausted round is refilled from the full list, so every code appears as often as
            // in the full list within each round. Example: from [0,1,2], after drawing 1 and then
            // 0, only [2] remains; the next call returns 2 and stores [], and the call after that
            // refills.
            if (notExpireList.size() == 0) {
                String s = SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Ad_Read_Speech_Show_LoopRuleList);
                AdTypeBean adTypeBean1 = GsonUtils.GsonToBean(s, AdTypeBean.class);
                notExpireList = adTypeBean1.getAdList();
                LogUtils.e("ReadActivity_time_log", "notExpireList  = " + notExpireList.toString());

            }
            // nextInt picks a position in the range 0 to size-1 of the current round.
            int i1 = new Random().nextInt(notExpireList.size());
            String s2 = notExpireList.get(i1);
            index = Integer.parseInt(s2);
            // i1 is an int, so this is List.remove(int) and removes that position, not the first
            // element equal to some value.
            notExpireList.remove(i1);
            AdTypeBean typeBean = new AdTypeBean();
            typeBean.setAdList(notExpireList);
            LogUtils.e("ReadActivity_time_log", "notExpireList  = " + typeBean.getAdList().toString());
            // The shortened round is saved so that the next random call continues it instead of
            // starting over.
            SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.Base_Ad_Read_Speech_Show_LoopRuleListNotExpire, GsonUtils.GsonToString(typeBean));


        }
        LogUtils.e("ShowReadListenBookAdUtils_log", "index  = " + index);

        return index;
    }
    /**
     * Rebuilds the stored rotation list when the stored version is 0 or the configured version is
     * larger. Defaults are type codes "0", "1" and "2", a total of 10, one of each, and
     * proportions of 0.1. The list is built in the finally block, so it still runs with partly
     * parsed values after an exception.
     */
    private static void initRules(ReadListenBookAdBean bean) {
        List<String> list = new ArrayList<>();
        // A stored version of 0, which is also the default on first run, always triggers a
        // rebuild.
        int version = SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.Base_Ad_Read_Speech_Show_version, 0);
        ReadListenBookAdBean.RuleLoopBean rule_loop = bean.getRule_loop();
        ReadListenBookAdBean.RuleScaleBean rule_scale = bean.getRule_scale();
        /**
         * 第一个广告
         */
        String type = "0";
        /**
         * 第二个广告
         */
        String type1 = "1";
        /**
         * 第三个广告
         */
        String type2 = "2";
        /**
         * 广告总数量
         */
        int total = 10;
        /**
         * 第一个广告数量
         */
        int firstNum = 1;
        /**
         * 第二个广告数量
         */
        int secondNum = 1;
        /**
         * 第三个广告数量
         */
        int threeNum = 1;

        /**
         * 第一个广告占比
         */
        float firstBl = 0.1f;
        /**
         * 第二个广告占比
         */
        float secondBl = 0.1f;
        /**
         * 第三个广告占比
         */
        float threeBl = 0.1f;
        int versionResponse = 0;
        try {
            // Fields are parsed in this order and the first failure skips the rest, except that a
            // failure among the sequential counts skips only the remaining counts: earlier values
            // keep what was parsed and later ones keep their defaults. If the version itself
            // cannot be parsed, versionResponse stays 0 and the stored version is left as it was.
            versionResponse = Integer.parseInt(bean.getVersion());
            // The new version is stored before the rebuild decision. The decision compares against
            // the value read at the top, so this call still rebuilds, while later calls with the
            // same version leave the lists alone.
            SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.Base_Ad_Read_Speech_Show_version, versionResponse);
            total = Integer.parseInt(rule_scale.getTotal());
            try {
                firstNum = Integer.parseInt(rule_loop.getFirst_ad_num());
                secondNum = Integer.parseInt(rule_loop.getSecond_ad_num());
                threeNum = Integer.parseInt(rule_loop.getThree_ad_num());
            } catch (Exception e) {
                // unparsable counts keep their defaults
            }
            firstBl = Float.parseFloat(rule_scale.getInsert());
            secondBl = Float.parseFloat(rule_scale.getFullScreen());
            threeBl = Float.parseFloat(rule_scale.getExcitation());
        } catch (Exception e) {
            // unparsable values keep their defaults
        } finally {
            // rebuild the rule lists only when the configured version is newer than the stored one
            if (version == 0 || versionResponse > version) {
                list = new ArrayList<>();

                // Sequential mode takes the first and second types and their counts from
                // rule_loop, and gives the third slot the code that neither of them uses.
                if (bean.getRule_type().equals("1")) {
                    type = rule_loop.getFirst_type();
                    type1 = rule_loop.getSecond_type();
                    type2 = getThreeAd(type, type1);
                } else {
                    //计算配置的广告占比综合是否是数量总和
                    int firstBlNum = (int) Math.floor(total * firstBl);
                    int secondBlNum = (int) Math.floor(total * secondBl);
                    int threeBlNum = (int) Math.floor(total * threeBl);
                    secondNum = secondBlNum;
                    firstNum = firstBlNum;
                    threeNum = threeBlNum;
                    if (firstBlNum + secondBlNum + threeBlNum > total) {
                        threeNum = total - firstBlNum - secondBlNum;
                        // Only the third count is adjusted. If the first two alone exceed the
                        // total, the third drops to 0 and the first two stay as they are.
                        if (threeNum < 0) {
                            threeNum = 0;
                        }
                    }

                }

                List<String> list1 = new ArrayList<>();
                List<String> list2 = new ArrayList<>();
                List<String> list3 = new ArrayList<>();

                // The list holds the type codes in blocks in this order: firstNum copies of type,
                // then type1, then type2. Example: counts 2, 1, 1 with types "1", "0", "2" give
                // ["1","1","0","2"]. Sequential mode plays the codes back in exactly this order.
                for (int i = 0; i < firstNum; i++) {
                    list1.add(type);
                }
                for (int i = 0; i < secondNum; i++) {
                    list2.add(type1);
                }
                for (int i = 0; i < threeNum; i++) {
                    list3.add(type2);
                }
                list.clear();
                list.addAll(list1);
                list.addAll(list2);
                list.addAll(list3);

                AdTypeBean adTypeBean=new AdTypeBean();
                adTypeBean.setAdList(list);
                LogUtils.e("ReadActivity_time_log", "adList  = " + list.toString());
                // Resetting the cursor and writing the same list as both the full list and the
                // not-yet-used list makes both modes start a fresh round on the new configuration.
                SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.Base_Ad_Read_Speech_Show_Index, -1);
                SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.Base_Ad_Read_Speech_Show_LoopRuleList, GsonUtils.GsonToString(adTypeBean));
                SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.Base_Ad_Read_Speech_Show_LoopRuleListNotExpire, GsonUtils.GsonToString(adTypeBean));
            }

        }

    }

    /**
     * Removes the two given codes from ["0","1","2"] through the remove(Object) overload and
     * returns the single code left. Example: "2" and "0" leave ["1"], which gives "1". If both are
     * equal, or either is not one of the three, more than one code remains and "2" is returned;
     * for example "0" and "0" give "2".
     */
    private static String getThreeAd(String type, String type1) {
        List<String> list = new ArrayList<>();
        list.add("0");
        list.add("1");
        list.add("2");
        list.remove(type);
        list.remove(type1);
        if (list.size() == 1) {
            return list.get(0);
        }
        return "2";
    }

    /**
     * Maps the format index to the insert, fullscreen or excitation code id and loads it through
     * the SSP views.
     */
    private static void showTtAd(int index, Activity activity, ReadListenBookAdBean.AdBean adBean, OnInteractionAdListener onInteractionAdListener) {
        switch (index) {
            case 0:
                loadInteractionTtAd(activity, adBean.getInsert(), onInteractionAdListener);
                break;
            case 1:
                loadFullScreenVideoTtAd(activity, adBean.getFullscreen(), onInteractionAdListener);
                break;
            case 2:
                loadRewardVideoTtAd(activity, adBean.getExcitation(), onInteractionAdListener);
                break;
        }

    }

    /**
     * The listener hears onSuccess as soon as the interstitial is received; this path never calls
     * show().
     */
    private static void loadInteractionTtAd(Activity activity, String codeId, OnInteractionAdListener onInteractionAdListener) {
        new SspInterstitial(activity).load(codeId, new OnSspInteractionListener() {
            @Override
            public void onError(SspError sspError) {
                onInteractionAdListener.onError(sspError.getMsg());
                LogUtils.e("adUtils_log", "插屏 =" + sspError.getMsg());

            }

            @Override
            public void onClicked() {
                LogUtils.e("adUtils_log", "onClicked =");
            }

            @Override
            public void onReceiv() {
                LogUtils.e("adUtils_log", "onReceiv =");
                onInteractionAdListener.onSuccess(showRule);
            }
        });
    }

    /**
     * The SSP video currently loading or playing; each one is released in its own close, skip or
     * error callback, not in onDestroy.
     */
    static SspFullVideo sspFullVideo;
    static SspRewardVideo sspRewardVideo;

    /**
     * show() waits for onStart and onSuccess comes from onClose. onSkip only releases the ad.
     */
    private static void loadFullScreenVideoTtAd(Activity activity, String codeId, OnInteractionAdListener onInteractionAdListener) {
        sspFullVideo = new SspFullVideo();

        sspFullVideo.load(activity, codeId, new OnSspFullVideoListener() {
            @Override
            public void onClose() {
                LogUtils.e("tt_gg", "点击了关闭");
                onInteractionAdListener.onSuccess(showRule);
                // Failures while releasing are swallowed so that the listener has already been
                // notified and the callback still returns normally.
                try {
                    if (sspFullVideo != null) {
                        sspFullVideo.onDestroy();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onSkip() {
                LogUtils.e("tt_gg", "点击了跳过");
                try {
                    if (sspFullVideo != null) {
                        sspFullVideo.onDestroy();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onComplete() {
                LogUtils.e("tt_gg", "播放完成");
            }

            @Override
            public void onError(SspError sspError) {
                // The SDK error text is shown to the user as a toast as well as being passed to
                // onError.
                Toast.makeText(activity, sspError.getMsg(), Toast.LENGTH_SHORT).show();
                LogUtils.e("tt_gg", sspError.getMsg() + sspError.getCode());
                onInteractionAdListener.onError(sspError.getMsg());
                try {
                    if (sspFullVideo != null) {
                        sspFullVideo.onDestroy();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onStart() {
                LogUtils.e("tt_gg", "开始播放");
                onInteractionAdListener.show();
            }
        });
    }

    private static void loadRewardVideoTtAd(Activity activity, String codeId, OnInteractionAdListener onInteractionAdListener) {
        sspRewardVideo = new SspRewardVideo();
        // Here show() is called before loading even starts, unlike the full-screen path, which
        // waits for onStart.
        onInteractionAdListener.show();
        sspRewardVideo.load(activity, codeId, new OnSspRewardVideoListener() {
            @Override
            public void onClose() {
                LogUtils.e("tt_gg", "点击了关闭");
                onInteractionAdListener.onSuccess(showRule);
                try {
                    if (sspRewardVideo != null) {
                        sspRewardVideo.onDestroy();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onClicked() {


            }

            @Override
            public void onComplete() {
                LogUtils.e("tt_gg", "播放完成");

            }

            @Override
            public void onReward() {

            }

            @Override
            public void onError(SspError sspError) {
                Toast.makeText(activity, sspError.getMsg(), Toast.LENGTH_SHORT).show();
                LogUtils.e("tt_gg", sspError.getMsg() + sspError.getCode());
                onInteractionAdListener.onError(sspError.getMsg());
                try {
                    if (sspRewardVideo != null) {
                        sspRewardVideo.onDestroy();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Same index-to-code-id mapping as showTtAd, but through TTAdNative, so it depends on
     * mTTAdNative having been set in showInteractionAd.
     */
    private static void showCsjAd(int index, Activity activity, ReadListenBookAdBean.AdBean adBean, OnInteractionAdListener onInteractionAdListener) {
        switch (index) {
            case 0:
                loadInteractionAd(activity, adBean.getInsert(), onInteractionAdListener);
                break;
            case 1:
                loadFullScreenVideoAd(activity, adBean.getFullscreen(), onInteractionAdListener);
                break;
            case 2:
                loadRewardVideoAd(activity, adBean.getExcitation(), onInteractionAdListener);
                break;
        }

    }

    /**
     * Requests a single express interstitial with an accepted size of 300 by 300 dp. It is shown
     * later, in bindAdListener2 once rendering succeeds.
     */
    private static void loadInteractionAd(Activity activity, String codeId, OnInteractionAdListener onInteractionAdListener) {

        Point point = new Point();
        int actionBarHeight = UIUtil.dip2px(activity, 40);
        Log.d("广告", "被点击");

        activity.getWindowManager().getDefaultDisplay().getSize(point);
        int widthPixels = point.x;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                //模版广告需要设置期望个性化模板广告的大小,单位dp,代表宽度为300dp,高度为300dp
                .setExpressViewAcceptedSize(300, 300)
                .build();
        //请求插屏模板广告
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.i("广告2", "load error : " + code + ", " + message);
                ToastUtils.showSingleToast("插屏 " + message);
                onInteractionAdListener.onError(message);
                // These codes only add a configuration-error log line; the listener has already
                // been told through onError above.
                switch (code) {
                    case 40006:
                    case 40009:
                    case 40010:
                    case 40016:
                    case 40021:
                    case 40022:
                        LogUtils.e("广告", "广告配置错误！-4");

                        break;
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.d("Tag", "被点击");
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The interaction listener is bound before render() so that onRenderSuccess can
                // display the ad. show() is reported as soon as rendering is requested, not when
                // it completes.
                mTTAd = ads.get(0);
                bindAdListener2(activity, mTTAd, onInteractionAdListener);
                mTTAd.render();
                onInteractionAdListener.show();

            }
        });

    }
    /**
     * The interstitial from loadInteractionGdtAd, kept so that onDestroy can release it.
     */
    static UnifiedInterstitialAD iad;

    /**
     * 加载全屏视频广告
     *
     * @param activity
     * @param codeId
     * @param onInteractionAdListener
     */
    private static void loadFullScreenVideoAd(Activity activity, String codeId, OnInteractionAdListener onInteractionAdListener) {


        // A vertical full-screen video slot with an accepted image size of 1080 by 1920.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                LogUtils.e("video_ad_log", message + code);
                onInteractionAdListener.onError(message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.e("video_ad_log", "onFullScreenVideoAdLoad");
                // Kept in a static field because the separate onFullScreenVideoCached callback is
                // the one that displays it.
                mttFullVideoAd = ad;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.e("video_ad_log", "onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.e("video_ad_log", "onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.e("video_ad_log", "onAdClose");
                        onInteractionAdListener.onSuccess(showRule);

                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.e("video_ad_log", "onVideoComplete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.e("video_ad_log", "onSkippedVideo");
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.e("video_ad_log", "onFullScreenVideoCached");
                onInteractionAdListener.show();
                // Display waits until the video is cached, and show() is reported just before it.
                mttFullVideoAd.showFullScreenVideoAd(activity);
            }
        });
    }

    static TTFullScreenVideoAd mttFullVideoAd;


    /**
     * 加载激励广告
     *
     * @param activity
     * @param codeId
     * @param onInteractionAdListener
     */
    private static void loadRewardVideoAd(Activity activity, String codeId, OnInteractionAdListener onInteractionAdListener) {


        // Asks for up to two reward ads with reward name "1" and amount 1. Only the ad passed to
        // onRewardVideoAdLoad is kept and shown.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("1") //奖励的名称
                .setRewardAmount(1)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();


        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.e("video_ad_log", code + "   -  " + message);
                onInteractionAdListener.onError(message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Stored so that onRewardVideoCached, which fires separately, can show it;
                // completion is reported only from onAdClose.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.e("video_ad_log", "onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.e("video_ad_log", "onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.e("video_ad_log", "onAdClose");
                        onInteractionAdListener.onSuccess(showRule);
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.e("video_ad_log", "onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        LogUtils.e("video_ad_log", "onVideoError");
                    }

                    // The verification result is not used here, and the listener is told of
                    // success only when the ad closes.
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String erroMsg) {
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.e("video_ad_log", "onSkippedVideo");
                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        LogUtils.e("video_ad_log", "onIdle");
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtils.e("video_ad_log", "onDownloadActive");

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtils.e("video_ad_log", "onDownloadPaused");

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtils.e("video_ad_log", "onDownloadFailed");

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LogUtils.e("video_ad_log", "onDownloadFinished");

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        LogUtils.e("video_ad_log", "onInstalled");

                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                LogUtils.e("video_ad_log", "onRewardVideoCached");
                onInteractionAdListener.show();
                // As with the full-screen video, display waits until the video is cached.
                mttRewardVideoAd.showRewardVideoAd(activity);
            }
        });
    }

    /**
     * The reward video stored by onRewardVideoAdLoad and shown from onRewardVideoCached.
     */
    static TTRewardVideoAd mttRewardVideoAd;

    /**
     * Wires one express interstitial: render success shows it, render failure reports onError and
     * dismissal reports onSuccess. The download listener is attached only to download-type ads and
     * only logs.
     */
    private static void bindAdListener2(Activity activity, TTNativeExpressAd ad, OnInteractionAdListener onInteractionAdListener) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                LogUtils.d("广告", "广告 关闭=");
                onInteractionAdListener.onSuccess(showRule);

            }

            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.d("广告", "广告被点击 =" + type);
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.d("广告", "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("广告", "render fail:");
                onInteractionAdListener.onError(msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("广告", "render suc:");
                LogUtils.d("广告", "渲染成功");
                ad.showInteractionExpressAd(activity);
            }
        });
        //如果是下载广告，可以设置下载回调
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                LogUtils.d("广告", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.d("下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.d("下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                LogUtils.d("安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                LogUtils.d("点击安装");
            }
        });
    }

    /**
     * 广点通广告
     *
     * @param index
     * @param activity
     * @param adBean
     * @param onInteractionAdListener
     */
    private static void showGdtAd(int index, Activity activity, ReadListenBookAdBean.AdBean adBean, OnInteractionAdListener onInteractionAdListener) {
        // Index-to-code-id mapping for the UnifiedInterstitialAD and RewardVideoAD loaders.
        switch (index) {
            case 0:
                loadInteractionGdtAd(activity, adBean.getInsert(), onInteractionAdListener);
                break;
            case 1:
                loadFullScreenVideoGdtAd(activity, adBean.getFullscreen(), onInteractionAdListener);
                break;
            case 2:
                loadRewardVideoGdtAd(activity, adBean.getExcitation(), onInteractionAdListener);
                break;
        }
    }

    /**
     * The full-screen interstitial from loadFullScreenVideoGdtAd, also released by onDestroy.
     */
    static UnifiedInterstitialAD iad2;

    private static void loadFullScreenVideoGdtAd(Activity activity, String codeId, OnInteractionAdListener onInteractionAdListener) {
        // Assigned before loadFullScreenAD is called, so onADReceive can refer to iad2 when it
        // shows the ad.
        iad2 = new UnifiedInterstitialAD(activity, codeId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {

                LogUtils.e("ShowReadListenBookAdUtils_log", "onADReceive");
                onInteractionAdListener.show();
                iad2.showFullScreenAD(activity);
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError error) {
                onInteractionAdListener.onError(error.getErrorMsg());
                Log.i(
                        "AD_DEMO",
                        String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
                                error.getErrorCode(), error.getErrorMsg()));
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                onInteractionAdListener.onSuccess(showRule);
            }
        });
        // Full-screen video plays with sound rather than starting muted.
        VideoOption videoOption = new VideoOption.Builder().setAutoPlayMuted(false).build();
        iad2.setVideoOption(videoOption);
        iad2.loadFullScreenAD();
    }

    private static void loadInteractionGdtAd(Activity activity, String codeId, OnInteractionAdListener onInteractionAdListener) {
        // Same flow as the full-screen variant, but it uses loadAD and show() for a regular
        // interstitial.
        iad = new UnifiedInterstitialAD(activity, codeId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.e("ShowReadListenBookAdUtils_log", "onADReceive c");
                onInteractionAdListener.show();
                iad.show();
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError error) {
                onInteractionAdListener.onError(error.getErrorMsg());
                Log.i(
                        "AD_DEMO",
                        String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
                                error.getErrorCode(), error.getErrorMsg()));
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                onInteractionAdListener.onSuccess(showRule);
            }
        });
        iad.loadAD();
    }

    static RewardVideoAD rewardVideoAD;

    /**
     * Displays the ad once the video is cached. show() is reported from onADShow and onSuccess
     * from onADClose.
     */
    private static void loadRewardVideoGdtAd(Activity activity, String codeId, OnInteractionAdListener onVideoADListener) {
        rewardVideoAD = new RewardVideoAD(activity, codeId, new RewardVideoADListener() {

            @Override
            public void onADLoad() {
            }

            @Override
            public void onVideoCached() {
                LogUtils.e("ShowReadListenBookAdUtils_log", "onVideoCached");
                rewardVideoAD.showAD(activity);
            }

            @Override
            public void onADShow() {
                onVideoADListener.show();
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward() {
            }

            @Override
            public void onADClick() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {

                onVideoADListener.onSuccess(showRule);

            }

            @Override
            public void onError(AdError adError) {
                onVideoADListener.onError(adError.getErrorMsg());
            }
        });
        rewardVideoAD.loadAD();
    }

    /**
     * Index 0 shows the custom image dialog. Any other index hands the custom configuration back
     * to the caller through onShowVideo without showing anything here.
     */
    private static void showGusAd(int index, String adKey, FragmentManager fm, ReadListenBookAdBean.CusBean cus, OnInteractionAdListener onInteractionAdListener) {
        LogUtils.e("showInteractionAd", "index  = " + index);
        switch (index) {
            case 0:
                showInteractionDialog(adKey, fm, cus, onInteractionAdListener);
                break;
            default:
                onInteractionAdListener.onShowVideo(cus);
                break;
        }
    }

    /**
     * Cycles through the configured images with a cursor stored under the key plus "_image_index".
     * Example: with three images and a stored cursor of 3, the cursor wraps to 0, image 0 is used
     * and 1 is stored. An empty image list ends in onError.
     */
    public static void showInteractionDialog(String adKey, FragmentManager fm, ReadListenBookAdBean.CusBean cusBean, OnInteractionAdListener onInteractionAdListener) {
        if (cusBean.getImages().size() == 0) {
            onInteractionAdListener.onError("未配置自定义广告");
            return;
        }
        int index = SharedPreferencesUtil.getInstance().getInt(adKey + "_image_index", 0);
        if (index >= cusBean.getImages().size()) {
            index = 0;
        }
        String smallPath = "";
        String path = "";
        // The cursor advances only when both paths of the current image are present; otherwise the
        // dialog is built with empty strings and the same image is tried next time.
        if (!TextUtils.isEmpty(cusBean.getImages().get(index).getCus_path()) && !TextUtils.isEmpty(cusBean.getImages().get(index).getCus_external_path())) {
            smallPath = cusBean.getImages().get(index).getCus_path();
            path = cusBean.getImages().get(index).getCus_external_path();
            // The pre-increment stores the position after the one just used, and the next call
            // wraps it if it runs past the end.
            SharedPreferencesUtil.getInstance().putInt(adKey + "_image_index", ++index);
        }
        interactionDialog = InteractionDialog.newInstance(smallPath, path);
        interactionDialog.setOnDialogDismissListener(new InteractionDialog.OnDialogDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the dialog counts as the ad finishing.
                onInteractionAdListener.onSuccess(showRule);
            }
        });
        // The dialog is shown, and show() reported, only when it is not already added, visible or
        // being removed. If that check fails, the listener hears nothing more from this call.
        if (!interactionDialog.isAdded() && !interactionDialog.isVisible() && !interactionDialog.isRemoving()) {
            interactionDialog.show(fm, "FRAGMENT_ALL_DIALOG");
            onInteractionAdListener.show();
        }
    }

    /**
     * 页面销毁，移除广告
     */
    public static void onDestroy() {
        if (iad != null) {
            iad.destroy();
        }
        if (iad2 != null) {
            iad2.destroy();
        }
    }


    /**
     * Per-request callbacks. A request normally ends in one onSuccess, one onError or one
     * onShowVideo, and show() may come first.
     */
    public interface OnInteractionAdListener {
        /**
         * 当前要展示的广告和对应的配置
         *
         * @param cusBean
         */
        void onShowVideo(ReadListenBookAdBean.CusBean cusBean);

        /**
         * 广告即将展示
         */
        void show();

        /**
         * 广告展示完成,或者本次不展示广告
         *
         * @param showRule 配置的展示规则是否为"0"
         */
        void onSuccess(boolean showRule);

        /**
         * 报错
         *
         * @param msg
         */
        void onError(String msg);
    }
}

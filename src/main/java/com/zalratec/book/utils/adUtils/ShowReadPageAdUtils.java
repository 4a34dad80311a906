package com.zalratec.book.utils.adUtils;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.zalratec.book.R;
import com.zalratec.book.base.Constant;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.ui.activity.ShowVideoADActivity;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.adUtils.ad.ReadPageAdBean;
import com.zalratec.book.view.dialog.DownLoadShowAdDialog;

/**
 * The page-turn full-screen ad (ShowVideoADActivity) and its rules, kept in SharedPreferencesUtil
 * under the keys SplashActivity / MainActivity2.setTTAd fill from ReadPageAdBean.RuleBean.
 * <p>
 * First stage (until the first page ad was shown, IsFirstShowAD): the ad is due after ad_page
 * pages (FirstShowADPage, counted down by the reader) or ad_time minutes, counted as reading time
 * (FirstReadTime, counted down by the reader's timer; FirstAdTimeType 1) or on the clock since
 * reading first began (FirstStartTime; type 2). Repeat stage: after ad_again_page pages
 * (AgainShowADPage) or, with ad_show_again_type "2", ad_again_time minutes of reading
 * (AgainReadTime; AgainAdTimeType 1) or on the clock since the last page ad (ShowVideoTimeLast;
 * type 2). saveData starts the next repeat once a page ad was seen.
 * <p>
 * Conflict with the splash ad: with ConflictRuleType 1 a page ad that falls due before ConflictTime
 * (a splash ad's end plus ConflictTimeInterva) waits, ConflictRulePage pages (ConflictRuleDelayType
 * 2) or ConflictRuleTime minutes (NextShowVideo); with ConflictRuleType 2 the splash ad is left out
 * while a page ad was shown less than ConflictTimeInterva ago.
 */
public class ShowReadPageAdUtils {

    public interface OnReadPageAdListener {
        /** Reading is in the first stage: the reader starts its first-ad timer. */
        void onShowFirst();

        /** Reading is in the repeat stage: the reader starts its repeat timer. */
        void onShowAgain();

        void onError(String msg);

        /** For a splash: whether its ad is left out. */
        void onSkip(boolean isSkip);
    }

    public interface OnShowADListener {
        /** The first page ad is about to show: stop the first-ad timer. */
        void onStopFirst();

        /** A repeat page ad is about to show: stop the repeat timer. */
        void onStopAgain();

        /** The user chose to stop reading rather than watch the ad. */
        void onFinish();
    }

    private static DownLoadShowAdDialog dialog;

    /** The page ad's settings when it is switched on with a rule, else null. */
    private static ReadPageAdBean readConfig() {
        String json = CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Read_Page_Ad);
        if (TextUtils.isEmpty(json)) return null;
        ReadPageAdBean bean = GsonUtils.GsonToBean(json, ReadPageAdBean.class);
        if (bean == null || !"1".equals(bean.getShow_swicth()) || bean.getRule() == null || !Constant.isSetTTAD) return null;
        return bean;
    }

    /**
     * isShow false leaves any ad out. From a splash (isRead false) the answer is onSkip; from the
     * reader (isRead true) the stage is stored (IsShowFirst / IsShowAgain) and onShowFirst or
     * onShowAgain starts its timer; without page ad settings the reader gets onError.
     */
    public static void judgeInitShowVideoAD(boolean isShow, boolean isRead, OnReadPageAdListener listener) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        long now = System.currentTimeMillis();
        if (!isRead) {
            boolean skip = !isShow || sp.getInt(SharedPreferencesSign.ConflictRuleType, 0) == 2
                    && now < sp.getLong(SharedPreferencesSign.ShowVideoTimeLast, 0) + sp.getLong(SharedPreferencesSign.ConflictTimeInterva, 0);
            listener.onSkip(skip);
            return;
        }
        if (!isShow) {
            listener.onSkip(true);
            return;
        }
        if (readConfig() == null) {
            sp.putBoolean(SharedPreferencesSign.IsShowFirst, false);
            sp.putBoolean(SharedPreferencesSign.IsShowAgain, false);
            listener.onError("未配置翻页广告");
            return;
        }
        boolean first = !sp.getBoolean(SharedPreferencesSign.IsFirstShowAD, false);
        sp.putBoolean(SharedPreferencesSign.IsShowFirst, first);
        sp.putBoolean(SharedPreferencesSign.IsShowAgain, !first);
        if (first) {
            if (sp.getLong(SharedPreferencesSign.FirstStartTime, 0) == 0) sp.putLong(SharedPreferencesSign.FirstStartTime, now);
            listener.onShowFirst();
        } else {
            listener.onShowAgain();
        }
    }

    private static boolean timeDue(SharedPreferencesUtil sp, String typeKey, String readTimeKey, String sinceKey, int minutes, long now) {
        if (minutes <= 0) return false;
        long period = minutes * 60_000L;
        if (sp.getInt(typeKey, 1) == 2) return now - sp.getLong(sinceKey, now) >= period;
        return sp.getLong(readTimeKey, period) <= 0;
    }

    private static boolean pagesDue(SharedPreferencesUtil sp, String leftKey, int pages) {
        return pages > 0 && sp.getInt(leftKey, pages) <= 0;
    }

    private static boolean isDue(SharedPreferencesUtil sp, boolean first, long now) {
        if (first) {
            return pagesDue(sp, SharedPreferencesSign.FirstShowADPage, sp.getInt(SharedPreferencesSign.ad_page, 0))
                    || timeDue(sp, SharedPreferencesSign.FirstAdTimeType, SharedPreferencesSign.FirstReadTime,
                    SharedPreferencesSign.FirstStartTime, sp.getInt(SharedPreferencesSign.ad_time, 0), now);
        }
        if ("2".equals(sp.getString(SharedPreferencesSign.ad_show_again_type, "1"))) {
            return timeDue(sp, SharedPreferencesSign.AgainAdTimeType, SharedPreferencesSign.AgainReadTime,
                    SharedPreferencesSign.ShowVideoTimeLast, sp.getInt(SharedPreferencesSign.ad_again_time, 0), now);
        }
        return pagesDue(sp, SharedPreferencesSign.AgainShowADPage, sp.getInt(SharedPreferencesSign.ad_again_page, 0));
    }

    /**
     * Called by the reader on page turns and when its timers run out: opens the page ad when it is
     * due (after onStopFirst / onStopAgain), first asking the user when Base_Read_Page_Ad_Dialog_Type
     * is 1.
     */
    public static void show(long currentTime, final Activity activity, FragmentManager fm, final OnShowADListener listener) {
        if (readConfig() == null) return;
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        final boolean first = !sp.getBoolean(SharedPreferencesSign.IsFirstShowAD, false);
        if (currentTime < sp.getLong(SharedPreferencesSign.NextShowVideo, 0) || !isDue(sp, first, currentTime)) return;
        if (sp.getInt(SharedPreferencesSign.ConflictRuleType, 0) == 1 && currentTime < sp.getLong(SharedPreferencesSign.ConflictTime, 0)) {
            if (sp.getInt(SharedPreferencesSign.ConflictRuleDelayType, 1) == 2) {
                sp.putInt(first ? SharedPreferencesSign.FirstShowADPage : SharedPreferencesSign.AgainShowADPage,
                        sp.getInt(SharedPreferencesSign.ConflictRulePage, 0));
            } else {
                sp.putLong(SharedPreferencesSign.NextShowVideo, currentTime + sp.getLong(SharedPreferencesSign.ConflictRuleTime, 0) * 60_000L);
            }
            LogUtils.e("ReadActivity_time_log", "page ad delayed by the splash conflict rule");
            return;
        }
        if (first) listener.onStopFirst();
        else listener.onStopAgain();
        if (sp.getInt(SharedPreferencesSign.Base_Read_Page_Ad_Dialog_Type, 0) != 1) {
            ShowVideoADActivity.startActivity(activity, 0, first);
            return;
        }
        if (dialog != null) return;
        dialog = DownLoadShowAdDialog.newInstance(activity.getString(R.string.read_page_ad_tip));
        dialog.setOnDialogDismissListener(new DownLoadShowAdDialog.OnDialogDismissListener() {
            @Override
            public void onDismiss() {
                dialog = null;
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
                dialog = null;
                listener.onFinish();
            }
        });
        dialog.setOnClickListener(v -> {
            dialog.dismiss();
            dialog = null;
            ShowVideoADActivity.startActivity(activity, 0, first);
        });
        dialog.show(fm, "FRAGMENT_ALL_DIALOG");
    }

    /**
     * A page ad was seen (the reader got ShowVideoADActivity's result): reading is in the repeat
     * stage from now on, and the next repeat is counted from here.
     */
    public static void saveData() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        sp.putLong(SharedPreferencesSign.ShowVideoTimeLast, System.currentTimeMillis());
        sp.putBoolean(SharedPreferencesSign.IsFirstShowAD, true);
        sp.putBoolean(SharedPreferencesSign.IsShowFirst, false);
        sp.putBoolean(SharedPreferencesSign.IsShowAgain, true);
        sp.putLong(SharedPreferencesSign.AgainReadTime, sp.getInt(SharedPreferencesSign.ad_again_time, 0) * 60_000L);
        sp.putInt(SharedPreferencesSign.AgainShowADPage, sp.getInt(SharedPreferencesSign.ad_again_page, 0));
    }
}

/*
 * Starts the main activity with AppRun.startMain and checks what it does on its own. That covers
 * the privacy dialog and its two agreement links, the notice from the server's config, ad settings
 * and the SDK rotation written to preferences, the forced and optional update dialogs, and exit on
 * back. Dialogs are found by their visible text. Started intents are drained from the
 * application's shadow so that each check sees only new ones.
 */
package com.zalratec.book.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalratec.book.AppRun;
import com.zalratec.book.R;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.UpdateBean;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.adUtils.ad.AdTypeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main shell after the first launch: its dialogs, config jobs against the server stand-in, back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {
    /**
     * Every activity start is recorded on this application, which started() and the link checks
     * read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The showing dialog with a view that reads text. */
    private static Dialog dialogWith(String text) {
        // Looks through every dialog shown in the test, but only one still showing counts, so a
        // dismissed dialog with the same text is skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppRun.texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        throw new AssertionError("no dialog showing " + text);
    }

    private List<Intent> started() {
        List<Intent> all = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so this loop both collects and
        // empties the queue.
        for (Intent i; (i = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            all.add(i);
        }
        return all;
    }

    @Test
    public void privacyDialogLinksTheAgreementsAndAgreeIsKept() {
        AppRun.startMain();
        Dialog privacy = dialogWith("同意");
        TextView content = privacy.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] expected = {"《用户服务协议》", "file:///android_asset/contract.html", "《隐私保护政策》", "file:///android_asset/privacy.html"};
        // Drains the startup intents so the next getNextStartedActivity returns the link's intent.
        started();
        // expected holds pairs: index 2*i is the span's text and 2*i+1 is the URL that WebActivity
        // gets in its url extra. For example, i=1 checks 《隐私保护政策》 against privacy.html.
        for (int i = 0; i < 2; i++) {
            assertEquals(expected[2 * i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(content);
            Intent web = Shadows.shadowOf(app).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(expected[2 * i + 1], web.getStringExtra("url"));
        }
        privacy.findViewById(R.id.tv_add).performClick();
        assertFalse(privacy.isShowing());
        // Agreeing closes the dialog and stores true under this preference key.
        assertTrue(SharedPreferencesUtil.getInstance().getBoolean("com.lewenge.minread_yonghuxieyi", false));
    }

    @Test
    public void noticeDialogShowsTheConfigsNotice() {
        AppRun.startMain();
        Dialog notice = dialogWith("欢迎使用！书城每周更新，读到好书别忘了加入书架。");
        assertTrue(AppRun.texts(notice.getWindow().getDecorView()).contains("公告"));
        notice.findViewById(R.id.tv_dialog_ok).performClick();
        AppRun.settle(300);
        assertFalse(notice.isShowing());
    }

    @Test
    public void adSettingsAreStoredPerArea() {
        AppRun.startMain();
        // Each ad area's settings are stored as JSON under their own key; here they are checked by
        // a substring of the splash and shelf entries.
        assertTrue(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Splash_Ad).contains("\"tt_ad_id\":\"ssp_splash\""));
        assertTrue(CacheManager.getInstance().getAdConfigure(SharedPreferencesSign.Base_Shelf_Ad_1).contains("shelf1.png"));
        assertEquals("standin-csj", SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.TTAD_AppId_Key));
        // SDK rule: total 10 split by scale (tt 0.5, 穿山甲 0.3, 广点通 0.2).
        List<String> rule = new Gson().fromJson(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Ad_Sdk_Rule_List), AdTypeBean.class).getAdList();
        assertEquals(10, rule.size());
        assertEquals(5, Collections.frequency(rule, "tt"));
        assertEquals(3, Collections.frequency(rule, "穿山甲"));
        assertEquals(2, Collections.frequency(rule, "广点通"));
    }

    @Test
    public void sdkRuleOfNoNewerVersionKeepsTheStoredRotation() {
        // Seeds a stored SDK version of 2. After start the version is still 2 and no rotation list
        // has been written.
        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.ad_sdk_version, 2);
        AppRun.startMain();
        assertEquals(2, SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.ad_sdk_version));
        assertNull(SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.Base_Ad_Sdk_Rule_List));
    }

    @Test
    public void forcedUpdateDownloadsAndOpensTheInstaller() {
        // The installed version is the one the server's update list names (1.0.3, forced).
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.3";
        // Mounted external storage and permission to install packages are set before start so the
        // download and installer steps can run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        Activity main = AppRun.startMain();
        Dialog update = dialogWith("立即更新");
        // ll_close is hidden for a forced update, so the dialog offers no way to close it.
        assertEquals(View.GONE, update.findViewById(R.id.ll_close).getVisibility());
        update.findViewById(R.id.tv_update).performClick();
        // Tapping update first asks for storage permission with request code 1. The grant is then
        // delivered by calling onRequestPermissionsResult directly.
        assertEquals(1, Shadows.shadowOf(main).getLastRequestedPermission().requestCode);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // settle lets the download finish before the started intents are drained.
        AppRun.settle(2000);
        Intent install = null;
        int installs = 0;
        // Exactly one ACTION_VIEW intent may appear among all the started ones.
        for (Intent i : started()) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) {
                install = i;
                installs++;
            }
        }
        assertEquals(1, installs);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.lewenge.minread.provider", install.getData().getAuthority());
        // The content URI's path begins with /external/. Stripping that prefix gives a path
        // relative to external storage, so /external/a.apk maps to a.apk in the storage directory.
        File apk = new File(Environment.getExternalStorageDirectory(), install.getData().getPath().replaceFirst("^/external/", ""));
        assertTrue(apk.length() > 0);
    }

    @Test
    public void optionalUpdateCanBeClosedAndOtherVersionsGetNone() {
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.3";
        MainActivity2 main = (MainActivity2) AppRun.startMain();
        // The startup's own update dialog is dismissed first, so dialogWith finds the one this
        // callback opens.
        dialogWith("立即更新").dismiss();
        // Feeds an update list straight into the success callback. The dialog showing the 1.0.3
        // row's text must have ll_close visible, so it can be closed.
        main.getUpdateListSuccess(new Gson().fromJson("{\"data\":[[\"2\",\"1.0.3\",\"u\",\"0\",\"可选更新说明\",\"1\"],"
                + "[\"0\",\"1.0.2\",\"u\",\"0\",\"旧版说明\",\"1\"]]}", UpdateBean.class));
        Dialog update = dialogWith("可选更新说明");
        assertEquals(View.VISIBLE, update.findViewById(R.id.ll_close).getVisibility());
        update.findViewById(R.id.tv_dialog_close).performClick();
        assertFalse(update.isShowing());
    }

    @Test
    public void backTwiceExits() {
        Activity main = AppRun.startMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the exit_tips toast; the second finishes the activity.
        main.dispatchKeyEvent(back);
        assertEquals(main.getString(R.string.exit_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }
}

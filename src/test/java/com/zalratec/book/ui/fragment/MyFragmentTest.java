/*
 * Robolectric tests of the "my" tab, reached by the third bottom item. Shelf books, download
 * records and footprints are written through CacheManager before the main screen starts, so the
 * tab shows them when it first opens. Other tests check that the header, feedback, profile and
 * settings entries depend on whether an account is signed in. The last one checks that the share
 * dialog copies the app link and opens a chooser. Started screens are read from Robolectric's
 * queue on the shadow application, one per call.
 */
package com.zalratec.book.ui.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.zalratec.book.Account;
import com.zalratec.book.AppRun;
import com.zalratec.book.R;
import com.zalratec.book.base.Constant;
import com.zalratec.book.db.BookDownLoadInfo;
import com.zalratec.book.db.BookShelfInfo;
import com.zalratec.book.db.FootPrintBean;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.ui.activity.CustomerServiceActivity2;
import com.zalratec.book.ui.activity.LoginActivity;
import com.zalratec.book.ui.activity.PersonInfoActivity;
import com.zalratec.book.ui.activity.SettingActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /**
     * The update time is fixed at "1". The recommend flag marks a book that must not appear in the
     * cache list.
     */
    private static BookShelfInfo shelf(String id, String title, String chapters, boolean recommend) {
        BookShelfInfo b = new BookShelfInfo();
        b.setBook_id(id);
        b.setBook_title(title);
        b.setChapter_count(chapters);
        b.setUpdate_time("1");
        b.setIsRecommend(recommend);
        return b;
    }

    /**
     * The state and count strings go into download_state and downloaded_count unchanged.
     */
    private static BookDownLoadInfo download(String id, String state, String count) {
        BookDownLoadInfo d = new BookDownLoadInfo();
        d.setBook_id(id);
        d.setDownload_state(state);
        d.setDownloaded_count(count);
        return d;
    }

    /**
     * Finds the tab's dialog by its tag; null when none is added.
     */
    private static DialogFragment dialog(Activity main) {
        return (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("FRAGMENT_ALL_DIALOG");
    }

    /**
     * Each call takes the next queued start off the list, so a null result means nothing was
     * started since the previous call.
     */
    private static String nextStarted() {
        Intent i = Shadows.shadowOf(Account.app()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void listsOwnBooksWithTheirCacheStateAndTheSevenLatestFootprints() {
        CacheManager.getInstance().saveBookShelfInfos(Arrays.asList(
                shelf("10001", "青岚剑录", "20", false), shelf("10002", "荐书", "9", true), shelf("10004", "长安雪", "12", false)));
        // Book 10001, state "1", 5 of 20 chapters, must read "已缓存5/20". Book 10004, state "3",
        // must read only "已缓存".
        CacheManager.getInstance().saveDownloadInfos(new ArrayList<>(Arrays.asList(
                download("10001", "1", "5"), download("10004", "3", "12"))));
        // Eight footprints, ids 20001 to 20008, are saved in order. The list must show the newest
        // seven, from 8 down to 2, leaving out the oldest.
        for (int i = 1; i <= 8; i++) {
            FootPrintBean f = new FootPrintBean();
            f.setBook_id("2000" + i);
            f.setBook_title("足迹" + i);
            CacheManager.getInstance().saveFootPrint(f);
        }
        Activity main = AppRun.startMain();
        AppRun.click(main, R.id.ll_item3, 500);

        List<String> cache = AppRun.texts(main.findViewById(R.id.rv_cache_manage));
        assertTrue(cache.toString(), cache.containsAll(Arrays.asList("青岚剑录", "已缓存5/20", "长安雪", "已缓存")));
        assertFalse(cache.contains("荐书"));
        List<String> footprints = AppRun.texts(main.findViewById(R.id.rv_footprint));
        assertEquals(Arrays.asList("足迹8", "足迹7", "足迹6", "足迹5", "足迹4", "足迹3", "足迹2"), footprints);
    }

    @Test
    public void theHeaderAndTheServiceEntryFollowTheLogin() {
        Activity main = AppRun.startMain();
        AppRun.click(main, R.id.ll_item3, 300);
        assertEquals("请登录", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        AppRun.click(main, R.id.ll_feedback, 300);
        // When no one is logged in, feedback starts nothing and shows a dialog instead; its OK
        // button then opens the login screen.
        assertNull(nextStarted());
        dialog(main).getDialog().findViewById(R.id.tv_dialog_ok).performClick();
        AppRun.settle(300);
        assertEquals(LoginActivity.class.getName(), nextStarted());

        String name = Account.newName();
        // Signing up logs the account in, so the header must show the new name.
        Account.signUp(main, name, "secret1");
        assertEquals(name, ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        // When logged in, the header, feedback and settings entries start the profile, customer
        // service and settings screens, one start per click.
        AppRun.click(main, R.id.ll_login, 300);
        assertEquals(PersonInfoActivity.class.getName(), nextStarted());
        AppRun.click(main, R.id.ll_feedback, 300);
        assertEquals(CustomerServiceActivity2.class.getName(), nextStarted());
        AppRun.click(main, R.id.ll_set, 300);
        assertEquals(SettingActivity2.class.getName(), nextStarted());
    }

    @Test
    public void shareCopiesTheAppLink() {
        Activity main = AppRun.startMain();
        AppRun.click(main, R.id.ll_item3, 300);
        AppRun.click(main, R.id.ll_share, 300);
        DialogFragment share = dialog(main);
        share.getDialog().findViewById(R.id.tv_share_copy).performClick();
        AppRun.settle(300);

        // The copied link must lie under the API domain; the message shows the link if the check
        // fails.
        assertTrue(Constant.NewApkUrl, Constant.NewApkUrl.startsWith(Constant.Base_URL_Domain_Mini));
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Constant.NewApkUrl, cm.getPrimaryClip().getItemAt(0).getText().toString());
        // The copy must also show this toast, start a chooser around a send intent with the same
        // link, and remove the dialog.
        assertEquals("复制成功，可以发送给朋友们了。", ShadowToast.getTextOfLatestToast());
        Intent chooser = Shadows.shadowOf(Account.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Constant.NewApkUrl, send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(share.isAdded());
    }
}

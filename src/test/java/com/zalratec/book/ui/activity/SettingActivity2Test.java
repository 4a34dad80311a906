/*
 * Robolectric tests drive the settings screen, opened from the main activity with
 * Account.openFromMy on the ll_set row, and check what each row changes in stored state: the
 * volume-key page turn switch, cache size and cleaning, the version check and update download, the
 * agreement pages, password change, account cancellation and logout. Each test starts the app with
 * AppRun.startMain and lets queued work run through AppRun.click or AppRun.settle before
 * asserting, because the results arrive after delays. The private helpers read a TextView from an
 * activity or a dialog, click and return the latest toast, and confirm the newest two-button
 * dialog.
 */
package com.zalratec.book.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.zalratec.book.Account;
import com.zalratec.book.AppRun;
import com.zalratec.book.R;
import com.zalratec.book.db.BookDownLoadInfo;
import com.zalratec.book.db.FootPrintBean;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.read.model.local.BookRepository;
import com.zalratec.book.read.model.local.ReadSettingManager;
import com.zalratec.book.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingActivity2Test {

    private static String text(Object in, int id) {
        // Looks the id up in a Dialog or an Activity, depending on what `in` is; any other type
        // fails the cast to Activity, and an id that is not found gives a NullPointerException at
        // the TextView cast.
        View v = in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((Activity) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /**
     * Returns whichever toast is latest after the click, so if the click itself shows no toast, an
     * older toast's text comes back instead.
     */
    private static String toastAfter(Activity a, int id) {
        AppRun.click(a, id, 1500);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the confirm button of the latest two-button dialog (clean cache, cancel account). */
    private static void confirm() {
        // The confirm button of these dialogs has the id tv_addbookshelf; the settle afterwards
        // lets the confirmed work finish before the caller asserts.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_addbookshelf).performClick();
        AppRun.settle(1500);
    }

    @Test
    public void theVolumeKeySwitchIsKept() {
        Activity main = AppRun.startMain();
        // The switch starts unchecked on a fresh install; clicking it must write through to
        // ReadSettingManager, and the settings screen is opened again to prove the checked state
        // is read back from that setting.
        SwitchCompat volume = Account.openFromMy(main, R.id.ll_set).findViewById(R.id.noneCoverCompat);
        assertFalse(volume.isChecked());
        volume.performClick();
        assertTrue(ReadSettingManager.getInstance().isVolumeTurnPage());
        assertTrue(((SwitchCompat) Account.openFromMy(main, R.id.ll_set).findViewById(R.id.noneCoverCompat)).isChecked());
    }

    @Test
    public void showsTheCacheSizeAndCleansTheCache() throws Exception {
        // as in a new process: Glide and its disk cache are built on this test's folders
        for (Field single : new Field[]{Glide.class.getDeclaredField("glide"), DiskLruCacheWrapper.class.getDeclaredField("wrapper")}) {
            // The fields are not public, so access is opened first; set(null, null) clears the
            // static value, so the singleton is built again on its next use.
            single.setAccessible(true);
            single.set(null, null);
        }
        Activity main = AppRun.startMain();
        // A 3000-character chapter, a finished download record (state "3", 12 chapters) and a
        // footprint give the cache size and the cleaning data to act on.
        BookRepository.getInstance().saveChapterInfo("10001", "第一章", new String(new char[3000]).replace('\0', '字'));
        BookDownLoadInfo done = new BookDownLoadInfo();
        done.setBook_id("10001");
        done.setDownload_state("3");
        done.setDownloaded_count("12");
        CacheManager.getInstance().saveDownloadInfos(new ArrayList<>(Collections.singletonList(done)));
        FootPrintBean footprint = new FootPrintBean();
        footprint.setBook_id("10001");
        CacheManager.getInstance().saveFootPrint(footprint);
        Activity settings = Account.openFromMy(main, R.id.ll_set);
        // The expected value matches the chapter text alone: 3000 characters at three bytes each
        // in UTF-8 make 9000 bytes, and 9000 / 1024 = 8.789, shown as 8.79KB.
        assertEquals("8.79KB", text(settings, R.id.tvCacheSize));
        // The empty image file is created after the size is read and inside Glide's disk cache
        // folder, so its deletion shows that cleaning also clears the image cache.
        File image = new File(settings.getCacheDir(), "image_manager_disk_cache/cover.0");
        image.getParentFile().mkdirs();
        assertTrue(image.createNewFile());

        // This only opens the confirmation dialog; confirm() then taps its confirm button.
        AppRun.click(settings, R.id.rl_cleanCache, 300);
        confirm();
        assertFalse(image.exists());
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        // After cleaning, the size text is "0", the chapter file is gone and the footprints are
        // empty.
        assertEquals("0", text(settings, R.id.tvCacheSize));
        assertNull(BookRepository.getInstance().getChapterFile("10001", "第一章"));
        assertEquals(0, CacheManager.getInstance().getFootPrintList().size());
        // get(0) relies on cleaning keeping the download entry; its state and count are reset to
        // "0" rather than the entry being removed.
        BookDownLoadInfo after = CacheManager.getInstance().getDownloadInfos().get(0);
        assertEquals("0", after.getDownload_state());
        assertEquals("0", after.getDownloaded_count());
    }

    @Test
    public void theUpdateCheckAnswersLatestOrDownloadsTheNewVersion() {
        Activity main = AppRun.startMain();
        Activity settings = Account.openFromMy(main, R.id.ll_set);
        // With the installed versionName at 1.0.4 the check only toasts that the app is current,
        // while 1.0.3 below brings up the update dialog.
        assertEquals("1.0.4", text(settings, R.id.tvVerson));
        assertEquals("当前已是最新版本！", toastAfter(settings, R.id.feedBack));

        // Lowering the package's versionName makes the next check find a newer version; install
        // permission, storage permission and mounted external storage are set so the download and
        // install steps can run.
        Shadows.shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.0.3";
        Shadows.shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        Shadows.shadowOf(Account.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppRun.click(settings, R.id.feedBack, 1500);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(text(update, R.id.tv_content).contains("阅读页翻页更流畅"));
        assertEquals(View.GONE, update.findViewById(R.id.ll_close).getVisibility()); // forced
        // With ll_close hidden the dialog offers no way to close it; tapping tv_update starts the
        // download, and the 3000 settle gives it time to finish.
        update.findViewById(R.id.tv_update).performClick();
        AppRun.settle(3000);
        // The apk is expected in the external storage folder named raeader; if the folder was not
        // created, listFiles returns null and apks[0] throws.
        File[] apks = new File(Environment.getExternalStorageDirectory(), "raeader").listFiles();
        assertTrue(apks[0].length() > 0);
        // The install intent carries the apk MIME type and a data URI ending with the downloaded
        // file's name; a second read returning null shows that no other activity was started.
        Intent install = Shadows.shadowOf(Account.app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith(apks[0].getName()));
        assertNull(Shadows.shadowOf(Account.app()).getNextStartedActivity()); // opened once
    }

    @Test
    public void theAgreementPagesOpenInTheWebScreen() {
        Activity settings = Account.openFromMy(AppRun.startMain(), R.id.ll_set);
        // The arrays are matched by index: rl_yonghuxieyi must open contract.html and
        // rl_yinsixieyi privacy.html from the app's assets, each passed to WebActivity in the
        // "url" extra.
        int[] rows = {R.id.rl_yonghuxieyi, R.id.rl_yinsixieyi};
        String[] pages = {"contract", "privacy"};
        for (int i = 0; i < 2; i++) {
            AppRun.click(settings, rows[i], 100);
            Intent web = Shadows.shadowOf(Account.app()).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("file:///android_asset/" + pages[i] + ".html", web.getStringExtra("url"));
        }
    }

    @Test
    public void changesThePasswordAfterItsChecks() {
        Activity main = AppRun.startMain();
        String name = Account.newName();
        Account.signUp(main, name, "secret1");
        Activity settings = Account.openFromMy(main, R.id.ll_set);
        AppRun.click(settings, R.id.rl_gengai, 300);
        Activity change = AppRun.launchNext(Account.app());
        // The checks run in order: an empty old password, then new and confirm passwords that
        // differ, then a wrong old password rejected by the server, then success; each toast shows
        // which check stopped the change.
        assertEquals("请输入原密码", toastAfter(change, R.id.text_change));
        Account.type(change, R.id.edit_password_old, "wrong99");
        Account.type(change, R.id.edit_password, "secret2");
        Account.type(change, R.id.edit_password_confirm, "secret3");
        assertEquals("两次新密码不一致", toastAfter(change, R.id.text_change));
        Account.type(change, R.id.edit_password_confirm, "secret2");
        assertEquals("修改密码失败", toastAfter(change, R.id.text_change));
        Account.type(change, R.id.edit_password_old, "secret1");
        assertEquals("修改密码成功", toastAfter(change, R.id.text_change));
        // The change screen finishes only after a delay, so the settle comes before isFinishing is
        // checked.
        AppRun.settle(1000);
        assertTrue(change.isFinishing());

        // Logging out and back in with secret2 proves that the server stored the new password.
        AppRun.click(settings, R.id.tv_unlogin, 300);
        Account.logIn(main, name, "secret2");
        assertTrue(UserUtils.isLogin());
    }

    @Test
    public void cancelsTheAccount() {
        Activity main = AppRun.startMain();
        // Without a login, the cancel row only asks the user to log in and opens no dialog.
        assertEquals("请先登录", toastAfter(Account.openFromMy(main, R.id.ll_set), R.id.rl_zhuxiao));
        String name = Account.newName();
        Account.signUp(main, name, "secret1");
        Activity settings = Account.openFromMy(main, R.id.ll_set);
        AppRun.click(settings, R.id.rl_zhuxiao, 300);
        confirm();
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertFalse(UserUtils.isLogin());
        assertTrue(settings.isFinishing());
        // Logging in with the old credentials fails because the account no longer exists on the
        // server.
        Account.logIn(main, name, "secret1");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logsOut() {
        Activity main = AppRun.startMain();
        // The ll_login_out block is hidden while no user is logged in.
        assertEquals(View.GONE, Account.openFromMy(main, R.id.ll_set).findViewById(R.id.ll_login_out).getVisibility());
        Account.signUp(main, Account.newName(), "secret1");
        Activity settings = Account.openFromMy(main, R.id.ll_set);
        // Logout shows a toast, clears the login, finishes settings, and main's tv_name goes back
        // to its logged-out text.
        assertEquals("退出成功", toastAfter(settings, R.id.tv_unlogin));
        assertFalse(UserUtils.isLogin());
        assertTrue(settings.isFinishing());
        assertEquals("请登录", text(main, R.id.tv_name));
    }
}

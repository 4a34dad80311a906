/*
 * Drives the reading screen end to end under Robolectric: each test starts the app, goes from the
 * main screen to a book's detail screen, taps its read button and then acts on the reader through
 * touches, keys, menus and dialogs. The static helpers share one path: pageView finds the page
 * widget, loader takes its PageLoader, and page and chapter read the shown paragraphs and chapter
 * label, so assertions compare what is on screen. tap and tapIntoNextChapter turn pages by sending
 * a down/up touch pair at a fraction of the page's width. Some tests change shared state such as
 * Constant.min, the running server or BDSpeakUtil's static engine field, and restore the first two
 * in finally blocks.
 */
package com.zalratec.book.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalratec.book.Account;
import com.zalratec.book.AppRun;
import com.zalratec.book.BDSpeakUtil;
import com.zalratec.book.ProcessRun;
import com.zalratec.book.R;
import com.zalratec.book.base.Constant;
import com.zalratec.book.bean.support.DownloadQueue;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.read.model.local.BookRepository;
import com.zalratec.book.read.model.local.ReadSettingManager;
import com.zalratec.book.read.widget.page.PageLoader;
import com.zalratec.book.read.widget.page.PageMode;
import com.zalratec.book.read.widget.page.PageStyle;
import com.zalratec.book.read.widget.page.PageView;
import com.zalratec.book.utils.FileUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The reading job (ReadActivity over PageView / PageLoader and ReadPresenter) from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {
    /**
     * Id of the book nearly every test opens; the tests expect it to hold exactly the three
     * chapters in TITLES.
     */
    public static final String BOOK = "10001";
    /**
     * The book's title as shown on the main screen; the shelf test clicks this text to reopen the
     * book.
     */
    static final String NAME = "青岚剑录";
    /**
     * Chapter names in reading order. A page whose first piece equals one of these is that
     * chapter's opening page, which is how tests tell where the reader landed.
     */
    public static final String[] TITLES = {"第一章 山门雪夜", "第二章 外门杂役", "第三章 台阶上的剑"};

    final Application app = RuntimeEnvironment.getApplication();

    /** The app's start as after a fresh install: no cached book files from earlier tests. */
    public static Activity fresh() throws Exception {
        // Removing the base path drops chapter files saved by earlier tests, so every test loads
        // its chapters again before the main screen and its service start.
        FileUtils.deleteFileOrDirectory(new File(Constant.BASE_PATH));
        return ProcessRun.startMainWithService();
    }

    /** Main -> the book's detail -> tv_book_reading: the reader, settled. */
    public static Activity openFromDetail(Activity main, String bookId) {
        Application app = RuntimeEnvironment.getApplication();
        BookDetailActivity3.startActivity(main, bookId, "");
        // The detail screen gets 2 s and the reader 3 s to settle, since page() fails until the
        // shown page has text.
        Activity detail = AppRun.launchNext(app);
        AppRun.settle(2000);
        AppRun.click(detail, R.id.tv_book_reading, 300);
        Activity read = AppRun.launchNext(app);
        AppRun.settle(3000);
        return read;
    }

    static PageView pageView(Activity read) {
        return read.findViewById(R.id.read_pv_page);
    }

    public static PageLoader loader(Activity read) {
        return pageView(read).getPageLoader();
    }

    /** The shown page's pieces (title, paragraphs); fails when the page has no text. */
    public static List<String> page(Activity read) {
        return loader(read).getCurPageParagraphs();
    }

    static String chapter(Activity read) {
        // Reads the label rather than the loader, so it reports what the screen shows after a
        // turn.
        return ((TextView) read.findViewById(R.id.tv_chapter_name)).getText().toString();
    }

    /** A tap at the given fraction of the page's width, half way down. */
    static void tap(Activity read, float x) {
        PageView v = pageView(read);
        long t = SystemClock.uptimeMillis();
        // Down and up use the same point, so the view sees a tap, not a drag. On a 480-wide view,
        // x = 0.9 lands at 432 and turns forward, x = 0.1 lands at 48 and turns back, and x = 0.5
        // at 240 opens the menu bars.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() * x, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() * x, v.getHeight() / 2f, 0));
        AppRun.settle(300);
    }

    /** Taps on the right until the chapter name changes; the number of taps. */
    static int tapIntoNextChapter(Activity read) {
        String from = chapter(read);
        // At most 40 taps; if the label never changes the helper throws an AssertionError naming
        // the chapter. The count includes the tap that crossed over: a chapter of three pages
        // gives 3, so a result above 1 shows the chapter spans several pages.
        for (int i = 1; i <= 40; i++) {
            tap(read, 0.9f);
            if (!from.equals(chapter(read))) {
                // The extra wait after the label changes gives the new chapter's text time to
                // appear before page() is read.
                AppRun.settle(1500);
                return i;
            }
        }
        throw new AssertionError("still in " + from);
    }

    @Test
    public void opensTheBookAndTurnsIntoTheNextAndPreviousChapter() throws Exception {
        Activity read = openFromDetail(fresh(), BOOK);
        assertEquals(TITLES[0], page(read).get(0));
        assertTrue(page(read).get(1).contains("青岚山的雪下了整整三天"));
        assertTrue("several pages", tapIntoNextChapter(read) > 1);
        assertEquals(TITLES[1], chapter(read));
        assertEquals(TITLES[1], page(read).get(0));
        // A left tap from the second chapter's first page goes back into the first chapter and
        // lands on its last page, so that page holds no chapter title.
        tap(read, 0.1f);
        assertEquals(TITLES[0], chapter(read));
        assertFalse("the previous chapter opens at its last page", page(read).contains(TITLES[0]));
        // a swipe to the left turns on again
        PageView v = pageView(read);
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        // A right-to-left drag from 0.8 to 0.2 of the width, in two moves 20 ms apart, turns
        // forward like a right-side tap, from chapter one's last page into chapter two.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() * 0.8f, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, v.getWidth() * 0.5f, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, v.getWidth() * 0.2f, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, v.getWidth() * 0.2f, y, 0));
        AppRun.settle(1000);
        assertEquals(TITLES[1], chapter(read));
    }

    @Test
    public void volumeKeysTurnOnlyWhenEnabled() throws Exception {
        Activity read = openFromDetail(fresh(), BOOK);
        List<String> first = page(read);
        // Volume-down first leaves the page as it was, because turning by volume is off. After
        // setVolumeTurnPage(true) the same key is consumed and turns forward, and volume-up then
        // returns to the first page.
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        read.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down);
        AppRun.settle(300);
        assertEquals(first, page(read));
        ReadSettingManager.getInstance().setVolumeTurnPage(true);
        assertTrue(read.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down));
        AppRun.settle(300);
        assertNotEquals(first, page(read));
        read.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        AppRun.settle(300);
        assertEquals(first, page(read));
    }

    @Test
    public void leavingOffersTheShelfAndTheShelfReopensAtTheSavedPage() throws Exception {
        Activity main = fresh();
        Activity read = openFromDetail(main, BOOK);
        tapIntoNextChapter(read);
        tap(read, 0.9f);
        // The extra tap moves past chapter two's first page, so reopening on the right page also
        // proves the position inside the chapter was stored.
        List<String> saved = page(read);
        // Back does not finish the reader but shows a dialog; its iv_join button finishes the
        // reader and leaves exactly one shelf record for BOOK.
        read.onBackPressed();
        Dialog join = ShadowDialog.getLatestDialog();
        assertFalse(read.isFinishing());
        join.findViewById(R.id.iv_join).performClick();
        AppRun.settle(1000);
        assertTrue(read.isFinishing());
        assertEquals(1, CacheManager.getInstance().getBookShelfInfos(BOOK).size());
        AppRun.settle(1000);
        // Clicking the title on the main screen reopens the book, which must show chapter two at
        // exactly the saved paragraphs.
        ProcessRun.clickText(main, NAME);
        Activity again = AppRun.launchNext(app);
        AppRun.settle(3000);
        assertEquals(TITLES[1], chapter(again));
        assertEquals(saved, page(again));
    }

    @Test
    public void drawerAndSeekBarJumpToAChapter() throws Exception {
        Activity read = openFromDetail(fresh(), BOOK);
        AppRun.click(read, R.id.llBookReadToc, 300);
        ListView drawer = read.findViewById(R.id.rv_chapter);
        assertEquals(3, drawer.getAdapter().getCount());
        // In the drawer's first order its third row is chapter three.
        drawer.getChildAt(2).performClick();
        AppRun.settle(2000);
        assertEquals(TITLES[2], chapter(read));
        assertEquals(TITLES[2], page(read).get(0));
        SeekBar bar = read.findViewById(R.id.seek_bar_chapter);
        // The jump is run by calling the captured listener's onStopTrackingTouch after setting
        // progress; progress 1 opening TITLES[1] shows the bar counts chapters from zero.
        bar.setProgress(1);
        Shadows.shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        AppRun.settle(2000);
        assertEquals(TITLES[1], page(read).get(0));
        // the drawer in reverse order
        AppRun.click(read, R.id.ll_toc, 300);
        drawer.getChildAt(2).performClick();
        AppRun.settle(2000);
        assertEquals(TITLES[0], page(read).get(0));
    }

    @Test
    public void settingsChangeThePageAndAreKeptForTheNextBook() throws Exception {
        Activity main = fresh();
        Activity read = openFromDetail(main, BOOK);
        // Paragraph count at default settings, kept so that ten font-size increments and wider
        // line spacing can be shown to fit fewer pieces on the page.
        int pieces = page(read).size();
        tap(read, 0.5f);
        assertEquals(View.VISIBLE, read.findViewById(R.id.llBookReadTop).getVisibility());
        AppRun.click(read, R.id.llBookReadAa, 300);
        for (int i = 0; i < 10; i++) {
            AppRun.click(read, R.id.ivFontsizePlus, 50);
        }
        AppRun.click(read, R.id.tv_add_interval, 300);
        assertTrue("a larger font holds less on a page", page(read).size() < pieces);
        AppRun.click(read, R.id.tvPageModeScrolling, 300);
        android.support.v7.widget.RecyclerView themes = read.findViewById(R.id.gvTheme);
        // The third theme row is the one the second book later reads back as PageStyle.BG_2.
        themes.getChildAt(2).performClick();
        AppRun.settle(300);
        ((SeekBar) read.findViewById(R.id.seekbarLightness)).setProgress(30);
        // Brightness progress 30 gives a window screenBrightness of 30 / 100 = 0.3.
        assertEquals(0.3f, read.getWindow().getAttributes().screenBrightness, 0.01f);
        AppRun.click(read, R.id.llBookReadBottomGreenMode, 300);
        assertNotNull(read.findViewById(R.id.view).getBackground());
        read.finish();
        AppRun.settle(1500);

        // The second book, id 10004, opens with the values set here: font size 38, line space 16,
        // scroll mode, BG_2, brightness 30 and eye-help mode, all read back through
        // ReadSettingManager and the new reader's views.
        Activity next = openFromDetail(main, "10004");
        assertEquals("38", ((TextView) next.findViewById(R.id.tv_show_fontsize)).getText().toString());
        assertEquals("16", ((TextView) next.findViewById(R.id.tv_show_linespace)).getText().toString());
        assertTrue(next.findViewById(R.id.tvPageModeScrolling).isSelected());
        assertEquals(PageStyle.BG_2, ReadSettingManager.getInstance().getPageStyle());
        assertEquals(30, ((SeekBar) next.findViewById(R.id.seekbarLightness)).getProgress());
        assertTrue(ReadSettingManager.getInstance().isEyeHelpMode());
        // night mode and back
        AppRun.click(next, R.id.llBookReadBottomNightMode, 300);
        assertTrue(ReadSettingManager.getInstance().isNightMode());
        assertEquals(PageStyle.NIGHT, ReadSettingManager.getInstance().getPageStyle());
        AppRun.click(next, R.id.llBookReadBottomNightMode, 300);
        assertFalse(ReadSettingManager.getInstance().isNightMode());
        assertEquals(PageMode.SCROLL, ReadSettingManager.getInstance().getPageMode());
    }

    /** What the reader asks the download service for. */
    public static class Queues {
        final List<DownloadQueue> got = new ArrayList<>();

        @Subscribe
        public void on(DownloadQueue q) {
            if (q.bookId != null) {
                got.add(q);
            }
        }
    }

    @Test
    public void menuRefreshesSendsFeedbackAndCachesTheBook() throws Exception {
        Activity main = fresh();
        Activity read = openFromDetail(main, BOOK);
        // feedback needs a login
        AppRun.click(read, R.id.img_read_more, 300);
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_more_feedback).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        ((EditText) feedback.findViewById(R.id.et_feedback_desc)).setText("错字");
        feedback.findViewById(R.id.tv_feedback_submit).performClick();
        AppRun.settle(300);
        // Without a login the submit opens the dialog fragment tagged FRAGMENT_ALL_DIALOG; the
        // reader is then closed, an account is created and the book opened again for the logged-in
        // run.
        assertNotNull(((FragmentActivity) read).getSupportFragmentManager().findFragmentByTag("FRAGMENT_ALL_DIALOG"));
        read.finish();
        Account.signUp(main, Account.newName(), "secret12");
        read = openFromDetail(main, BOOK);

        AppRun.click(read, R.id.img_refresh, 2000);
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
        AppRun.click(read, R.id.img_read_more, 300);
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_more_feedback).performClick();
        feedback = ShadowDialog.getLatestDialog();
        ((EditText) feedback.findViewById(R.id.et_feedback_desc)).setText("第一章有错字");
        feedback.findViewById(R.id.tv_feedback_submit).performClick();
        AppRun.settle(1500);
        assertEquals("提交反馈成功", ShadowToast.getTextOfLatestToast());

        // Registered only around the download loop. Option i must produce ranges[i]: tv_1 asks for
        // chapters 2 to 51, tv_2 for 2 to 3 and tv_3 for 1 to 3, matched against got by index.
        Queues queues = new Queues();
        EventBus.getDefault().register(queues);
        int[][] ranges = {{2, 51}, {2, 3}, {1, 3}};
        int[] options = {R.id.tv_1, R.id.tv_2, R.id.tv_3};
        for (int i = 0; i < 3; i++) {
            AppRun.click(read, R.id.llBookReadDownload, 300);
            Dialog d = ShadowDialog.getLatestDialog();
            d.findViewById(options[i]).performClick();
            d.findViewById(R.id.tv_download).performClick();
            AppRun.settle(3000);
            assertEquals(ranges[i][0], queues.got.get(i).start);
            assertEquals(ranges[i][1], queues.got.get(i).end);
        }
        EventBus.getDefault().unregister(queues);
        // After the three downloads each chapter has a stored file, and the shelf still holds a
        // single record for the book.
        for (String title : TITLES) {
            assertNotNull(title, BookRepository.getInstance().getChapterFile(BOOK, title));
        }
        assertEquals(1, CacheManager.getInstance().getBookShelfInfos(BOOK).size());
    }

    @Test
    public void turningPastTheLastPageOpensSameRecommend() throws Exception {
        Activity read = openFromDetail(fresh(), BOOK);
        // Index 2 is the last of the three chapters, as loader indexes chapters from zero.
        loader(read).skipToChapter(2);
        AppRun.settle(2000);
        Intent next = null;
        // Taps forward, up to 40 times, until an activity start is recorded; turning past the last
        // page must start SameRecommendActivity and show a toast that there is no next chapter.
        for (int i = 0; i < 40 && next == null; i++) {
            tap(read, 0.9f);
            next = Shadows.shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(SameRecommendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("没有下一章了", ShadowToast.getTextOfLatestToast());
        // The recorded intent is used to build the recommend screen, which must then show some
        // text.
        Activity same = Robolectric.buildActivity(SameRecommendActivity.class, next).setup().get();
        AppRun.settle(2000);
        assertFalse(AppRun.texts(same.getWindow().getDecorView()).isEmpty());
    }

    @Test
    public void listeningSpeaksThePagesWithItsPanelAndNotification() throws Exception {
        // a fresh process: no speech engine started by an earlier test
        Field engine = BDSpeakUtil.class.getDeclaredField("tts");
        engine.setAccessible(true);
        // Setting the static field tts to null through reflection drops any engine an earlier test
        // started, so this run creates a new TextToSpeech.
        engine.set(null, null);
        Activity read = openFromDetail(fresh(), BOOK);
        tap(read, 0.5f);
        AppRun.click(read, R.id.llBookReadListen, 2000);
        // Polls for up to 30 s until the listen button has led to a TextToSpeech instance.
        for (int i = 0; i < 30 && ShadowTextToSpeech.getLastTextToSpeechInstance() == null; i++) {
            AppRun.settle(1000);
        }
        // the device's speech engine connects
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Calling the captured init listener with SUCCESS completes the engine's start so speaking
        // can begin.
        Shadows.shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        AppRun.settle(1000);
        assertTrue("the libraries loaded", SharedPreferencesUtil.getInstance().getBoolean("com.lewenge.minread_so", false));
        assertEquals("standin-tts-app", SharedPreferencesUtil.getInstance().getString("BAIDUYUYING_APPID"));
        // Speech starts with chapter one's title and reaches chapter two's title, so it carries on
        // across the chapter boundary.
        List<String> spoken = Shadows.shadowOf(tts).getSpokenTextList();
        assertEquals(TITLES[0], spoken.get(0));
        assertTrue(spoken.contains(TITLES[1]));
        assertEquals(View.VISIBLE, read.findViewById(R.id.speech_bottom_view).getVisibility());
        NotificationManager nm = (NotificationManager) read.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted while listening; after a further wait it carries a
        // large icon, and quitting hides the speech panel and removes the notification.
        assertEquals(1, Shadows.shadowOf(nm).getAllNotifications().size());
        AppRun.settle(3000);
        assertNotNull("the cover", Shadows.shadowOf(nm).getAllNotifications().get(0).getLargeIcon());
        AppRun.click(read, R.id.tv_speech_quit, 300);
        assertEquals(View.GONE, read.findViewById(R.id.speech_bottom_view).getVisibility());
        assertEquals(0, Shadows.shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void speechLibrariesThatFailToLoadAreMarkedAndListeningSaysSo() throws Exception {
        // Files named like the speech libraries but holding plain text are written under the app
        // root's libs/armeabi, and the flag is set true, so finding it false after start shows the
        // startup load attempt cleared it.
        File libs = new File(FileUtils.createRootPath(app), "libs/armeabi");
        libs.mkdirs();
        for (String name : new String[]{"libBDSpeechDecoder_V1", "libbd_etts", "libbdtts", "libgnustl_shared"}) {
            java.nio.file.Files.write(new File(libs, name + ".so").toPath(), "no library".getBytes());
        }
        SharedPreferencesUtil.getInstance().putBoolean("com.lewenge.minread_so", true);
        Activity read = openFromDetail(fresh(), BOOK);
        assertFalse(SharedPreferencesUtil.getInstance().getBoolean("com.lewenge.minread_so", true)); // tried at the start
        tap(read, 0.5f);
        AppRun.click(read, R.id.llBookReadListen, 2000);
        // Waits up to 30 s for the failure toast after the listen button.
        for (int i = 0; i < 30 && !"获取语音配置失败！".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppRun.settle(1000);
        }
        assertEquals("获取语音配置失败！", ShadowToast.getTextOfLatestToast());
    }

    /** A chapter text no longer than the config's minimum shows a repair button that loads it again. */
    @Test
    public void aTooShortChapterOffersARepairThatReloadsIt() throws Exception {
        Activity read = openFromDetail(fresh(), BOOK);
        long min = Constant.min;
        // Constant.min is global; raising it to 100000 makes the chapter count as too short, and
        // the finally restores it so later tests and the repair below use the normal minimum.
        Constant.min = 100000;
        try {
            loader(read).skipToChapter(2);
            AppRun.settle(3000);
            assertEquals(PageLoader.STATUS_REPAIR, loader(read).getPageStatus());
        } finally {
            Constant.min = min;
        }
        PageView v = pageView(read);
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // The tap lands 28 * 1.7 = 47.6 px below the page centre, where the repair button is hit.
        float y = v.getHeight() / 2f + 28 * 1.7f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.settle(3000);
        // With the normal minimum back, the reload succeeds and the chapter shows from its title.
        assertEquals("章节修复成功", ShadowToast.getTextOfLatestToast());
        assertEquals(TITLES[2], page(read).get(0));
    }

    @Test
    public void aChapterThatFailsToLoadOffersARetry() throws Exception {
        Activity read = openFromDetail(fresh(), BOOK);
        // With the server stopped the chapter load ends in STATUS_ERROR; the server is restarted
        // in finally, so the tip dialog's OK button then reloads chapter three.
        ProcessRun.stopServer();
        try {
            loader(read).skipToChapter(2);
            AppRun.settle(3000);
            assertEquals(PageLoader.STATUS_ERROR, loader(read).getPageStatus());
        } finally {
            ProcessRun.startServer(null);
        }
        DialogFragment tip = (DialogFragment) ((FragmentActivity) read).getSupportFragmentManager().findFragmentByTag("FRAGMENT_ALL_DIALOG");
        tip.getDialog().findViewById(R.id.tv_dialog_ok).performClick();
        AppRun.settle(3000);
        assertEquals(TITLES[2], page(read).get(0));
    }
}

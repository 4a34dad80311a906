/*
 * Checks the ads inside the reader, using AdRun to count SSP reports and to read started intents.
 * openReader walks a whole start: splash, main, book 10001's detail, then the reader. The tests
 * then turn pages with PageView.skipToNextPage until an ad dialog or the book's end appears. One
 * test covers the bottom and in-page impressions and the full-screen video prompt; the other
 * covers the listen ad and the ads on the end-of-book screen.
 */
package com.zalratec.book.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.gg.ssp.ui.view.SspIInteractionDialog;
import com.zalratec.book.AppRun;
import com.zalratec.book.R;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.read.widget.page.PageView;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.adUtils.AdRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.ads.AdStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The reading ads from the app's start against the stand-in's ad settings (own SSP network, CSJ banner at the book's end). */
@RunWith(RobolectricTestRunner.class)
public class ReadActivityAdTest {

    /** The second start (its splash ad switched off, so no conflict window), then book 10001 opened from its detail page. */
    private static FragmentActivity openReader() {
        AdRun.firstStart();
        AdRun.set(SharedPreferencesSign.Base_Splash_Ad, "show_swicth", "0");
        // The splash controller is kept so it can be closed once main has started from it.
        ActivityController<SplashActivity> splash = AdRun.start(3000);
        Activity main = AdRun.next().get();
        AdRun.close(splash);
        AppRun.settle(2000);
        // The detail is started directly with id 10001. Its tv_book_reading button opens the
        // reader, and four seconds of settle let the reader load its pages and ads.
        BookDetailActivity3.startActivity(main, "10001", "");
        Activity detail = AdRun.next().get();
        AppRun.settle(2000);
        detail.findViewById(R.id.tv_book_reading).performClick();
        AppRun.settle(300);
        FragmentActivity reader = (FragmentActivity) AdRun.next().get();
        AppRun.settle(4000);
        return reader;
    }

    private static DialogFragment askDialog(FragmentActivity reader) {
        // The prompt is found by its fragment tag and is null until it has been shown.
        return (DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("FRAGMENT_ALL_DIALOG");
    }

    @Test
    public void bottomAndInPageAdsShowAndTheFullScreenAdComesByThePageRule() throws Exception {
        // The counts are taken before the reader opens, so the checks need only an increase, not
        // exact totals.
        int bottom = AdRun.sspReports("imp", "ssp_read_bottom"), inPage = AdRun.sspReports("imp", "ssp_read_random");
        FragmentActivity reader = openReader();
        assertTrue(AdRun.sspReports("imp", "ssp_read_bottom") > bottom);
        assertTrue(AdRun.sspReports("imp", "ssp_read_random") > inPage);

        PageView page = reader.findViewById(R.id.read_pv_page);
        int turns = 0;
        // Turns at most six pages, and the prompt must appear on exactly the third turn.
        while (askDialog(reader) == null && turns < 6) {
            page.skipToNextPage();
            AppRun.settle(600);
            turns++;
        }
        assertEquals(3, turns);
        // Accepting starts ShowVideoADActivity for a result. It is built from that intent and
        // starts an SSP portrait ad, and its tv_read result is handed back to the reader.
        askDialog(reader).getDialog().findViewById(R.id.tv_dialog_ok).performClick();
        AppRun.settle(300);
        ShadowActivity.IntentForResult ad = Shadows.shadowOf(reader).getNextStartedActivityForResult();
        assertEquals(ShowVideoADActivity.class.getName(), ad.intent.getComponent().getClassName());
        Activity video = org.robolectric.Robolectric.buildActivity(ShowVideoADActivity.class, ad.intent).setup().get();
        AppRun.settle(1500);
        assertEquals("com.gg.ssp.ggs.SspPortraitActivity", AdRun.nextIntent().getComponent().getClassName());
        video.findViewById(R.id.tv_read).performClick();
        AppRun.settle(300);
        Shadows.shadowOf(reader).receiveResult(ad.intent, Shadows.shadowOf(video).getResultCode(), Shadows.shadowOf(video).getResultIntent());
        // Afterwards the first ad is stored as shown and AgainShowADPage holds 3.
        assertTrue(SharedPreferencesUtil.getInstance().getBoolean(SharedPreferencesSign.IsFirstShowAD, false));
        assertEquals(3, SharedPreferencesUtil.getInstance().getInt(SharedPreferencesSign.AgainShowADPage, 0));
    }

    @Test
    public void listeningStartsWithItsAdAndTheBookEndShowsItsAds() {
        FragmentActivity reader = openReader();
        reader.findViewById(R.id.llBookReadListen).performClick();
        AppRun.settle(2000);
        // Listening first shows an SSP interaction dialog, which is dismissed before paging.
        Dialog listenAd = ShadowDialog.getLatestDialog();
        assertTrue(listenAd instanceof SspIInteractionDialog && listenAd.isShowing());
        listenAd.dismiss();

        SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.NextShowVideo, Long.MAX_VALUE);
        PageView page = reader.findViewById(R.id.read_pv_page);
        Intent end = null;
        // Up to twelve page turns, stopping at the first started intent, which must be
        // SameRecommendActivity at the book's end.
        for (int i = 0; i < 12 && end == null; i++) {
            page.skipToNextPage();
            AppRun.settle(600);
            end = AdRun.nextIntent();
        }
        assertEquals(SameRecommendActivity.class.getName(), end.getComponent().getClassName());
        // That screen is built from the intent. It shows an SSP interaction dialog, and its flAD
        // banner is identified by the color AdRun reads, AdStandIn.TT_COLOR.
        Activity same = org.robolectric.Robolectric.buildActivity(SameRecommendActivity.class, end).setup().get();
        AppRun.settle(3000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SspIInteractionDialog);
        assertEquals(AdStandIn.TT_COLOR, AdRun.standInAdColor(same.findViewById(R.id.flAD)));
    }
}

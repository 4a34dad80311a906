/*
 * Robolectric tests cover the splash ad on a start after the ad settings have arrived.
 * AdRun.firstStart prepares the start, AdRun.setType or AdRun.set choose the Base_Splash_Ad
 * network and its values, and AdRun.start builds SplashActivity and settles for the given time.
 * Each case checks the ad view that appears and then waits long enough for the splash to start
 * MainActivity2, which assertMovesOnToMain reads from the next started intent.
 */
package com.zalratec.book.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalratec.book.AppRun;
import com.zalratec.book.R;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.utils.adUtils.AdRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import standin.ads.AdStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The splash ad of a start after the ad settings arrived: each network type shows, then the app moves on. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    private static void assertMovesOnToMain() {
        // nextIntent can return null, as the first test shows; in that case getComponent throws
        // instead of giving a clear assertion message.
        Intent next = AdRun.nextIntent();
        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void sspSplashShowsReportsItsImpressionAndMovesOn() throws Exception {
        // The impression count is read before the start, so the check is an increase of exactly
        // one whatever earlier tests reported.
        int before = AdRun.sspReports("imp", "ssp_splash");
        AdRun.firstStart();
        ActivityController<SplashActivity> splash = AdRun.start(1500);
        View picture = splash.get().findViewById(R.id.ssp_splash_image);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertTrue(((TextView) splash.get().findViewById(R.id.ssp_splash_skip)).getText().toString().endsWith("跳过"));
        assertEquals(before + 1, AdRun.sspReports("imp", "ssp_splash"));
        // While the ad is showing, nothing has been started yet; the 6000 settle then lets the
        // splash finish and start main.
        assertEquals(null, AdRun.nextIntent());
        AppRun.settle(6000);
        assertMovesOnToMain();
    }

    @Test
    public void outsideNetworksSplashShowsAndMovesOn() {
        AdRun.firstStart();
        String[] types = {"1", "2"};
        // Types "1" and "2" are paired by index with TT_COLOR and QQ_COLOR, the colors expected in
        // flAD for each network's ad view.
        int[] colors = {AdStandIn.TT_COLOR, AdStandIn.QQ_COLOR};
        for (int i = 0; i < types.length; i++) {
            AdRun.setType(SharedPreferencesSign.Base_Splash_Ad, types[i]);
            ActivityController<SplashActivity> splash = AdRun.start(1500);
            assertEquals(colors[i], AdRun.standInAdColor(splash.get().findViewById(R.id.flAD)));
            AppRun.settle(6000);
            assertMovesOnToMain();
            // Each splash is closed before the next type starts, so the next intent read belongs
            // to the new splash.
            AdRun.close(splash);
        }
    }

    @Test
    public void customVideoPlaysAndItsClickOpensTheLinkAndMovesOn() {
        AdRun.firstStart();
        // Type "4" is the custom video ad: rl_video_view becomes visible and video_view gets a
        // path ending in cus_splash.mp4.
        AdRun.setType(SharedPreferencesSign.Base_Splash_Ad, "4");
        ActivityController<SplashActivity> splash = AdRun.start(1500);
        View video = splash.get().findViewById(R.id.rl_video_view);
        assertEquals(View.VISIBLE, video.getVisibility());
        String path = Shadows.shadowOf((android.widget.VideoView) splash.get().findViewById(R.id.video_view)).getVideoPath();
        assertTrue(path, path.endsWith("cus_splash.mp4"));
        // The click opens the ad link in an ACTION_VIEW intent to the local server's root; main is
        // then the following started intent.
        video.performClick();
        AppRun.settle(300);
        Intent link = AdRun.nextIntent();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1:" + AppRun.server().port() + "/", link.getDataString());
        assertMovesOnToMain();
        AdRun.close(splash);
        // a custom video without a path plays nothing, and the start goes on
        AdRun.set(SharedPreferencesSign.Base_Splash_Ad, "cus_video_path", "");
        // With an empty cus_video_path the splash plays nothing and still reaches main on this
        // start.
        AdRun.start(1500);
        assertMovesOnToMain();
    }
}

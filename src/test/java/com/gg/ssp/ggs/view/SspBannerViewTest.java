/*
 * Tests the banner inside a Robolectric activity through the load helper, which records each
 * listener callback as a string in events. The tests then check the banner's children, the report
 * queries made through AdRun and the landing intent. load calls AppRun.server before creating the
 * banner and AppRun.settle before returning, and the assertions run only after that. A test that
 * calls load twice adds to the same events list, so the expected string lists the callbacks in
 * load order.
 */
package com.gg.ssp.ggs.view;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gg.ssp.config.AdErrors;
import com.gg.ssp.ggs.entity.SspError;
import com.gg.ssp.ggs.listener.OnSspBannerListener;
import com.zalratec.book.AppRun;
import com.zalratec.book.utils.adUtils.AdRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The own ad SDK's banner against its ad server's stand-in: load, show, impression and click reports, errors. */
@RunWith(RobolectricTestRunner.class)
public class SspBannerViewTest {
    private final List<String> events = new ArrayList<>();

    private SspBannerView load(String adId) {
        AppRun.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SspBannerView banner = new SspBannerView(activity);
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // The banner gets a fixed size of 640 by 100 px inside the activity's content frame.
        parent.addView(banner, new FrameLayout.LayoutParams(640, 100));
        banner.load(adId, new OnSspBannerListener() {
            @Override
            public void onReceiv() {
                events.add("receive");
            }

            @Override
            public void onClicked() {
                events.add("click");
            }

            @Override
            public void onError(SspError error) {
                events.add("error " + error.getCode());
            }
        });
        // The banner is returned whatever the load's outcome, so each test checks events itself.
        AppRun.settle(1500);
        return banner;
    }

    @Test
    public void bannerShowsItsBidAndReportsImpressionAndClick() throws Exception {
        // A fresh id from System.nanoTime keeps this run's report counts apart from those of
        // earlier runs.
        String id = "ssp_test_banner_" + System.nanoTime();
        SspBannerView banner = load(id);
        assertEquals("[receive]", events.toString());
        // Once loaded, the banner's first child must be an ImageView that holds a drawable.
        assertNotNull(((ImageView) banner.getChildAt(0)).getDrawable());
        // Exactly one impression report is expected for this id.
        assertEquals(1, AdRun.sspReports("imp", id));

        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 80 ms apart; the click report must carry these
        // coordinates, x 12 and y 7.
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 12, 7, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 12, 7, 0));
        AppRun.settle(1000);
        assertEquals("[receive, click]", events.toString());
        String click = AdRun.get("/ssp/reports?type=click&adid=" + id);
        assertTrue(click, click.contains("\"down_x\":\"12\"") && click.contains("\"up_y\":\"7\""));
        // The click must open the landing page as an ACTION_VIEW intent whose data ends with this
        // id's landing path.
        Intent landing = AdRun.nextIntent();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        assertTrue(landing.getDataString().endsWith("/ssp/landing/" + id));
    }

    @Test
    public void serverAnswersReachTheListenerAsErrors() throws Exception {
        // An empty id must give error 400 and leave the banner with no children. The second id
        // must give the AdErrors.GDT_AD error, and events must hold both errors in that order.
        SspBannerView banner = load("");
        assertEquals(0, banner.getChildCount());
        load("ssp_test_gdt_banner");
        assertEquals("[error 400, error " + AdErrors.GDT_AD + "]", events.toString());
    }
}

package com.zalratec.book.ui.activity;

import android.app.Activity;

import com.zalratec.book.AppRun;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.utils.adUtils.AdRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The "app再次活跃" ad when the app comes back from the background after its stop time. */
@RunWith(RobolectricTestRunner.class)
public class AppActiveAgainActivityTest {

    @Test
    public void comingBackAfterTheStopTimeShowsTheAdThenReturns() throws Exception {
        int before = AdRun.sspReports("imp", "ssp_active");
        ActivityController<Activity> main = AdRun.secondStart();
        main.pause().stop();
        main.restart().start().resume();
        assertNull(AdRun.nextIntent());

        // the stand-in's stop time is 60 s; a server sending 1 s gives this
        SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.Base_Ad_App_Active_Again_Time, 1000);
        main.pause().stop();
        Thread.sleep(1200);
        main.restart().start().resume();
        ActivityController<Activity> again = AdRun.next();
        assertTrue(again.get() instanceof AppActiveAgainActivity);
        AppRun.settle(1500);
        assertEquals(before + 1, AdRun.sspReports("imp", "ssp_active"));
        AppRun.settle(6000);
        assertTrue(again.get().isFinishing());

        // conflict rule 2: no splash ad within the interval after a page ad, so the page closes
        AdRun.close(again);
        SharedPreferencesUtil.getInstance().putInt(SharedPreferencesSign.ConflictRuleType, 2);
        SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.ShowVideoTimeLast, System.currentTimeMillis());
        SharedPreferencesUtil.getInstance().putLong(SharedPreferencesSign.ConflictTimeInterva, 600000);
        main.pause().stop();
        Thread.sleep(1200);
        main.restart().start().resume();
        assertTrue(AdRun.next().get().isFinishing());
    }
}

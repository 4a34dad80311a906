/*
 * Exercises the reader's page-turn full-screen ad through ShowReadPageAdUtils, steering it by
 * writing the counters and times it keeps in SharedPreferencesUtil between turns.
 * judgeInitShowVideoAD is called before the turns and reports onShowFirst or onShowAgain to the
 * stage listener. Each turn calls show with the current time and waits. If the question dialog
 * came up, the turn accepts it and checks the video activity that was started. Both listeners
 * append to the one events list, so each assertion checks the order of callbacks across the two
 * interfaces.
 */
package com.zalratec.book.utils.adUtils;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.zalratec.book.AppRun;
import com.zalratec.book.R;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.ui.activity.ShowVideoADActivity;
import com.zalratec.book.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The page-turn full-screen ad's rules as the app's start stores them from the stand-in's
 * "翻页弹全屏广告" settings: first ad after 3 pages or 5 minutes of reading, then every 3 pages,
 * asking first; a splash ad within 30 minutes delays it by 5 minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowReadPageAdUtilsTest {
    private final List<String> events = new ArrayList<>();
    private final SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
    private FragmentActivity reader;

    private final ShowReadPageAdUtils.OnReadPageAdListener stage = new ShowReadPageAdUtils.OnReadPageAdListener() {
        @Override
        public void onShowFirst() {
            events.add("first");
        }

        @Override
        public void onShowAgain() {
            events.add("again");
        }

        @Override
        public void onError(String msg) {
            events.add("error");
        }

        @Override
        public void onSkip(boolean isSkip) {
            events.add("skip " + isSkip);
        }
    };

    /** A page turn (or the reader's timer): the ad when due, after the user agrees to watch it. */
    private void turn() {
        ShowReadPageAdUtils.show(System.currentTimeMillis(), reader, reader.getSupportFragmentManager(), new ShowReadPageAdUtils.OnShowADListener() {
            @Override
            public void onStopFirst() {
                events.add("stop first");
            }

            @Override
            public void onStopAgain() {
                events.add("stop again");
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        // Settling for 1100 ms runs the work posted by show before the dialog lookup. If no dialog
        // is found, the turn records only what the listeners reported.
        AppRun.settle(1100);
        DialogFragment ask = (DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("FRAGMENT_ALL_DIALOG");
        if (ask != null) {
            // Pressing tv_dialog_ok plays the user agreeing. The next activity started for a
            // result must be ShowVideoADActivity with request code 202, and its isFirst extra
            // (false when missing) tells the first ad apart from later ones.
            ask.getDialog().findViewById(R.id.tv_dialog_ok).performClick();
            AppRun.settle(300);
            ShadowActivity.IntentForResult ad = Shadows.shadowOf(reader).getNextStartedActivityForResult();
            assertEquals(ShowVideoADActivity.class.getName(), ad.intent.getComponent().getClassName());
            assertEquals(202, ad.requestCode);
            events.add("ad first=" + ad.intent.getBooleanExtra("isFirst", false));
        }
    }

    private void startWithReader() {
        // No app screen is built. The tests only need an activity that owns a support fragment
        // manager, which holds the dialog and starts the video.
        reader = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void firstAdByReadingTimeThenEveryThreePages() {
        AdRun.firstStart();
        // The splash ad is switched off so that this start leaves no recent splash, which would
        // push the page ad back five minutes as in the second test.
        AdRun.set(SharedPreferencesSign.Base_Splash_Ad, "show_swicth", "0");
        AdRun.close(AdRun.start(3000));
        startWithReader();
        ShowReadPageAdUtils.judgeInitShowVideoAD(true, true, stage);
        // Neither this turn nor the next one, with FirstShowADPage set to 1, records an ad. Only
        // after FirstReadTime is set to 0 does the third turn bring the question and the first
        // video.
        turn();
        sp.putInt(SharedPreferencesSign.FirstShowADPage, 1);
        turn();
        assertEquals("[first]", events.toString());
        sp.putLong(SharedPreferencesSign.FirstReadTime, 0);
        turn();
        assertEquals("[first, stop first, ad first=true]", events.toString());

        // saveData followed by a second judgeInitShowVideoAD moves the flow to the repeat phase:
        // onShowAgain fires and AgainShowADPage reads 3.
        ShowReadPageAdUtils.saveData();
        events.clear();
        ShowReadPageAdUtils.judgeInitShowVideoAD(true, true, stage);
        assertEquals(3, sp.getInt(SharedPreferencesSign.AgainShowADPage, 0));
        // With AgainShowADPage at 1, a turn shows nothing. At 0, the next turn asks and opens the
        // video with isFirst false.
        sp.putInt(SharedPreferencesSign.AgainShowADPage, 1);
        turn();
        sp.putInt(SharedPreferencesSign.AgainShowADPage, 0);
        turn();
        assertEquals("[again, stop again, ad first=false]", events.toString());
    }

    @Test
    public void pageAdDueRightAfterASplashAdWaitsFiveMinutes() {
        // After secondStart the splash is not switched off, so the first ad that FirstShowADPage 0
        // makes due is put off instead of asked for.
        AdRun.secondStart();
        startWithReader();
        ShowReadPageAdUtils.judgeInitShowVideoAD(true, true, stage);
        sp.putInt(SharedPreferencesSign.FirstShowADPage, 0);
        long now = System.currentTimeMillis();
        turn();
        turn();
        assertEquals("[first]", events.toString());
        long next = sp.getLong(SharedPreferencesSign.NextShowVideo, 0);
        // now is taken before the turns, so the postponed NextShowVideo must fall between 5 and 6
        // minutes after it. The upper bound allows for the time the test itself takes.
        assertTrue(next - now >= 5 * 60_000L && next - now < 6 * 60_000L);
        assertNull(reader.getSupportFragmentManager().findFragmentByTag("FRAGMENT_ALL_DIALOG"));
    }
}

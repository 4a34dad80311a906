/*
 * Checks the gate that ShowVideoADUtils puts in front of a book download. gate() calls showVideoAD
 * for a book id and records each callback as the id plus a word, so the events list shows which
 * books passed at once, which were asked about and which showed the ad. dialog() finds the open
 * question by its type among the activity's fragments, because the tests press its buttons and
 * then check that it is gone.
 */
package com.zalratec.book.utils.adUtils;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.gg.ssp.ggs.SspPortraitActivity;
import com.zalratec.book.AppRun;
import com.zalratec.book.R;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.utils.adUtils.ad.SplashAdBean;
import com.zalratec.book.view.dialog.DownLoadShowAdDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The download gate with the "缓存" ad settings of the app's start (the own SSP network, a reward
 * video every 3 new books).
 */
@RunWith(RobolectricTestRunner.class)
public class ShowVideoADUtilsTest {
    private final List<String> events = new ArrayList<>();
    private FragmentActivity main;

    private void gate(String bookId, boolean minimumTime) {
        // minimumTime is passed straight through. The every-time test sets it to true for a book
        // just asked about and expects show then ok.
        ShowVideoADUtils.showVideoAD(main, main.getSupportFragmentManager(), minimumTime, bookId, new ShowVideoADUtils.OnVideoADListener() {
            @Override
            public void show() {
                events.add(bookId + " show");
            }

            @Override
            public void onSuccess() {
                events.add(bookId + " ok");
            }

            @Override
            public void onError(String msg) {
                events.add(bookId + " error");
            }

            @Override
            public void onShowVideo(SplashAdBean bean) {
                events.add(bookId + " custom");
            }
        });
        AppRun.settle(300);
    }

    /** The open ad question (DownLoadShowAdDialog), or null. */
    private DialogFragment dialog() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownLoadShowAdDialog) return (DialogFragment) f;
        }
        return null;
    }

    @Test
    public void intervalRuleAsksForTheVideoOnEveryFourthNewBook() {
        main = (FragmentActivity) AppRun.startMain();
        // Books 1 to 3 pass at once, and book 1 passes again without counting as new. Book 4, the
        // fourth new book, gets no callback but the question, so only four ok entries are
        // expected.
        for (String id : new String[]{"1", "2", "3", "4", "1"}) {
            gate(id, false);
        }
        assertEquals("[1 ok, 2 ok, 3 ok, 1 ok]", events.toString());
        // Accepting the question closes it and starts SspPortraitActivity, the own SSP network's
        // video. The 1500 ms settle lets that happen before AdRun.nextIntent() reads the intent.
        dialog().getDialog().findViewById(R.id.tv_dialog_ok).performClick();
        AppRun.settle(1500);
        assertNull(dialog());
        Intent video = AdRun.nextIntent();
        assertEquals(SspPortraitActivity.class.getName(), video.getComponent().getClassName());
        // After the video, book 4 passes with show then ok, and book 5 passes straight away.
        gate("4", false);
        gate("5", false);
        assertEquals("[1 ok, 2 ok, 3 ok, 1 ok, 4 show, 4 ok, 5 ok]", events.toString());
    }

    @Test
    public void everyTimeRuleAsksUnlessTheAdWasJustSeen() {
        main = (FragmentActivity) AppRun.startMain();
        // Rule 0 asks on every call. Cancelling the first question adds no event, and the call
        // with minimumTime true gives show then ok. The next call with false opens the question
        // again and adds nothing.
        AdRun.set(SharedPreferencesSign.Base_Ad_Down_Load, "rule", "0");
        gate("1", false);
        dialog().getDialog().findViewById(R.id.tv_dialog_cancel).performClick();
        AppRun.settle(300);
        gate("1", true);
        assertEquals("[1 show, 1 ok]", events.toString());
        gate("1", false);
        assertEquals("[1 show, 1 ok]", events.toString());
        // The last question is cancelled, so no dialog is left open when the test ends.
        dialog().getDialog().findViewById(R.id.tv_dialog_cancel).performClick();
    }
}

package com.zalratec.book;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.zalratec.book.ui.activity.BookDetailActivity3;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Test support for the store, classify, rank and search screens (a user's gestures and checks). */
public final class StoreSearchRun {
    private StoreSearchRun() {
    }

    /** The first fragment of the given class that the fragment manager holds. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** A finger pulls the refresh layout down (refresh) or up (load more) and lets go. */
    public static void pull(View layout, boolean up) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        float d = up ? -1 : 1;
        float[] ys = {y, y + d * 30, y + d * 200, y + d * 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], x, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, ys[3], 0));
    }

    /** Clicks the item view at the adapter position of a laid-out list. */
    public static void clickItem(RecyclerView list, int position) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no item " + position, h);
        h.itemView.performClick();
    }

    /** Asserts that the app started the book detail of the given book, and returns its intent. */
    public static Intent assertDetailStarted(Object bookId) {
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(BookDetailActivity3.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(bookId), next.getStringExtra(BookDetailActivity3.INTENT_BOOK_ID));
        return next;
    }

    /** Launches the activity the app started last. */
    public static Activity started() {
        return AppRun.launchNext(RuntimeEnvironment.getApplication());
    }
}

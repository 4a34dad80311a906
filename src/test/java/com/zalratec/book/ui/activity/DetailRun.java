package com.zalratec.book.ui.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalratec.book.AppRun;
import com.zalratec.book.R;
import com.zalratec.book.manager.CacheManager;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Test support for the book detail, chapter list, comment and same-type screens. */
final class DetailRun {
    private DetailRun() {
    }

    /** The first visible view showing exactly this text. */
    static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing text, or the nearest parent that takes clicks, then settles. */
    static void clickText(View root, String text, long ms) {
        View v = find(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppRun.settle(ms);
    }

    /** From the app's start: the store tab, then the book with this title. */
    static BookDetailActivity3 openDetail(String title) {
        return openDetailFrom(AppRun.startMain(), title);
    }

    static BookDetailActivity3 openDetailFrom(Activity main, String title) {
        AppRun.click(main, R.id.ll_item1, 1500);
        clickText(tab(main, com.zalratec.book.ui.fragment.BookStoreFragment.class).getView(), title, 300);
        Activity d = AppRun.launchNext(RuntimeEnvironment.getApplication());
        AppRun.settle(2500);
        return (BookDetailActivity3) d;
    }

    /** The main screen's tab fragment of this class. */
    static <T extends android.support.v4.app.Fragment> T tab(Activity main, Class<T> cls) {
        for (android.support.v4.app.Fragment f : ((MainActivity2) main).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no tab " + cls);
    }

    static String texts(Activity a) {
        return AppRun.texts(a.getWindow().getDecorView()).toString();
    }

    /** A finger pulling the view's content up from its lower part, as for load-more. */
    static void pullUp(View v, long ms) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() - 10;
        float[] ys = {y, y - 40, y - 400, y - 400};
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
                android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + i * 20, actions[i], x, ys[i], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        AppRun.settle(ms);
    }

    /** GET on the server stand-in; the answer's body. */
    static String get(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppRun.server().port() + "/" + path).openConnection();
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    out.write(b, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a user on the server and keeps its login answer as the app's logged-in user. */
    static String login(String name) {
        String json = get("api/user_api/register/app_id/1/user_name/" + name + "/password/123456.op");
        CacheManager.getInstance().saveUserInfo(json);
        return json;
    }

    /** A comment by the logged-in user, written straight to the server. */
    static void comment(String userId, String bookId, String content) throws Exception {
        get("api/comments/receive.op?user_id=" + userId + "&book_id=" + bookId + "&content=" + URLEncoder.encode(content, "UTF-8"));
    }
}

package com.zalratec.book.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the open book detail screens so that going from book to book keeps at most five of them.
 */
public class BookDetailActivityManager {

    private static final int MAX_OPEN = 5;

    private static BookDetailActivityManager manager;

    private final List<Activity> activities = new ArrayList<>();

    public static synchronized BookDetailActivityManager getInstance() {
        if (manager == null) {
            manager = new BookDetailActivityManager();
        }
        return manager;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void RemoveActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes the oldest screens until five are left.
     */
    public void finishFiveActivity() {
        while (activities.size() > MAX_OPEN) {
            Activity oldest = activities.remove(0);
            if (!oldest.isFinishing()) {
                oldest.finish();
            }
        }
    }
}

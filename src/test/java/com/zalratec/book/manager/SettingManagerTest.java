/*
 * Checks SettingManager's reading progress: four ints per book id, {1, 0, 0, 1} for a book never
 * saved, and CacheManager.deleteBookAndBookInfo resetting only the deleted book's entry.
 */
package com.zalratec.book.manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;

/** SettingManager's stored reading position, read when a book is added to the shelf or opened from it. */
@RunWith(RobolectricTestRunner.class)
public class SettingManagerTest {

    @Test
    public void theReadingPositionIsKeptPerBookStartsAtChapterOneAndGoesWithTheBook() {
        SettingManager s = SettingManager.getInstance();
        // A book never saved gets the default.
        assertArrayEquals(new int[]{1, 0, 0, 1}, s.getReadProgress("77711"));
        s.saveReadProgress("77711", 7, 120, 480, 3);
        s.saveReadProgress("77712", 2, 0, 0, 1);
        assertArrayEquals(new int[]{7, 120, 480, 3}, s.getReadProgress("77711"));
        // Deleting 77711 resets its progress while 77712 keeps {2, 0, 0, 1}.
        CacheManager.getInstance().deleteBookAndBookInfo("77711");
        assertArrayEquals(new int[]{1, 0, 0, 1}, s.getReadProgress("77711"));
        assertArrayEquals(new int[]{2, 0, 0, 1}, s.getReadProgress("77712"));
    }
}

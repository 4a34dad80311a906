/*
 * Keeps each reader setting under its own key in SharedPreferencesUtil, and every getter and
 * setter goes straight to the preferences on each call, so nothing is cached in this object.
 * Getters fall back to a default when a key has never been written: page style BG_0, page mode
 * SIMULATION, text size 28, line spacing 14, and false for every switch. The two enums are stored
 * as their constant names.
 */
package com.zalratec.book.read.model.local;

import com.zalratec.book.read.widget.page.PageMode;
import com.zalratec.book.read.widget.page.PageStyle;
import com.zalratec.book.utils.SharedPreferencesUtil;

/**
 * The reader's stored settings: page style and page turn mode, text size and line spacing, night,
 * eye-care and full-screen modes, and page turning with the volume keys.
 */
public class ReadSettingManager {

    private static final String SHARED_READ_BG = "shared_read_bg";
    private static final String SHARED_READ_TEXT_SIZE = "shared_read_text_size";
    private static final String SHARED_READ_TEXT_INTERVAL = "shared_read_text_interval";
    private static final String SHARED_READ_PAGE_MODE = "shared_read_mode";
    private static final String SHARED_READ_NIGHT_MODE = "shared_night_mode";
    private static final String SHARED_READ_EYE_HELP_MODE = "shared_eye_help_mode";
    private static final String SHARED_READ_FULL_SCREEN = "shared_read_full_screen";
    private static final String SHARED_READ_VOLUME_TURN_PAGE = "shared_read_volume_turn_page";

    /**
     * PageLoader passes this value to a Paint as its text size, so it is in pixels;
     * DEFAULT_TEXT_INTERVAL is the line spacing in the same unit.
     */
    private static final int DEFAULT_TEXT_SIZE = 28;
    private static final int DEFAULT_TEXT_INTERVAL = 14;

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ReadSettingManager manager;

    public static ReadSettingManager getInstance() {
        if (manager == null) {
            synchronized (ReadSettingManager.class) {
                if (manager == null) {
                    manager = new ReadSettingManager();
                }
            }
        }
        return manager;
    }

    /**
     * Looked up on each call rather than held in a field, so this class keeps no state besides the
     * singleton.
     */
    private SharedPreferencesUtil prefs() {
        return SharedPreferencesUtil.getInstance();
    }

    public PageStyle getPageStyle() {
        // The stored string must match a PageStyle constant's name: Enum.valueOf throws
        // IllegalArgumentException for any other string, and the same holds for getPageMode.
        return PageStyle.valueOf(prefs().getString(SHARED_READ_BG, PageStyle.BG_0.name()));
    }

    public void setPageStyle(PageStyle pageStyle) {
        prefs().putString(SHARED_READ_BG, pageStyle.name());
    }

    public PageMode getPageMode() {
        return PageMode.valueOf(prefs().getString(SHARED_READ_PAGE_MODE, PageMode.SIMULATION.name()));
    }

    public void setPageMode(PageMode pageMode) {
        prefs().putString(SHARED_READ_PAGE_MODE, pageMode.name());
    }

    public int getTextSize() {
        return prefs().getInt(SHARED_READ_TEXT_SIZE, DEFAULT_TEXT_SIZE);
    }

    public void setTextSize(int textSize) {
        prefs().putInt(SHARED_READ_TEXT_SIZE, textSize);
    }

    /**
     * The line spacing.
     */
    public int getTextInterval() {
        return prefs().getInt(SHARED_READ_TEXT_INTERVAL, DEFAULT_TEXT_INTERVAL);
    }

    public void setTextInterval(int textInterval) {
        prefs().putInt(SHARED_READ_TEXT_INTERVAL, textInterval);
    }

    public boolean isNightMode() {
        return prefs().getBoolean(SHARED_READ_NIGHT_MODE, false);
    }

    public void setNightMode(boolean isNight) {
        prefs().putBoolean(SHARED_READ_NIGHT_MODE, isNight);
    }

    public boolean isEyeHelpMode() {
        return prefs().getBoolean(SHARED_READ_EYE_HELP_MODE, false);
    }

    public void setEyeHelpMode(boolean isEyeHelp) {
        prefs().putBoolean(SHARED_READ_EYE_HELP_MODE, isEyeHelp);
    }

    public boolean isFullScreen() {
        return prefs().getBoolean(SHARED_READ_FULL_SCREEN, false);
    }

    public void setFullScreen(boolean isFullScreen) {
        prefs().putBoolean(SHARED_READ_FULL_SCREEN, isFullScreen);
    }

    public boolean isVolumeTurnPage() {
        return prefs().getBoolean(SHARED_READ_VOLUME_TURN_PAGE, false);
    }

    public void setVolumeTurnPage(boolean isTurn) {
        prefs().putBoolean(SHARED_READ_VOLUME_TURN_PAGE, isTurn);
    }
}

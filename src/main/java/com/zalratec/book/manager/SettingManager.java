package com.zalratec.book.manager;

import android.text.TextUtils;

import com.zalratec.book.utils.SharedPreferencesUtil;

/**
 * The app's stored choices: the reading channel (sex), the reading position per book, the reading
 * font, the screen brightness while reading and the "next screen" switch.
 */
public class SettingManager {

    private static final String USER_CHOOSE_SEX = "userChooseSex";
    private static final String TYPE_FACE = "readTypeFace";
    /** Saved when the default font is chosen; also the answer while no font was chosen. */
    private static final String DEFAULT_TYPE_FACE = "default_typeface_url";
    private static final String SWITCH_SCREEN_NEXT = "switchScreenNext";
    private static final String DEFAULT_SYSTEM_BRIGHTNESS = "defaultSystemBrightness";
    private static final String READ_BRIGHTNESS = "readBrightness";

    private static volatile SettingManager manager;

    public static SettingManager getInstance() {
        if (manager == null) {
            synchronized (SettingManager.class) {
                if (manager == null) {
                    manager = new SettingManager();
                }
            }
        }
        return manager;
    }

    /**
     * "male" or "female", or "" while the user has not chosen.
     */
    public String getUserChooseSex() {
        return SharedPreferencesUtil.getInstance().getString(USER_CHOOSE_SEX, "");
    }

    public void saveUserChooseSex(String sex) {
        SharedPreferencesUtil.getInstance().putString(USER_CHOOSE_SEX, sex);
    }

    public boolean isUserChooseSex() {
        return !TextUtils.isEmpty(getUserChooseSex());
    }

    /**
     * Stores where a book was left: chapter (1-based), the begin and end offsets of the shown text
     * and the page.
     */
    public void saveReadProgress(String bookId, int currentChapter, int beginPos, int endPos, int page) {
        SharedPreferencesUtil.getInstance().putInt(getChapterKey(bookId), currentChapter);
        SharedPreferencesUtil.getInstance().putInt(getStartPosKey(bookId), beginPos);
        SharedPreferencesUtil.getInstance().putInt(getEndPosKey(bookId), endPos);
        SharedPreferencesUtil.getInstance().putInt(getPageKey(bookId), page);
    }

    /**
     * {chapter, begin, end, page}; a book never opened gives chapter 1, page 1.
     */
    public int[] getReadProgress(String bookId) {
        return new int[]{
                SharedPreferencesUtil.getInstance().getInt(getChapterKey(bookId), 1),
                SharedPreferencesUtil.getInstance().getInt(getStartPosKey(bookId), 0),
                SharedPreferencesUtil.getInstance().getInt(getEndPosKey(bookId), 0),
                SharedPreferencesUtil.getInstance().getInt(getPageKey(bookId), 1)};
    }

    public void removeReadProgress(String bookId) {
        SharedPreferencesUtil.getInstance().remove(getChapterKey(bookId));
        SharedPreferencesUtil.getInstance().remove(getStartPosKey(bookId));
        SharedPreferencesUtil.getInstance().remove(getEndPosKey(bookId));
        SharedPreferencesUtil.getInstance().remove(getPageKey(bookId));
    }

    private String getChapterKey(String bookId) {
        return bookId + "-chapter";
    }

    private String getStartPosKey(String bookId) {
        return bookId + "-startPos";
    }

    private String getEndPosKey(String bookId) {
        return bookId + "-endPos";
    }

    private String getPageKey(String bookId) {
        return bookId + "-page";
    }

    /**
     * The url of the chosen reading font (its downloaded file is FileUtils.getTypeFaceFile(url)).
     */
    public String getTypeFace() {
        return SharedPreferencesUtil.getInstance().getString(TYPE_FACE, DEFAULT_TYPE_FACE);
    }

    public void saveTypeFace(String typeFace) {
        SharedPreferencesUtil.getInstance().putString(TYPE_FACE, typeFace);
    }

    public boolean getSwitchScreenNext() {
        return SharedPreferencesUtil.getInstance().getBoolean(SWITCH_SCREEN_NEXT, false);
    }

    public void saveSwitchScreenNext(boolean switchScreenNext) {
        SharedPreferencesUtil.getInstance().putBoolean(SWITCH_SCREEN_NEXT, switchScreenNext);
    }

    /**
     * True while the reader follows the system brightness instead of its own.
     */
    public boolean getDefaultSystemBrightness() {
        return SharedPreferencesUtil.getInstance().getBoolean(DEFAULT_SYSTEM_BRIGHTNESS, true);
    }

    public void setDefaultSystemBrightness(boolean isDefault) {
        SharedPreferencesUtil.getInstance().putBoolean(DEFAULT_SYSTEM_BRIGHTNESS, isDefault);
    }

    /**
     * The reader's own brightness, 0 to 100.
     */
    public int getReadBrightness() {
        return SharedPreferencesUtil.getInstance().getInt(READ_BRIGHTNESS, 50);
    }

    public void saveReadBrightness(int brightness) {
        SharedPreferencesUtil.getInstance().putInt(READ_BRIGHTNESS, brightness);
    }
}

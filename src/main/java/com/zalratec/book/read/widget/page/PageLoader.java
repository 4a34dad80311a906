/*
 * Opening a chapter needs two inputs that may arrive in either order: the view size through
 * prepareDisplay and the chapter list through refreshChapterList; openChapter does nothing until
 * both are there. loadCurrent then clamps the chapter position and either pages the cached text
 * through loadPages and paginate, or sets the loading status and asks the listener for the text.
 * That chapter stays in the loading status until openChapter or a skip runs again. next and prev
 * move by page or chapter after taking a snapshot that pageCancel can restore, and drawPage paints
 * the page lines or a status message into PageView's bitmap.
 */
package com.zalratec.book.read.widget.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.zalratec.book.R;
import com.zalratec.book.base.Constant;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.manager.SettingManager;
import com.zalratec.book.read.model.bean.BookChapterBean;
import com.zalratec.book.read.model.bean.BookRecordBean;
import com.zalratec.book.read.model.bean.CollBookBean;
import com.zalratec.book.read.model.local.BookRepository;
import com.zalratec.book.read.model.local.ReadSettingManager;
import com.zalratec.book.utils.FileUtils;
import com.zalratec.book.utils.LogUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Pages a book's chapters for PageView: keeps the chapter list of the CollBookBean, the current
 * chapter and page, splits a chapter's cached text into pages from the view size, font, font size
 * and line spacing, and draws a page (text, chapter title, page number, time and battery).
 * Chapter texts are read from the chapter files CacheManager keeps under the server's chapter id;
 * a chapter that isn't cached yet is asked for through OnPageChangeListener.requestChapters.
 */
public class PageLoader {
    private static final String TAG = "PageLoader";

    /**
     * Values of mStatus. Only STATUS_FINISH has pages to draw; each of the others makes drawPage
     * show a centred message instead.
     */
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FINISH = 2;
    public static final int STATUS_ERROR = 3;
    /**
     * Set when the chapter list is empty or when the chapter's title and text give no lines at
     * all; refreshChapterList opens the chapter again in this state.
     */
    public static final int STATUS_EMPTY = 4;
    /** The chapter text came back too short: the page offers to repair (reload) it. */
    public static final int STATUS_REPAIR = 5;

    /**
     * Every call to the listener is skipped while it is null, and closeBook sets it to null.
     */
    public interface OnPageChangeListener {
        void onChapterChange(int pos);

        /** Chapters whose text is not cached; the first is the one the reader waits for. */
        void requestChapters(List<TxtChapter> chapters);

        void onCategoryFinish(List<TxtChapter> chapters);

        void onPageCountChange(int count);

        void onPageChange(int pos);

        /** Room for the in-page ad below the text of a chapter's last page, from this y on. */
        void showAD(float height);

        /** The repair button of a too-short chapter was tapped. */
        void refresh();
    }

    /** One page: the lines it shows; the first titleLines lines are the chapter title. */
    static class TxtPage {
        /**
         * Index of this page in the chapter's page list, set by paginate; next and prev step
         * through it, and the page number shown is this plus one.
         */
        int position;
        int titleLines;
        final List<String> lines = new ArrayList<>();
        /**
         * Distance from the top of the text area to the baseline of the page's last line, without
         * the spacing after it.
         */
        float bottom;
    }

    private final Context mContext;
    private final PageView mPageView;
    private final CollBookBean mCollBook;
    private OnPageChangeListener mListener;

    private final List<TxtChapter> mChapterList = new ArrayList<>();
    private List<TxtPage> mCurPageList;
    private TxtPage mCurPage;
    /**
     * Index into mChapterList; it may be out of range when it comes from a record or skipToChapter
     * until loadCurrent clamps it.
     */
    private int mCurChapterPos;
    /** Page to show when the current chapter opens; -1 is its last page. */
    private int mPendingPage;
    private int mStatus = STATUS_LOADING;
    /**
     * Starts at -1, so the first chapter opened is always reported to the listener.
     */
    private int mLastNotifiedChapter = -1;
    /**
     * True once refreshChapterList has run; isChapterOpen becomes true on the first openChapter
     * that has both the list and the size, and decides whether prepareDisplay pages again or
     * opens.
     */
    private boolean isChapterListPrepare;
    private boolean isChapterOpen;

    // the position before the last turn, restored when PageView cancels it
    private int mCancelChapter = -1;
    /**
     * -1 when there was no current page at the time of the snapshot; pageCancel then restores no
     * page.
     */
    private int mCancelPage;
    private int mCancelStatus;
    private List<TxtPage> mCancelPages;

    private PageStyle mPageStyle;
    private boolean isNightMode;
    private boolean mIsSpeech;
    /**
     * Piece number from pieces() of the current page being read aloud; -1 highlights nothing.
     */
    private int mSpeechIndex = -1;
    /**
     * Drawn as a full battery until updateBattery reports a level.
     */
    private int mBattery = 100;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTextColor;
    private int mBgColor;
    private int mTextSize;
    private int mTitleSize;
    private int mLineSpace;

    private final float mDensity;
    private final int mMarginWidth;
    private final int mMarginHeight;
    /**
     * Zero until prepareDisplay runs, which openChapter checks before paging anything.
     */
    private int mDisplayWidth;
    private int mDisplayHeight;
    /**
     * Set by drawPage only while the status is STATUS_REPAIR, and tested by onTap.
     */
    private final RectF mRepairRect = new RectF();

    public PageLoader(PageView pageView, CollBookBean collBook) {
        mPageView = pageView;
        mContext = pageView.getContext();
        mCollBook = collBook;
        mDensity = mContext.getResources().getDisplayMetrics().density;
        // Margins are turned into pixels once here, so they follow the screen density and not the
        // text size.
        mMarginWidth = dp(15);
        mMarginHeight = dp(28);

        ReadSettingManager setting = ReadSettingManager.getInstance();
        mPageStyle = setting.getPageStyle();
        isNightMode = setting.isNightMode();
        mLineSpace = setting.getTextInterval();
        mTipPaint.setTextSize(dp(12));
        mTitlePaint.setFakeBoldText(true);
        applyTypeface();
        applyTextSize(setting.getTextSize());
        applyColors();
        mPageView.setPageMode(setting.getPageMode());

        // Only the chapter is applied at once; the page is kept in mPendingPage until loadCurrent
        // knows how many pages that chapter has.
        BookRecordBean record = BookRepository.getInstance().getBookRecord(collBook.get_id());
        if (record != null) {
            mCurChapterPos = record.getChapter();
            mPendingPage = record.getPagePos();
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 15 dp at density 1.5 gives 22.5 + 0.5 = 23.
        return (int) (value * mDensity + 0.5f);
    }

    /** The reading font chosen in BookFontActivity, if its file has been downloaded. */
    private void applyTypeface() {
        Typeface typeface = Typeface.DEFAULT;
        try {
            String url = SettingManager.getInstance().getTypeFace();
            if (!TextUtils.isEmpty(url)) {
                File file = FileUtils.getTypeFaceFile(url);
                // An empty file is skipped. Any exception, such as a file that is not a font, is
                // logged and leaves the default typeface on both paints.
                if (file.length() > 1) {
                    typeface = Typeface.createFromFile(file);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "typeface: " + e);
        }
        mTextPaint.setTypeface(typeface);
        mTitlePaint.setTypeface(typeface);
    }

    private void applyTextSize(int textSize) {
        mTextSize = textSize;
        // The title is a quarter larger with integer division: 28 gives 28 + 7 = 35.
        mTitleSize = textSize + textSize / 4;
        mTextPaint.setTextSize(mTextSize);
        mTitlePaint.setTextSize(mTitleSize);
    }

    private void applyColors() {
        PageStyle style = isNightMode ? PageStyle.NIGHT : mPageStyle;
        mTextColor = ContextCompat.getColor(mContext, style.getFontColor());
        mBgColor = ContextCompat.getColor(mContext, style.getBgColor());
        mTextPaint.setColor(mTextColor);
        mTitlePaint.setColor(mTextColor);
        // Keeps the text colour's RGB and sets alpha to 0x99, so 0xFF333333 becomes 0x99333333 for
        // the header and footer.
        mTipPaint.setColor((mTextColor & 0x00FFFFFF) | 0x99000000);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public CollBookBean getCollBook() {
        return mCollBook;
    }

    public List<TxtChapter> getChapterCategory() {
        return mChapterList;
    }

    public int getPageStatus() {
        return mStatus;
    }

    int getBgColor() {
        return mBgColor;
    }

    /** Called by PageView with its size; opens the chapter once the chapter list is there too. */
    void prepareDisplay(int width, int height) {
        // A later size change (for example on rotation) pages the open chapter again instead of
        // opening it from the record.
        mDisplayWidth = width;
        mDisplayHeight = height;
        if (isChapterOpen) {
            reloadPages();
        } else {
            openChapter();
        }
    }

    /** Takes the chapter list from the CollBookBean (after setBookChapters). */
    public void refreshChapterList() {
        mChapterList.clear();
        List<BookChapterBean> beans = mCollBook.getBookChapterList();
        if (beans != null) {
            for (BookChapterBean bean : beans) {
                TxtChapter chapter = new TxtChapter();
                chapter.setBookId(mCollBook.get_id());
                // The chapter's link serves as its id; chapterFile tries to parse it as an int to
                // find the reader's cache file.
                chapter.setChapterId(bean.getLink());
                chapter.setTitle(bean.getTitle());
                mChapterList.add(chapter);
            }
        }
        isChapterListPrepare = true;
        if (mListener != null) {
            mListener.onCategoryFinish(mChapterList);
        }
        // An open chapter keeps its place; opening again happens only before the first open or
        // after the list was empty.
        if (!isChapterOpen || mStatus == STATUS_EMPTY) {
            openChapter();
        }
    }

    /** Opens the current chapter: pages it if its text is cached, else asks for it. */
    public void openChapter() {
        if (!isChapterListPrepare || mDisplayWidth == 0) {
            return;
        }
        isChapterOpen = true;
        // Drops any turn snapshot so a cancel after a jump cannot return to a position from before
        // it.
        mCancelChapter = -1;
        loadCurrent();
        drawCurPage();
    }

    public void skipToChapter(int pos) {
        // No range check here; loadCurrent clamps the position, so a too-large pos opens the last
        // chapter.
        mCurChapterPos = pos;
        mPendingPage = 0;
        openChapter();
    }

    public boolean skipPreChapter() {
        if (!isChapterListPrepare || mCurChapterPos <= 0) {
            return false;
        }
        skipToChapter(mCurChapterPos - 1);
        return true;
    }

    public boolean skipNextChapter() {
        if (!isChapterListPrepare || mCurChapterPos + 1 >= mChapterList.size()) {
            return false;
        }
        skipToChapter(mCurChapterPos + 1);
        return true;
    }

    public boolean skipToPrePage() {
        return mPageView.skipToPrePage();
    }

    public boolean skipToNextPage() {
        return mPageView.skipToNextPage();
    }

    /**
     * Only the status changes: the old pages stay in mCurPageList, but drawPage shows the message
     * because the status is not FINISH, and next or prev from this state move to a neighbouring
     * chapter.
     */
    public void chapterError() {
        mStatus = STATUS_ERROR;
        drawCurPage();
    }

    public void chapterError2() {
        mStatus = STATUS_REPAIR;
        drawCurPage();
    }

    public void chapterLoadIng() {
        mStatus = STATUS_LOADING;
        drawCurPage();
    }

    public void setPageMode(PageMode pageMode) {
        // The mode is stored first, so a new PageLoader starts with it from the settings.
        ReadSettingManager.getInstance().setPageMode(pageMode);
        mPageView.setPageMode(pageMode);
        drawCurPage();
    }

    public void setPageStyle(PageStyle pageStyle) {
        mPageStyle = pageStyle;
        ReadSettingManager.getInstance().setPageStyle(pageStyle);
        applyColors();
        drawCurPage();
    }

    public void setNightMode(boolean nightMode) {
        // Unlike setPageStyle, this does not write the setting; it only changes the colours used
        // for drawing.
        isNightMode = nightMode;
        applyColors();
        drawCurPage();
    }

    /** Font size in pixels. */
    public void setFont(int textSize) {
        applyTextSize(textSize);
        reloadPages();
    }

    /** Line spacing in pixels. */
    public void setLinrSize(int lineSpace) {
        mLineSpace = lineSpace;
        reloadPages();
    }

    /** In listening mode the part being read is drawn highlighted (see setSpeechIndex). */
    public void setmIsSpeech(boolean isSpeech) {
        mIsSpeech = isSpeech;
        // Leaving listening mode also drops the highlighted piece, so no stale highlight is drawn
        // on a later return.
        if (!isSpeech) {
            mSpeechIndex = -1;
        }
    }

    public void setSpeechIndex(int index) {
        mSpeechIndex = index;
    }

    public void updateTime() {
        drawCurPage();
    }

    public void updateBattery(int level) {
        mBattery = level;
        drawCurPage();
    }

    public void drawCurPage() {
        mPageView.drawCurPage();
    }

    public void saveRecord() {
        // Without chapters there is no title to record; this also avoids get() on an empty list
        // below.
        if (mChapterList.isEmpty()) {
            return;
        }
        BookRecordBean record = new BookRecordBean();
        record.setBookId(mCollBook.get_id());
        record.setChapter(mCurChapterPos);
        // Before the chapter is paged, the pending page is saved instead; -1 (last page) is stored
        // as page 0.
        record.setPagePos(mCurPage != null ? mCurPage.position : Math.max(mPendingPage, 0));
        record.setChapterName(mChapterList.get(mCurChapterPos).getTitle());
        BookRepository.getInstance().saveBookRecord(record);
    }

    public void closeBook() {
        // After this, openChapter returns at once until refreshChapterList runs again, and no
        // listener callbacks are made.
        isChapterListPrepare = false;
        isChapterOpen = false;
        mChapterList.clear();
        mCurPageList = null;
        mCurPage = null;
        mCancelPages = null;
        mListener = null;
    }

    /** The pieces of the current page read aloud one by one: its title, then its paragraphs. */
    public List<String> getCurPageParagraphs() {
        // Callers must check for a finished page first; a loading, error, empty or repair state
        // throws.
        if (mStatus != STATUS_FINISH || mCurPage == null) {
            throw new IllegalStateException("no page text");
        }
        int[] piece = pieces(mCurPage);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < piece.length; i++) {
            String line = mCurPage.lines.get(i).replace("\n", "");
            // Piece numbers count up from 0, so a number equal to the list's size starts a new
            // entry and any other number joins its line onto that entry. Lines "T1", "T2\n", "a",
            // "b\n", "c" with two title lines give pieces 0,0,1,1,2 and the list "T1T2", "ab",
            // "c".
            if (piece[i] == list.size()) {
                list.add(line);
            } else {
                list.set(piece[i], list.get(piece[i]) + line);
            }
        }
        return list;
    }

    /** Piece number of each line of a page: the title lines form one, each paragraph another. */
    private static int[] pieces(TxtPage page) {
        int[] piece = new int[page.lines.size()];
        int n = 0;
        for (int i = 0; i < piece.length; i++) {
            piece[i] = n;
            // The title ends at its last line whatever that line ends with; a body line ends a
            // piece only when it ends a paragraph. A page that starts inside a paragraph therefore
            // has that paragraph's tail as piece 0 when it has no title lines.
            if (i == page.titleLines - 1 || (i >= page.titleLines && page.lines.get(i).endsWith("\n"))) {
                n++;
            }
        }
        return piece;
    }

    // ---- turning, called by PageView ----

    boolean next() {
        if (!isChapterOpen) {
            return false;
        }
        // The snapshot is taken before any move, so pageCancel can undo a page step as well as a
        // step into another chapter.
        saveCancel();
        // Stepping within the chapter needs a finished chapter with a later page; otherwise, even
        // while the chapter is still loading, the turn opens the next chapter at its first page.
        if (mStatus == STATUS_FINISH && mCurPage.position + 1 < mCurPageList.size()) {
            mCurPage = mCurPageList.get(mCurPage.position + 1);
            pageChanged();
        } else if (mCurChapterPos + 1 < mChapterList.size()) {
            mCurChapterPos++;
            mPendingPage = 0;
            loadCurrent();
        } else {
            // At the end of the book there is no turn, so the snapshot is dropped and a following
            // pageCancel does nothing.
            mCancelChapter = -1;
            return false;
        }
        return true;
    }

    boolean prev() {
        if (!isChapterOpen) {
            return false;
        }
        saveCancel();
        if (mStatus == STATUS_FINISH && mCurPage.position > 0) {
            mCurPage = mCurPageList.get(mCurPage.position - 1);
            pageChanged();
        } else if (mCurChapterPos > 0) {
            mCurChapterPos--;
            // -1 makes loadCurrent open the previous chapter at its last page, so reading
            // backwards continues from its end.
            mPendingPage = -1;
            loadCurrent();
        } else {
            mCancelChapter = -1;
            return false;
        }
        return true;
    }

    /** Puts back the position from before the last turn, which PageView has cancelled. */
    void pageCancel() {
        if (mCancelChapter < 0) {
            return;
        }
        mCurChapterPos = mCancelChapter;
        mCurPageList = mCancelPages;
        mStatus = mCancelStatus;
        // The saved page list is the one from before the turn, so the restored page is the same
        // object without paging again.
        mCurPage = mCurPageList != null && mCancelPage >= 0 ? mCurPageList.get(mCancelPage) : null;
        mCancelChapter = -1;
        // Tells the listener when the cancel also undoes a change of chapter.
        notifyChapterChange();
        if (mCurPage != null && mListener != null) {
            mListener.onPageCountChange(mCurPageList.size());
            mListener.onPageChange(mCurPage.position);
        }
    }

    /** A tap on the repair button of a too-short chapter; true if it was one. */
    boolean onTap(float x, float y) {
        // Taps outside the button, or in any other state, return false for PageView to handle.
        if (mStatus == STATUS_REPAIR && mRepairRect.contains(x, y)) {
            if (mListener != null) {
                mListener.refresh();
            }
            return true;
        }
        return false;
    }

    private void saveCancel() {
        mCancelChapter = mCurChapterPos;
        mCancelPages = mCurPageList;
        mCancelPage = mCurPage == null ? -1 : mCurPage.position;
        mCancelStatus = mStatus;
    }

    // ---- loading and paging ----

    private void loadCurrent() {
        // Cleared first, so any early return below leaves no page from another chapter.
        mCurPage = null;
        mCurPageList = null;
        if (mChapterList.isEmpty()) {
            mStatus = STATUS_EMPTY;
            return;
        }
        // Clamps the position: a record pointing at chapter 120 in a list of 100 chapters opens
        // chapter 99.
        mCurChapterPos = Math.max(0, Math.min(mCurChapterPos, mChapterList.size() - 1));
        notifyChapterChange();
        TxtChapter chapter = mChapterList.get(mCurChapterPos);
        List<TxtPage> pages = loadPages(chapter);
        if (pages == null) {
            mStatus = STATUS_LOADING;
            // The chapter waits in the loading state; the text is asked for through the listener.
            requestChapters();
            return;
        }
        if (pages.isEmpty()) {
            mStatus = STATUS_EMPTY;
            return;
        }
        mStatus = STATUS_FINISH;
        mCurPageList = pages;
        // -1 picks the last page and a larger value is cut to the last one: pending page 12 in a
        // 9-page chapter opens page 8. The pending value is used only once.
        int page = mPendingPage < 0 ? pages.size() - 1 : Math.min(mPendingPage, pages.size() - 1);
        mPendingPage = 0;
        mCurPage = pages.get(page);
        if (mListener != null) {
            mListener.onPageCountChange(pages.size());
        }
        pageChanged();
    }

    /** Pages the current chapter again (new size, font or spacing), staying on the same page. */
    private void reloadPages() {
        // The page is kept by its index: if the chapter goes from 10 to 14 pages, page 5 stays
        // page 5 and loadCurrent cuts an index past the new end to the last page.
        if (isChapterOpen && mStatus == STATUS_FINISH && mCurPage != null) {
            mPendingPage = mCurPage.position;
            loadCurrent();
        }
        drawCurPage();
    }

    private void notifyChapterChange() {
        // Reported only when the chapter really changed, so turning pages inside one chapter makes
        // no chapter callback.
        if (mCurChapterPos != mLastNotifiedChapter) {
            mLastNotifiedChapter = mCurChapterPos;
            if (mListener != null) {
                mListener.onChapterChange(mCurChapterPos);
            }
        }
    }

    private void pageChanged() {
        if (mListener == null) {
            return;
        }
        mListener.onPageChange(mCurPage.position);
        // the in-page ad goes below the text of a chapter's last page when there is room for it
        if (Constant.isAdShow && mCurPage.position == mCurPageList.size() - 1) {
            // The ad starts one line spacing below the last line's baseline. With a 1920 px view,
            // 56 px margins, bottom 800 and spacing 14: top 870, room 1920 - 56 - 870 = 994,
            // enough for 180 dp at density 2 (360).
            float top = mMarginHeight + mCurPage.bottom + mLineSpace;
            if (mDisplayHeight - mMarginHeight - top >= dp(180)) {
                mListener.showAD(top);
                mPageView.showAD();
            }
        }
    }

    /** The current chapter and, to read on, the next one if it isn't cached either. */
    private void requestChapters() {
        if (mListener == null) {
            return;
        }
        List<TxtChapter> list = new ArrayList<>();
        list.add(mChapterList.get(mCurChapterPos));
        // The next chapter is added only when it has no file either, so reading on does not ask
        // for text that is already cached.
        if (mCurChapterPos + 1 < mChapterList.size() && chapterFile(mChapterList.get(mCurChapterPos + 1)) == null) {
            list.add(mChapterList.get(mCurChapterPos + 1));
        }
        mListener.requestChapters(list);
    }

    /** The reader's file under the chapter id, else the download service's file under the title. */
    private static File chapterFile(TxtChapter chapter) {
        File file = null;
        try {
            // An id that is not a number throws here, and the title file is tried instead.
            file = CacheManager.getInstance().getChapterFile(chapter.getBookId(), Integer.parseInt(chapter.getChapterId()));
        } catch (NumberFormatException e) {
            // not a numeric id: only the title file can hold it
        }
        // A chapter without a title has only the id file to check, so it can come back null and
        // stay in the loading state.
        return file != null || chapter.getTitle() == null ? file
                : BookRepository.getInstance().getChapterFile(chapter.getBookId(), chapter.getTitle());
    }

    /** The chapter's pages, or null while its text is not cached. */
    private List<TxtPage> loadPages(TxtChapter chapter) {
        File file = chapterFile(chapter);
        if (file == null) {
            return null;
        }
        // The file's bytes are decoded as UTF-8 whichever writer saved them.
        return paginate(chapter.getTitle(), new String(FileUtils.getBytesFromFile(file), StandardCharsets.UTF_8));
    }

    /**
     * Splits the title and the paragraphs of text into lines that fit the view's width and into
     * pages that fit its height. The last line of each paragraph ends with "\n".
     */
    List<TxtPage> paginate(String title, String text) {
        // Both margins come off each side, so text fills only the area inside them.
        int width = mDisplayWidth - 2 * mMarginWidth;
        int height = mDisplayHeight - 2 * mMarginHeight;
        List<TxtPage> pages = new ArrayList<>();
        TxtPage page = new TxtPage();
        float used = 0;
        List<String> paragraphs = new ArrayList<>();
        // The title is paragraph 0 and is drawn with the title paint; an empty title gives no line
        // and no title lines on the page.
        paragraphs.add(title == null ? "" : title.trim());
        for (String para : text.split("\n")) {
            // Leading and trailing whitespace, including the ideographic space U+3000, is stripped
            // from each line; blank lines are dropped, and each paragraph gets an indent of two
            // ideographic spaces.
            para = para.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            if (!para.isEmpty()) {
                paragraphs.add("\u3000\u3000" + para);
            }
        }
        for (int p = 0; p < paragraphs.size(); p++) {
            boolean isTitle = p == 0;
            Paint paint = isTitle ? mTitlePaint : mTextPaint;
            int size = isTitle ? mTitleSize : mTextSize;
            String para = paragraphs.get(p);
            boolean added = false;
            while (!para.isEmpty()) {
                // A page is closed only when the next line would overflow and the page already
                // holds a line, so a line taller than the whole area still goes onto a page of its
                // own.
                if (used + size > height && !page.lines.isEmpty()) {
                    page.position = pages.size();
                    pages.add(page);
                    page = new TxtPage();
                    used = 0;
                }
                // breakText may fit no character in a very narrow width; taking at least one keeps
                // the loop moving.
                int count = Math.max(1, paint.breakText(para, true, width, null));
                page.lines.add(para.substring(0, count));
                if (isTitle) {
                    page.titleLines++;
                }
                used += size;
                // Recorded before the spacing is added: with size 28 and spacing 14, the third
                // line of a page has bottom 28 + 42 + 42 = 112 when no paragraph gap comes before
                // it.
                page.bottom = used;
                used += mLineSpace;
                para = para.substring(count);
                added = true;
            }
            if (added) {
                int last = page.lines.size() - 1;
                // The trailing newline marks a paragraph's end; pieces() and drawLines both rely
                // on it.
                page.lines.set(last, page.lines.get(last) + "\n");
                // After the title the gap is one body text height; after a paragraph it is one
                // more line spacing. drawLines adds the same amounts, so pages fill exactly as
                // measured here.
                used += isTitle ? mTextSize : mLineSpace;
            }
        }
        // The last page is kept only if it has lines; a chapter with no title and no text gives an
        // empty list.
        if (!page.lines.isEmpty()) {
            page.position = pages.size();
            pages.add(page);
        }
        return pages;
    }

    // ---- drawing ----

    /** Draws the current page, or the state of the chapter, into the bitmap. */
    void drawPage(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(mBgColor);
        // Both are text baselines: the chapter name sits 10 dp above the top margin, and the
        // footer sits 10 dp above the bottom edge.
        float tipBase = mMarginHeight - dp(10);
        float bottomBase = mDisplayHeight - dp(10);
        if (!mChapterList.isEmpty() && mCurChapterPos < mChapterList.size()) {
            String name = mChapterList.get(mCurChapterPos).getTitle();
            if (name != null) {
                // The chapter name is cut to the width between the margins rather than wrapped.
                int n = mTipPaint.breakText(name, true, mDisplayWidth - 2 * mMarginWidth, null);
                canvas.drawText(name, 0, n, mMarginWidth, tipBase, mTipPaint);
            }
        }
        // battery outline and level, the time to its left, the page number on the left
        float right = mDisplayWidth - mMarginWidth;
        float batTop = bottomBase - dp(9);
        mTipPaint.setStyle(Paint.Style.STROKE);
        // The body is 18 dp wide with a 2 dp nub at the right; the fill is up to 16 dp wide by
        // level, so at density 2 a level of 50 fills 32 × 0.5 = 16 px. Levels outside 0 to 100 are
        // clamped.
        canvas.drawRect(right - dp(20), batTop, right - dp(2), bottomBase, mTipPaint);
        mTipPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(right - dp(2), batTop + dp(3), right, bottomBase - dp(3), mTipPaint);
        canvas.drawRect(right - dp(19), batTop + dp(1), right - dp(19) + dp(16) * Math.max(0, Math.min(mBattery, 100)) / 100f,
                bottomBase - dp(1), mTipPaint);
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        // The time is right-aligned so that it ends 26 dp from the right margin, just left of the
        // battery.
        canvas.drawText(time, right - dp(26) - mTipPaint.measureText(time), bottomBase, mTipPaint);
        if (mStatus == STATUS_FINISH && mCurPage != null) {
            // Shown one-based with the chapter's page count, for example "3/12".
            canvas.drawText((mCurPage.position + 1) + "/" + mCurPageList.size(), mMarginWidth, bottomBase, mTipPaint);
            drawLines(canvas, mCurPage);
            return;
        }
        int msg;
        switch (mStatus) {
            case STATUS_LOADING:
                msg = R.string.reader_page_loading;
                break;
            case STATUS_ERROR:
                msg = R.string.reader_page_error;
                break;
            case STATUS_REPAIR:
                msg = R.string.reader_page_repair_tip;
                break;
            default:
                msg = R.string.reader_page_empty;
        }
        float cx = mDisplayWidth / 2f;
        float cy = mDisplayHeight / 2f;
        String text = mContext.getString(msg);
        // The message is centred horizontally using its measured width, with its baseline at the
        // vertical centre.
        canvas.drawText(text, cx - mTextPaint.measureText(text) / 2, cy, mTextPaint);
        if (mStatus == STATUS_REPAIR) {
            String button = mContext.getString(R.string.reader_page_repair);
            float half = mTextPaint.measureText(button) / 2 + dp(16);
            // The button sits from one text height below the message down to 2.5 text heights plus
            // 8 dp, and is as wide as its label plus 16 dp on each side; onTap uses this
            // rectangle.
            mRepairRect.set(cx - half, cy + mTextSize, cx + half, cy + 2.5f * mTextSize + dp(8));
            Paint box = new Paint(mTextPaint);
            box.setStyle(Paint.Style.STROKE);
            box.setStrokeWidth(dp(1));
            canvas.drawRoundRect(mRepairRect, dp(4), dp(4), box);
            canvas.drawText(button, cx - mTextPaint.measureText(button) / 2, mRepairRect.bottom - dp(4) - mTextSize / 2f, mTextPaint);
        }
    }

    private void drawLines(Canvas canvas, TxtPage page) {
        int[] piece = pieces(page);
        // Looked up on every draw, so a changed colour resource takes effect without restarting
        // the reader.
        int highlight = ContextCompat.getColor(mContext, R.color.reader_speech_highlight);
        float y = mMarginHeight;
        for (int i = 0; i < page.lines.size(); i++) {
            boolean isTitle = i < page.titleLines;
            Paint paint = isTitle ? mTitlePaint : mTextPaint;
            String line = page.lines.get(i);
            boolean end = line.endsWith("\n");
            // The baseline advances by the line's own height before drawing, and the gaps below
            // match paginate, so each line lands where it was measured.
            y += isTitle ? mTitleSize : mTextSize;
            // In listening mode, every line of the piece being read gets the highlight colour, and
            // all other lines keep the text colour.
            paint.setColor(mIsSpeech && piece[i] == mSpeechIndex ? highlight : mTextColor);
            canvas.drawText(end ? line.substring(0, line.length() - 1) : line, mMarginWidth, y, paint);
            y += mLineSpace;
            if (end) {
                y += isTitle ? mTextSize : mLineSpace;
            }
        }
        // The paints are shared with paging and other draws, so the highlight colour must not
        // remain on them.
        mTextPaint.setColor(mTextColor);
        mTitlePaint.setColor(mTextColor);
    }
}

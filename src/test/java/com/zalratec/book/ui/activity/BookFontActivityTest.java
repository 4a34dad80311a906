/*
 * Checks that a font listed by the server downloads into the app's font file and, once chosen,
 * becomes the reader's typeface. The test writes a small file into a temporary folder and restarts
 * the server over that folder, so that the server lists one font. The finally block restarts the
 * server without the folder. chooseFont drives the reader's font screen and reads PageLoader's
 * private text paint by reflection to see which typeface draws the page.
 */
package com.zalratec.book.ui.activity;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.book.AppRun;
import com.zalratec.book.ProcessRun;
import com.zalratec.book.R;
import com.zalratec.book.bean.user.BookFontList;
import com.zalratec.book.read.widget.page.PageLoader;
import com.zalratec.book.utils.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.nio.file.Files;

import static com.zalratec.book.ui.activity.ReadActivityTest.BOOK;
import static com.zalratec.book.ui.activity.ReadActivityTest.fresh;
import static com.zalratec.book.ui.activity.ReadActivityTest.loader;
import static com.zalratec.book.ui.activity.ReadActivityTest.openFromDetail;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

/** The reader's font screen (BookFontPresenter) against the server stand-in serving one font. */
@RunWith(RobolectricTestRunner.class)
public class BookFontActivityTest {
    /**
     * JUnit creates this folder before the test and deletes it after.
     */
    @Rule
    public TemporaryFolder fontDir = new TemporaryFolder();

    static String state(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_font_state)).getText().toString();
    }

    /**
     * mTextPaint is private, so reflection is the only way to read the typeface the loader draws
     * with.
     */
    static Typeface readingFont(PageLoader loader) throws Exception {
        Field paint = PageLoader.class.getDeclaredField("mTextPaint");
        paint.setAccessible(true);
        return ((Paint) paint.get(loader)).getTypeface();
    }

    @Test
    public void aDownloadedFontLandsInTheFontFolderAndChosenBecomesTheReadingFont() throws Exception {
        // The bytes are arbitrary; they are only compared with the downloaded file.
        byte[] font = "standin font bytes".getBytes("UTF-8");
        Files.write(fontDir.newFile("StandIn.ttf").toPath(), font);
        ProcessRun.stopServer();
        // Restarts the server with the folder path so that it offers the file written above.
        ProcessRun.startServer(fontDir.getRoot().getPath());
        try {
            chooseFont(font);
        } finally {
            ProcessRun.stopServer();
            ProcessRun.startServer(null);
        }
    }

    private void chooseFont(byte[] font) throws Exception {
        Activity main = fresh();
        Activity read = openFromDetail(main, BOOK);
        // A reader on a fresh install draws with the default typeface.
        assertSame(Typeface.DEFAULT, readingFont(loader(read)));
        AppRun.click(read, R.id.llText, 300);
        Activity fonts = AppRun.launchNext(RuntimeEnvironment.getApplication());
        AppRun.settle(2000);
        ListView list = fonts.findViewById(R.id.list);
        assertEquals("the default and the server's font", 2, list.getAdapter().getCount());
        assertEquals("使用中", state(list, 0));
        assertEquals("下载", state(list, 1));
        // The first click on the server font downloads it, which turns its label into the choose
        // state.
        list.getChildAt(1).performClick();
        AppRun.settle(2000);
        assertEquals("使用", state(list, 1));
        String url = ((BookFontList.DataBean) list.getAdapter().getItem(1)).getUrl();
        // The downloaded bytes match the served file, at the path FileUtils derives from the
        // font's URL.
        assertArrayEquals(font, Files.readAllBytes(FileUtils.getTypeFaceFile(url).toPath()));
        // A second click selects the font: it becomes in use, the default row loses that mark, and
        // the screen's result is RESULT_OK.
        list.getChildAt(1).performClick();
        AppRun.settle(300);
        assertEquals("使用中", state(list, 1));
        assertEquals("使用", state(list, 0));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(fonts).getResultCode());
        fonts.finish();
        read.finish();
        AppRun.settle(1500);
        Activity again = openFromDetail(main, BOOK);
        // A newly opened reader no longer uses the default typeface, so the choice outlasts the
        // reader it was made in.
        assertNotSame(Typeface.DEFAULT, readingFont(loader(again)));
    }
}

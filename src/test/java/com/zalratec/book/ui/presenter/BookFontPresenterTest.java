package com.zalratec.book.ui.presenter;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.book.AppRun;
import com.zalratec.book.ProcessRun;
import com.zalratec.book.R;
import com.zalratec.book.bean.user.BookFontList;
import com.zalratec.book.utils.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** BookFontPresenter through BookFontActivity (reader, llText) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookFontPresenterTest {
    @Rule
    public TemporaryFolder fonts = new TemporaryFolder();

    @Test
    public void tappedFontIsDownloadedIntoFontFolder() throws Exception {
        byte[] font = "standin font bytes".getBytes("UTF-8");
        Files.write(fonts.newFile("StandIn.ttf").toPath(), font);
        Application app = RuntimeEnvironment.getApplication();
        ProcessRun.stopServer();
        ProcessRun.startServer(fonts.getRoot().getPath());
        try {
            Activity main = ProcessRun.startMainWithService();
            AppRun.click(main, R.id.ll_shelf_book, 500);
            AppRun.click(AppRun.launchNext(app), R.id.llText, 500);
            Activity fontScreen = AppRun.launchNext(app);
            AppRun.settle(1500);
            ListView list = fontScreen.findViewById(R.id.list);
            assertEquals(2, list.getAdapter().getCount());
            String url = ((BookFontList.DataBean) list.getAdapter().getItem(1)).getUrl();
            View row = list.getChildAt(1);
            row.findViewById(R.id.tv_font_state).performClick();
            AppRun.settle(1500);
            assertArrayEquals(font, Files.readAllBytes(FileUtils.getTypeFaceFile(url).toPath()));
            assertEquals("使用", ((TextView) list.getChildAt(1).findViewById(R.id.tv_font_state)).getText().toString());
        } finally {
            ProcessRun.stopServer();
            ProcessRun.startServer(null);
        }
    }
}

package com.zalratec.book.read.presenter;

import android.app.Activity;

import com.zalratec.book.ProcessRun;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.read.model.local.BookRepository;
import com.zalratec.book.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.zalratec.book.ui.activity.ReadActivityTest.BOOK;
import static com.zalratec.book.ui.activity.ReadActivityTest.TITLES;
import static com.zalratec.book.ui.activity.ReadActivityTest.fresh;
import static com.zalratec.book.ui.activity.ReadActivityTest.openFromDetail;
import static com.zalratec.book.ui.activity.ReadActivityTest.page;
import static org.junit.Assert.assertTrue;

/** ReadPresenter's chapter loading against the server stand-in, as the reader uses it. */
@RunWith(RobolectricTestRunner.class)
public class ReadPresenterTest {

    /** Config encry_type "0": the chapter comes AES-encrypted, is shown and cached as text. */
    @Test
    public void anEncryptedChapterIsDecryptedForTheReader() throws Exception {
        Activity main = fresh();
        // Set before the book is opened, so the chapter request and its handling see this type.
        SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.Base_Encry_Type, "0");
        Activity read = openFromDetail(main, BOOK);
        assertTrue(page(read).get(1).startsWith("\u3000\u3000青岚山的雪下了整整三天"));
        // The cached file is looked up by book and first chapter title, read as UTF-8, and shown
        // as the failure message.
        String cached = new String(Files.readAllBytes(BookRepository.getInstance().getChapterFile(BOOK, TITLES[0]).toPath()), StandardCharsets.UTF_8);
        assertTrue(cached, cached.contains("青岚山的雪下了整整三天"));
    }
}

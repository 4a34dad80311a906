/*
 * Robolectric tests of EncryptUtils.decryptBase64AES against answers from the test server. Before
 * each test, the API URLs are rebuilt and the config envelope is fetched with its code checked,
 * and both tests use its encrypted data field. One test decrypts the config and a chapter text
 * with the keys the app passes. The other checks that broken input gives an empty string and does
 * not throw.
 */
package com.zalratec.book.utils;

import com.zalratec.book.AppRun;
import com.zalratec.book.base.Constant;
import com.zalratec.book.bean.ApiBean;
import com.zalratec.book.bean.Basebean;
import com.zalratec.book.bean.ChapterInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The server's AES answers read with the app's EncryptUtils and the keys the app passes. */
@RunWith(RobolectricTestRunner.class)
public class EncryptUtilsTest {
    /** The config envelope's key (SplashActivity.showApi). */
    private static final String CONFIG_KEY = "NOVELS2019031200";
    private String envelopeData;

    /**
     * Reads the whole response body as UTF-8, and the stream is closed either way.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Before
    public void fetchTheConfigEnvelope() throws Exception {
        AppRun.server();
        // getBaseApi fills Constant.OpenApp and the other URLs before the envelope is fetched.
        GetApiUtil.getBaseApi();
        Basebean envelope = GsonUtils.GsonToBean(get(Constant.OpenApp), Basebean.class);
        assertEquals(1, envelope.getCode());
        envelopeData = envelope.getData();
    }

    @Test
    public void theServersConfigAndPlainFolderChapterTextDecryptWithTheAppsKeys() throws Exception {
        // The decrypted config must parse into ApiBean with a non-empty classify list.
        ApiBean config = GsonUtils.GsonToBean(EncryptUtils.decryptBase64AES(envelopeData, CONFIG_KEY), ApiBean.class);
        assertFalse(config.getSystem().getClassify().isEmpty());
        // the reader's key for encry_type "0" chapter texts is shorter than 16 bytes
        String base = Constant.Base_URL_Domain_Mini + "/s/book_chapter_info";
        // The same chapter of book 10001 is fetched from two folders. The one without "_new" holds
        // encrypted text and the "_new" one holds the plain text, so decrypting the first must
        // equal the second.
        ChapterInfoBean sealed = GsonUtils.GsonToBean(get(base + "/1/10001/1.txt"), ChapterInfoBean.class);
        ChapterInfoBean plain = GsonUtils.GsonToBean(get(base + "_new/1/10001/1.txt"), ChapterInfoBean.class);
        assertTrue(plain.getData().length() > 100);
        assertEquals(plain.getData(), EncryptUtils.decryptBase64AES(sealed.getData(), "YOUR_AES_KEY"));
    }

    @Test
    public void dataThatCannotBeDecryptedGivesAnEmptyString() {
        // Dropping four Base64 characters removes three bytes of ciphertext. That input, and text
        // that is not Base64 at all, must both give "".
        assertEquals("", EncryptUtils.decryptBase64AES(envelopeData.substring(0, envelopeData.length() - 4), CONFIG_KEY));
        assertEquals("", EncryptUtils.decryptBase64AES("not base64 at all!", CONFIG_KEY));
    }
}

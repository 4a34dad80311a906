/*
 * Tests of GetTxtUrlUtils' text file URLs. The text host is set to a fixed value before each test
 * and restored after it, and the encryption type is written to shared preferences. One test also
 * stores a host list in the cache. The checked URLs are for the book detail, chapter list and
 * chapter info files.
 */
package com.zalratec.book.utils;

import com.zalratec.book.base.Constant;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.TxtUrlBean;
import com.zalratec.book.manager.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The text host's file URLs, built from the config the splash stores (txt_host_list, encry_type). */
@RunWith(RobolectricTestRunner.class)
public class GetTxtUrlUtilsTest {
    private String text;

    @Before
    public void keep() {
        text = Constant.Base_TEXT_URL;
        Constant.Base_TEXT_URL = "http://main.example";
    }

    @After
    public void restore() {
        Constant.Base_TEXT_URL = text;
    }

    private static void encryType(String type) {
        SharedPreferencesUtil.getInstance().putString(SharedPreferencesSign.Base_Encry_Type, type);
    }

    @Test
    public void theBookIdsLastDigitPicksTheTextHostAnd404FallbacksSkipTheList() {
        // Ten pairs of a digit 0 to 9 and its host, so every last digit of a book id has a host.
        List<List<String>> hosts = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            hosts.add(Arrays.asList(String.valueOf(i), "http://text" + i + ".example"));
        }
        CacheManager.getInstance().saveTxtUrlFile(GsonUtils.GsonToString(new TxtUrlBean(hosts)));
        encryType("1");
        // Id 10025 ends in 5, so text5 serves it. The folder is the id mod 100, which is 25,
        // followed by the id and the file.
        assertEquals("http://text5.example/s/book_info_new/25/10025/10025.txt", GetTxtUrlUtils.getBookDetailUrl("10025"));
        assertEquals("http://text7.example/s/book_chapter_list_new/27/10027/10027.txt", GetTxtUrlUtils.getBookChapterListUrl("10027"));
        // The 404 form ignores the list and uses the main text host.
        assertEquals("http://main.example/s/book_info_new/25/10025/10025.txt", GetTxtUrlUtils.getBookDetailUrl404("10025"));
    }

    @Test
    public void encryTypeZeroUsesThePlainFoldersAndAnyOtherTypeTheNewOnes() {
        // no host list stored: the config's text host
        encryType("0");
        // With no list, chapter 88 of book 1001 uses the main host, and its folder is 1001 mod 100
        // = 1.
        assertEquals("http://main.example/s/book_chapter_info/1/1001/88.txt", GetTxtUrlUtils.getBookChapterInfoUrl("1001", "88"));
        encryType("2");
        // Type "2" is handled like any type other than "0": it uses the "_new" folder.
        assertEquals("http://main.example/s/book_chapter_info_new/1/1001/88.txt", GetTxtUrlUtils.getBookChapterInfoUrl("1001", "88"));
    }
}

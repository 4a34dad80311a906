/*
 * Tests of GetApiUtil's URL building. Before each test, the domain and three hosts from Constant
 * are saved. After each test they are put back, the stored domain is removed and getBaseApi is
 * called again, so the static URLs other tests read are rebuilt. getUrl is checked on its own, and
 * getBaseApi with and without a stored domain.
 */
package com.zalratec.book.utils;

import com.zalratec.book.base.Constant;
import com.zalratec.book.base.SharedPreferencesSign;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** The API URLs: getUrl's path form and the hosts derived from the stored API domain. */
@RunWith(RobolectricTestRunner.class)
public class GetApiUtilTest {
    private static final String KEY = SharedPreferencesSign.Base_URL_Domain_Mini_KEY;
    private String domain;
    private String[] hosts;

    @Before
    public void keep() {
        domain = Constant.Base_URL_Domain_Mini;
        hosts = new String[]{Constant.Base_TEXT_URL, Constant.Base_IMG_URL, Constant.Base_SHARE_URL};
    }

    @After
    public void restore() {
        Constant.Base_URL_Domain_Mini = domain;
        Constant.Base_TEXT_URL = hosts[0];
        Constant.Base_IMG_URL = hosts[1];
        Constant.Base_SHARE_URL = hosts[2];
        SharedPreferencesUtil.getInstance().remove(KEY);
        GetApiUtil.getBaseApi();
    }

    @Test
    public void getUrlPutsEachKeyAndValueInThePathAndEndsInOp() {
        // Each list item becomes one path segment after the base, in order, and ".op" ends the
        // URL. An empty list gives the base plus ".op".
        assertEquals("api/book_api/hot/app_id/1/page/2.op", GetApiUtil.getUrl("api/book_api/hot", Arrays.asList("app_id", "1", "page", "2")));
        assertEquals("api/book_api/hot.op", GetApiUtil.getUrl("api/book_api/hot", Collections.<String>emptyList()));
    }

    @Test
    public void aStoredDomainWinsAndTheApiTextAndConfigUrlsFollowIt() {
        SharedPreferencesUtil.getInstance().putString(KEY, "http://spare.example");
        // With an empty text host, text URLs such as Book_Detail must be built on the stored
        // domain too.
        Constant.Base_TEXT_URL = "";
        assertEquals("http://spare.example", GetApiUtil.getBaseApi());
        assertEquals("http://spare.example/api/", Constant.Base_URL_Api);
        assertEquals("http://spare.example/api/user_api/", Constant.Base_URL_User);
        assertEquals("http://spare.example/s/book_info/", Constant.Book_Detail);
        assertEquals("http://spare.example/api/systemoption/version/type/1/app_id/1.op", Constant.OpenApp);
    }

    @Test
    public void withNoStoredDomainTheBuiltInOneIsStoredAndAConfiguredTextHostKept() {
        // With no stored domain, getBaseApi returns the built-in one and writes it under the key.
        // A non-empty text host is kept for Book_Content.
        SharedPreferencesUtil.getInstance().remove(KEY);
        Constant.Base_TEXT_URL = "http://text.example";
        assertEquals(domain, GetApiUtil.getBaseApi());
        assertEquals(domain, SharedPreferencesUtil.getInstance().getString(KEY));
        assertEquals(domain + "/api/", Constant.Base_URL_Api);
        assertEquals("http://text.example/s/book_chapter_info/", Constant.Book_Content);
    }
}

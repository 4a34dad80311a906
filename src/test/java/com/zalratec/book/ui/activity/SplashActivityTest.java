/*
 * Robolectric tests cover a later launch of SplashActivity, which applies the config envelope
 * cached through CacheManager instead of the bundled openapp.json asset. The @Before method starts
 * the local server and stores 1 under the first-open key; each test then caches an envelope,
 * builds the splash and settles queued work before checking what is shown or started. envelope()
 * builds valid variants by AES-decrypting the asset's "data", letting the caller change its
 * "system" object in place, and encrypting it again.
 */
package com.zalratec.book.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalratec.book.AppRun;
import com.zalratec.book.R;
import com.zalratec.book.base.Constant;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.utils.EncryptUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Scanner;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Later launches: SplashActivity applies the cached config envelope (not the bundled one). */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /** The config envelope's AES key (SplashActivity.showApi; the server's response protocol). */
    private static final String KEY = "NOVELS2019031200";
    private Application app;

    @Before
    public void laterLaunch() {
        // Called before any activity is built, so that requests from the splash and from main
        // reach the local server.
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
        // The value 1 under this key is what makes the launch count as a later one for every test.
        SharedPreferencesUtil.getInstance().putInt("com.lewenge.minreadfirst_open_app", 1);
    }

    /** The bundled envelope with its config changed, as the cache would hold it. */
    static String envelope(Consumer<JsonObject> changeSystem) {
        // With \A as the delimiter, next() returns the whole asset as one token.
        try (Scanner s = new Scanner(RuntimeEnvironment.getApplication().getAssets().open("openapp.json"), "UTF-8")) {
            JsonObject env = JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
            // Only "data" is replaced in the outer envelope; its other fields, such as code, stay
            // as bundled.
            JsonObject config = JsonParser.parseString(EncryptUtils.decryptBase64AES(env.get("data").getAsString(), KEY)).getAsJsonObject();
            changeSystem.accept(config.getAsJsonObject("system"));
            env.addProperty("data", EncryptUtils.encryptBase64AES(config.toString(), KEY));
            return env.toString();
        } catch (IOException e) {
            // A missing or unreadable asset fails the test instead of returning a partial
            // envelope.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void laterLaunchUsesCachedConfigAndMainRefreshesTheCache() {
        // A notice found only in the cached copy must reach Constant.notice, which proves that the
        // cache, not the asset, was applied.
        CacheManager.getInstance().saveOpenAppFile(envelope(sys -> sys.addProperty("notice", "缓存里的公告")));
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppRun.settle(1000);
        assertEquals("缓存里的公告", Constant.notice);
        // no preference was chosen on the earlier launch, so ChangeSexActivity shows again; the reader skips
        AppRun.chooseSex(AppRun.launchNext(app), -1);
        Activity main = AppRun.launchNext(app);
        assertTrue(main instanceof MainActivity2);
        AppRun.settle(2000);
        // presenter.getApi: the server's config replaces the cached one for the next launch.
        String served = "欢迎使用！书城每周更新，读到好书别忘了加入书架。";
        // The cache is read back the same way envelope() builds it: parse the envelope,
        // AES-decrypt "data" with KEY, then read system.notice.
        JsonObject cached = JsonParser.parseString(CacheManager.getInstance().getOpenAppFile()).getAsJsonObject();
        String config = EncryptUtils.decryptBase64AES(cached.get("data").getAsString(), KEY);
        assertEquals(served, JsonParser.parseString(config).getAsJsonObject().getAsJsonObject("system").get("notice").getAsString());
    }

    @Test
    public void emptyClassifyBlocksUntilRetryFindsAUsableConfig() {
        // An empty classify array makes the config unusable: the splash shows not_network_layout,
        // a dialog naming the empty field, and starts no activity.
        CacheManager.getInstance().saveOpenAppFile(envelope(sys -> sys.add("classify", new JsonArray())));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRun.settle(1000);
        View blocking = splash.findViewById(R.id.not_network_layout);
        assertEquals(View.VISIBLE, blocking.getVisibility());
        assertTrue(String.join("", AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())).contains("classify字段为空"));
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());

        // A valid envelope is cached before retry is pressed, so the retry reads the cache again;
        // the layout then hides and ChangeSexActivity is started.
        CacheManager.getInstance().saveOpenAppFile(envelope(sys -> { }));
        splash.findViewById(R.id.not_network_btn).performClick();
        AppRun.settle(500);
        assertEquals(View.GONE, blocking.getVisibility());
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ChangeSexActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void envelopeWithAFailureCodeShowsTheRetryLayout() {
        // A code of 0 with empty data counts as a failure: the retry layout shows, the
        // open_app_net_error toast appears and nothing is started.
        CacheManager.getInstance().saveOpenAppFile("{\"code\":0,\"msg\":\"error\",\"data\":\"\"}");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRun.settle(500);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.not_network_layout).getVisibility());
        assertEquals(app.getString(R.string.open_app_net_error), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}

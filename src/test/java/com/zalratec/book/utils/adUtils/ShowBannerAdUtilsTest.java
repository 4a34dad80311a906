/*
 * Drives the app's banner and custom-ad code under Robolectric and checks what ends up in each ad
 * container. The first test reads the SSP impression count for one slot before the second start.
 * It then switches tabs with AppRun.click, opens the search and rank screens, and reads each
 * screen's ad container once AppRun.settle has run the posted work. The second test rewrites two
 * cached ad configurations so that each custom item list begins with an item that has no picture.
 * It then checks that the interstitial and the in-page reader ad each fail or hide on the first
 * call and show on the second.
 */
package com.zalratec.book.utils.adUtils;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gg.ssp.ggs.view.SspBannerView;
import com.zalratec.book.AppRun;
import com.zalratec.book.R;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.ui.activity.RankActivity;
import com.zalratec.book.ui.activity.SearchActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.ads.AdStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * The banners of the second start against the stand-in's ad settings, one per network type:
 * the store's own SSP banner and CSJ banner, the shelf's custom picture and SSP native ad,
 * search's custom picture and rank's GDT banner; and the custom items' rotation.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowBannerAdUtilsTest {

    @Test
    public void aBannerShowsFromEachNetworkType() throws Exception {
        // The count is taken before the start, so the later check proves that this start reported
        // at least one more impression for ssp_store_male1 than were already recorded.
        int storeImpressions = AdRun.sspReports("imp", "ssp_store_male1");
        Activity main = AdRun.secondStart().get();
        ViewGroup storeTop = main.findViewById(R.id.fl_store_ad_top);
        assertTrue(storeTop.getChildAt(0) instanceof SspBannerView);
        assertTrue(AdRun.sspReports("imp", "ssp_store_male1") > storeImpressions);
        AppRun.click(main, R.id.ll_item1, 3000);
        // The ad under this tab is identified by colour rather than by container: standInAdColor
        // looks through the whole decor view, and TT_COLOR is the value expected for the CSJ
        // banner.
        assertEquals(AdStandIn.TT_COLOR, AdRun.standInAdColor(main.getWindow().getDecorView()));
        assertTrue(((ViewGroup) main.findViewById(R.id.banner_layout)).getChildAt(0) instanceof ImageView);
        ViewGroup shelfCentre = main.findViewById(R.id.banner_layout2);
        assertTrue(AppRun.texts(shelfCentre).contains("广告 ssp_shelf2"));
        // The comparison is by identity, not by content: a reloaded ad can carry the same text, so
        // only a different View object in banner_layout2 proves that a new load happened.
        View shelfAd = shelfCentre.getChildAt(0);
        AppRun.click(main, R.id.ll_item0, 3000);
        assertNotSame(shelfAd, shelfCentre.getChildAt(0)); // its type (SSP) reloads whenever the shelf shows

        SearchActivity2.startActivity(main);
        // The activity from AdRun.next() is taken as the search screen just started. settle(1000)
        // runs the posted work so that fl_ad is filled before its visibility and child are read.
        Activity search = AdRun.next().get();
        AppRun.settle(1000);
        View searchAd = search.findViewById(R.id.fl_ad);
        assertEquals(View.VISIBLE, searchAd.getVisibility());
        assertTrue(((ViewGroup) searchAd).getChildAt(0) instanceof ImageView);

        RankActivity.startActivity(main, "1", "1");
        Activity rank = AdRun.next().get();
        AppRun.settle(1500);
        // QQ_COLOR is the value expected for the rank screen's GDT banner in flAD. This screen
        // gets a longer settle of 1500 ms before the colour is read.
        assertEquals(AdStandIn.QQ_COLOR, AdRun.standInAdColor(rank.findViewById(R.id.flAD)));
    }

    @Test
    public void aCustomItemWithoutItsPictureIsPassedOver() {
        FragmentActivity main = (FragmentActivity) AppRun.startMain();
        String interstitial = SharedPreferencesSign.Base_Same_AD_Interaction, inPage = SharedPreferencesSign.Base_Read_Ad_Sui;
        for (String key : new String[]{interstitial, inPage}) {
            // Both keys get the same edit. After type 4 is set, a copy of the first custom item
            // without cus_image_path is put in front, and the original items follow, so the list
            // grows by one.
            AdRun.setType(key, "4");
            JsonObject o = JsonParser.parseString(CacheManager.getInstance().getAdConfigure(key)).getAsJsonObject();
            // deepCopy keeps the removal of cus_image_path off the original first item, which is
            // appended again right after the bare copy and still has its picture.
            JsonObject bare = o.getAsJsonArray("cus_items").get(0).getAsJsonObject().deepCopy();
            bare.remove("cus_image_path");
            JsonArray items = new JsonArray();
            items.add(bare);
            items.addAll(o.getAsJsonArray("cus_items"));
            o.add("cus_items", items);
            // The edited JSON is written back under the same key, so the ad utilities read the
            // altered list from CacheManager.
            CacheManager.getInstance().saveAdConfigure(o.toString(), key);
        }
        List<String> errors = new ArrayList<>();
        ShowInteractionAdUtils.OnInteractionAdListener heard = new ShowInteractionAdUtils.OnInteractionAdListener() {
            @Override
            public void onSuccess(boolean isClose) {
            }

            @Override
            public void onError(String msg) {
                errors.add(msg);
            }
        };
        FragmentManager fm = main.getSupportFragmentManager();
        ShowInteractionAdUtils.showInteractionAd(main, fm, interstitial, SharedPreferencesSign.Base_Same_AD_Interaction_ItmeIndex, heard);
        // The first call lands on the bare item, and onError must have fired exactly once with no
        // settle in between, so the error is reported synchronously. The second call moves on, and
        // the dialog tagged FRAGMENT_ALL_DIALOG is found after 300 ms.
        assertEquals(1, errors.size());
        ShowInteractionAdUtils.showInteractionAd(main, fm, interstitial, SharedPreferencesSign.Base_Same_AD_Interaction_ItmeIndex, heard);
        AppRun.settle(300);
        assertNotNull(fm.findFragmentByTag("FRAGMENT_ALL_DIALOG"));

        // index is a static field, so it is reset here so that the reader rotation starts at the
        // bare first item. The frame is GONE for that item and VISIBLE on the next call, with the
        // following item.
        ShowReadBannerAdUtils.index = 0;
        FrameLayout frame = new FrameLayout(main);
        ShowReadBannerAdUtils.ShowReadSuiAd(main, frame);
        assertEquals(View.GONE, frame.getVisibility());
        ShowReadBannerAdUtils.ShowReadSuiAd(main, frame);
        assertEquals(View.VISIBLE, frame.getVisibility());
    }
}

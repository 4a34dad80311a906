package com.zalratec.book.utils.adUtils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gg.ssp.ggs.view.SspBannerView;
import com.zalratec.book.AppRun;
import com.zalratec.book.R;
import com.zalratec.book.ui.activity.RankActivity;
import com.zalratec.book.ui.activity.SearchActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ads.AdStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The banners of the second start against the stand-in's ad settings, one per network type:
 * the store's own SSP banner and CSJ banner, the shelf's custom picture and SSP native ad,
 * search's custom picture and rank's GDT banner.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowBannerAdUtilsTest {

    @Test
    public void aBannerShowsFromEachNetworkType() throws Exception {
        int storeImpressions = AdRun.sspReports("imp", "ssp_store_male1");
        Activity main = AdRun.secondStart().get();
        ViewGroup storeTop = main.findViewById(R.id.fl_store_ad_top);
        assertTrue(storeTop.getChildAt(0) instanceof SspBannerView);
        assertTrue(AdRun.sspReports("imp", "ssp_store_male1") > storeImpressions);
        AppRun.click(main, R.id.ll_item1, 3000);
        assertEquals(AdStandIn.TT_COLOR, AdRun.standInAdColor(main.getWindow().getDecorView()));
        assertTrue(((ViewGroup) main.findViewById(R.id.banner_layout)).getChildAt(0) instanceof ImageView);
        assertTrue(AppRun.texts(main.findViewById(R.id.banner_layout2)).contains("广告 ssp_shelf2"));

        SearchActivity2.startActivity(main);
        Activity search = AdRun.next().get();
        AppRun.settle(1000);
        View searchAd = search.findViewById(R.id.fl_ad);
        assertEquals(View.VISIBLE, searchAd.getVisibility());
        assertTrue(((ViewGroup) searchAd).getChildAt(0) instanceof ImageView);

        RankActivity.startActivity(main, "1", "1");
        Activity rank = AdRun.next().get();
        AppRun.settle(1500);
        assertEquals(AdStandIn.QQ_COLOR, AdRun.standInAdColor(rank.findViewById(R.id.flAD)));
    }
}

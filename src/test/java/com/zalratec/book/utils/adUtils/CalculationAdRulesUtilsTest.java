/*
 * Tests of CalculationAdRulesUtils.getAdRulesUtils, which returns the ad network for each showing
 * of an area by its rule. The rule built here has ten showings split by scale. Rule 0 gives them
 * in list order; rule 1 uses each slot once per round in some order. Calls for the same area and
 * rule version carry their position from one call to the next.
 */
package com.zalratec.book.utils.adUtils;

import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.adUtils.ad.AdSdkBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The choice of ad network per showing of an area by its ad_sdk_rule. */
@RunWith(RobolectricTestRunner.class)
public class CalculationAdRulesUtilsTest {
    /**
     * One full round of ten in list order: five tt, three 穿山甲, two 广点通.
     */
    private static final List<String> ROUND = list("tt", "tt", "tt", "tt", "tt", "穿山甲", "穿山甲", "穿山甲", "广点通", "广点通");

    private static List<String> list(String... names) {
        List<String> l = new ArrayList<>();
        Collections.addAll(l, names);
        return l;
    }

    /** 10 showings: tt half of them, 穿山甲 0.35 (3.5 floored to 3), 广点通 0.2. */
    private static AdSdkBean rule(int rule, String version) {
        return GsonUtils.GsonToBean("{\"version\":\"" + version + "\",\"rule\":" + rule + ",\"total\":10,\"sdkList\":[{\"name\":\"tt\",\"scale\":0.5},"
                + "{\"name\":\"穿山甲\",\"scale\":0.35},{\"name\":\"广点通\",\"scale\":0.2}]}", AdSdkBean.class);
    }

    private static List<String> pick(AdSdkBean rule, int times) {
        List<String> picked = new ArrayList<>();
        for (int i = 0; i < times; i++) {
            picked.add(CalculationAdRulesUtils.getAdRulesUtils(rule, "area", "0"));
        }
        return picked;
    }

    @Test
    public void orderRuleWalksTheListByScaleAndWraps() {
        // Twelve picks run past the ten-slot round, so the last two repeat its first two.
        List<String> expected = new ArrayList<>(ROUND);
        expected.addAll(ROUND.subList(0, 2));
        assertEquals(expected, pick(rule(0, "1"), 12));
    }

    @Test
    public void randomRuleShowsEachEntryOncePerRound() {
        AdSdkBean rule = rule(1, "1");
        // Each of three rounds of ten, once sorted, must match the round's contents.
        for (int round = 0; round < 3; round++) {
            List<String> picked = pick(rule, 10);
            Collections.sort(picked);
            List<String> all = new ArrayList<>(ROUND);
            Collections.sort(all);
            assertEquals(all, picked);
        }
    }

    @Test
    public void newRuleVersionStartsAgainAndNoRuleLeavesTheConfiguredType() {
        // Six picks under version "1" leave the area partway through a round. Version "2" starts
        // again, so the next pick is tt.
        pick(rule(0, "1"), 6);
        assertEquals("tt", pick(rule(0, "2"), 1).get(0));
        // A null rule gives "", which leaves the area's configured type in use.
        assertEquals("", CalculationAdRulesUtils.getAdRulesUtils(null, "other", "0"));
    }
}

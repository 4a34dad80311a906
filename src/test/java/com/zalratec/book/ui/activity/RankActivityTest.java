/*
 * Opens the rank screen from the store tab's ll_rank and walks its filters. Each chip row reloads
 * the ranked list, and a load-more past the last page keeps the list and leaves the page at 1. A
 * book then opens its detail with a sex extra.
 */
package com.zalratec.book.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.zalratec.book.AppRun;
import com.zalratec.book.R;
import com.zalratec.book.bean.ClassifySecondbean;
import com.zalratec.book.ui.fragment.BookStoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zalratec.book.StoreSearchRun.assertDetailStarted;
import static com.zalratec.book.StoreSearchRun.clickItem;
import static com.zalratec.book.StoreSearchRun.fragment;
import static com.zalratec.book.StoreSearchRun.pull;
import static com.zalratec.book.StoreSearchRun.started;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

    /**
     * Reads the adapter's data, not the drawn rows.
     */
    private static List<String> titles(RankActivity rank) {
        List<String> titles = new ArrayList<>();
        for (ClassifySecondbean.DataBean b : rank.classifySecondListViewAdapter.getAllData()) {
            titles.add(b.getBook_title());
        }
        return titles;
    }

    /**
     * Clicks the chip at index in one filter row, then waits for the list to reload.
     */
    private static void chip(RecyclerView row, int index) {
        clickItem(row, index);
        AppRun.settle(2000);
    }

    @Test
    public void chipsReloadTheRankedListAndABookOpensItsDetail() {
        Activity main = AppRun.startMain(0);
        AppRun.click(main, R.id.ll_item1, 2500);
        // The rank entry is in the view of the store fragment's first child fragment.
        fragment((FragmentActivity) main, BookStoreFragment.class).getChildFragmentManager().getFragments()
                .get(0).getView().findViewById(R.id.ll_rank).performClick();
        RankActivity rank = (RankActivity) started();
        AppRun.settle(2000);
        // male, hottest of the week
        assertEquals(Arrays.asList("长安雪", "青岚剑录", "星河炼火", "深夜面馆"), titles(rank));

        // The second chip of lvType, then of rvType2, then of rvType1; each reload changes the
        // first book or the whole list.
        chip(rank.lvType, 1);
        assertEquals("锦书", titles(rank).get(0));
        chip(rank.rvType2, 1);
        assertEquals("春风渡", titles(rank).get(0));
        chip(rank.rvType1, 1);
        assertEquals(Arrays.asList("晴天的花店", "海边的钢琴课"), titles(rank));

        // the next page is empty: the list stays and the page steps back
        rank.recyclerView.scrollBy(0, 10000);
        // The list is scrolled to its end first so that the pull reaches load-more.
        pull(rank.refreshLayout, true);
        AppRun.settle(2000);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rank.page);
        assertEquals(2, titles(rank).size());

        // The first row under the final filters is book 10006, and its detail intent carries sex
        // "2".
        clickItem(rank.recyclerView, 0);
        Intent detail = assertDetailStarted(10006);
        assertEquals("2", detail.getStringExtra("sex"));
    }
}

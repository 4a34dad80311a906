/*
 * Robolectric tests of the classify tab, reached by clicking the fourth bottom item of the main
 * screen. Clicks on the type list and the second-level category list, and pulls on the refresh
 * layout, drive which books load. Shown books are read from the adapter's data as a set of sorted
 * titles, so row order does not affect the checks. One test pages through a category and opens a
 * book; the other chooses another category after a load more.
 */
package com.zalratec.book.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.zalratec.book.AppRun;
import com.zalratec.book.R;
import com.zalratec.book.bean.ThreeClassifyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import static com.zalratec.book.StoreSearchRun.assertDetailStarted;
import static com.zalratec.book.StoreSearchRun.clickItem;
import static com.zalratec.book.StoreSearchRun.fragment;
import static com.zalratec.book.StoreSearchRun.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClassifyFragmentTest {

    private static ClassifyFragment openClassify() {
        Activity main = AppRun.startMain();
        AppRun.click(main, R.id.ll_item4, 2500);
        return fragment((FragmentActivity) main, ClassifyFragment.class);
    }

    /**
     * A TreeSet sorts the titles and merges duplicates, so a title listed twice counts once.
     */
    private static Set<String> books(ClassifyFragment c) {
        Set<String> titles = new TreeSet<>();
        for (ThreeClassifyBean.DataBean b : c.bookShelfViewRVAdapter.getAllData()) {
            titles.add(b.getBook_title());
        }
        return titles;
    }

    private static Set<String> set(String... titles) {
        return new TreeSet<>(Arrays.asList(titles));
    }

    @Test
    public void typesListTheirCategoriesAndACategoryPagesItsBooks() {
        ClassifyFragment c = openClassify();
        assertTrue(AppRun.texts(c.getView()).containsAll(Arrays.asList("男频", "女频", "玄幻", "都市", "历史")));
        assertEquals(set("星河炼火", "青岚剑录"), books(c));

        // Type index 1 replaces the categories and shows the books of that type's first category.
        clickItem(c.lvType, 1);
        AppRun.settle(2000);
        assertTrue(AppRun.texts(c.getView()).containsAll(Arrays.asList("古言", "现言")));
        assertEquals(set("春风渡", "锦书"), books(c));

        clickItem(c.lv_type_second, 1);
        AppRun.settle(2000);
        assertEquals(set("晴天的花店", "海边的钢琴课"), books(c));

        // the next page is empty: the list stays and the page counter steps back
        pull(c.refreshLayout, true);
        AppRun.settle(2000);
        // The pull asks for the next page. The empty answer must set page back to 1 and keep the
        // two books already shown.
        assertEquals(1, c.page);
        assertEquals(set("晴天的花店", "海边的钢琴课"), books(c));

        ThreeClassifyBean.DataBean first = c.bookShelfViewRVAdapter.getAllData().get(0);
        clickItem(c.recyclerView, 0);
        // Besides the book id, the detail start must carry the sex and data_type extras this list
        // sets, "2" and "22" here.
        Intent detail = assertDetailStarted(first.getBook_id());
        assertEquals("2", detail.getStringExtra("sex"));
        assertEquals("22", detail.getStringExtra("data_type"));
    }

    @Test
    public void aCachedCategoryReplacesTheListAfterALoadMore() {
        ClassifyFragment c = openClassify();
        // Category 1 is loaded and then pulled for more. Going back to category 0 must show only
        // its own two books, with nothing appended from the earlier list.
        clickItem(c.lv_type_second, 1);
        AppRun.settle(2000);
        assertEquals(set("深夜面馆"), books(c));
        pull(c.refreshLayout, true);
        AppRun.settle(2000);

        clickItem(c.lv_type_second, 0);
        AppRun.settle(2000);
        assertEquals(set("星河炼火", "青岚剑录"), books(c));
    }
}

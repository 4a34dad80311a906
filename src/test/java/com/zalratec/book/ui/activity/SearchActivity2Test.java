/*
 * Exercises the search screen: typing into et_name fills the suggestion list rv_tip, tapping
 * ll_back runs the search and hides the suggestions, and results, history and hot list are read
 * from the activity's fields. openSearch starts the main flow with a chosen sex row before
 * building the activity, and that choice sets the hot list's title and books. History lives as a
 * JSON array under the search_historys preference, so tests seed and read it there and a new
 * SearchActivity2 shows the same entries.
 */
package com.zalratec.book.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.zalratec.book.AppRun;
import com.zalratec.book.R;
import com.zalratec.book.bean.HotSearch;
import com.zalratec.book.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zalratec.book.StoreSearchRun.assertDetailStarted;
import static com.zalratec.book.StoreSearchRun.clickItem;
import static com.zalratec.book.StoreSearchRun.pull;
import static com.zalratec.book.StoreSearchRun.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchActivity2Test {

    /** The app started with the reader's choice on ChangeSexActivity (AppRun.startMain(int)), then search. */
    private static SearchActivity2 openSearch(int sexRow) {
        // Row 1 leads to the hot list titled 女频热搜; -1 is passed where the choice does not matter.
        AppRun.startMain(sexRow);
        SearchActivity2 search = Robolectric.buildActivity(SearchActivity2.class).setup().get();
        AppRun.settle(1500);
        return search;
    }

    /** Types the words, waits for the suggestions, then taps search. */
    private static void search(SearchActivity2 search, String words) {
        // Setting the text starts the suggestion request, which gets 1.5 s before ll_back submits.
        search.et_name.setText(words);
        AppRun.settle(1500);
        AppRun.click(search, R.id.ll_back, 1500);
    }

    private static List<String> history(SearchActivity2 search) {
        return AppRun.texts(search.listview_history);
    }

    @Test
    public void searchByAuthorFindsTheBookAndOpensItsDetail() {
        Activity main = AppRun.startMain();
        AppRun.click(main, R.id.tv_search, 300);
        SearchActivity2 search = (SearchActivity2) started();
        AppRun.settle(1500);

        // typing asks for suggestions
        ((EditText) search.findViewById(R.id.et_name)).setText("顾言");
        AppRun.settle(1500);
        assertEquals(View.VISIBLE, search.rv_tip.getVisibility());
        assertEquals("长安雪", search.listBeans.get(0).getBook_title());

        AppRun.click(search, R.id.ll_back, 1500);
        // Submitting hides the suggestions and reports one result for the author.
        assertEquals(View.GONE, search.rv_tip.getVisibility());
        assertEquals("1", search.tv_searchresult_number.getText().toString());
        assertTrue(AppRun.texts(search.listview).contains("长安雪"));
        // The item clicked at position 1 must start the detail for book 10004 with title 長安雪's
        // shown form 长安雪 as bookTitle.
        search.listview.performItemClick(search.listview.getChildAt(1), 1, 1);
        assertEquals("长安雪", assertDetailStarted(10004).getStringExtra("bookTitle"));
    }

    @Test
    public void resultsPageToTheEndAndTypingStillSuggests() {
        SearchActivity2 search = openSearch(-1);
        search(search, "苏晚晴");
        assertEquals("2", search.tv_searchresult_number.getText().toString());
        // Scrolling to the end and pulling up asks for more; with both results already shown the
        // toast reports all loaded and the list stays at two.
        search.listview.scrollListBy(10000);
        pull(search.refreshLayout, true);
        AppRun.settle(1500);
        assertEquals("已加载完", ShadowToast.getTextOfLatestToast());
        assertEquals(2, search.dataBeens.size());

        AppRun.click(search, R.id.img_search_clear, 100);
        search.et_name.setText("林");
        AppRun.settle(1500);
        assertEquals(View.VISIBLE, search.rv_tip.getVisibility());
        assertEquals("青岚剑录", search.listBeans.get(0).getBook_title());
    }

    @Test
    public void anEmptyQueryAsksForATitleOrAuthor() {
        SearchActivity2 search = openSearch(-1);
        AppRun.click(search, R.id.ll_back, 500);
        assertEquals("请输入小说名或作者", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.rl_search_content.getVisibility());
        // An empty query shows a prompt, keeps the results area hidden and stores nothing in
        // history.
        assertEquals("[]", SharedPreferencesUtil.getInstance().getString("search_historys", "[]"));
    }

    @Test
    public void historyIsKeptExpandedAndCleared() {
        // Eight stored entries make the expand control visible. After a new search the newest
        // entry leads and the collapsed list shows eight, so a8 drops off, while expanding shows
        // all nine and relabels the control.
        SharedPreferencesUtil.getInstance().putString("search_historys", "[\"a1\",\"a2\",\"a3\",\"a4\",\"a5\",\"a6\",\"a7\",\"a8\"]");
        SearchActivity2 search = openSearch(-1);
        assertEquals(View.VISIBLE, search.tv_All.getVisibility());
        search(search, "锦书");
        assertEquals(Arrays.asList("锦书", "a1", "a2", "a3", "a4", "a5", "a6", "a7"), history(search));
        AppRun.click(search, R.id.tv_all, 100);
        assertEquals(9, history(search).size());
        assertEquals("收起", search.tv_All.getText().toString());

        // kept for the next visit; a stored entry searches again
        search = Robolectric.buildActivity(SearchActivity2.class).setup().get();
        AppRun.settle(1500);
        assertEquals("锦书", history(search).get(0));
        search.listview_history.getChildAt(1).performClick();
        AppRun.settle(1500);
        assertEquals("a1", search.tv_searchresult_name.getText().toString());

        // Clearing hides the history block and resets the stored array to [].
        AppRun.click(search, R.id.ll_delete_history, 100);
        assertEquals(View.GONE, search.ll_history.getVisibility());
        assertEquals("[]", SharedPreferencesUtil.getInstance().getString("search_historys", "[]"));
    }

    @Test
    public void hotListFollowsTheChosenSexAndRefreshesItsBatch() {
        SearchActivity2 search = openSearch(1);
        assertEquals("女频热搜", search.tv_hot_bot.getText().toString());
        List<String> hot = new ArrayList<>();
        for (HotSearch.DataBean.BoyBean b : search.hotSearchs) {
            hot.add(b.getBook_title());
        }
        assertTrue(hot.containsAll(Arrays.asList("春风渡", "锦书", "晴天的花店", "海边的钢琴课")));
        // The hot list holds four titles while the flow shows a batch of three from
        // collectionsBeans; refresh must change the shown batch.
        assertEquals(4, hot.size());

        List<String> batch = AppRun.texts(search.rv_hot_seach);
        assertEquals(3, search.collectionsBeans.size());
        AppRun.click(search, R.id.img_refresh, 300);
        assertNotEquals(batch, AppRun.texts(search.rv_hot_seach));
        // Clicking the first flow item starts the detail for the first hot book's id.
        clickItem(search.id_flowlayout, 0);
        assertDetailStarted(search.hotSearchs.get(0).getBook_id());
    }
}

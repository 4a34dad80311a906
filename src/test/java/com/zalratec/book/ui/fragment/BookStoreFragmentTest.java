/*
 * Robolectric tests of the book store tab. Each test starts the main screen, clicks the store tab
 * and reaches its pager pages through the store's child fragment manager. They check the modules
 * and banner a page shows from the server's answers, load more on the last module, the reload of a
 * stale page, the two shortcut entries, and the retry after a failed network check. StoreSearchRun
 * supplies the fragment lookup, the pull gesture and the checks on started screens. Each action is
 * followed by AppRun.settle with a wait in milliseconds so the page's loads can finish before
 * anything is asserted.
 */
package com.zalratec.book.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalratec.book.AppRun;
import com.zalratec.book.R;
import com.zalratec.book.base.Constant;
import com.zalratec.book.ui.activity.RankActivity;
import com.zalratec.book.utils.FileUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

import static com.zalratec.book.StoreSearchRun.assertDetailStarted;
import static com.zalratec.book.StoreSearchRun.fragment;
import static com.zalratec.book.StoreSearchRun.pull;
import static com.zalratec.book.StoreSearchRun.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BookStoreFragmentTest {

    /** The store tab of a started main screen; its pages are the book rooms of the config. */
    private static BookStoreFragment openStore(Activity main) {
        // Clicks the store's bottom item and waits 2500 ms so the tab and its first page can load
        // before the fragment is looked up.
        AppRun.click(main, R.id.ll_item1, 2500);
        return fragment((FragmentActivity) main, BookStoreFragment.class);
    }

    /**
     * The index follows the order of the child fragment manager's list, so 0 is the first page
     * added; the cast fails if another fragment type sits at that index.
     */
    private static BookStoreSecondFragment2 page(BookStoreFragment store, int index) {
        return (BookStoreSecondFragment2) store.getChildFragmentManager().getFragments().get(index);
    }

    @Test
    public void storePagesShowTheServersModulesAndABookOpensItsDetail() {
        Activity main = AppRun.startMain(0);
        BookStoreFragment store = openStore(main);
        // Two pages are expected, one for each book room in the config the test server sends.
        assertEquals(2, store.getChildFragmentManager().getFragments().size());
        BookStoreSecondFragment2 male = page(store, 0);
        assertTrue(AppRun.texts(male.getView()).containsAll(Arrays.asList("主编力荐", "本周热门", "完本精选", "新书抢先看")));
        assertEquals(View.VISIBLE, male.banner.getVisibility());
        // The banner ids stored under key "1" hold three entries for the visible banner.
        assertEquals(3, Constant.BASE_BANNER_ID.get("1").size());

        // The first module's name is read before the click so the detail screen can be checked for
        // the same text.
        View featured = male.llBookStoreModule.getChildAt(0);
        String title = ((TextView) featured.findViewById(R.id.tv_sort_name)).getText().toString();
        featured.findViewById(R.id.ll_book).performClick();
        // started() returns the screen launched by the click, and the settle lets its detail load
        // before its texts are read.
        Activity detail = started();
        AppRun.settle(2000);
        assertTrue(AppRun.texts(detail.getWindow().getDecorView()).contains(title));

        // the other room's page loads when its title is chosen
        ((ViewPager) store.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        // Waits for the second page's request before its texts are read.
        AppRun.settle(2500);
        assertTrue(AppRun.texts(page(store, 1).getView()).contains("春风渡"));
    }

    @Test
    public void loadMoreAppendsTheNextBooksToTheLastModule() {
        BookStoreSecondFragment2 male = page(openStore(AppRun.startMain(0)), 0);
        // The first load gives three modules, so load more must make it four.
        assertEquals(3, male.bookStoreModuleAdapter3.getCount());
        // Scrolling to the end first sets the position from which the load-more pull is made.
        male.scroll_view.scrollTo(0, 100000);
        AppRun.settle(300);
        pull(male.refreshLayout, true);
        AppRun.settle(2500);
        assertEquals(4, male.bookStoreModuleAdapter3.getCount());
        View last = male.llBookStoreModule.getChildAt(male.llBookStoreModule.getChildCount() - 1);
        RecyclerView list = last.findViewById(R.id.rv_book_store_module_1);
        AppRun.settle(300);
        // The fourth row of the last module is the first book of the next batch, and clicking it
        // must start the detail for id 10002.
        assertEquals("星河炼火", ((TextView) list.getChildAt(3).findViewById(R.id.text_title)).getText().toString());
        list.getChildAt(3).performClick();
        assertDetailStarted(10002);

        // once the page is stale a pull reloads it, and load more starts again after its first books
        SharedPreferencesUtil.getInstance().putLong("BookStoreSecond_1", 0);
        male.scroll_view.scrollTo(0, 0);
        pull(male.refreshLayout, false);
        AppRun.settle(2500);
        // The reload drops the appended module and goes back to three. The next load more gives
        // four again, so paging restarts after the first books.
        assertEquals(3, male.bookStoreModuleAdapter3.getCount());
        male.scroll_view.scrollTo(0, 100000);
        pull(male.refreshLayout, true);
        AppRun.settle(2500);
        assertEquals(4, male.bookStoreModuleAdapter3.getCount());
    }

    @Test
    public void shortcutsOpenTheRankAndTheClassifyTab() {
        Activity main = AppRun.startMain(1);
        BookStoreSecondFragment2 female = page(openStore(main), 1);
        // The end entry must launch RankActivity with data_type "2" and popular "book_status" as
        // its extras.
        female.getView().findViewById(R.id.ll_end).performClick();
        Intent rank = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RankActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals("2", rank.getStringExtra("data_type"));
        assertEquals("book_status", rank.getStringExtra("popular"));

        AppRun.settle(100);
        // The classify entry must move the main pager to item 2, where the classify fragment lists
        // its categories.
        female.getView().findViewById(R.id.ll_classify).performClick();
        AppRun.settle(2500);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(AppRun.texts(fragment((FragmentActivity) main, ClassifyFragment.class).getView()).contains("玄幻"));
    }

    @Test
    public void retryAfterANetworkErrorLoadsThePage() {
        Activity main = AppRun.startMain(0);
        // Deleting the cached page file for room 1 leaves the page nothing to show while offline,
        // so the error layout is the only result.
        FileUtils.getBookFile("book_store_data_1").delete();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the page's check finds no connection and shows "网络异常".
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        BookStoreSecondFragment2 male = page(openStore(main), 0);
        assertEquals(View.VISIBLE, male.view_not_data_layout.getVisibility());
        assertEquals("网络异常", male.tv_status.getText().toString());

        Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        // After the network comes back, retry must hide the error layout and show the modules.
        male.getView().findViewById(R.id.tv_retry).performClick();
        AppRun.settle(2500);
        assertEquals(View.GONE, male.view_not_data_layout.getVisibility());
        assertTrue(AppRun.texts(male.getView()).contains("新书抢先看"));
    }
}

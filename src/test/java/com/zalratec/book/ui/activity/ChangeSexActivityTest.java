/*
 * Follows a fresh install's first launch. The sex choice screen offers male, female and skip;
 * choosing female saves that choice and leads to MainActivity2, whose store tab then opens on its
 * second page with a book from the female list. A later splash start goes straight to main because
 * the choice is already saved.
 */
package com.zalratec.book.ui.activity;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.zalratec.book.AppRun;
import com.zalratec.book.R;
import com.zalratec.book.manager.SettingManager;
import com.zalratec.book.ui.fragment.BookStoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.zalratec.book.StoreSearchRun.fragment;
import static com.zalratec.book.StoreSearchRun.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangeSexActivityTest {

    @Test
    public void freshInstallChoosesFemaleThenTheNextLaunchGoesStraightToMain() {
        Activity sex = AppRun.startFresh();
        assertTrue(sex instanceof ChangeSexActivity);
        List<String> texts = AppRun.texts(sex.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("男生小说", "女生小说", "跳过")));
        // Option 1 stores female, as the next assertion checks, and closes the choice screen.
        AppRun.chooseSex(sex, 1);
        assertEquals("female", SettingManager.getInstance().getUserChooseSex());
        assertTrue(sex.isFinishing());

        Activity main = started();
        assertTrue(main instanceof MainActivity2);
        AppRun.settle(2000);
        AppRun.click(main, R.id.ll_item1, 2500);
        BookStoreFragment store = fragment((FragmentActivity) main, BookStoreFragment.class);
        // The store pager opens on index 1 after the female choice, not on its first page.
        assertEquals(1, ((ViewPager) store.getView().findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(AppRun.texts(store.getView()).contains("春风渡"));

        // A new splash start must skip the choice screen and start main again.
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppRun.settle(1500);
        assertTrue(started() instanceof MainActivity2);
    }
}

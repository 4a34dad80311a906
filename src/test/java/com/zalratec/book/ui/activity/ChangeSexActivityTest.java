package com.zalratec.book.ui.activity;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.zalratec.book.AppRun;
import com.zalratec.book.R;
import com.zalratec.book.manager.SettingManager;
import com.zalratec.book.ui.fragment.BookStoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.zalratec.book.StoreSearchRun.fragment;
import static com.zalratec.book.StoreSearchRun.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangeSexActivityTest {

    @Test
    public void choosingFemaleSwitchesTheStoreToItsRoom() {
        AppRun.startMain();
        ChangeSexActivity sex = Robolectric.buildActivity(ChangeSexActivity.class).setup().get();
        ListView rows = sex.findViewById(R.id.lv_sex);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertEquals("female", SettingManager.getInstance().getUserChooseSex());
        AppRun.click(sex, R.id.iv_sex, 100);
        assertTrue(sex.isFinishing());

        Activity main = started();
        AppRun.settle(2000);
        AppRun.click(main, R.id.ll_item1, 2500);
        BookStoreFragment store = fragment((FragmentActivity) main, BookStoreFragment.class);
        assertEquals(1, ((ViewPager) store.getView().findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(AppRun.texts(store.getView()).contains("春风渡"));
    }
}

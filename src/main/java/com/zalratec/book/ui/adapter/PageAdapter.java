package com.zalratec.book.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * The main screen's tab pages.
 */
public class PageAdapter extends FragmentPagerAdapter {
    private final FragmentManager fm;
    private final List<Fragment> fragments;

    public PageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fm = fm;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * Removes the page fragments the manager still holds for this pager (as after the activity
     * was recreated), so the pager shows the new fragments instead of the restored ones.
     */
    public void clear(ViewPager viewPager) {
        FragmentTransaction transaction = fm.beginTransaction();
        boolean removed = false;
        for (int i = 0; i < getCount(); i++) {
            Fragment old = fm.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + getItemId(i));
            if (old != null) {
                transaction.remove(old);
                removed = true;
            }
        }
        if (removed) {
            transaction.commitNowAllowingStateLoss();
        }
    }
}

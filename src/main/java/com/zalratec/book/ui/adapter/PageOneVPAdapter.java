/*
 * Serves one book-store fragment per pager page from the caller's list. Page i is list item i.
 */
package com.zalratec.book.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the book store: one fragment per page, in list order.
 */
public class PageOneVPAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public PageOneVPAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's instance as it is, so the list needs a fragment at every index
        // below getCount.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives a pager with no pages.
        return fragments == null ? 0 : fragments.size();
    }
}

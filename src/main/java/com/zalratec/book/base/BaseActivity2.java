package com.zalratec.book.base;

import com.gyf.barlibrary.ImmersionBar;

/**
 * Screen base whose status bar is styled through ImmersionBar (statusBarColor with dark icons);
 * the screen can restyle it through mImmersionBar.
 */
public abstract class BaseActivity2 extends BaseActivity {

    protected ImmersionBar mImmersionBar;

    @Override
    protected void initStatusBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColorInt(statusBarColor).statusBarDarkFont(true).init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }
}

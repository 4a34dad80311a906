package com.zalratec.book.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.zalratec.book.R;
import com.zalratec.book.component.AppComponent;

/**
 * Base of the reading screen: its presenter comes from bindPresenter() and is attached first,
 * then initData, setUpToolbar (when the layout has a toolbar), initWidget, initClick and
 * processLogic run in that order. The presenter is detached on destroy.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseMVPActivity<T extends BaseContract.BasePresenter> extends BaseActivity {

    protected T mPresenter;
    private Bundle savedInstanceState;

    protected abstract T bindPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_read;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initDatas() {
        mPresenter = bindPresenter();
        mPresenter.attachView(this);
        initData(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setUpToolbar(toolbar);
        }
    }

    @Override
    public void configViews() {
        initWidget();
        initClick();
        processLogic();
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void setUpToolbar(Toolbar toolbar) {
    }

    protected void initWidget() {
    }

    protected void initClick() {
    }

    protected void processLogic() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}

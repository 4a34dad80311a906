/*
 * Fragment base for tab pages. onCreateView only inflates the layout and records the host as
 * activity and mContext, and onViewCreated then runs the fixed setup sequence. The ButterKnife
 * binding and the ImmersionBar are released in onDestroyView, so they follow the life of the view
 * rather than the fragment. Loading-dialog calls go to the host when it is a BaseActivity and are
 * ignored otherwise.
 */
package com.zalratec.book.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.barlibrary.ImmersionBar;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.component.AppComponent;

import butterknife.ButterKnife;

/**
 * Tab page base. Once its view exists the page binds the views, injects itself, sizes its status
 * bar view (getImmersionBar), attaches its presenter (attachView), then runs initDatas and
 * configViews. The host calls setVisibleHint when the page is shown or hidden.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The inflated root, replaced each time onCreateView runs.
     */
    protected View parentView;
    protected FragmentActivity activity;
    protected Context mContext;
    /**
     * Created in onViewCreated just before getImmersionBar, so a page only has to configure it
     * there.
     */
    protected ImmersionBar mImmersionBar;

    public abstract int getLayoutResId();

    protected abstract void setupActivityComponent(AppComponent appComponent);

    public abstract void getImmersionBar();

    public abstract void attachView();

    public abstract void initDatas();

    public abstract void configViews();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        parentView = inflater.inflate(getLayoutResId(), container, false);
        // Captured at view creation, so activity and mContext both refer to the host that owns
        // this view.
        activity = getSupportActivity();
        mContext = activity;
        return parentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds against the inflated view rather than the activity, so only this page's views are
        // looked up.
        ButterKnife.bind(this, view);
        setupActivityComponent(ReaderApplication.getsInstance().getAppComponent());
        mImmersionBar = ImmersionBar.with(this);
        getImmersionBar();
        // attachView runs before initDatas so that loading started there reports to a presenter
        // that already has its view.
        attachView();
        initDatas();
        configViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    public FragmentActivity getSupportActivity() {
        // Plain getActivity, which returns null while the fragment is detached.
        return super.getActivity();
    }

    /** The host shows (true) or hides (false) this page; pages refresh themselves here. */
    public void setVisibleHint(boolean isVisibleToUser) {
    }

    public void showDialog() {
        // A null host or a host that is not a BaseActivity fails instanceof, which makes these
        // calls no-ops.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showDialog();
        }
    }

    public void dismissDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissDialog();
        }
    }

    protected void visible(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void gone(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Builds the book store screen as a tabbed pager, one page per book room, from a JSON room list
 * kept in SharedPreferences. configViews parses that list into Constant.BASE_BOOK_ROOM, creates a
 * BookStoreSecondFragment2 per room with its id and name as arguments, and binds a MagicIndicator
 * title strip to the pager. The starting tab, Constant.item, is the room whose id matches the
 * user's chosen sex, and an EventBus "changeSexViewPager" string reselects it. Child pages learn
 * whether they are visible through setVisibleHint: once when this fragment first becomes visible,
 * and on each page selection after that.
 */
package com.zalratec.book.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.zalratec.book.R;
import com.zalratec.book.base.BaseFragment;
import com.zalratec.book.base.Constant;
import com.zalratec.book.base.SharedPreferencesSign;
import com.zalratec.book.bean.ApiBean;
import com.zalratec.book.bean.BookStore;
import com.zalratec.book.bean.LoadMoreBookStore;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.component.DaggerMainComponent;
import com.zalratec.book.manager.SettingManager;
import com.zalratec.book.ui.activity.SearchActivity2;
import com.zalratec.book.ui.adapter.PageOneVPAdapter;
import com.zalratec.book.ui.contract.BookStoreContract;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.ScreenUtils;
import com.zalratec.book.utils.SharedPreferencesUtil;
import com.zalratec.book.view.CustomViewPager2;
import com.zalratec.book.view.ScaleTransitionPagerTitleView;
import com.zalratec.book.view.magicindicator.MagicIndicator;
import com.zalratec.book.view.magicindicator.ViewPagerHelper;
import com.zalratec.book.view.magicindicator.buildins.UIUtil;
import com.zalratec.book.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zalratec.book.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zalratec.book.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zalratec.book.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zalratec.book.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookStoreFragment extends BaseFragment implements BookStoreContract.View {

    /**
     * ButterKnife binds these views from the layout returned by getLayoutResId.
     */
    @Bind(R.id.magic_indicator)
    MagicIndicator magic_indicator;
    @Bind(R.id.view_pager)
    CustomViewPager2 view_pager;
    @Bind(R.id.top_view)
    View top_view;

    // 存储fragment
    private List<Fragment> mFragments = new ArrayList<>();
    // 存储数据
    List<String> mDataList = new ArrayList<>();
    /**
     * Holds each room id as a string, in the same order as mFragments and mDataList, so index i
     * means the same room in all three lists.
     */
    List<String> mTypeList = new ArrayList<>();
    CommonNavigator commonNavigator;
    /**
     * Stays true until this fragment is first shown. While it is true, onPageSelected leaves the
     * child pages alone, and setVisibleHint makes the first visibility call instead.
     */
    boolean isFirst = true;
    int Position;

    private String oldData = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("lgh_fragment", "BookStoreFragment");
    }

    @Override
    public void getImmersionBar() {
        // Uses top_view as ImmersionBar's status-bar placeholder, so the indicator sits below the
        // status bar.
        ImmersionBar.setStatusBarView(getActivity(), top_view);
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Builds the Dagger main component on top of the app component and injects this fragment.
        DaggerMainComponent.builder()
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public void attachView() {
        // Registers this fragment so changBoolShelf receives string events. It is paired with the
        // unregister in onDestroyView, because EventBus rejects registering the same subscriber
        // twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void configViews() {
        LogUtils.i("lgh_fragment", "BookStoreFragment--configViews");
        LogUtils.i("lgh_fragment", "BookStoreFragment--configViews  =  " + (Constant.BASE_BOOK_ROOM == null ? 0 : Constant.BASE_BOOK_ROOM.size()));
        // If the stored string is null, Gson returns null and the whole pager setup below is
        // skipped.
        String BoolRoom = SharedPreferencesUtil.getInstance().getString(SharedPreferencesSign.BASE_BOOK_ROOM);
        // The anonymous TypeToken keeps the generic list type, so Gson builds AppBookRoomBean
        // elements.
        Constant.BASE_BOOK_ROOM = new Gson().fromJson(BoolRoom, new TypeToken<List<ApiBean.SystemBean.AppBookRoomBean>>() {
        }.getType());
        if (Constant.BASE_BOOK_ROOM != null) {
            // Clears the three parallel lists, so calling configViews again rebuilds the pages
            // instead of adding duplicates.
            mFragments.clear();
            mDataList.clear();
            mTypeList.clear();
            for (int i = 0; i < Constant.BASE_BOOK_ROOM.size(); i++) {
                BookStoreSecondFragment2 bookStoreSecondFragment = new BookStoreSecondFragment2();
                Bundle bundle = new Bundle();

                // && binds tighter than ||, so this reads (male and id 1) or (female and id 2).
                // For example, with "female" and room ids [1, 2, 3], Constant.item becomes 1. If
                // no room matches, Constant.item keeps its earlier value.
                if ("male".equals(SettingManager.getInstance().getUserChooseSex()) && Constant.BASE_BOOK_ROOM.get(i).getId() == 1
                        || "female".equals(SettingManager.getInstance().getUserChooseSex()) && Constant.BASE_BOOK_ROOM.get(i).getId() == 2) {
                    Constant.item = i;
                }

                // The room id as a string keys the page arguments, the BASE_TOP entry and the
                // "Alpha_<id>" preference.
                String data_type = String.valueOf(Constant.BASE_BOOK_ROOM.get(i).getId());
                String data_name = Constant.BASE_BOOK_ROOM.get(i).getData_type_name();
                bundle.putString("data_type", data_type);
                bundle.putString("data_name", data_name);
                mTypeList.add(data_type);
                // Each rebuild resets every room's top style to "white" and its stored alpha to 0.
                Constant.BASE_TOP.put(data_type,"white");
                bookStoreSecondFragment.setArguments(bundle);
                SharedPreferencesUtil.getInstance().putInt("Alpha_" + data_type, 0);
                mFragments.add(bookStoreSecondFragment);
                mDataList.add(Constant.BASE_BOOK_ROOM.get(i).getData_type_name());
            }
            // The adapter wraps the same mFragments list, so pager page i is room i.
            view_pager.setAdapter(new PageOneVPAdapter(getChildFragmentManager(), mFragments));
            CommonNavigator navigator = new CommonNavigator(getActivity());
            navigator.setAdapter(new CommonNavigatorAdapter() {

                @Override
                public int getCount() {
                    return mDataList == null ? 0 : mDataList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    ScaleTransitionPagerTitleView clipPagerTitleView = new ScaleTransitionPagerTitleView(context);
                    // Titles come from mDataList, which runs in the same order as mFragments, so
                    // tab i labels page i.
                    clipPagerTitleView.setText(mDataList.get(index));
                    clipPagerTitleView.setTextSize(20f);
                    clipPagerTitleView.setNormalColor(getResources().getColor(R.color.color_6));
                    clipPagerTitleView.setSelectedColor(getResources().getColor(R.color.color_3));
                    clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a title scrolls the pager to that title's index.
                            view_pager.setCurrentItem(index);
                        }
                    });
                    return clipPagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setPadding(0, ScreenUtils.dpToPxInt(5), 0, ScreenUtils.dpToPxInt(5));
                    indicator.setColors(ContextCompat.getColor(context, R.color.color_f8c128));
                    // Width and height are both 10 dp, so the indicator is a small square mark,
                    // rounded by setRoundRadius.
                    indicator.setLineWidth(UIUtil.dip2px(context, 10));
                    indicator.setLineHeight(UIUtil.dip2px(context, 10));
                    indicator.setRoundRadius(20);
                    return indicator;
                }
            });
            magic_indicator.setNavigator(navigator);
            // Pager scrolling and selection now drive the title strip's highlight and indicator
            // movement.
            ViewPagerHelper.bind(magic_indicator, view_pager);
            // The limit equals the page count, so once created every room page stays alive while
            // the user switches tabs. For example, 3 rooms give a limit of 3.
            view_pager.setOffscreenPageLimit(mFragments.size());
            // Runs before the listener below is added, so this first jump does not reach
            // onPageSelected.
            changeSexViewPager();
            // 可判断是否是当前展示的Fragment
            view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Until this fragment has been shown, children are not told they are visible,
                    // because setVisibleHint handles that first case.
                    if (!isFirst) {
                        for (int i = 0; i < mFragments.size(); i++) {
                            // The cast holds because configViews adds only
                            // BookStoreSecondFragment2 instances.
                            BookStoreSecondFragment2 f = (BookStoreSecondFragment2) mFragments.get(i);
                            // Only the child at the selected position gets true; every other page
                            // gets false.
                            f.setVisibleHint(i == position);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setVisibleHint(boolean isVisibleToUser) {
        super.setVisibleHint(isVisibleToUser);
        // Runs once, on the first visible call. It marks the Constant.item page as the visible
        // child, and later changes come from onPageSelected. If there are no rooms, the loop does
        // nothing, but isFirst is still cleared.
        if (isFirst && isVisibleToUser) {
            isFirst = false;
            // 可判断是否是当前展示的Fragment
            for (int i = 0; i < mFragments.size(); i++) {
                BookStoreSecondFragment2 f = (BookStoreSecondFragment2) mFragments.get(i);
                f.setVisibleHint(i == Constant.item);
            }
        }
    }

    public void changeSexViewPager() {
        // Reads the shared Constant.item, so it selects whatever index that field holds at call
        // time.
        view_pager.setCurrentItem(Constant.item);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bookstore;
    }

    @Override
    public void complete() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * This fragment loads no store data itself, so these BookStoreContract callbacks do nothing;
     * each page fragment handles its own room.
     */
    @Override
    public void showCityStore(BookStore bookStore) {

    }

    @Override
    public void loadMoreCityStoreErroe() {

    }

    @Override
    public void showError(Throwable e) {

    }

    @Override
    public void showLoadMoreCityStore(LoadMoreBookStore loadMoreBookStore) {

    }

    @OnClick(R.id.iv_book_store_search)
    public void onclick(View view) {
        int i = view.getId();
        // Only the search icon is bound to this handler, and it opens the search screen.
        if (i == R.id.iv_book_store_search) {
            SearchActivity2.startActivity(getActivity());

        }
    }

    /**
     * Runs on the main thread. Only the "changeSexViewPager" string acts, reselecting the
     * Constant.item tab without re-reading the room list; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changBoolShelf(String changeBookStore) {
        if ("changeSexViewPager".equals(changeBookStore)) {
            changeSexViewPager();
        }
    }
}

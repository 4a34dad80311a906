/*
 * Shows the user's "my" tab: a header with avatar, nickname and ID when logged in, up to four
 * shelf books merged with their download progress, and up to seven footprint entries, plus buttons
 * for the download list, footprints, sharing, settings and customer service. configViews builds
 * both lists once, and setVisibleHint rebuilds them each time the tab becomes visible. EventBus
 * string messages refresh the footprint list or the header. Registration happens in initDatas and
 * is undone in onDestroyView, and EventBus throws if the same object registers twice. The share
 * and login dialogs are created on first use.
 */
package com.zalratec.book.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.zalratec.book.R;
import com.zalratec.book.base.BaseFragment;
import com.zalratec.book.base.Constant;
import com.zalratec.book.bean.ClassifySecondbean;
import com.zalratec.book.bean.UserInfo;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.db.BookDownLoadInfo;
import com.zalratec.book.db.BookShelfInfo;
import com.zalratec.book.db.FootPrintBean;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.ui.activity.BookDetailActivity3;
import com.zalratec.book.ui.activity.CustomerServiceActivity2;
import com.zalratec.book.ui.activity.FootPrintActivity;
import com.zalratec.book.ui.activity.LoginActivity;
import com.zalratec.book.ui.activity.MainActivity2;
import com.zalratec.book.ui.activity.PersonInfoActivity;
import com.zalratec.book.ui.activity.RegisterActivity;
import com.zalratec.book.ui.activity.SettingActivity2;
import com.zalratec.book.ui.adapter.CacheManageAdapter;
import com.zalratec.book.ui.adapter.FootPrintAdapter;
import com.zalratec.book.utils.AppUtils;
import com.zalratec.book.utils.DisplayUtils;
import com.zalratec.book.utils.ImageLoaderUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.TCUtils;
import com.zalratec.book.utils.ToastUtils;
import com.zalratec.book.utils.UserUtils;
import com.zalratec.book.utils.ZXingUtils;
import com.zalratec.book.view.dialog.ShareDialog;
import com.zalratec.book.view.dialog.ToLoginDtialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment {
    @Bind(R.id.top_view)
    View top_view;
    @Bind(R.id.cv_cache_manage)
    CardView cv_cache_manage;
    @Bind(R.id.rv_cache_manage)
    RecyclerView rv_cache_manage;
    CacheManageAdapter cacheManageAdapter;
    /**
     * Rows handed to cacheManageAdapter, at most four; setCacheManage clears and refills this same
     * list on every call.
     */
    List<BookDownLoadInfo> downLoadInfos = new ArrayList<>();
    @Bind(R.id.cv_footprint)
    CardView cv_footprint;
    @Bind(R.id.rv_footprint)
    RecyclerView rv_footprint;
    FootPrintAdapter footPrintAdapter;
    /**
     * Footprint rows for footPrintAdapter, at most seven, rebuilt by setFootPrint.
     */
    List<ClassifySecondbean.DataBean> dataBeens = new ArrayList<>();
    @Bind(R.id.img_head)
    ImageView img_head;
    @Bind(R.id.tv_id)
    TextView tv_Id;
    @Bind(R.id.tv_name)
    TextView tv_name;

    @Bind(R.id.ll_cache_manage)
    LinearLayout ll_cache_manage;
    @Bind(R.id.ll_footprint)
    LinearLayout ll_footprint;
    /**
     * Created on first need by showToLoginDialog and then kept for reuse, since nothing resets it.
     */
    ToLoginDtialog toLoginDtialog;

    /**
     * Visible when Constant.messageNum is non-zero, invisible otherwise; see setRedDot.
     */
    @Bind(R.id.iv_red_dot)
    ImageView iv_red_dot;


    @Override
    public void attachView() {

    }

    @Override
    public void getImmersionBar() {
        // Sizes top_view to the status bar so the header content starts below it.
        ImmersionBar.setStatusBarView(getActivity(), top_view);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void initDatas() {
        // After this, changBoolShelf and onLoginLenster receive every String posted on the default
        // bus.
        EventBus.getDefault().register(this);
    }

    @Override
    public void configViews() {
        // Sets the header from the current login state before the lists are built.
        changeView();
        //缓存管理
        cacheManageAdapter = new CacheManageAdapter(getContext());
        // Four columns, matching the four-row cap in setCacheManage, so the shown books fit one
        // row.
        rv_cache_manage.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rv_cache_manage.setAdapter(cacheManageAdapter);
        rv_cache_manage.setNestedScrollingEnabled(false);
        cacheManageAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
                // The clicked position indexes the adapter's data, which setCacheManage supplies,
                // to get the book id for the detail screen.
                BookDetailActivity3.startActivity(mContext, cacheManageAdapter.getAllData().get(position).getBook_id(),"");
            }
        });
        // Initial fill; setVisibleHint fills again whenever the tab is shown.
        setCacheManage();
        //足迹
        footPrintAdapter = new FootPrintAdapter(getContext());
        rv_footprint.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_footprint.setAdapter(footPrintAdapter);
        rv_footprint.setNestedScrollingEnabled(false);
        footPrintAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
                //详情页
                BookDetailActivity3.startActivity(mContext, footPrintAdapter.getAllData().get(position).getBook_id(),"");
            }
        });
        setFootPrint();
    }

    @Override
    public void setVisibleHint(boolean isVisibleToUser) {
        super.setVisibleHint(isVisibleToUser);
        // Each time the tab is shown, both lists are reloaded from CacheManager so that shelf,
        // download or footprint changes show up, and an event is reported through TCUtils.
        if (isVisibleToUser) {
            setCacheManage();
            setFootPrint();
            TCUtils.onEvent(mContext,"我的","my","my","my");
        }

    }

    /**
     * Builds cache rows from the shelf, not from the download list: each non-recommended shelf
     * book gets id, title, chapter count and an image URL prefixed with Constant.Base_IMG_URL,
     * then its download state and count from a matching download entry. Example: six shelf books,
     * one recommended, gives five rows, of which the first four are shown.
     */
    public void setCacheManage() {
        // Cleared first because this runs on every visibility change; without it rows would pile
        // up.
        downLoadInfos.clear();
        //书架列表
        List<BookShelfInfo> savedDownLoadInfos = CacheManager.getInstance().getBookShelfInfos();
        //缓存列表
        List<BookDownLoadInfo> infos = CacheManager.getInstance().getDownloadInfos();
        List<BookDownLoadInfo> bookDownLoadInfos = new ArrayList<>();
        for (int i = 0; i < savedDownLoadInfos.size(); i++) {
            //排除官方推荐
            if (!savedDownLoadInfos.get(i).isRecommend()) {
                BookDownLoadInfo bookDownLoadInfo = new BookDownLoadInfo();
                bookDownLoadInfo.setBook_id(savedDownLoadInfos.get(i).getBook_id());
                bookDownLoadInfo.setBook_title(savedDownLoadInfos.get(i).getBook_title());
                bookDownLoadInfo.setChapter_count(savedDownLoadInfos.get(i).getChapter_count());
                bookDownLoadInfo.setImg(Constant.Base_IMG_URL+savedDownLoadInfos.get(i).getBook_img());
                // Linear scan for a download entry with the same book id; if several match, the
                // last one wins, and a book with no match keeps the default state and count of a
                // new BookDownLoadInfo.
                for (int a = 0; a < infos.size(); a++) {
                    if (infos.get(a).getBook_id().equals(savedDownLoadInfos.get(i).getBook_id())) {
                        bookDownLoadInfo.setDownload_state(infos.get(a).getDownload_state());
                        bookDownLoadInfo.setDownloaded_count(infos.get(a).getDownloaded_count());
                    }
                }
                LogUtils.i("lgh_img",bookDownLoadInfo.toString());
                bookDownLoadInfos.add(bookDownLoadInfo);
            }
        }

        //最多显示4条
        int size = bookDownLoadInfos.size() <= 4 ? bookDownLoadInfos.size() : 4;
        LogUtils.e("MyFragment", "size  = " + size);
        LogUtils.e("MyFragment", "savedDownLoadInfos.size()  = " + savedDownLoadInfos.size());
        for (int i = 0; i < size; i++) {
            downLoadInfos.add(bookDownLoadInfos.get(i));
        }
        cacheManageAdapter.refresh(downLoadInfos);
        LogUtils.e("MyFragment", "downLoadInfos  = " + downLoadInfos.size());
        LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // With no rows the card gets 5dp margins on all sides and 15dp/5dp padding; with rows it
        // gets no side margins and 20dp/15dp padding.
        if (downLoadInfos.size() == 0) {
            ly.setMargins(DisplayUtils.dip2px(5), DisplayUtils.dip2px(5), DisplayUtils.dip2px(5), DisplayUtils.dip2px(5));
            ll_cache_manage.setPadding(DisplayUtils.dip2px(15), DisplayUtils.dip2px(5), DisplayUtils.dip2px(15), DisplayUtils.dip2px(5));
        } else {
            ly.setMargins(DisplayUtils.dip2px(0), DisplayUtils.dip2px(5), DisplayUtils.dip2px(0), DisplayUtils.dip2px(5));
            ll_cache_manage.setPadding(DisplayUtils.dip2px(20), DisplayUtils.dip2px(15), DisplayUtils.dip2px(20), DisplayUtils.dip2px(15));
        }
        ll_cache_manage.setLayoutParams(ly);
    }

    /**
     * Copies the first seven records from CacheManager's footprint list into DataBean rows, field
     * by field, so that list's order decides which seven are shown.
     */
    public void setFootPrint() {
        List<FootPrintBean> infos = CacheManager.getInstance().getFootPrintList();
        dataBeens.clear();
        //最大数限制
        int size = infos.size() <= 7 ? infos.size() : 7;
        for (int i = 0; i < size; i++) {
            FootPrintBean bean = infos.get(i);
            ClassifySecondbean.DataBean dataBean = new ClassifySecondbean.DataBean();
            dataBean.setBook_id(bean.getBook_id());
            dataBean.setBook_title(bean.getBook_title());
            dataBean.setBook_img(bean.getBook_img());
            dataBean.setType_id(bean.getType_id());
            dataBean.setBook_author(bean.getBook_author());
            dataBean.setBook_desc(bean.getBook_desc());
            dataBean.setBook_status(bean.getBook_status());
            dataBean.setBook_type(bean.getBook_type());
            dataBean.setUpdate_time(bean.getUpdate_time());
            dataBean.setBook_score(bean.getBook_score());
            dataBean.setBook_retained(bean.getBook_retained());
            dataBeens.add(dataBean);
        }
        footPrintAdapter.refresh(dataBeens);
        LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Same empty/non-empty spacing rule as the cache card in setCacheManage.
        if (dataBeens.size() == 0) {
            ly.setMargins(DisplayUtils.dip2px(5), DisplayUtils.dip2px(5), DisplayUtils.dip2px(5), DisplayUtils.dip2px(5));
            ll_footprint.setPadding(DisplayUtils.dip2px(15), DisplayUtils.dip2px(5), DisplayUtils.dip2px(15), DisplayUtils.dip2px(5));
        } else {
            ly.setMargins(DisplayUtils.dip2px(0), DisplayUtils.dip2px(5), DisplayUtils.dip2px(0), DisplayUtils.dip2px(5));
            ll_footprint.setPadding(DisplayUtils.dip2px(20), DisplayUtils.dip2px(15), DisplayUtils.dip2px(20), DisplayUtils.dip2px(15));
        }

        ll_footprint.setLayoutParams(ly);

    }

    /**
     * Runs on the main thread because it updates the list views. Every posted String arrives here,
     * and only "add_footPrint" acts; the "gotoDownloadList" this fragment posts itself is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changBoolShelf(String msg) {
        if (msg.equals("add_footPrint")) {
            setFootPrint();
        }
    }

    /**
     * Called from configViews, setUserVisibleHint and login events to keep the header in step with
     * UserUtils.
     */
    public void changeView() {
        if (UserUtils.isLogin()) {
            UserInfo userInfo = UserUtils.getUserInfo();
            ImageLoaderUtils.loadImg3(userInfo.getData().getUser_img(), img_head);
            tv_name.setText(userInfo.getData().getNickname());
            // Shows the user id after an "ID:" prefix and makes the line visible again after a
            // logged-out state hid it.
            tv_Id.setText("ID:" + userInfo.getData().getUser_id());
            tv_Id.setVisibility(View.VISIBLE);
        } else {
            // Logged out: default avatar, a login prompt as the name, and the ID line removed with
            // GONE so it takes no space.
            img_head.setImageResource(R.drawable.person_headimg2);
            tv_name.setText("请登录");
            tv_Id.setVisibility(View.GONE);
        }
    }

    /**
     * Lets MainActivity2 update its own indicator first; the cast requires the host activity to be
     * MainActivity2, or a ClassCastException follows.
     */
    public void setRedDot(){
        ((MainActivity2)mContext).setRedDot();
        if (Constant.messageNum == 0) {
            // INVISIBLE keeps the dot's space, so the layout does not shift when it appears.
            iv_red_dot.setVisibility(View.INVISIBLE);
        } else {
            iv_red_dot.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.tv_cache_manage, R.id.tv_footprint, R.id.ll_share, R.id.ll_set, R.id.ll_feedback, R.id.iv_kefu, R.id.ll_login})
    void onClick(View v) {
        switch (v.getId()) {
            //缓存
            case R.id.tv_cache_manage:
                // Another subscriber on the bus is expected to switch to the download list; this
                // fragment's own handlers receive the string too but ignore it.
                EventBus.getDefault().post("gotoDownloadList");
                break;
            //足迹
            case R.id.tv_footprint:
                FootPrintActivity.startActivity(getActivity());
                break;
            // The header row opens the login screen when logged out and the profile screen when
            // logged in.
            case R.id.ll_login:
                if (!UserUtils.isLogin()) {
                    LoginActivity.startActivity(getActivity());
                } else {
                    PersonInfoActivity.startActivity(getActivity());
                }
                break;
            //分享
            case R.id.ll_share:
                showShareDialog();
                break;
            //设置
            case R.id.ll_set:
                SettingActivity2.startActivity(getActivity());

                break;
            case R.id.iv_kefu:
            // Both the icon and the feedback row fall through to here. The message count is zeroed
            // and setRedDot called before opening the service screen, so the dot is already hidden
            // on return.
            case R.id.ll_feedback:
                if (UserUtils.isLogin()) {
                    Constant.messageNum = 0;
                    setRedDot();
                    CustomerServiceActivity2.startActivity(getActivity());
                } else {
                    // A logged-out user gets the login/register dialog instead of the service
                    // screen.
                    showToLoginDialog();
                }
                break;
        }
    }

    /**
     * Null when no share dialog exists; the dismiss listener resets it so the next showShareDialog
     * builds a fresh one.
     */
    ShareDialog shareDialog;

    public void showShareDialog(){
        if (shareDialog == null) {
            // The prompt text embeds the app name from AppUtils.
            String content = "温馨提示：复制链接或二维码分享" + AppUtils.getAppName(mContext)+"APP给好友";
            shareDialog = ShareDialog.newInstance(content);
            shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
                @Override
                public void copy() {
                    // Copies Constant.NewApkUrl to the clipboard when the service is available,
                    // shows a toast, hands the same URL to ZXingUtils.shareText, then dismisses
                    // the dialog.
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", Constant.NewApkUrl);
                    if (cm != null) {
                        cm.setPrimaryClip(mClipData);
                    }
                    ToastUtils.showSingleToast("复制成功，可以发送给朋友们了。");
                    ZXingUtils.shareText(getActivity(), Constant.NewApkUrl);
                    shareDialog.dismiss();
                }
            });
            shareDialog.setOnDialogDismissListener(new ShareDialog.OnDialogDismissListener() {
                @Override
                public void onDismiss() {
                    shareDialog = null;
                }
            });
        }
        // Showing a DialogFragment that is already added throws, so a repeated tap while the
        // dialog is up or closing does nothing.
        if (!shareDialog.isAdded() && !shareDialog.isVisible() && !shareDialog.isRemoving()) {
            // Both dialogs share this tag.
            shareDialog.show(getActivity().getSupportFragmentManager(), "FRAGMENT_ALL_DIALOG");
        }
    }

    /**
     * Unlike shareDialog, this one has no dismiss listener, so the same instance and its
     * login/register callbacks are reused on every call.
     */
    private void showToLoginDialog() {
        if (toLoginDtialog == null) {
            toLoginDtialog = ToLoginDtialog.newInstance();
            toLoginDtialog.setOnDialogLoginListener(new ToLoginDtialog.OnDialogLoginListener() {
                @Override
                public void onLogin() {
                    LoginActivity.startActivity(getContext());
                    toLoginDtialog.dismiss();
                }

                @Override
                public void onRegister() {
                    RegisterActivity.startActivityForResult(getContext());
                    toLoginDtialog.dismiss();
                }
            });
        }
        // Same double-show guard as in showShareDialog.
        if (!toLoginDtialog.isAdded() && !toLoginDtialog.isVisible() && !toLoginDtialog.isRemoving()) {
            toLoginDtialog.show(getActivity().getSupportFragmentManager(), "FRAGMENT_ALL_DIALOG");
        }
    }

    /**
     * No thread mode is given, so this runs on the posting thread. Matching uses contains, so any
     * message containing either marker, such as a longer string ending in "userlogin_success",
     * refreshes the header; empty or null strings are skipped first.
     */
    @Subscribe
    public void onLoginLenster(String name) {
        if (!TextUtils.isEmpty(name)) {
            if (name.contains("userlogin_success") ||
                    name.contains("unlogin_success")) {
                changeView();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Separate from setVisibleHint: this override only refreshes the header, while that one
        // reloads the lists.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            changeView();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the dot on every resume, for example after returning from the customer service
        // screen.
        setRedDot();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initDatas; after this the fragment receives no more bus
        // strings.
        EventBus.getDefault().unregister(this);
    }
}

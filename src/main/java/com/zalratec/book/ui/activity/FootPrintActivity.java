/*
 * Shows the locally cached browsing history of books as a list and lets the user clear it.
 * initDatas copies each cached FootPrintBean into a FootPrintBeanLocal.DataBean held in dataBeens,
 * and configViews binds that list to ClassifySecondListViewAdapter, so initDatas has to run before
 * configViews. Tapping a row opens the book's detail screen by its book id. The clear button asks
 * for confirmation, then empties both the cache and the in-memory list. changeNoBookView and the
 * clear handler switch between an empty-state placeholder and the list, depending on whether
 * dataBeens holds entries.
 */
package com.zalratec.book.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zalratec.book.R;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.base.BaseActivity;
import com.zalratec.book.bean.FootPrintBeanLocal;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.db.FootPrintBean;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.ui.adapter.ClassifySecondListViewAdapter;
import com.zalratec.book.utils.TCUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 足迹
 */
public class FootPrintActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.ll_nobook)
    LinearLayout ll_nobook;

    /**
     * Static launcher that passes no extras, because every entry shown is read from the cache.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FootPrintActivity.class));
    }

    ClassifySecondListViewAdapter classifySecondListViewAdapter;

    @Override
    public int getLayoutId() {
        // The light-status-bar flag requests dark status bar icons, which match the white
        // statusBarColor assigned next. The layout-fullscreen flag lets content draw under the
        // status bar.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        statusBarColor = ContextCompat.getColor(this, R.color.white);

        return R.layout.activity_footprint;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    /**
     * Shared by the adapter, the row click handler (by position) and the clear handler. It is
     * filled once in initDatas and cleared in place after the user confirms clearing.
     */
    List<FootPrintBeanLocal.DataBean> dataBeens = new ArrayList<>();

    @Override
    public void initDatas() {

        // Fields are copied one by one, in the order getFootPrintList returns the records. An
        // empty cache leaves dataBeens empty, and configViews then shows the placeholder instead
        // of the list.
        List<FootPrintBean> footPrintBeans = CacheManager.getInstance().getFootPrintList();
        for (int i = 0; i < footPrintBeans.size(); i++) {
            FootPrintBean footPrintBean = footPrintBeans.get(i);
            FootPrintBeanLocal.DataBean dataBean = new FootPrintBeanLocal.DataBean();
            dataBean.setBook_id(footPrintBean.getBook_id());
            dataBean.setBook_title(footPrintBean.getBook_title());
            dataBean.setBook_img(footPrintBean.getBook_img());
            dataBean.setType_id(footPrintBean.getType_id());
            dataBean.setBook_author(footPrintBean.getBook_author());
            dataBean.setBook_desc(footPrintBean.getBook_desc());
            dataBean.setBook_status(footPrintBean.getBook_status());
            dataBean.setBook_type(footPrintBean.getBook_type());
            dataBean.setUpdate_time(footPrintBean.getUpdate_time());
            dataBean.setBook_score(footPrintBean.getBook_score());
            dataBean.setBook_retained(footPrintBean.getBook_retained());
            dataBeens.add(dataBean);
        }

        // Records an analytics event for opening this screen.
        TCUtils.onEvent(FootPrintActivity.this,"我的足迹","FootPrint","FootPrint","FootPrint");

    }

    @Override
    public void configViews() {
        ReaderApplication.getsInstance().addActivity(this);

        tv_title.setText("我的足迹");

        Bundle bundles = new Bundle();
        bundles.putString("todo","footprint");

        // The adapter is built from dataBeens, so initDatas must already have filled it.
        classifySecondListViewAdapter = new ClassifySecondListViewAdapter(dataBeens, this, R.layout.adapter_classifysecond_listview);
        listview.setAdapter(classifySecondListViewAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dataBeens directly, so rows and data must stay in the same
                // order. The second argument is passed as an empty string.
                BookDetailActivity3.startActivity(mContext, dataBeens.get(position).getBook_id(), "");
            }
        });

        // Pull-to-refresh and load-more are both turned off because the whole history comes from
        // the cache at once. The refresh layout only wraps the list, and it is shown or hidden as
        // one unit.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        changeNoBookView();

    }

    /**
     * With 0 entries the placeholder ll_nobook is shown and the list wrapper is hidden. With, say,
     * 3 entries it is the other way round.
     */
    public void changeNoBookView(){
        if (dataBeens.size()==0){
            visible(ll_nobook);
            gone(refreshLayout);
        }else {
            gone(ll_nobook);
            visible(refreshLayout);
        }
    }

    @Override
    public void initToolBar() {

    }


    @OnClick({
            R.id.ll_back,
            R.id.ll_clear,
    })
    public void onclick(View view) {
        int i = view.getId();
        if (i == R.id.ll_back) {
            finish();
        } else if (i == R.id.ll_clear) {
            // A confirmation dialog comes first because clearing removes every stored record at
            // once.
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确定要清空所有浏览记录吗？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The cache is wiped first, then the in-memory list, and then the
                            // adapter is notified. Finally the placeholder is switched in
                            // directly, which gives the same result changeNoBookView would give
                            // for an empty list.
                            CacheManager.getInstance().removeAllFootPrint();
                            dataBeens.clear();
                            new FootPrintBeanLocal().setData(dataBeens);
                            classifySecondListViewAdapter.notifyDataSetChanged();
                            visible(ll_nobook);
                            gone(refreshLayout);
                        }
                    })
                    .create().show();
        }
    }




    @Override
    public void finish() {
        // After the normal finish, this activity is handed to ReaderApplication.exit, pairing with
        // the addActivity call in configViews.
        super.finish();
        ReaderApplication.getsInstance().exit(this);
    }
}

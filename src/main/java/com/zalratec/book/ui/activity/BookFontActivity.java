/*
 * Shows the reading fonts returned by the presenter and lets the user download one or switch to
 * one, with a preview on three sample text views. configViews attaches the presenter and requests
 * the list. showFontList puts a default-font entry first and then adds the server entries.
 * checkState marks each entry "using", "loaded" or "empty" by comparing its url with the saved
 * typeface and checking for a downloaded file. Tapping an "empty" entry starts a download through
 * the presenter, and showTypeFace re-runs checkState. Tapping a "loaded" entry makes it the only
 * "using" one, saves it in SettingManager and sets RESULT_OK for the caller.
 */
package com.zalratec.book.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zalratec.book.R;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.base.BaseActivity;
import com.zalratec.book.bean.user.BookFontList;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.component.DaggerMainComponent;
import com.zalratec.book.manager.SettingManager;
import com.zalratec.book.ui.adapter.BookFontAdapter;
import com.zalratec.book.ui.contract.BookFontContract;
import com.zalratec.book.ui.presenter.BookFontPresenter;
import com.zalratec.book.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class BookFontActivity extends BaseActivity implements BookFontContract.View {

    @Inject
    BookFontPresenter mPresenter;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.list)
    ListView list;
    @Bind(R.id.tv_example1)
    TextView tv_example1;
    @Bind(R.id.tv_example2)
    TextView tv_example2;
    @Bind(R.id.tv_example3)
    TextView tv_example3;
    /**
     * The adapter reads this list directly, so every change to it is followed by
     * notifyDataSetChanged.
     */
    List<BookFontList.DataBean> beanList = new ArrayList<>();
    BookFontAdapter adapter;
    /**
     * Url of the chosen typeface as stored by SettingManager; checkState marks the entry whose url
     * equals it as "using".
     */
    String typeface = "";

    @Override
    public int getLayoutId() {
        // Requests dark status-bar icons and lets content extend under the status bar;
        // statusBarColor is the inherited field set to white.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        statusBarColor = ContextCompat.getColor(this, R.color.white);
        return R.layout.activity_bookfont;
    }

    /**
     * The context must be an Activity because of the cast; request code 0x18 lets the caller match
     * the RESULT_OK set when a font is picked.
     */
    public static void startActivity(Context context) {
        ((Activity) context).startActivityForResult(new Intent(context, BookFontActivity.class), 0x18);
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerMainComponent.builder()
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public void initDatas() {
        tv_title.setText("阅读字体");
        // Loads the saved url that checkState and the preview rely on.
        typeface = SettingManager.getInstance().getTypeFace();
    }

    @Override
    public void configViews() {
        ReaderApplication.getsInstance().addActivity(this);
        // The view is attached before getData so the presenter's getFontList result can reach
        // showFontList.
        mPresenter.attachView(this);
        adapter = new BookFontAdapter(BookFontActivity.this, beanList);
        adapter.setOnItemClickListener(itemClickListener);
        list.setAdapter(adapter);
        getData();
    }

    @OnClick({R.id.ll_back})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    public void getData() {
        mPresenter.getFontList();
    }

    @Override
    public void showError() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        ReaderApplication.getsInstance().exit(this);
    }

    @Override
    public void complete() {
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void showFontList(BookFontList bookVidelList) {
        // A null or empty response leaves the list untouched, and the default entry is not added
        // either.
        if (bookVidelList != null && bookVidelList.getData() != null &&
                bookVidelList.getData().size() > 0) {
            BookFontList.DataBean bean = new BookFontList.DataBean();
            bean.setFontname("默认字体");
            // The placeholder url is non-empty, so the default entry passes the url check in the
            // click handler and can be selected.
            bean.setUrl("default_typeface_url");
            beanList.add(bean);
            for (int i = 0; i < bookVidelList.getData().size(); i++) {
                // Server entries without an image are left out of the list.
                if (!TextUtils.isEmpty(bookVidelList.getData().get(i).getImg())) {
                    beanList.add(bookVidelList.getData().get(i));
                }
            }
            checkState();
            adapter.notifyDataSetChanged();
            // Previews whichever entry checkState marked as "using".
            for (int i = 0; i < beanList.size(); i++) {
                if ("using".equals(beanList.get(i).getState())) {
                    changeSampleTypeFace(beanList.get(i));
                }
            }
        }
    }

    @Override
    public void showTypeFace() {
        // Re-derives every entry's state, so a font whose file now exists on disk shows as
        // "loaded".
        checkState();
        adapter.notifyDataSetChanged();
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // An entry in the "empty" state is set to "downloading" right away; checkState
            // replaces that state on its next run.
            if (beanList.get(position).getState().equals("empty")) {
                mPresenter.downloadTypeFace(beanList.get(position).getUrl());
                beanList.get(position).setState("downloading");
            } else if (beanList.get(position).getState().equals("loaded")) {
                if (!TextUtils.isEmpty(beanList.get(position).getUrl())) {
                    // Demotes the previous "using" entry so only one entry is ever "using" after a
                    // selection.
                    for (int i = 0; i < beanList.size(); i++) {
                        if ("using".equals(beanList.get(i).getState())) {
                            beanList.get(i).setState("loaded");
                        }
                    }
                    beanList.get(position).setState("using");
                    typeface = beanList.get(position).getUrl();
                    SettingManager.getInstance().saveTypeFace(beanList.get(position).getUrl());
                    changeSampleTypeFace(beanList.get(position));
                    // Setting RESULT_OK tells the activity that started this screen that the font
                    // changed.
                    setResult(RESULT_OK);
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Order of tests decides the state: a url match wins, then a file longer than 1 byte or the
     * default name, else "empty". Because && binds tighter than ||, the default-name test stands
     * alone. Example: saved "a.ttf", entries "a.ttf", "b.ttf" (file present), "c.ttf" (no file)
     * become using, loaded, empty.
     */
    public void checkState() {
        for (int i = 0; i < beanList.size(); i++) {
            if (typeface.equals(beanList.get(i).getUrl()))
                beanList.get(i).setState("using");
            else if (beanList.get(i).getUrl() != null && FileUtils.getTypeFaceFile(beanList.get(i).getUrl()).length() > 1 || "默认字体".equals(beanList.get(i).getFontname()))
                beanList.get(i).setState("loaded");
            else {
                beanList.get(i).setState("empty");
            }
        }
    }

    public void changeSampleTypeFace(BookFontList.DataBean dataBean) {
        // The default entry has no font file, so the samples return to Typeface.DEFAULT.
        if ("默认字体".equals(dataBean.getFontname())) {
            tv_example1.setTypeface(Typeface.DEFAULT);
            tv_example2.setTypeface(Typeface.DEFAULT);
            tv_example3.setTypeface(Typeface.DEFAULT);
        } else {
            // With an empty url the samples keep their current typeface.
            if (TextUtils.isEmpty(dataBean.getUrl())) return;
            // Loads the downloaded file for this url; this local variable hides the typeface
            // field.
            Typeface typeface = Typeface.createFromFile(FileUtils.getTypeFaceFile(dataBean.getUrl()));
            tv_example1.setTypeface(typeface);
            tv_example2.setTypeface(typeface);
            tv_example3.setTypeface(typeface);
        }


    }

}

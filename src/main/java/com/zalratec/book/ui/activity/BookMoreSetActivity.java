/*
 * Settings screen with a single switch for the screen-next option. The switch starts at
 * SettingManager's saved value, and every toggle saves the new value at once, so nothing needs
 * saving when the screen closes. The back button only closes the screen. configViews registers the
 * activity with ReaderApplication and onDestroy removes it.
 */
package com.zalratec.book.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zalratec.book.R;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.base.BaseActivity;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.component.DaggerMainComponent;
import com.zalratec.book.manager.SettingManager;
import com.zalratec.book.utils.TCUtils;

public class BookMoreSetActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.switch_screen_next)
    Switch switch_screen_next;

    @Override
    public int getLayoutId() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        statusBarColor = ContextCompat.getColor(this, R.color.white);
        return R.layout.activity_book_more_set;
    }

    /**
     * The context must be an Activity for the cast; unlike the font screen it is started without a
     * request code and returns no result.
     */
    public static void startActivity(Context context) {
        ((Activity) context).startActivity(new Intent(context, BookMoreSetActivity.class));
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
        // Records a page event through TCUtils with this screen's name and tag.
        TCUtils.onEvent(this,"更多设置","MoreSet","MoreSet","MoreSet");
        tv_title.setText("更多设置");
    }

    @Override
    public void configViews() {
        ReaderApplication.getsInstance().addActivity(this);
        // The checked state is set before the listener is attached, so restoring the saved value
        // does not trigger a save.
        switch_screen_next.setChecked(SettingManager.getInstance().getSwitchScreenNext());
        switch_screen_next.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingManager.getInstance().saveSwitchScreenNext(isChecked);
            }
        });
    }

    public void getData() {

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReaderApplication.getsInstance().exit(this);
    }

    @Override
    public void initToolBar() {

    }
}

/*
 * First-run choice between male and female novels, or skipping it. Tapping a row marks only that
 * row as clicked. sexSelected then selects the confirm image, enables it and saves "male" for row
 * 0 or "female" for row 1. The confirm image does nothing until a row is chosen; after that it
 * posts "changeSexViewPager" on the default EventBus and opens MainActivity2. The skip text opens
 * MainActivity2 without the event. finish is overridden so every close also calls
 * ReaderApplication.exit.
 */
package com.zalratec.book.ui.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zalratec.book.R;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.base.BaseActivity;
import com.zalratec.book.bean.ChangeSexBean;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.manager.SettingManager;
import com.zalratec.book.ui.adapter.ChangeSexAdaptetr;
import com.zalratec.book.utils.TCUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChangeSexActivity extends BaseActivity {

    @Bind(R.id.lv_sex)
    ListView lv_sex;
    List<ChangeSexBean> list = new ArrayList<>();
    ChangeSexAdaptetr changeSexAdaptetr;
    @Bind(R.id.iv_sex)
    ImageView iv_sex;
    /**
     * False until a row is tapped; it keeps the confirm image from acting before a choice exists.
     */
    boolean isJump = false;
    @Override
    public int getLayoutId() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        statusBarColor = ContextCompat.getColor(this, R.color.white);
        return R.layout.activity_change_sex;
    }


    @Override
    public void initDatas() {
        TCUtils.onEvent(this, "选择男女频", "ChangeSex", "ChangeSex", "ChangeSex");
    }

    @Override
    public void configViews() {
        ReaderApplication.getsInstance().addActivity(this);
        // The list is cleared before the two rows are added, so a second configViews call does not
        // add duplicates.
        list.clear();
        ChangeSexBean changeSexBean = new ChangeSexBean();
        changeSexBean.setClick(false);
        changeSexBean.setName("男生小说");
        changeSexBean.setType(0);
        list.add(changeSexBean);
        ChangeSexBean changeSexBean1 = new ChangeSexBean();
        changeSexBean1.setClick(false);
        changeSexBean1.setName("女生小说");
        changeSexBean1.setType(1);
        list.add(changeSexBean1);

        iv_sex.setSelected(false);
        changeSexAdaptetr = new ChangeSexAdaptetr(list, this);
        lv_sex.setAdapter(changeSexAdaptetr);
        lv_sex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < list.size(); i++) {
                    // Single choice: the tapped row becomes clicked and every other row is reset.
                    list.get(i).setClick(i == position);
                }
                sexSelected();
                changeSexAdaptetr.notifyDataSetChanged();
            }
        });
    }

    private void sexSelected() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isClick()) {
                iv_sex.setSelected(true);
                isJump = true;
                // The saved value comes from the row index, not from the type field, so tapping
                // row 1 saves "female".
                SettingManager.getInstance().saveUserChooseSex(i==0?"male":"female");
            }
        }
    }

    @OnClick({R.id.iv_sex, R.id.tv_tiaoguo})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.iv_sex:
                // Before a row is chosen the tap is ignored and no event is posted.
                if(!isJump)return;
                EventBus.getDefault().post("changeSexViewPager");
                jump();
                break;
            case R.id.tv_tiaoguo:
                jump();
                break;
        }

    }
    //跳转
    private void jump(){
        // This activity finishes after starting MainActivity2, so pressing back in the main screen
        // does not return here.
        startActivity(new Intent(this, MainActivity2.class));
        this.finish();
    }

    @Override
    public void initToolBar() {

    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }
    @Override
    public void finish() {
        super.finish();
        // exit runs on every finish call, which includes both jump paths and the back key.
        ReaderApplication.getsInstance().exit(this);
    }
}

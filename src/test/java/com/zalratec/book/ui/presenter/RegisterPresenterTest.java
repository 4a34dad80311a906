package com.zalratec.book.ui.presenter;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.zalratec.book.AppRun;
import com.zalratec.book.ProcessRun;
import com.zalratec.book.R;
import com.zalratec.book.base.Constant;
import com.zalratec.book.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** RegisterPresenter through RegisterActivity (My tab, login, tv_register) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterPresenterTest {
    final Application app = RuntimeEnvironment.getApplication();

    Activity register(String name) throws Exception {
        Activity main = ProcessRun.startMainWithService();
        AppRun.click(main, R.id.ll_item3, 300);
        AppRun.click(main, R.id.ll_login, 300);
        AppRun.click(AppRun.launchNext(app), R.id.tv_register, 300);
        Activity register = AppRun.launchNext(app);
        ((TextView) register.findViewById(R.id.edit_dengluming)).setText(name);
        ((TextView) register.findViewById(R.id.edit_password)).setText("secret1");
        ((TextView) register.findViewById(R.id.edit_password_confirm)).setText("secret1");
        return register;
    }

    static String login(String name) throws Exception {
        return ProcessRun.get("/api/user_api/login?app_id=" + Constant.URL_APP_ID + "&user_name=" + name + "&password=secret1");
    }

    @Test
    public void onlyATickedRegistrationReachesServer() throws Exception {
        Activity register = register("newreader");
        AppRun.click(register, R.id.text_register, 1000);
        assertEquals("请阅读并勾选《用户服务协议》和《隐私保护政策》", ShadowToast.getTextOfLatestToast());
        assertTrue(login("newreader").contains("\"code\":400"));
        AppRun.click(register, R.id.img_1, 100);
        AppRun.click(register, R.id.text_register, 1500);
        assertTrue(ShadowToast.showedToast("注册成功"));
        assertTrue(UserUtils.isLogin());
        assertEquals(20, Shadows.shadowOf(register).getResultCode());
        assertTrue(login("newreader").contains("\"code\":200"));
    }

    @Test
    public void takenNameShowsServerRefusal() throws Exception {
        Activity register = register("taken");
        ProcessRun.get("/api/user_api/register?app_id=" + Constant.URL_APP_ID + "&user_name=taken&password=secret1");
        AppRun.click(register, R.id.img_1, 100);
        AppRun.click(register, R.id.text_register, 1500);
        assertEquals("该用户名已被注册", ShadowToast.getTextOfLatestToast());
        assertFalse(UserUtils.isLogin());
    }
}

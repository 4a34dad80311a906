package com.zalratec.book.ui.presenter;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.zalratec.book.AppRun;
import com.zalratec.book.ProcessRun;
import com.zalratec.book.R;
import com.zalratec.book.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** LoginPresenter through LoginActivity (My tab, ll_login) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    @Test
    public void refusedLoginShowsServerMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = ProcessRun.startMainWithService();
        AppRun.click(main, R.id.ll_item3, 300);
        AppRun.click(main, R.id.ll_login, 300);
        Activity login = AppRun.launchNext(app);
        ((TextView) login.findViewById(R.id.edit_dengluming)).setText("nobody");
        ((TextView) login.findViewById(R.id.edit_password)).setText("secret1");
        AppRun.click(login, R.id.text_login, 1500);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserUtils.isLogin());
        assertFalse(login.isFinishing());
    }
}

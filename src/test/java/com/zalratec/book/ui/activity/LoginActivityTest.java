/*
 * Runs the login screen from the main activity against the local server. It covers field checks
 * that stop the login early, a wrong password answered with the server's message, and a correct
 * password that closes the screen and fills the My tab's name and ID.
 */
package com.zalratec.book.ui.activity;

import android.app.Activity;
import android.widget.TextView;

import com.zalratec.book.Account;
import com.zalratec.book.AppRun;
import com.zalratec.book.R;
import com.zalratec.book.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void checksTheFieldsBeforeAsking() {
        Activity main = AppRun.startMain();
        // An empty user name is rejected first; the same screen stays open for the later attempts.
        Activity login = Account.logIn(main, "", "secret1");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        Account.type(login, R.id.edit_dengluming, "nobody");
        // Five characters fails the rule of six or more, so the screen stays open and the user is
        // still logged out.
        Account.type(login, R.id.edit_password, "12345");
        AppRun.click(login, R.id.text_login, 1000);
        assertEquals("密码需6位数以上", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageTheRightOneLogsIn() {
        Activity main = AppRun.startMain();
        String name = Account.newName();
        Account.signUp(main, name, "secret1");
        // Logs out after the sign-up so the login starts from the 请登录 state.
        Account.logOut(main);
        assertEquals("请登录", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());

        Activity login = Account.logIn(main, name, "secret2");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(UserUtils.isLogin());

        Account.type(login, R.id.edit_password, "secret1");
        // Retrying on the same screen with the right password finishes it. tv_id then shows the
        // user id after the prefix ID:.
        AppRun.click(login, R.id.text_login, 2000);
        assertTrue(login.isFinishing());
        assertTrue(UserUtils.isLogin());
        assertEquals(name, ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("ID:" + UserUtils.getUserId(), ((TextView) main.findViewById(R.id.tv_id)).getText().toString());
    }
}

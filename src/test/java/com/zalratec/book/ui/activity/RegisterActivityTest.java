/*
 * Checks registration reached from the My tab's login entry: submit fills the name and both
 * password fields, taps the register button and returns the latest toast, so each check reads the
 * message the form produced. The tests cover local validation, a successful sign-up through
 * Account.signUp that logs in, and a name already taken.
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
public class RegisterActivityTest {

    private static Activity openRegister(Activity main) {
        Activity login = Account.openFromMy(main, R.id.ll_login);
        AppRun.click(login, R.id.tv_register, 300);
        return AppRun.launchNext(Account.app());
    }

    private static String submit(Activity register, String name, String password, String confirm) {
        Account.type(register, R.id.edit_dengluming, name);
        Account.type(register, R.id.edit_password, password);
        Account.type(register, R.id.edit_password_confirm, confirm);
        AppRun.click(register, R.id.text_register, 1500);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksTheFieldsAndTheAgreementTick() {
        // One form is reused for all four submits; the last is valid in every field yet fails on
        // the unticked agreement, so nobody is logged in and the screen stays open.
        Activity register = openRegister(AppRun.startMain());
        String name = Account.newName();
        assertEquals("注册用户名不能为空", submit(register, "", "secret1", "secret1"));
        assertEquals("密码需6位数以上", submit(register, name, "12345", "12345"));
        assertEquals("确认密码不一致", submit(register, name, "secret1", "secret2"));
        assertEquals("请阅读并勾选《用户服务协议》和《隐私保护政策》", submit(register, name, "secret1", "secret1"));
        assertFalse(UserUtils.isLogin());
        assertFalse(register.isFinishing());
    }

    @Test
    public void registeringLogsInAndReturnsToTheMyTab() {
        Activity main = AppRun.startMain();
        String name = Account.newName();
        Account.signUp(main, name, "secret1");
        // Signing up also logs in, and the My tab's name label then shows the new name.
        assertTrue(UserUtils.isLogin());
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        assertEquals(name, ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aTakenNameShowsTheServersMessage() {
        Activity main = AppRun.startMain();
        String name = Account.newName();
        Account.signUp(main, name, "secret1");
        Account.logOut(main);
        Activity register = openRegister(main);
        // Clicking img_1 gets past the agreement check met in the first test, so the rejection of
        // the reused name comes from the server.
        AppRun.click(register, R.id.img_1, 100);
        assertEquals("该用户名已被注册", submit(register, name, "secret9", "secret9"));
        assertFalse(UserUtils.isLogin());
        assertFalse(register.isFinishing());
    }
}

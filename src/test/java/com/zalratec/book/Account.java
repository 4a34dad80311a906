package com.zalratec.book;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zalratec.book.ui.activity.RegisterActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Test support for the account jobs: signs up, logs in and out the way a user does, from the My tab. */
public final class Account {
    private static int seq;

    private Account() {
    }

    /** A user name no earlier test used (the server stand-in keeps its users for the test JVM). */
    public static String newName() {
        return "u" + System.currentTimeMillis() % 100000 + "_" + (++seq);
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Opens the screen the view id of the My tab starts (ll_login, ll_set, ll_feedback). */
    public static Activity openFromMy(Activity main, int id) {
        AppRun.click(main, R.id.ll_item3, 300);
        AppRun.click(main, id, 300);
        Activity next = AppRun.launchNext(RuntimeEnvironment.getApplication());
        AppRun.settle(500);
        return next;
    }

    /** My tab -> login -> register: registers name / password, which logs in and closes both screens. */
    public static void signUp(Activity main, String name, String password) {
        Activity login = openFromMy(main, R.id.ll_login);
        AppRun.click(login, R.id.tv_register, 300);
        Activity register = AppRun.launchNext(RuntimeEnvironment.getApplication());
        type(register, R.id.edit_dengluming, name);
        type(register, R.id.edit_password, password);
        type(register, R.id.edit_password_confirm, password);
        AppRun.click(register, R.id.img_1, 100);
        AppRun.click(register, R.id.text_register, 2000);
        Shadows.shadowOf(login).receiveResult(new Intent(login, RegisterActivity.class),
                Shadows.shadowOf(register).getResultCode(), Shadows.shadowOf(register).getResultIntent());
        AppRun.settle(1500);
    }

    /** My tab -> login screen, fills in name / password and taps login; returns the login screen. */
    public static Activity logIn(Activity main, String name, String password) {
        Activity login = openFromMy(main, R.id.ll_login);
        type(login, R.id.edit_dengluming, name);
        type(login, R.id.edit_password, password);
        AppRun.click(login, R.id.text_login, 2000);
        return login;
    }

    /** My tab -> settings -> log out. */
    public static void logOut(Activity main) {
        AppRun.click(openFromMy(main, R.id.ll_set), R.id.tv_unlogin, 500);
    }

    /** GET of a path on the app's API domain, the server stand-in (its kept state, e.g. /standin/reports). */
    public static String server(String path) throws java.io.IOException {
        java.net.URL url = new java.net.URL(com.zalratec.book.base.Constant.Base_URL_Domain_Mini + path);
        try (java.io.InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}

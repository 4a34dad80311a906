/*
 * Exercises the personal-info screen for a newly signed-up user. It covers picking an avatar
 * through the image picker and uploading it, closing the screen when permissions are refused, and
 * changing sex through a dialog. Results are checked on screen, by toast, in the stored user info
 * from UserUtils, and, for the avatar, by downloading the uploaded image back.
 */
package com.zalratec.book.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zalratec.book.Account;
import com.zalratec.book.AppRun;
import com.zalratec.book.R;
import com.zalratec.book.base.Constant;
import com.zalratec.book.utils.UserUtils;
import com.zalratec.book.utils.picture.PictureSelectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

    /**
     * Creates the main activity, signs up a new account and opens the info screen from the My
     * tab's ll_login row.
     */
    private static Activity openPersonInfo() {
        Activity main = AppRun.startMain();
        Account.signUp(main, Account.newName(), "secret1");
        return Account.openFromMy(main, R.id.ll_login);
    }

    /**
     * Opens the sex dialog, clicks one of its buttons such as R.id.rb_female, then lets the change
     * settle.
     */
    private static void pickSex(Activity person, int button) {
        AppRun.click(person, R.id.ll_change_sex, 300);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        AppRun.settle(300);
    }

    @Test
    public void uploadsTheAvatarPickedThroughTheImagePicker() throws Exception {
        // A PNG in the public pictures folder gives the image picker an entry to list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Storage and camera permissions are granted before the screen opens, ahead of the avatar
        // click.
        Shadows.shadowOf(Account.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity person = openPersonInfo();

        AppRun.click(person, R.id.ll_change_head, 300);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        AppRun.settle(300);
        // The album choice starts the picker for a result. Its intent is replayed into a real
        // ImageGridActivity, and the picker's result code and intent are fed back to the info
        // screen with receiveResult.
        Intent pick = Shadows.shadowOf(person).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        // The picker's grid is the first child of its content view.
        GridView grid = (GridView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        grid.performItemClick(null, 1, 1); // cell 0 is the camera
        Shadows.shadowOf(person).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        // settle lets the upload and the update of the stored user info finish.
        AppRun.settle(2000);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        String img = UserUtils.getUserInfo().getData().getUser_img();
        // The server stores the avatar under /avatar/ plus the user id. Downloading it back from
        // Base_AVATAR_URL shows a 500 by 500 image, although the source was 80 by 60.
        assertEquals("/avatar/" + UserUtils.getUserId() + ".png", img);
        Bitmap uploaded = BitmapFactory.decodeStream(new URL(Constant.Base_AVATAR_URL + img).openStream());
        assertEquals(500, uploaded.getWidth());
        assertEquals(500, uploaded.getHeight());
    }

    @Test
    public void refusedPermissionsCloseTheScreen() {
        Activity person = openPersonInfo();
        AppRun.click(person, R.id.ll_change_head, 300);
        // Whatever permissions the avatar click asked for are answered by hand, with request code
        // 20.
        String[] asked = Shadows.shadowOf(person).getLastRequestedPermission().requestedPermissions;
        person.onRequestPermissionsResult(20, asked, new int[asked.length]); // all granted
        // Granting them opens the PictureSelectDialog and keeps the screen open.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PictureSelectDialog);
        assertFalse(person.isFinishing());
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Denying every one of them shows a toast and finishes the activity.
        person.onRequestPermissionsResult(20, asked, denied);
        assertEquals("请手动打开该应用需要的权限", ShadowToast.getTextOfLatestToast());
        assertTrue(person.isFinishing());
    }

    @Test
    public void changesTheSexOnlyWhenItDiffersFromTheShownOne() {
        Activity person = openPersonInfo();
        // A new account shows 未知. Choosing female stores sex code 2, and male stores 1.
        assertEquals("未知", ((TextView) person.findViewById(R.id.tv_sex)).getText().toString());
        pickSex(person, R.id.rb_female);
        assertEquals("女", ((TextView) person.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("2", UserUtils.getUserInfo().getData().getUser_sex());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        person.finish();

        // A fresh PersonInfoActivity reads the stored info, so it must show 女 from the earlier
        // change.
        Activity again = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        assertEquals("女", ((TextView) again.findViewById(R.id.tv_sex)).getText().toString());
        // Resetting makes shownToastCount count only from here on, so picking the sex already
        // shown is proven to show no toast.
        ShadowToast.reset();
        pickSex(again, R.id.rb_female);
        assertEquals(0, ShadowToast.shownToastCount());
        // Switching to male and back checks that both codes are written.
        pickSex(again, R.id.rb_male);
        assertEquals("1", UserUtils.getUserInfo().getData().getUser_sex());
        pickSex(again, R.id.rb_female);
        assertEquals("2", UserUtils.getUserInfo().getData().getUser_sex());
    }
}

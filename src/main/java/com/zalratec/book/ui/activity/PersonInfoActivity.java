/*
 * Shows the logged-in user's avatar, nickname and sex, and lets the user change the sex and the
 * avatar. A sex change only rewrites the cached user JSON. A new avatar goes through a permission
 * check, a picture source dialog, the ImagePicker crop screen and an upload through
 * PersonInfoPresenter.userEdit. changeView fills uid, user_token, nickname and sex from the cached
 * user info, and the sex dialog and the upload reuse them, so changeView must have run for a
 * logged-in user first. After a successful upload, showEditRsult writes the new image path into
 * the cached user JSON and posts the same EventBus string that login uses.
 */
package com.zalratec.book.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zalratec.book.R;
import com.zalratec.book.ReaderApplication;
import com.zalratec.book.base.BaseActivity;
import com.zalratec.book.base.Constant;
import com.zalratec.book.bean.AvatarBean;
import com.zalratec.book.bean.UserInfo;
import com.zalratec.book.component.AppComponent;
import com.zalratec.book.component.DaggerMainComponent;
import com.zalratec.book.manager.CacheManager;
import com.zalratec.book.ui.contract.PersonInfoContract;
import com.zalratec.book.ui.presenter.PersonInfoPresenter;
import com.zalratec.book.utils.GsonUtils;
import com.zalratec.book.utils.ImageLoaderUtils;
import com.zalratec.book.utils.LogUtils;
import com.zalratec.book.utils.TCUtils;
import com.zalratec.book.utils.ToastUtils;
import com.zalratec.book.utils.UserUtils;
import com.zalratec.book.utils.picture.GlideImageLoader;
import com.zalratec.book.utils.picture.PermissionUtils;
import com.zalratec.book.utils.picture.PictureSelectDialog;
import com.zalratec.book.view.PicLibraryPopup;
import com.zalratec.book.view.SexSelectDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人信息
 */
public class PersonInfoActivity extends BaseActivity implements PersonInfoContract.View {

    /**
     * Tag used for the avatar debug logs.
     */
    private static final String TAG = "PersonInfoActivity_log";
    @Inject
    PersonInfoPresenter mPresenter;
    @Bind(R.id.img_head)
    ImageView img_head;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_sex)
    TextView tv_sex;
    Dialog dialog;
    /**
     * These stay empty strings until changeView fills them. For a user who is not logged in they
     * stay empty, and userEdit would then send an empty id and token.
     */
    String uid = "";
    String nickname = "";
    String sex = "";
    /**
     * Display text of the last saved sex. The sex dialog compares against it to decide whether a
     * choice is new.
     */
    String currentSex = "";
    String user_token ="";
    /**
     * Label preselected in SexSelectDialog. It keeps its previous value when sex is neither "1"
     * nor "2".
     */
    String sexString ="";

    /**
     * The picked and cropped image file. onActivityResult sets it, userEdit reads it and
     * showEditRsult clears it.
     */
    private File cropFile;
    private PictureSelectDialog mSelectPictureDialog;
    private PicLibraryPopup popup;
    // only the first "never ask again" denial of a request shows the hint toast
    private boolean isToast = true;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PersonInfoActivity.class));
    }


    @Override
    public int getLayoutId() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        statusBarColor = ContextCompat.getColor(this, R.color.white);
        return R.layout.activity_person_info;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerMainComponent.builder()
                .appComponent(appComponent)
                .build().inject(this);
    }

    @Override
    public void initDatas() {
        TCUtils.onEvent(PersonInfoActivity.this, "个人信息", "PersonInfo", "PersonInfo", "PersonInfo");
        // ImagePicker is a shared singleton, so these settings stay in effect for its later uses
        // until they are changed. They give single selection, a camera tile, a circle crop over a
        // 500x500 focus area, a 500x500 output, and a saved rectangle image.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.CIRCLE);
        imagePicker.setFocusWidth(500);
        imagePicker.setFocusHeight(500);
        imagePicker.setOutPutX(500);
        imagePicker.setOutPutY(500);
    }

    @Override
    public void configViews() {
        ReaderApplication.getsInstance().addActivity(this);
        mPresenter.attachView(this);
        // The views are filled only after the presenter is attached.
        changeView();
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void finish() {
        super.finish();
        ReaderApplication.getsInstance().exit(this);
    }


    /**
     * Does nothing when no user is logged in. The views then keep their layout defaults and the
     * fields stay empty.
     */
    public void changeView() {
        if(UserUtils.isLogin()){
            UserInfo userInfo = UserUtils.getUserInfo();
            ImageLoaderUtils.loadImg3(userInfo.getData().getUser_img(),img_head);
            tv_name.setText(userInfo.getData().getNickname());

            // Sex codes are "0" for unknown, "1" for male and "2" for female. Any other code
            // leaves both tv_sex and currentSex unchanged.
            if("0".equals(userInfo.getData().getUser_sex())){
                tv_sex.setText("未知");
                currentSex = "未知";
            }else if ("1".equals(userInfo.getData().getUser_sex())){
                tv_sex.setText("男");
                currentSex = "男";
            }else if ("2".equals(userInfo.getData().getUser_sex())){
                tv_sex.setText("女");
                currentSex = "女";
            }

            uid = String.valueOf(userInfo.getData().getUser_id());
            user_token = userInfo.getData().getToken();
            nickname = userInfo.getData().getNickname();
            // An unknown sex is stored as "1". For example, a cached "0" shows "未知" in tv_sex, but
            // sex becomes "1", so the dialog preselects "男".
            if("0".equals(userInfo.getData().getUser_sex())){
                sex = "1";
            }else {
                sex = userInfo.getData().getUser_sex();
            }

        }

    }

    @OnClick({
            R.id.ll_change_sex,
            R.id.ll_change_head,
            R.id.ll_back
    })
    public void onclick(View view) {
        int i = view.getId();
        if (i == R.id.ll_change_sex) {
            SexSelectDialog sexSelectDialog = new SexSelectDialog(this);
            if("1".equals(sex)){
                sexString = "男";
            }else if ("2".equals(sex)){
                sexString = "女";
            }
            sexSelectDialog.setSex(sexString);
            // The chosen label is mapped back to a code: "男" gives "1" and "女" gives "2". Any
            // other label leaves sex unchanged.
            sexSelectDialog.setOnSexClickLister(new SexSelectDialog.OnSexSelectLister() {
                @Override
                public void sexSelectClick(String sex_string) {
                    tv_sex.setText(sex_string);
                    if("男".equals(sex_string)){
                        sex = "1";
                    }else if ("女".equals(sex_string)){
                        sex = "2";
                    }
                    // Only the cached user info changes here, and only when the choice differs
                    // from the sex last saved. No request is sent to the presenter.
                    if(!currentSex.equals(sex_string)){
                        currentSex = sex_string;
                        ToastUtils.showSingleToast("修改成功");
                        // The cached JSON is parsed again here, so the other cached fields are
                        // kept exactly as they are stored when only the sex is rewritten.
                        UserInfo userInfo = GsonUtils.GsonToBean( CacheManager.getInstance().getUserInfo(), UserInfo.class);
                        userInfo.getData().setUser_sex(sex);
                        CacheManager.getInstance().saveUserInfo(GsonUtils.GsonToString(userInfo));
                    }
                }
            });
        } else if (i == R.id.ll_change_head) {
            showPopuWindow();
        } else if (i == R.id.ll_back) {
            finish();
        }
    }

    private void showPopuWindow() {
        // selectPicture runs here only when the check returns true. Otherwise,
        // onRequestPermissionsResult opens the picture dialog once every requested permission is
        // granted.
        if(PermissionUtils.checkPermissionFirst(this, PERMISSION_CODE_FIRST, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        })){
            selectPicture();
        }
    }
    /**
     * Request codes: 20 marks the permission request, and 222 marks picker results handled in
     * onActivityResult.
     */
    private final int PERMISSION_CODE_FIRST = 20;
    private final int IMAGE_PICKER = 222;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denial fails the whole result. A denied permission whose rationale is no longer
        // shown gets the hint toast at most once per callback, however many such permissions there
        // are. isToast is reset afterwards, so the next callback can show the hint again.
        boolean isAllRequestGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                isAllRequestGranted = false;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    //动态申请权限时选择了拒绝并选择不再提示
                    if (isToast) {
                        Toast.makeText(this, "请手动打开该应用需要的权限", Toast.LENGTH_SHORT).show();
                    }
                    isToast = false;
                }
            }
        }
        isToast = true;
        // When everything is granted, the picture source dialog opens. Any denial closes this
        // screen.
        if (isAllRequestGranted) {
            Log.d("onRequestPermission", "onRequestPermissionsResult: 允许所有权限");
            selectPicture();
        } else {
            Log.d("onRequestPermission", "onRequestPermissionsResult: 有权限不允许");
            finish();
        }
    }

    public  void selectPicture() {

        // Item 1 opens ImageGridActivity straight into the camera through the "TAKE" extra, and
        // item 2 opens the gallery grid. Both reset the selection limit to 1 and use IMAGE_PICKER
        // as the request code. Any other id does nothing.
        mSelectPictureDialog = new PictureSelectDialog(PersonInfoActivity.this, R.style.ActionSheetDialogStyle);
        mSelectPictureDialog.setOnItemClickListener(new PictureSelectDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int RestId) {
                switch (RestId) {
                    case 1:
                        ImagePicker.getInstance().setSelectLimit(1);
                        Intent intentTake = new Intent(PersonInfoActivity.this, ImageGridActivity.class);
                        intentTake.putExtra("TAKE", true); // 是否是直接打开相机
                        startActivityForResult(intentTake, IMAGE_PICKER);
                        break;
                    case 2:
                        ImagePicker.getInstance().setSelectLimit(1);
                        Intent intent = new Intent(PersonInfoActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, IMAGE_PICKER);
                        break;

                }
            }
        });
    }

    /**
     * images is refilled from selImageList on each result, and the rest of onActivityResult reads
     * from images.
     */
    List<ImageItem> selImageList = new ArrayList<>();//当前选择的所有图片
    List<ImageItem> images = new ArrayList<>();


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1004 is handled. Any other result code returns without a message.
        if (resultCode == 1004) {
            // When the result code is 1004 but data is missing or the request code differs, a
            // no-data toast is shown instead.
            if (data != null && requestCode == IMAGE_PICKER) {
                selImageList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // An empty or missing selection returns without touching the avatar or sending
                // anything.
                if (selImageList == null || selImageList.size() == 0) {
                    return;
                }
                images.clear();
                images.addAll(selImageList);

                LogUtils.e(TAG,"images.get(0).path  = " + images.get(0).path);
                // Only the first image is used, which matches the selection limit of 1. It is
                // decoded and shown right away, before the upload request is sent.
                img_head.setImageBitmap(BitmapFactory.decodeFile(images.get(0).path));
                cropFile = new File(images.get(0).path);
                LogUtils.e(TAG,images.get(0).path + "  = = file  = " + cropFile.length());
                userEdit();

            }else{
                Toast.makeText(this,"没有数据",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks. For example, a 2500-byte file takes
     * reads of 1024, 1024 and 452 bytes, then -1. On FileNotFoundException or IOException it
     * prints the stack trace and returns null.
     */
    public static byte[] File2byte(String filePath) {
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    public void userEdit() {
        MultipartBody.Part avatarPart = null;
        if (cropFile != null) {
            // The avatar goes under the form field "avatar" with the file name "icon.png" and type
            // image/png. When cropFile is null, avatarPart stays null and only uid and token are
            // built.
            RequestBody requestAvatar = RequestBody.create(MediaType.parse("image/png"), File2byte(cropFile.toString()));
            avatarPart = MultipartBody.Part.createFormData("avatar", "icon.png", requestAvatar);
        }
        // With a null media type, uid and token go out as plain form values.
        RequestBody requestUid = RequestBody.create(null, uid);
        RequestBody requestToken = RequestBody.create(null, user_token);

        mPresenter.userEdit(avatarPart, requestUid, requestToken);

    }

    @Override
    public void showEditRsult(AvatarBean bean) {
        // Cleared on every reply that reaches this method, success or not. A later userEdit
        // without a new pick therefore sends no avatar.
        cropFile = null;
        if (bean!=null&&bean.getCode()==200) {
            ToastUtils.showSingleToast("修改成功");
            // Math.random() is in [0,1), so after multiplying by 8999, adding 1000 and truncating,
            // the value falls in 1000..9998. For example, 0.5 gives 5499.5, which becomes 5499.
            Constant.imgRandom = (int) (Math.random() * 8999 + 1000);
            UserInfo userInfo = GsonUtils.GsonToBean(CacheManager.getInstance().getUserInfo(), UserInfo.class);
            userInfo.getData().setUser_img(bean.getFile_path());
            CacheManager.getInstance().saveUserInfo(GsonUtils.GsonToString(userInfo));
            // This is the same string that login posts, so subscribers to it react to the avatar
            // change as well.
            EventBus.getDefault().post("userlogin_success");


        }
    }

    @Override
    public void showError() {
        // Only a toast is shown; cropFile stays set.
        ToastUtils.showSingleToast("修改失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the attachView from configViews. Unlike finish, this path does not call
        // ReaderApplication.exit.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void complete() {

    }

}
